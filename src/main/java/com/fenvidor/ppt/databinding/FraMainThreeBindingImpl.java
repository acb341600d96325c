/*
 * Looks up iv_list, tv_warn, recycler and container in the root view, in constructor order.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;

import com.cdjqg.ppt.R;

public class FraMainThreeBindingImpl extends FraMainThreeBinding {
  public FraMainThreeBindingImpl(Object bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.iv_list),
        root.findViewById(R.id.tv_warn),
        root.findViewById(R.id.recycler),
        root.findViewById(R.id.container));
  }
}
