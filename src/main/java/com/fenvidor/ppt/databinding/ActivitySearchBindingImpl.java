/*
 * Finds et_search, tv_cancle, tab_layout and viewpager in the root view; findViewById returns null
 * for an id the layout lacks.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;

import com.cdjqg.ppt.R;

public class ActivitySearchBindingImpl extends ActivitySearchBinding {
  public ActivitySearchBindingImpl(Object bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.et_search),
        root.findViewById(R.id.tv_cancle),
        root.findViewById(R.id.tab_layout),
        root.findViewById(R.id.viewpager));
  }
}
