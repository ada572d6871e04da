/*
 * Binds the alternate-way screen's seven views to the ConfigAnotherWayActivity fields by id and
 * routes taps on the go-to-Wi-Fi button to onViewClicked; unbind nulls the same fields.
 */
package com.dalvevio.superapp.DeviceConfigModule.STA;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class ConfigAnotherWayActivity$$ViewBinder<T extends ConfigAnotherWayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the layout must contain all seven ids or binding stops at the
    // first missing one.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.tv_desp1, "field 'mTvDesp1'");
    target.mTvDesp1 = finder.castView(view, R.id.tv_desp1, "field 'mTvDesp1'");
    view = finder.findRequiredView(source, R.id.tv_current_ssid, "field 'mTvCurrentSsid'");
    target.mTvCurrentSsid = finder.castView(view, R.id.tv_current_ssid, "field 'mTvCurrentSsid'");
    view = finder.findRequiredView(source, R.id.tv_jinggao, "field 'mTvJinggao'");
    target.mTvJinggao = finder.castView(view, R.id.tv_jinggao, "field 'mTvJinggao'");
    // The description names both the field and the click method, so an error for a missing id
    // mentions both.
    view = finder.findRequiredView(source, R.id.btn_goto_connect_wifi, "field 'mBtnGotoConnectWifi' and method 'onViewClicked'");
    target.mBtnGotoConnectWifi = finder.castView(view, R.id.btn_goto_connect_wifi, "field 'mBtnGotoConnectWifi'");
    // Debounced, so a burst of taps triggers only one call to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Binding continues after the listener is attached, reusing the same local view variable.
    view = finder.findRequiredView(source, R.id.tv_ap_name, "field 'mTvApName'");
    target.mTvApName = finder.castView(view, R.id.tv_ap_name, "field 'mTvApName'");
    view = finder.findRequiredView(source, R.id.tv_desp2, "field 'mTvDesp2'");
    target.mTvDesp2 = finder.castView(view, R.id.tv_desp2, "field 'mTvDesp2'");
  }

  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mTvDesp1 = null;
    target.mTvCurrentSsid = null;
    target.mTvJinggao = null;
    target.mBtnGotoConnectWifi = null;
    target.mTvApName = null;
    target.mTvDesp2 = null;
  }
}
