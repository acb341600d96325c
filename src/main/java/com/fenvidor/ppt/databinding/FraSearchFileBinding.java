/*
 * Abstract binding of fra_search_file holding a RecyclerView and a warning TextView as final
 * fields.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.fra_search_file.
 */
public abstract class FraSearchFileBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvWarn;

  /**
   * Positional parameters; the Impl passes recycler first and tvWarn second.
   */
  protected FraSearchFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler, TextView tvWarn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.tvWarn = tvWarn;
  }
}
