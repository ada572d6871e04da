/*
 * Wires the cooker custom screen's views into its activity. bind looks up each required view by
 * resource id in the given source, casts it to the field's type and stores it on the target. It
 * also attaches click listeners to the three mode rows and the start button, and all four call the
 * target's single onViewClicked, which tells them apart by view id. unbind clears the same eleven
 * fields, so bind must run again before those fields are used. The quoted descriptions name the
 * field and method in the error the finder raises when a view is missing or of the wrong type.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

public class CookerCustomActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.cooker.CookerCustomActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener is attached to the view just found,
    // before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = (NavigationBar) finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.rl_mode_1, "field 'mRlMode1' and method 'onViewClicked'");
    target.mRlMode1 = (RelativeLayout) finder.castView(view, R.id.rl_mode_1, "field 'mRlMode1'");
    // The debouncing listener drops a second click that arrives before the first has finished
    // dispatching, so a fast double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mode_2, "field 'mRlMode2' and method 'onViewClicked'");
    target.mRlMode2 = (RelativeLayout) finder.castView(view, R.id.rl_mode_2, "field 'mRlMode2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mode_3, "field 'mRlMode3' and method 'onViewClicked'");
    target.mRlMode3 = (RelativeLayout) finder.castView(view, R.id.rl_mode_3, "field 'mRlMode3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pickers, the setting label and the mask get no listener here; the activity configures
    // them itself after binding.
    view = finder.findRequiredView(source, R.id.picker_left, "field 'mPickerLeft'");
    target.mPickerLeft = (NumberPickerView) finder.castView(view, R.id.picker_left, "field 'mPickerLeft'");
    view = finder.findRequiredView(source, R.id.picker_right, "field 'mPickerRight'");
    target.mPickerRight = (NumberPickerView) finder.castView(view, R.id.picker_right, "field 'mPickerRight'");
    view = finder.findRequiredView(source, R.id.picker_hour_2, "field 'mPickerHour2'");
    target.mPickerHour2 = (NumberPickerView) finder.castView(view, R.id.picker_hour_2, "field 'mPickerHour2'");
    view = finder.findRequiredView(source, R.id.picker_minute_2, "field 'mPickerMinute2'");
    target.mPickerMinute2 = (NumberPickerView) finder.castView(view, R.id.picker_minute_2, "field 'mPickerMinute2'");
    view = finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart' and method 'onViewClicked'");
    target.mBtnStart = (Button) finder.castView(view, R.id.btn_start, "field 'mBtnStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_setting, "field 'mTvSetting'");
    target.mTvSetting = (TextView) finder.castView(view, R.id.tv_setting, "field 'mTvSetting'");
    view = finder.findRequiredView(source, R.id.rl_mask, "field 'mRlMask'");
    target.mRlMask = (RelativeLayout) finder.castView(view, R.id.rl_mask, "field 'mRlMask'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay attached to the
    // views.
    target.mNavBar = null;
    target.mRlMode1 = null;
    target.mRlMode2 = null;
    target.mRlMode3 = null;
    target.mPickerLeft = null;
    target.mPickerRight = null;
    target.mPickerHour2 = null;
    target.mPickerMinute2 = null;
    target.mBtnStart = null;
    target.mTvSetting = null;
    target.mRlMask = null;
  }
}
