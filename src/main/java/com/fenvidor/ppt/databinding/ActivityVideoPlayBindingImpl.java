/*
 * Looks up video_view, tv_title, recycler_xuanji and recycler_video in the root view, in
 * constructor order.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;

import com.cdjqg.ppt.R;

public class ActivityVideoPlayBindingImpl extends ActivityVideoPlayBinding {
  public ActivityVideoPlayBindingImpl(Object bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.video_view),
        root.findViewById(R.id.tv_title),
        root.findViewById(R.id.recycler_xuanji),
        root.findViewById(R.id.recycler_video));
  }
}
