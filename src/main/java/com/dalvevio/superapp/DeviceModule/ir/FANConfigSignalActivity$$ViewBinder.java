/*
 * Connects the fan key-picker activity's view fields to its layout: bind finds each view by id in
 * the source, casts it to the field's type and assigns it, and unbind clears the same fields.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class FANConfigSignalActivity$$ViewBinder<T extends FANConfigSignalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field description appears in
    // that error so the missing binding can be identified.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.rb_power_on, "field 'mRbPowerOn'");
    target.mRbPowerOn = finder.castView(view, R.id.rb_power_on, "field 'mRbPowerOn'");
    view = finder.findRequiredView(source, R.id.rb_power_off, "field 'mRbPowerOff'");
    target.mRbPowerOff = finder.castView(view, R.id.rb_power_off, "field 'mRbPowerOff'");
    view = finder.findRequiredView(source, R.id.rb_mode, "field 'mRbMode'");
    target.mRbMode = finder.castView(view, R.id.rb_mode, "field 'mRbMode'");
    view = finder.findRequiredView(source, R.id.rb_mode_speed, "field 'mRbModeSpeed'");
    target.mRbModeSpeed = finder.castView(view, R.id.rb_mode_speed, "field 'mRbModeSpeed'");
    view = finder.findRequiredView(source, R.id.rb_mode_speedadd, "field 'mRbModeSpeedadd'");
    target.mRbModeSpeedadd = finder.castView(view, R.id.rb_mode_speedadd, "field 'mRbModeSpeedadd'");
    view = finder.findRequiredView(source, R.id.rb_mode_speedsub, "field 'mRbModeSpeedsub'");
    target.mRbModeSpeedsub = finder.castView(view, R.id.rb_mode_speedsub, "field 'mRbModeSpeedsub'");
    view = finder.findRequiredView(source, R.id.rb_os, "field 'mRbOs'");
    target.mRbOs = finder.castView(view, R.id.rb_os, "field 'mRbOs'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
    target.mLlContainer = finder.castView(view, R.id.ll_container, "field 'mLlContainer'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is nulled here, so after unbinding the target no longer
    // references the layout's views.
    target.mNavBar = null;
    target.mRbPowerOn = null;
    target.mRbPowerOff = null;
    target.mRbMode = null;
    target.mRbModeSpeed = null;
    target.mRbModeSpeedadd = null;
    target.mRbModeSpeedsub = null;
    target.mRbOs = null;
    target.mLlContainer = null;
  }
}
