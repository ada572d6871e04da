/*
 * Finds the navigation bar, the no-timing text view and the timing list in the source by resource
 * id and assigns them to the target activity's fields, failing during bind if any one is missing.
 * unbind nulls those same three fields, and no click handlers are wired here.
 */
package com.dalvevio.superapp.ControlModule.fan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class FanTimingListActivity$$ViewBinder<T extends FanTimingListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.tv_no_dingshi, "field 'mTvNoDingshi'");
    target.mTvNoDingshi = finder.castView(view, R.id.tv_no_dingshi, "field 'mTvNoDingshi'");
    view = finder.findRequiredView(source, R.id.lv_timing, "field 'mLvTiming'");
    target.mLvTiming = finder.castView(view, R.id.lv_timing, "field 'mLvTiming'");
  }

  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mTvNoDingshi = null;
    target.mLvTiming = null;
  }
}
