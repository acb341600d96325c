/*
 * Looks up iv_create, tab_layout, viewpager and container in the root view and passes them in
 * constructor order.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;

import com.cdjqg.ppt.R;

public class ActivityTemplateBindingImpl extends ActivityTemplateBinding {
  public ActivityTemplateBindingImpl(Object bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.iv_create),
        root.findViewById(R.id.tab_layout),
        root.findViewById(R.id.viewpager),
        root.findViewById(R.id.container));
  }
}
