/*
 * Abstract binding of activity_tbs_debug_web holding the back ImageView and a FrameLayout as final
 * fields.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.activity_tbs_debug_web.
 */
public abstract class ActivityTbsDebugWebBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  /**
   * webview is typed as a FrameLayout, so it acts as a container and offers no WebView methods.
   */
  @NonNull
  public final FrameLayout webview;

  protected ActivityTbsDebugWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, FrameLayout webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.webview = webview;
  }
}
