/*
 * Looks up layout_content and container in the root view and passes them in that order.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;

import com.cdjqg.ppt.R;

public class ActivityYulanBindingImpl extends ActivityYulanBinding {
  public ActivityYulanBindingImpl(Object bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.layout_content),
        root.findViewById(R.id.container));
  }
}
