/*
 * Abstract binding of activity_search holding the EditText, a TextView, a TabLayout and a
 * ViewPager2 as final fields.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.activity_search.
 */
public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TextView tvCancle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Parameters are positional, in the order etSearch, tvCancle, tabLayout, viewpager; the Impl
   * passes its lookups in that same order, so both files change together when a view is added.
   */
  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, TextView tvCancle, TabLayout tabLayout, ViewPager2 viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.tvCancle = tvCancle;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }
}
