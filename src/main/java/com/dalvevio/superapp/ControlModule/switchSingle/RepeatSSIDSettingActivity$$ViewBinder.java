/*
 * Connects the repeater settings screen to its layout: bind looks up eight views by resource id,
 * stores each in the matching field of the activity, and gives four of them a click listener. Each
 * listener forwards to the activity's onViewClicked, which tells the buttons apart by view id.
 * unbind clears the same eight fields, so the activity must not use them after unbinding until
 * bind runs again.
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

public class RepeatSSIDSettingActivity$$ViewBinder<T extends RepeatSSIDSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing one of these ids makes binding fail, and the
   * quoted text names the field in that failure. The cast then converts the found view to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.et_wifi_name, "field 'mEtWifiName'");
    target.mEtWifiName = finder.castView(view, R.id.et_wifi_name, "field 'mEtWifiName'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
    view = finder.findRequiredView(source, R.id.btn_wifipassword_showword, "field 'mBtnWifipasswordShowword' and method 'onViewClicked'");
    target.mBtnWifipasswordShowword = finder.castView(view, R.id.btn_wifipassword_showword, "field 'mBtnWifipasswordShowword'");
    // The debouncing listener ignores clicks that arrive before the current one has been handled,
    // so a quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ssid_hidden, "field 'mBtnSsidHidden' and method 'onViewClicked'");
    target.mBtnSsidHidden = finder.castView(view, R.id.btn_ssid_hidden, "field 'mBtnSsidHidden'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_roaming, "field 'mBtnRoaming' and method 'onViewClicked'");
    target.mBtnRoaming = finder.castView(view, R.id.btn_roaming, "field 'mBtnRoaming'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The mask gets no listener here; the activity attaches or removes one itself depending on the
    // roaming flag.
    view = finder.findRequiredView(source, R.id.rl_mask, "field 'mRlMask'");
    target.mRlMask = finder.castView(view, R.id.rl_mask, "field 'mRlMask'");
  }

  /**
   * Nulls every field set in bind, so the activity stops holding references to the views.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mEtWifiName = null;
    target.mEtPwd = null;
    target.mBtnWifipasswordShowword = null;
    target.mBtnSsidHidden = null;
    target.mBtnRoaming = null;
    target.mBtnConfirm = null;
    target.mRlMask = null;
  }
}
