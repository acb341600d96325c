/*
 * Abstract binding of activity_template holding the create ImageView, a TabLayout, a ViewPager2
 * and a FrameLayout container.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.activity_template.
 */
public abstract class ActivityTemplateBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCreate;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewpager;

  @NonNull
  public final FrameLayout container;

  /**
   * Parameters are positional: ivCreate, tabLayout, viewpager, container. The Impl must pass its
   * lookups in that same order, or views land in the wrong fields.
   */
  protected ActivityTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCreate, TabLayout tabLayout, ViewPager2 viewpager, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCreate = ivCreate;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
    this.container = container;
  }
}
