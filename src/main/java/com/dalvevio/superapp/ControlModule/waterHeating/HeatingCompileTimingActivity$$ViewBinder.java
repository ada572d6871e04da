/*
 * Attaches the views of the timing-edit layout to the activity's fields and sends clicks on six of
 * them to the activity's single onViewClicked handler. bind looks up each id in source, casts the
 * view to its field's type, and wraps the handler in a debouncing listener. unbind is the reverse
 * step for the fields only.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class HeatingCompileTimingActivity$$ViewBinder<T extends HeatingCompileTimingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails if the id is absent from source, with the quoted description
   * naming the field or method involved. The layout must therefore contain every id listed here,
   * including the two that are bound only for clicks.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.tv_start_end_time, "field 'mTvStartEndTime'");
    target.mTvStartEndTime = finder.castView(view, R.id.tv_start_end_time, "field 'mTvStartEndTime'");
    view = finder.findRequiredView(source, R.id.tv_room_model, "field 'mTvRoomModel' and method 'onViewClicked'");
    target.mTvRoomModel = finder.castView(view, R.id.tv_room_model, "field 'mTvRoomModel'");
    // DebouncingOnClickListener suppresses rapid repeat taps, so one tap cannot start a sub-screen
    // twice. target is final so the anonymous listener can capture it, and every clickable view
    // forwards the same view to onViewClicked, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_room_model, "field 'mIvRoomModel'");
    target.mIvRoomModel = finder.castView(view, R.id.iv_room_model, "field 'mIvRoomModel'");
    view = finder.findRequiredView(source, R.id.tv_water_model, "field 'mTvWaterModel' and method 'onViewClicked'");
    target.mTvWaterModel = finder.castView(view, R.id.tv_water_model, "field 'mTvWaterModel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_water_model, "field 'mIvWaterModel'");
    target.mIvWaterModel = finder.castView(view, R.id.iv_water_model, "field 'mIvWaterModel'");
    view = finder.findRequiredView(source, R.id.tv_room_temperature, "field 'mTvRoomTemperature'");
    target.mTvRoomTemperature = finder.castView(view, R.id.tv_room_temperature, "field 'mTvRoomTemperature'");
    view = finder.findRequiredView(source, R.id.ll_room_temperature, "field 'mLlRoomTemperature' and method 'onViewClicked'");
    target.mLlRoomTemperature = finder.castView(view, R.id.ll_room_temperature, "field 'mLlRoomTemperature'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_water_temperature, "field 'mTvWaterTemperature'");
    target.mTvWaterTemperature = finder.castView(view, R.id.tv_water_temperature, "field 'mTvWaterTemperature'");
    view = finder.findRequiredView(source, R.id.ll_water_temperature, "field 'mLlWaterTemperature' and method 'onViewClicked'");
    target.mLlWaterTemperature = finder.castView(view, R.id.ll_water_temperature, "field 'mLlWaterTemperature'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_view, "field 'mTvView'");
    target.mTvView = finder.castView(view, R.id.tv_view, "field 'mTvView'");
    // start_end_time_setting has no field in the activity, so the view is only looked up to
    // receive the listener and is never cast or stored.
    view = finder.findRequiredView(source, R.id.start_end_time_setting, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_start_end_time is likewise click-only; onViewClicked treats it exactly like
    // start_end_time_setting.
    view = finder.findRequiredView(source, R.id.rl_start_end_time, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the eleven field references are cleared here; the click listeners set in bind stay
   * attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mTvStartEndTime = null;
    target.mTvRoomModel = null;
    target.mIvRoomModel = null;
    target.mTvWaterModel = null;
    target.mIvWaterModel = null;
    target.mTvRoomTemperature = null;
    target.mLlRoomTemperature = null;
    target.mTvWaterTemperature = null;
    target.mLlWaterTemperature = null;
    target.mTvView = null;
  }
}
