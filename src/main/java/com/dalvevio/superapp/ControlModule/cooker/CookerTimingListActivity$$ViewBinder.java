/*
 * Wires the timing list screen to its layout: bind finds three required views by id in the source,
 * casts each to its field's type and stores it on the target, and unbind nulls the same fields so
 * the target drops its view references.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class CookerTimingListActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.cooker.CookerTimingListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a missing id or a wrong view type fails with that
    // field named.
    view = (View) finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = (NavigationBar) finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = (View) finder.findRequiredView(source, R.id.tv_no_dingshi, "field 'mTvNoDingshi'");
    target.mTvNoDingshi = (LinearLayout) finder.castView(view, R.id.tv_no_dingshi, "field 'mTvNoDingshi'");
    view = (View) finder.findRequiredView(source, R.id.lv_timing, "field 'mLvTiming'");
    target.mLvTiming = (ListView) finder.castView(view, R.id.lv_timing, "field 'mLvTiming'");
  }

  @Override
  public void unbind(T target) {
    target.mNavBar = null;
    target.mTvNoDingshi = null;
    target.mLvTiming = null;
  }
}
