/*
 * Connects the time zone selection screen's views to fields of ClockTimezoneSettingActivity, and
 * clears them again in unbind. The five ids and field names here match that activity's @Bind
 * annotations one for one.
 */
package com.dalvevio.superapp.ControlModule.light.clock;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class ClockTimezoneSettingActivity$$ViewBinder<T extends ClockTimezoneSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * All five lookups are required, so binding fails with the quoted field name if the layout lacks
   * one. tv_search is stored in a field typed EditText, so that id has to be an editable text
   * view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = finder.castView(view, R.id.tv_search, "field 'mTvSearch'");
    view = finder.findRequiredView(source, R.id.lv_time_zones, "field 'mLvTimeZones'");
    target.mLvTimeZones = finder.castView(view, R.id.lv_time_zones, "field 'mLvTimeZones'");
    view = finder.findRequiredView(source, R.id.tv_current_timezone, "field 'mTvCurrentTimezone'");
    target.mTvCurrentTimezone = finder.castView(view, R.id.tv_current_timezone, "field 'mTvCurrentTimezone'");
    view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mLine1 = finder.castView(view, R.id.line1, "field 'mLine1'");
  }

  /**
   * Nulls the same five fields that bind filled, so the activity holds no views after it is torn
   * down.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mTvSearch = null;
    target.mLvTimeZones = null;
    target.mTvCurrentTimezone = null;
    target.mLine1 = null;
  }
}
