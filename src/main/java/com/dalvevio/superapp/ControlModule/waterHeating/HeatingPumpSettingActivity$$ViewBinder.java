/*
 * Wires the pump-setting screen's four views into the matching fields of a
 * HeatingPumpSettingActivity, and releases them again on unbind. bind looks up each view by id in
 * source. findRequiredView fails if the view is absent, castView converts it to the field's type,
 * and the quoted text names the field in any error. No listeners are attached.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class HeatingPumpSettingActivity$$ViewBinder<T extends HeatingPumpSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.normally_open, "field 'mNormallyOpen'");
    target.mNormallyOpen = finder.castView(view, R.id.normally_open, "field 'mNormallyOpen'");
    view = finder.findRequiredView(source, R.id.self_motion, "field 'mSelfMotion'");
    target.mSelfMotion = finder.castView(view, R.id.self_motion, "field 'mSelfMotion'");
    view = finder.findRequiredView(source, R.id.manual_operation, "field 'mManualOperation'");
    target.mManualOperation = finder.castView(view, R.id.manual_operation, "field 'mManualOperation'");
  }

  /**
   * Nulls the same four fields that bind set, so the activity stops holding references to its
   * views.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mNormallyOpen = null;
    target.mSelfMotion = null;
    target.mManualOperation = null;
  }
}
