/*
 * Abstract binding of activity_yulan holding two FrameLayouts, layoutContent and container.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.activity_yulan.
 */
public abstract class ActivityYulanBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final FrameLayout container;

  /**
   * Both parameters are FrameLayouts, so a swapped order would still compile; the Impl must keep
   * it.
   */
  protected ActivityYulanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout layoutContent, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutContent = layoutContent;
    this.container = container;
  }
}
