/*
 * Connects IRAddTimingActivity's view fields and click handler to its layout, using ButterKnife.
 * bind runs once against a source (the activity or a root view) and finds each view by resource
 * id, casts it to the field's type and stores it on the target. Six views also get a debounced
 * click listener, and all six call the same onViewClicked. unbind later clears every field that
 * bind set, so bind must run before the fields are read.
 */
package com.dalvevio.superapp.DeviceModule.ir.timing;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

/**
 * Because T is bounded by IRAddTimingActivity, the same binder also serves its subclasses, and
 * every field it assigns must be visible to this package.
 */
public class IRAddTimingActivity$$ViewBinder<T extends IRAddTimingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener has to be attached before the next
    // findRequiredView overwrites it.
    View view;
    // findRequiredView throws if the id is missing from the source, and the description text
    // appears in that error, so a missing view stops binding at that point.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    // castView casts to the declared type of mNavBar and throws with the same description if the
    // view is of another class.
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
    // The description names both the field and the method, so a missing btn_delete error covers
    // both bindings.
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
    target.mBtnDelete = finder.castView(view, R.id.btn_delete, "field 'mBtnDelete'");
    // DebouncingOnClickListener drops further clicks on any view it wraps until the main thread
    // has handled the current one, which prevents double taps from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The shared handler gets the clicked view as p0 and must use its id to tell delete, the
        // four modes and rl_wendu apart.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_open, "field 'mRlOpen'");
    target.mRlOpen = finder.castView(view, R.id.rl_open, "field 'mRlOpen'");
    view = finder.findRequiredView(source, R.id.tv_mode_fan, "field 'mTvModeFan' and method 'onViewClicked'");
    target.mTvModeFan = finder.castView(view, R.id.tv_mode_fan, "field 'mTvModeFan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mode_dry, "field 'mTvModeDry' and method 'onViewClicked'");
    target.mTvModeDry = finder.castView(view, R.id.tv_mode_dry, "field 'mTvModeDry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mode_cool, "field 'mTvModeCool' and method 'onViewClicked'");
    target.mTvModeCool = finder.castView(view, R.id.tv_mode_cool, "field 'mTvModeCool'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mode_heat, "field 'mTvModeHeat' and method 'onViewClicked'");
    target.mTvModeHeat = finder.castView(view, R.id.tv_mode_heat, "field 'mTvModeHeat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wendu, "field 'mTvWendu'");
    target.mTvWendu = finder.castView(view, R.id.tv_wendu, "field 'mTvWendu'");
    view = finder.findRequiredView(source, R.id.rl_container, "field 'mRlContainer'");
    target.mRlContainer = finder.castView(view, R.id.rl_container, "field 'mRlContainer'");
    view = finder.findRequiredView(source, R.id.rl_mode, "field 'mRlMode'");
    target.mRlMode = finder.castView(view, R.id.rl_mode, "field 'mRlMode'");
    // rl_wendu is the only container here that takes clicks; rl_mode, rl_dongzuo and rl_container
    // are bound as fields only.
    view = finder.findRequiredView(source, R.id.rl_wendu, "field 'mRlWendu' and method 'onViewClicked'");
    target.mRlWendu = finder.castView(view, R.id.rl_wendu, "field 'mRlWendu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_dongzuo, "field 'mRlDongzuo'");
    target.mRlDongzuo = finder.castView(view, R.id.rl_dongzuo, "field 'mRlDongzuo'");
  }

  /**
   * unbind only nulls the fields, and it sets the 24 fields that bind assigned; the click
   * listeners stay on their views and still hold the target.
   */
  @Override
  public void unbind(T target) {
    // After this, the activity's view fields are null and any use of them will fail until bind
    // runs again.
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
    target.mRlOpen = null;
    target.mTvModeFan = null;
    target.mTvModeDry = null;
    target.mTvModeCool = null;
    target.mTvModeHeat = null;
    target.mTvWendu = null;
    target.mRlContainer = null;
    target.mRlMode = null;
    target.mRlWendu = null;
    target.mRlDongzuo = null;
  }
}
