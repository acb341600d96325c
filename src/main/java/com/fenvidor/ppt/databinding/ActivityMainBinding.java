/*
 * Abstract binding of activity_main that holds the ViewPager2 and the TabLayout as final fields,
 * filled once by the subclass constructor.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.activity_main.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 viewpager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Parameters are positional, so their order must match the lookups in ActivityMainBindingImpl.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 viewpager, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewpager = viewpager;
    this.tabLayout = tabLayout;
  }
}
