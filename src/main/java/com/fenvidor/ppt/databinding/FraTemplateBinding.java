/*
 * Binding class for the fra_template layout, holding its RecyclerView and warning TextView as
 * final fields set once at construction. The inflate and bind overloads without a component
 * argument fetch DataBindingUtil's default component and delegate to the deprecated overloads,
 * which hand R.layout.fra_template to ViewDataBinding to inflate a new tree or bind an existing
 * view.
 */
package com.fenvidor.ppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cdjqg.ppt.R;

public abstract class FraTemplateBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvWarn;

  /**
   * Receives views the data binding runtime has already located; the fields are never reassigned,
   * so they stay tied to this one inflated tree.
   */
  protected FraTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler, TextView tvWarn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.tvWarn = tvWarn;
  }

  @NonNull
  public static FraTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FraTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FraTemplateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FraTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FraTemplateBinding>inflateInternal(inflater, R.layout.fra_template, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FraTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the returned root has no parent and no
    // container's layout params are generated for it.
    return ViewDataBinding.<FraTemplateBinding>inflateInternal(inflater, R.layout.fra_template, null, false, component);
  }

  @Deprecated
  public static FraTemplateBinding bind(@NonNull View view, @Nullable Object component) {
    return (FraTemplateBinding)bind(component, view, R.layout.fra_template);
  }
}
