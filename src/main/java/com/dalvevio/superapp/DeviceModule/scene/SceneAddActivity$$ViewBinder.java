/*
 * Binds views from a scene-adding screen's layout to fields of a SceneAddActivity and attaches two
 * click handlers. bind looks up each view by resource id through the ButterKnife Finder, casts it
 * to the field's type and stores it on the target. The timing row and the add-task row also get
 * debounced listeners that call the target's handler methods. unbind nulls the same ten fields, so
 * bind must run before any of them are read.
 */
package com.dalvevio.superapp.DeviceModule.scene;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class SceneAddActivity$$ViewBinder<T extends SceneAddActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from source, and the quoted text names the
   * missing field in that error, so a layout change shows up at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.iv_scene, "field 'mIvScene'");
    target.mIvScene = finder.castView(view, R.id.iv_scene, "field 'mIvScene'");
    view = finder.findRequiredView(source, R.id.tv_timing_time, "field 'mTvTimingTime'");
    target.mTvTimingTime = finder.castView(view, R.id.tv_timing_time, "field 'mTvTimingTime'");
    view = finder.findRequiredView(source, R.id.tv_timing_period, "field 'mTvTimingPeriod'");
    target.mTvTimingPeriod = finder.castView(view, R.id.tv_timing_period, "field 'mTvTimingPeriod'");
    // One view backs both a field and a click method, so the lookup text names both.
    view = finder.findRequiredView(source, R.id.rl_timing, "field 'mRlTiming' and method 'onMRlTimingClicked'");
    target.mRlTiming = finder.castView(view, R.id.rl_timing, "field 'mRlTiming'");
    // The debouncing listener ignores rapid repeat clicks, so a double tap on the row calls
    // onMRlTimingClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMRlTimingClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.rl_add_task, "field 'mRlAddTask' and method 'onMRlAddTaskClicked'");
    target.mRlAddTask = finder.castView(view, R.id.rl_add_task, "field 'mRlAddTask'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMRlAddTaskClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.checkbox_timing_switch, "field 'mCheckboxTimingSwitch'");
    target.mCheckboxTimingSwitch = finder.castView(view, R.id.checkbox_timing_switch, "field 'mCheckboxTimingSwitch'");
    view = finder.findRequiredView(source, R.id.checkbox_msg_switch, "field 'mCheckboxMsgSwitch'");
    target.mCheckboxMsgSwitch = finder.castView(view, R.id.checkbox_msg_switch, "field 'mCheckboxMsgSwitch'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
  }

  /**
   * Only the field references are dropped; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mIvScene = null;
    target.mTvTimingTime = null;
    target.mTvTimingPeriod = null;
    target.mRlTiming = null;
    target.mRv = null;
    target.mRlAddTask = null;
    target.mCheckboxTimingSwitch = null;
    target.mCheckboxMsgSwitch = null;
    target.mEtName = null;
  }
}
