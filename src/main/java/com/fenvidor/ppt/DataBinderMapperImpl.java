/*
 * Maps a layout resource id to that layout's binding class, building the binding from the inflated
 * root view. The data binding framework asks getDataBinder for a binding whenever a bound layout
 * is inflated.
 */
package com.fenvidor.ppt;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.cdjqg.ppt.R;
import com.fenvidor.ppt.databinding.*;

/**
 * Creates the binding class of each bound layout, as the data binding compiler would generate it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(Object component, View view, int layoutId) {
    // Each case pairs one layout with its BindingImpl. A layout without a case falls to default
    // and gets null, so every new bound layout needs its own case here.
    switch (layoutId) {
      case R.layout.activity_main:
        return new ActivityMainBindingImpl(component, view);
      case R.layout.fra_main_one:
        return new FraMainOneBindingImpl(component, view);
      case R.layout.fra_main_two:
        return new FraMainTwoBindingImpl(component, view);
      case R.layout.fra_main_three:
        return new FraMainThreeBindingImpl(component, view);
      case R.layout.fra_search_file:
        return new FraSearchFileBindingImpl(component, view);
      case R.layout.activity_search:
        return new ActivitySearchBindingImpl(component, view);
      case R.layout.activity_template:
        return new ActivityTemplateBindingImpl(component, view);
      case R.layout.activity_tbs_debug_web:
        return new ActivityTbsDebugWebBindingImpl(component, view);
      case R.layout.activity_yulan:
        return new ActivityYulanBindingImpl(component, view);
      case R.layout.activity_video_play:
        return new ActivityVideoPlayBindingImpl(component, view);
      case R.layout.fra_template:
        return new FraTemplateBindingImpl(component, view);
      default:
        return null;
    }
  }
}
