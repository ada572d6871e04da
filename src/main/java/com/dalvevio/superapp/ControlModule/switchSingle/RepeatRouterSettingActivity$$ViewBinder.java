/*
 * Connects RepeatRouterSettingActivity's @Bind fields and @OnClick methods to its layout. bind
 * looks up each of the ten views by id, casts it to the field's type and stores it on the target.
 * Three of those views also get debounced click listeners that call the activity's onViewClicked
 * overloads. unbind sets the same ten fields back to null, so it pairs with an earlier bind on
 * that target.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class RepeatRouterSettingActivity$$ViewBinder<T extends RepeatRouterSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the field, and the method where there is one, and is passed to the
    // finder to identify this binding.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.et_wifi_name, "field 'mEtWifiName'");
    target.mEtWifiName = finder.castView(view, R.id.et_wifi_name, "field 'mEtWifiName'");
    view = finder.findRequiredView(source, R.id.btn_wifi_list, "field 'mBtnWifiList' and method 'onViewClicked'");
    target.mBtnWifiList = finder.castView(view, R.id.btn_wifi_list, "field 'mBtnWifiList'");
    // The Wi-Fi list button and the next button share onViewClicked(View), which switches on the
    // view id to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_ssid, "field 'mRlSsid'");
    target.mRlSsid = finder.castView(view, R.id.rl_ssid, "field 'mRlSsid'");
    view = finder.findRequiredView(source, R.id.et_wifi_pwd, "field 'mEtWifiPwd'");
    target.mEtWifiPwd = finder.castView(view, R.id.et_wifi_pwd, "field 'mEtWifiPwd'");
    view = finder.findRequiredView(source, R.id.btn_wifipassword_showword, "field 'mBtnWifipasswordShowword' and method 'onViewClicked'");
    target.mBtnWifipasswordShowword = finder.castView(view, R.id.btn_wifipassword_showword, "field 'mBtnWifipasswordShowword'");
    // The password eye button calls the no-argument onViewClicked overload instead, so no id check
    // is needed for it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_pwd, "field 'mRlPwd'");
    target.mRlPwd = finder.castView(view, R.id.rl_pwd, "field 'mRlPwd'");
    view = finder.findRequiredView(source, R.id.tv_help, "field 'mTvHelp'");
    target.mTvHelp = finder.castView(view, R.id.tv_help, "field 'mTvHelp'");
    view = finder.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onViewClicked'");
    target.mNextBtn = finder.castView(view, R.id.next_btn, "field 'mNextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_home_wifi, "field 'mTvHomeWifi'");
    target.mTvHomeWifi = finder.castView(view, R.id.tv_home_wifi, "field 'mTvHomeWifi'");
  }

  /**
   * Clears every field that bind set, so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mEtWifiName = null;
    target.mBtnWifiList = null;
    target.mRlSsid = null;
    target.mEtWifiPwd = null;
    target.mBtnWifipasswordShowword = null;
    target.mRlPwd = null;
    target.mTvHelp = null;
    target.mNextBtn = null;
    target.mTvHomeWifi = null;
  }
}
