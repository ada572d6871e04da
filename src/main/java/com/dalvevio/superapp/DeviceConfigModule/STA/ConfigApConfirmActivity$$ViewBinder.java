/*
 * Binds the AP confirm screen's views to the ConfigApConfirmActivity fields by id and routes taps
 * on the start button to onViewClicked; unbind nulls the five fields.
 */
package com.dalvevio.superapp.DeviceConfigModule.STA;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class ConfigApConfirmActivity$$ViewBinder<T extends ConfigApConfirmActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids stops binding with the quoted
    // description.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.iv_device_recovery, "field 'mIvDeviceRecovery'");
    target.mIvDeviceRecovery = finder.castView(view, R.id.iv_device_recovery, "field 'mIvDeviceRecovery'");
    view = finder.findRequiredView(source, R.id.rl_device_recovery, "field 'mRlDeviceRecovery'");
    target.mRlDeviceRecovery = finder.castView(view, R.id.rl_device_recovery, "field 'mRlDeviceRecovery'");
    view = finder.findRequiredView(source, R.id.tv_ap_confirm_guide, "field 'mTvApConfirmGuide'");
    target.mTvApConfirmGuide = finder.castView(view, R.id.tv_ap_confirm_guide, "field 'mTvApConfirmGuide'");
    view = finder.findRequiredView(source, R.id.btn_start_config, "field 'mBtnStartConfig' and method 'onViewClicked'");
    target.mBtnStartConfig = finder.castView(view, R.id.btn_start_config, "field 'mBtnStartConfig'");
    // Debounced, so repeated quick taps start only one call to onViewClicked, which in only-AP
    // mode opens a dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Called when the binding is released; after it, these fields are null and must not be used.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mIvDeviceRecovery = null;
    target.mRlDeviceRecovery = null;
    target.mTvApConfirmGuide = null;
    target.mBtnStartConfig = null;
  }
}
