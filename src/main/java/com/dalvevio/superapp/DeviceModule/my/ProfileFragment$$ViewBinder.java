/*
 * Connects ProfileFragment's layout views to its fields and click handlers through ButterKnife's
 * ViewBinder contract. bind looks up each view by id in the source, casts it into the matching
 * field on the target, and for five of the views attaches a click listener that calls a target
 * method. unbind clears the same eight fields, so the target must not use them after that.
 */
package com.dalvevio.superapp.DeviceModule.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class ProfileFragment$$ViewBinder<T extends com.dalvevio.superapp.DeviceModule.my.ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in ButterKnife's error message if this required id is
    // missing from the source.
    view = finder.findRequiredView(source, R.id.iv_msg, "field 'mIvMsg' and method 'onMIvMsgClicked'");
    target.mIvMsg = finder.castView(view, R.id.iv_msg, "field 'mIvMsg'");
    // The debouncing listener drops rapid repeat taps, so onMIvMsgClicked runs once per burst
    // rather than once per touch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvMsgClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_avatars, "field 'mIvAvatars' and method 'onMIvAvatarsClicked'");
    target.mIvAvatars = finder.castView(view, R.id.iv_avatars, "field 'mIvAvatars'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvAvatarsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'mTvNickName' and method 'onMTvNickNameClicked'");
    target.mTvNickName = finder.castView(view, R.id.tv_nick_name, "field 'mTvNickName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvNickNameClicked();
      }
    });
    // The views for mRvSetting, mIvMsgFlag and mTvServer are only stored in fields and get no
    // click listener.
    view = finder.findRequiredView(source, R.id.rv_setting, "field 'mRvSetting'");
    target.mRvSetting = finder.castView(view, R.id.rv_setting, "field 'mRvSetting'");
    // The mBtnLogout click calls the target's logout method, not a method named after the field.
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'logout'");
    target.mBtnLogout = finder.castView(view, R.id.btn_logout, "field 'mBtnLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_information, "field 'mIvEditInformation' and method 'editInformation'");
    target.mIvEditInformation = finder.castView(view, R.id.iv_information, "field 'mIvEditInformation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editInformation();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_msg_flag, "field 'mIvMsgFlag'");
    target.mIvMsgFlag = finder.castView(view, R.id.iv_msg_flag, "field 'mIvMsgFlag'");
    view = finder.findRequiredView(source, R.id.tv_server, "field 'mTvServer'");
    target.mTvServer = finder.castView(view, R.id.tv_server, "field 'mTvServer'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the fragment's references to views bound in bind.
    target.mIvMsg = null;
    target.mIvAvatars = null;
    target.mTvNickName = null;
    target.mRvSetting = null;
    target.mBtnLogout = null;
    target.mIvEditInformation = null;
    target.mIvMsgFlag = null;
    target.mTvServer = null;
  }
}
