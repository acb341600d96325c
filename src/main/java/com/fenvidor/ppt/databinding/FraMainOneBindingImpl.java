/*
 * Looks up the eight ids of fra_main_one in the root view, in constructor order; findViewById
 * returns null for an id the layout lacks.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;

import com.cdjqg.ppt.R;

public class FraMainOneBindingImpl extends FraMainOneBinding {
  public FraMainOneBindingImpl(Object bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.iv_search),
        root.findViewById(R.id.con_muban),
        root.findViewById(R.id.con_create),
        root.findViewById(R.id.iv_list),
        root.findViewById(R.id.container5),
        root.findViewById(R.id.tv_warn),
        root.findViewById(R.id.recycler),
        root.findViewById(R.id.container));
  }
}
