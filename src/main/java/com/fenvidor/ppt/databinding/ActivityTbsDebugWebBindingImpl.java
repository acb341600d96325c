/*
 * Looks up iv_back and webview in the root view and passes them in that order, with no observed
 * fields.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;

import com.cdjqg.ppt.R;

public class ActivityTbsDebugWebBindingImpl extends ActivityTbsDebugWebBinding {
  public ActivityTbsDebugWebBindingImpl(Object bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.iv_back),
        root.findViewById(R.id.webview));
  }
}
