/*
 * Connects the clock setting screen's layout views to fields of its target activity. bind finds
 * each required view by resource id in the given source, casts it to the field's declared type and
 * assigns it. unbind sets the same seven fields back to null. bind has to run while the source
 * holds the inflated layout, or the lookups have nothing to find.
 */
package com.dalvevio.superapp.ControlModule.light.clock;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

public class ClockSettingActivity$$ViewBinder<T extends ClockSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids fails here with the quoted
   * field name instead of leaving a null field. castView fails in the same way when the view's
   * class does not fit the field, for example if picker_hour were not a NumberPickerView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.picker_hour, "field 'mPickerHour'");
    target.mPickerHour = finder.castView(view, R.id.picker_hour, "field 'mPickerHour'");
    view = finder.findRequiredView(source, R.id.picker_minute, "field 'mPickerMinute'");
    target.mPickerMinute = finder.castView(view, R.id.picker_minute, "field 'mPickerMinute'");
    view = finder.findRequiredView(source, R.id.tv_time_zone_city, "field 'mTvTimeZoneCity'");
    target.mTvTimeZoneCity = finder.castView(view, R.id.tv_time_zone_city, "field 'mTvTimeZoneCity'");
    view = finder.findRequiredView(source, R.id.tv_clock_time, "field 'mTvClockTime'");
    target.mTvClockTime = finder.castView(view, R.id.tv_clock_time, "field 'mTvClockTime'");
    view = finder.findRequiredView(source, R.id.ll_clock_show, "field 'mLlClockShow'");
    target.mLlClockShow = finder.castView(view, R.id.ll_clock_show, "field 'mLlClockShow'");
    view = finder.findRequiredView(source, R.id.tv_time_zone_time, "field 'mTvTimeZoneTime'");
    target.mTvTimeZoneTime = finder.castView(view, R.id.tv_time_zone_time, "field 'mTvTimeZoneTime'");
  }

  /**
   * Clears exactly the fields that bind assigned, so the activity keeps no references to released
   * views. The view fields must not be used after this until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mPickerHour = null;
    target.mPickerMinute = null;
    target.mTvTimeZoneCity = null;
    target.mTvClockTime = null;
    target.mLlClockShow = null;
    target.mTvTimeZoneTime = null;
  }
}
