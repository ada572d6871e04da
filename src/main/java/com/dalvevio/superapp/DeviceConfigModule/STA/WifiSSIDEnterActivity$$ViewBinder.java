/*
 * Connects the Wi-Fi SSID entry screen's views to fields of a WifiSSIDEnterActivity through
 * ButterKnife's Finder. It also sends clicks on four of those views to the activity's one
 * onViewClicked method. bind must run before any of these fields is read. unbind sets the same ten
 * fields back to null.
 */
package com.dalvevio.superapp.DeviceConfigModule.STA;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class WifiSSIDEnterActivity$$ViewBinder<T extends WifiSSIDEnterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call acts on the view found
    // just before it.
    View view;
    // findRequiredView fails if the source has no view with this id, and the quoted text names the
    // field in that error. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.et_wifi_name, "field 'mEtWifiName'");
    target.mEtWifiName = finder.castView(view, R.id.et_wifi_name, "field 'mEtWifiName'");
    view = finder.findRequiredView(source, R.id.et_wifi_pwd, "field 'mEtWifiPwd'");
    target.mEtWifiPwd = finder.castView(view, R.id.et_wifi_pwd, "field 'mEtWifiPwd'");
    view = finder.findRequiredView(source, R.id.btn_wifipassword_showword, "field 'mBtnWifipasswordShowword' and method 'onViewClicked'");
    target.mBtnWifipasswordShowword = finder.castView(view, R.id.btn_wifipassword_showword, "field 'mBtnWifipasswordShowword'");
    // A debouncing listener ignores a click that arrives before the previous click has been
    // handled, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share this handler, so onViewClicked must tell them apart by
        // the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onViewClicked'");
    target.mNextBtn = finder.castView(view, R.id.next_btn, "field 'mNextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_home_wifi, "field 'mTvHomeWifi'");
    target.mTvHomeWifi = finder.castView(view, R.id.tv_home_wifi, "field 'mTvHomeWifi'");
    view = finder.findRequiredView(source, R.id.btn_wifi_list, "field 'mBtnWifiList' and method 'onViewClicked'");
    target.mBtnWifiList = finder.castView(view, R.id.btn_wifi_list, "field 'mBtnWifiList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_ssid, "field 'mRlSsid'");
    target.mRlSsid = finder.castView(view, R.id.rl_ssid, "field 'mRlSsid'");
    view = finder.findRequiredView(source, R.id.tv_hint3, "field 'mTvHint3'");
    target.mTvHint3 = finder.castView(view, R.id.tv_hint3, "field 'mTvHint3'");
    view = finder.findRequiredView(source, R.id.tv_add_share_device, "field 'mTvAddShareDevice' and method 'onViewClicked'");
    target.mTvAddShareDevice = finder.castView(view, R.id.tv_add_share_device, "field 'mTvAddShareDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Each field assigned in bind is cleared here. The click listeners added in bind are not
    // removed.
    target.mNavBar = null;
    target.mEtWifiName = null;
    target.mEtWifiPwd = null;
    target.mBtnWifipasswordShowword = null;
    target.mNextBtn = null;
    target.mTvHomeWifi = null;
    target.mBtnWifiList = null;
    target.mRlSsid = null;
    target.mTvHint3 = null;
    target.mTvAddShareDevice = null;
  }
}
