/*
 * Binds the device-share screen's navigation bar, share input field and empty-state views to the
 * fields of a DeviceShareActivity. Unlike the clear-account binder, it sets no click handlers.
 * unbind nulls the same four fields so the activity drops its view references.
 */
package com.dalvevio.superapp.DeviceModule.my;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class DeviceShareActivity$$ViewBinder<T extends DeviceShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout that lacks any of these ids makes bind fail with an
    // error naming the field.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'navBar'");
    target.navBar = finder.castView(view, R.id.nav_bar, "field 'navBar'");
    view = finder.findRequiredView(source, R.id.et_uid_share, "field 'etUidShare'");
    target.etUidShare = finder.castView(view, R.id.et_uid_share, "field 'etUidShare'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
    view = finder.findRequiredView(source, R.id.ll_no_dingshi, "field 'mLlNoDingshi'");
    target.mLlNoDingshi = finder.castView(view, R.id.ll_no_dingshi, "field 'mLlNoDingshi'");
  }

  @Override public void unbind(T target) {
    target.navBar = null;
    target.etUidShare = null;
    target.mTvNoData = null;
    target.mLlNoDingshi = null;
  }
}
