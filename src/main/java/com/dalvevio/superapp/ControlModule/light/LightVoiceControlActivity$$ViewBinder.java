/*
 * Attaches the voice-control screen's fields to views found by id in the source. Clicks from six
 * of those views go to the activity's single onClick(View), wrapped in DebouncingOnClickListener,
 * which ignores repeated clicks that arrive in quick succession. Because one handler serves all
 * six views, onClick has to tell them apart by the clicked view. unbind clears the thirteen fields
 * and leaves the click listeners attached.
 */
package com.dalvevio.superapp.ControlModule.light;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;

public class LightVoiceControlActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.light.LightVoiceControlActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails with the quoted description when an id is missing from the layout.
   * castView assigns the result to the field's declared type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'navBar'");
    target.navBar = finder.castView(view, R.id.nav_bar, "field 'navBar'");
    view = finder.findRequiredView(source, R.id.cb_voice_control_fun, "field 'cbVoiceControlFun'");
    target.cbVoiceControlFun = finder.castView(view, R.id.cb_voice_control_fun, "field 'cbVoiceControlFun'");
    view = finder.findRequiredView(source, R.id.tv_voice_sleep_start_time, "field 'tvVoiceSleepStartTime' and method 'onClick'");
    target.tvVoiceSleepStartTime = finder.castView(view, R.id.tv_voice_sleep_start_time, "field 'tvVoiceSleepStartTime'");
    // The listener is set on the local view just found, so the order of the statements matters:
    // reassigning view before this call would attach it to the wrong view.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // target is final so the anonymous listener can reach it. p0 is the clicked view, which
          // onClick needs to tell the sources apart.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_voice_sleep_fun, "field 'cbVoiceSleepFun'");
    target.cbVoiceSleepFun = finder.castView(view, R.id.cb_voice_sleep_fun, "field 'cbVoiceSleepFun'");
    view = finder.findRequiredView(source, R.id.tv_voice_sleep_end_time, "field 'tvVoiceSleepEndTime' and method 'onClick'");
    target.tvVoiceSleepEndTime = finder.castView(view, R.id.tv_voice_sleep_end_time, "field 'tvVoiceSleepEndTime'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_start_more, "field 'ivStartMore' and method 'onClick'");
    target.ivStartMore = finder.castView(view, R.id.iv_start_more, "field 'ivStartMore'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_end_more, "field 'ivEndMore' and method 'onClick'");
    target.ivEndMore = finder.castView(view, R.id.iv_end_more, "field 'ivEndMore'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The hint text and the three layout containers get fields only, with no click handling.
    view = finder.findRequiredView(source, R.id.tv_sleep_hint, "field 'tvSleepHint'");
    target.tvSleepHint = finder.castView(view, R.id.tv_sleep_hint, "field 'tvSleepHint'");
    view = finder.findRequiredView(source, R.id.rl_start, "field 'rlStart'");
    target.rlStart = finder.castView(view, R.id.rl_start, "field 'rlStart'");
    view = finder.findRequiredView(source, R.id.rl_end, "field 'rlEnd'");
    target.rlEnd = finder.castView(view, R.id.rl_end, "field 'rlEnd'");
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'");
    target.rlContainer = finder.castView(view, R.id.rl_container, "field 'rlContainer'");
    view = finder.findRequiredView(source, R.id.tv_shut_down, "field 'tvShutDown' and method 'onClick'");
    target.tvShutDown = finder.castView(view, R.id.tv_shut_down, "field 'tvShutDown'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_shut_down_fun, "field 'cbShutDownFun'");
    target.cbShutDownFun = finder.castView(view, R.id.cb_shut_down_fun, "field 'cbShutDownFun'");
    // iv_shut_down gets a click listener but no field, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.iv_shut_down, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled here. The listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.navBar = null;
    target.cbVoiceControlFun = null;
    target.tvVoiceSleepStartTime = null;
    target.cbVoiceSleepFun = null;
    target.tvVoiceSleepEndTime = null;
    target.ivStartMore = null;
    target.ivEndMore = null;
    target.tvSleepHint = null;
    target.rlStart = null;
    target.rlEnd = null;
    target.rlContainer = null;
    target.tvShutDown = null;
    target.cbShutDownFun = null;
  }
}
