/*
 * Abstract binding of fra_main_one. It holds eight views: a search icon, two LinearLayout entries,
 * a list icon, two FrameLayouts, a warning text and a RecyclerView.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.fra_main_one.
 */
public abstract class FraMainOneBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout conMuban;

  @NonNull
  public final LinearLayout conCreate;

  @NonNull
  public final ImageView ivList;

  /**
   * container5 and container are separate FrameLayouts, bound to the ids container5 and container.
   */
  @NonNull
  public final FrameLayout container5;

  @NonNull
  public final TextView tvWarn;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final FrameLayout container;

  /**
   * Eight positional parameters, several of the same type, so an ordering mistake would compile
   * and bind the wrong views; the Impl must follow this order exactly.
   */
  protected FraMainOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivSearch, LinearLayout conMuban, LinearLayout conCreate, ImageView ivList, FrameLayout container5, TextView tvWarn, RecyclerView recycler, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSearch = ivSearch;
    this.conMuban = conMuban;
    this.conCreate = conCreate;
    this.ivList = ivList;
    this.container5 = container5;
    this.tvWarn = tvWarn;
    this.recycler = recycler;
    this.container = container;
  }
}
