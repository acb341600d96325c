/*
 * Looks up recycler and tv_warn in the root view and passes them, with no observed fields, to
 * FraTemplateBinding.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;

import com.cdjqg.ppt.R;

public class FraTemplateBindingImpl extends FraTemplateBinding {
  public FraTemplateBindingImpl(Object bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.recycler),
        root.findViewById(R.id.tv_warn));
  }
}
