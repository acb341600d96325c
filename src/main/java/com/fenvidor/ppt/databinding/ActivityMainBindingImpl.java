/*
 * Looks up viewpager and tab_layout in the root view and passes them to the base class with zero
 * observed fields.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;

import com.cdjqg.ppt.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {
  public ActivityMainBindingImpl(Object bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.viewpager),
        root.findViewById(R.id.tab_layout));
  }
}
