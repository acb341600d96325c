/*
 * Abstract binding of activity_video_play holding a VideoView, a title TextView and two
 * RecyclerViews as final fields.
 */
package com.fenvidor.ppt.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.activity_video_play.
 */
public abstract class ActivityVideoPlayBinding extends ViewDataBinding {
  @NonNull
  public final VideoView videoView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView recyclerXuanji;

  @NonNull
  public final RecyclerView recyclerVideo;

  /**
   * Parameters are positional: videoView, tvTitle, recyclerXuanji, recyclerVideo. The two
   * RecyclerViews share a type, so swapping them would still compile.
   */
  protected ActivityVideoPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VideoView videoView, TextView tvTitle, RecyclerView recyclerXuanji, RecyclerView recyclerVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoView = videoView;
    this.tvTitle = tvTitle;
    this.recyclerXuanji = recyclerXuanji;
    this.recyclerVideo = recyclerVideo;
  }
}
