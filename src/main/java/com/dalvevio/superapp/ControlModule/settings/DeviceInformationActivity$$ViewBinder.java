/*
 * Wires the device information screen's views into a DeviceInformationActivity. bind looks up each
 * view by its resource id in source through the Finder, casts it and stores it in the matching
 * field of target; unbind sets those fields back to null. Only the MAC address view gets a click
 * listener, and it calls the target's no-argument onClick. bind must run before the activity
 * touches these fields, and after unbind every one of them is null.
 */
package com.dalvevio.superapp.ControlModule.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class DeviceInformationActivity$$ViewBinder<T extends DeviceInformationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description if source holds no view with that id, and
   * castView fails the same way if the view is not of the field's type, so a layout missing any of
   * these fourteen ids stops binding at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.iv_device_pic, "field 'mIvDevicePic'");
    target.mIvDevicePic = finder.castView(view, R.id.iv_device_pic, "field 'mIvDevicePic'");
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'mTvDeviceName'");
    target.mTvDeviceName = finder.castView(view, R.id.tv_device_name, "field 'mTvDeviceName'");
    // The description names both the field and the method because this one view serves both: the
    // same View is cast for the field and then given the listener.
    view = finder.findRequiredView(source, R.id.tv_mac_address, "field 'mTvMacAddress' and method 'onClick'");
    target.mTvMacAddress = finder.castView(view, R.id.tv_mac_address, "field 'mTvMacAddress'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap calls onClick once; the clicked view p0 is ignored because onClick takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_firm_version, "field 'mTvFirmVersion'");
    target.mTvFirmVersion = finder.castView(view, R.id.tv_firm_version, "field 'mTvFirmVersion'");
    view = finder.findRequiredView(source, R.id.tv_did, "field 'mTvDid'");
    target.mTvDid = finder.castView(view, R.id.tv_did, "field 'mTvDid'");
    view = finder.findRequiredView(source, R.id.tv_color_ratio, "field 'mTvColorRatio'");
    target.mTvColorRatio = finder.castView(view, R.id.tv_color_ratio, "field 'mTvColorRatio'");
    view = finder.findRequiredView(source, R.id.tv_device_model, "field 'mTvDeviceModel'");
    target.mTvDeviceModel = finder.castView(view, R.id.tv_device_model, "field 'mTvDeviceModel'");
    view = finder.findRequiredView(source, R.id.rl_more, "field 'mRlMore'");
    target.mRlMore = finder.castView(view, R.id.rl_more, "field 'mRlMore'");
    view = finder.findRequiredView(source, R.id.tv_device_server_address, "field 'mTvDeviceServerAddress'");
    target.mTvDeviceServerAddress = finder.castView(view, R.id.tv_device_server_address, "field 'mTvDeviceServerAddress'");
    view = finder.findRequiredView(source, R.id.tv_device_ip, "field 'mTvDeviceIp'");
    target.mTvDeviceIp = finder.castView(view, R.id.tv_device_ip, "field 'mTvDeviceIp'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'mTvState'");
    target.mTvState = finder.castView(view, R.id.tv_state, "field 'mTvState'");
    view = finder.findRequiredView(source, R.id.tv_firm_version_data, "field 'mTvFirmVersionData'");
    target.mTvFirmVersionData = finder.castView(view, R.id.tv_firm_version_data, "field 'mTvFirmVersionData'");
    view = finder.findRequiredView(source, R.id.tv_wifi_ssid, "field 'mTvWifiSsid'");
    target.mTvWifiSsid = finder.castView(view, R.id.tv_wifi_ssid, "field 'mTvWifiSsid'");
  }

  /**
   * Only the fields are cleared; the listener on the MAC address view stays attached and still
   * holds a reference to target.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mIvDevicePic = null;
    target.mTvDeviceName = null;
    target.mTvMacAddress = null;
    target.mTvFirmVersion = null;
    target.mTvDid = null;
    target.mTvColorRatio = null;
    target.mTvDeviceModel = null;
    target.mRlMore = null;
    target.mTvDeviceServerAddress = null;
    target.mTvDeviceIp = null;
    target.mTvState = null;
    target.mTvFirmVersionData = null;
    target.mTvWifiSsid = null;
  }
}
