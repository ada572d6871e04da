/*
 * Wires the run-mode screen's five views into a HeatingRunModelActivity and routes taps on three
 * of them to its onViewClicked. Each view is looked up by id in source, which fails if the view is
 * absent, and is then cast to the field's type. mNavBar and mTvCompulsive get fields only, with no
 * listener.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class HeatingRunModelActivity$$ViewBinder<T extends HeatingRunModelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.tv_compulsive, "field 'mTvCompulsive'");
    target.mTvCompulsive = finder.castView(view, R.id.tv_compulsive, "field 'mTvCompulsive'");
    // The description names both the field and the method because this view also gets a click
    // listener.
    view = finder.findRequiredView(source, R.id.tv_at_room_temperature, "field 'mTvAtRoomTemperature' and method 'onViewClicked'");
    target.mTvAtRoomTemperature = finder.castView(view, R.id.tv_at_room_temperature, "field 'mTvAtRoomTemperature'");
    // ButterKnife's debouncing wrapper around the tap. The same handler serves all three views,
    // and it tells them apart by the id of the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_water_temperature, "field 'mTvWaterTemperature' and method 'onViewClicked'");
    target.mTvWaterTemperature = finder.castView(view, R.id.tv_water_temperature, "field 'mTvWaterTemperature'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_timing, "field 'mTvTiming' and method 'onViewClicked'");
    target.mTvTiming = finder.castView(view, R.id.tv_timing, "field 'mTvTiming'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the five fields; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mTvCompulsive = null;
    target.mTvAtRoomTemperature = null;
    target.mTvWaterTemperature = null;
    target.mTvTiming = null;
  }
}
