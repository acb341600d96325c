/*
 * Abstract binding of fra_main_three holding a list icon, a warning TextView, a RecyclerView and a
 * FrameLayout container.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.fra_main_three.
 */
public abstract class FraMainThreeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivList;

  @NonNull
  public final TextView tvWarn;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final FrameLayout container;

  /**
   * Parameters are positional, so the Impl's lookups must follow the order ivList, tvWarn,
   * recycler, container.
   */
  protected FraMainThreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivList, TextView tvWarn, RecyclerView recycler, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivList = ivList;
    this.tvWarn = tvWarn;
    this.recycler = recycler;
    this.container = container;
  }
}
