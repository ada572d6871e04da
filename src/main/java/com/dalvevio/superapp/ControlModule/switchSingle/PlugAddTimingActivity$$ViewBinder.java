/*
 * Binds the views of a PlugAddTimingActivity layout to fields of the activity and wires up its
 * delete button. bind finds each view by resource id in the source, casts it to the field's type
 * and stores it on the target. unbind clears the same fields so the activity no longer holds its
 * views. bind must run after the layout is in place and before the fields are read, and unbind
 * only after bind. The delete button is the only view given a listener, and its clicks go to the
 * target's onViewClicked.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

/**
 * Generic over T so a subclass of PlugAddTimingActivity can use the same binder; it keeps no state
 * of its own, so one instance can bind any number of targets.
 */
public class PlugAddTimingActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.switchSingle.PlugAddTimingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up in field order, and the first missing id or wrong view type aborts
   * binding. The error message carries the description string that names the field, and every
   * field after that point stays unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only feeds error messages; findRequiredView throws instead of
    // returning null, so after a successful bind no field is null.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.tv_open, "field 'mTvOpen'");
    target.mTvOpen = finder.castView(view, R.id.tv_open, "field 'mTvOpen'");
    view = finder.findRequiredView(source, R.id.tv_close, "field 'mTvClose'");
    target.mTvClose = finder.castView(view, R.id.tv_close, "field 'mTvClose'");
    view = finder.findRequiredView(source, R.id.tv_repeat, "field 'mTvRepeat'");
    target.mTvRepeat = finder.castView(view, R.id.tv_repeat, "field 'mTvRepeat'");
    view = finder.findRequiredView(source, R.id.iv_1, "field 'mIv1'");
    target.mIv1 = finder.castView(view, R.id.iv_1, "field 'mIv1'");
    view = finder.findRequiredView(source, R.id.iv_2, "field 'mIv2'");
    target.mIv2 = finder.castView(view, R.id.iv_2, "field 'mIv2'");
    view = finder.findRequiredView(source, R.id.iv_3, "field 'mIv3'");
    target.mIv3 = finder.castView(view, R.id.iv_3, "field 'mIv3'");
    view = finder.findRequiredView(source, R.id.iv_4, "field 'mIv4'");
    target.mIv4 = finder.castView(view, R.id.iv_4, "field 'mIv4'");
    view = finder.findRequiredView(source, R.id.iv_5, "field 'mIv5'");
    target.mIv5 = finder.castView(view, R.id.iv_5, "field 'mIv5'");
    view = finder.findRequiredView(source, R.id.iv_6, "field 'mIv6'");
    target.mIv6 = finder.castView(view, R.id.iv_6, "field 'mIv6'");
    view = finder.findRequiredView(source, R.id.iv_7, "field 'mIv7'");
    target.mIv7 = finder.castView(view, R.id.iv_7, "field 'mIv7'");
    view = finder.findRequiredView(source, R.id.picker_hour, "field 'mPickerHour'");
    target.mPickerHour = finder.castView(view, R.id.picker_hour, "field 'mPickerHour'");
    view = finder.findRequiredView(source, R.id.picker_minute, "field 'mPickerMinute'");
    target.mPickerMinute = finder.castView(view, R.id.picker_minute, "field 'mPickerMinute'");
    // The description names both a field and a method because this one view backs the mBtnDelete
    // field and also the click handler.
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
    target.mBtnDelete = finder.castView(view, R.id.btn_delete, "field 'mBtnDelete'");
    // The listener goes on the same view object stored in mBtnDelete; DebouncingOnClickListener
    // suppresses a second click that comes in quick succession, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The clicked view p0 is dropped, since onViewClicked takes no arguments.
        target.onViewClicked();
      }
    });
    // The switch fields are numbered from 0 to 7, eight in all, while the image fields above run
    // from 1 to 7.
    view = finder.findRequiredView(source, R.id.switch_0, "field 'mSwitch0'");
    target.mSwitch0 = finder.castView(view, R.id.switch_0, "field 'mSwitch0'");
    view = finder.findRequiredView(source, R.id.switch_1, "field 'mSwitch1'");
    target.mSwitch1 = finder.castView(view, R.id.switch_1, "field 'mSwitch1'");
    view = finder.findRequiredView(source, R.id.switch_2, "field 'mSwitch2'");
    target.mSwitch2 = finder.castView(view, R.id.switch_2, "field 'mSwitch2'");
    view = finder.findRequiredView(source, R.id.switch_3, "field 'mSwitch3'");
    target.mSwitch3 = finder.castView(view, R.id.switch_3, "field 'mSwitch3'");
    view = finder.findRequiredView(source, R.id.switch_4, "field 'mSwitch4'");
    target.mSwitch4 = finder.castView(view, R.id.switch_4, "field 'mSwitch4'");
    view = finder.findRequiredView(source, R.id.switch_5, "field 'mSwitch5'");
    target.mSwitch5 = finder.castView(view, R.id.switch_5, "field 'mSwitch5'");
    view = finder.findRequiredView(source, R.id.switch_6, "field 'mSwitch6'");
    target.mSwitch6 = finder.castView(view, R.id.switch_6, "field 'mSwitch6'");
    view = finder.findRequiredView(source, R.id.switch_7, "field 'mSwitch7'");
    target.mSwitch7 = finder.castView(view, R.id.switch_7, "field 'mSwitch7'");
    view = finder.findRequiredView(source, R.id.rl_switch, "field 'mRlSwitch'");
    target.mRlSwitch = finder.castView(view, R.id.rl_switch, "field 'mRlSwitch'");
  }

  /**
   * Sets all 23 fields assigned in bind back to null; after this, reading any of them from the
   * target gives null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mTvOpen = null;
    target.mTvClose = null;
    target.mTvRepeat = null;
    target.mIv1 = null;
    target.mIv2 = null;
    target.mIv3 = null;
    target.mIv4 = null;
    target.mIv5 = null;
    target.mIv6 = null;
    target.mIv7 = null;
    target.mPickerHour = null;
    target.mPickerMinute = null;
    target.mBtnDelete = null;
    target.mSwitch0 = null;
    target.mSwitch1 = null;
    target.mSwitch2 = null;
    target.mSwitch3 = null;
    target.mSwitch4 = null;
    target.mSwitch5 = null;
    target.mSwitch6 = null;
    target.mSwitch7 = null;
    target.mRlSwitch = null;
  }
}
