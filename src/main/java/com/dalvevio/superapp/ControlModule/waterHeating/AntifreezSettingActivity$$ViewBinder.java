/*
 * Connects the antifreeze settings screen to its layout. bind looks up each view by resource id
 * and casts it into the matching activity field. For six clickable views it also installs a
 * debounced listener that forwards the click to the activity's single onViewClicked handler.
 * unbind later clears the view fields so the activity no longer holds the views. bind must run
 * after the layout has been set, because every lookup is required.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

/**
 * T is the activity or a subclass of it, so every field and onViewClicked assigned below must stay
 * non-private in AntifreezSettingActivity.
 */
public class AntifreezSettingActivity$$ViewBinder<T extends AntifreezSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for each lookup. The cast result goes into the field, while
    // the raw view is the one that receives the listener.
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the inflated
    // layout. Removing a view from the XML therefore breaks binding at startup rather than leaving
    // a null field.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.tv_heating_pipe, "field 'mTvHeatingPipe'");
    target.mTvHeatingPipe = finder.castView(view, R.id.tv_heating_pipe, "field 'mTvHeatingPipe'");
    view = finder.findRequiredView(source, R.id.tv_freez_room, "field 'mTvFreezRoom' and method 'onViewClicked'");
    target.mTvFreezRoom = finder.castView(view, R.id.tv_freez_room, "field 'mTvFreezRoom'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // dispatched, so a double tap reaches onViewClicked once. All listeners share that one
    // handler, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_freez_room, "field 'mIvFreezRoom'");
    target.mIvFreezRoom = finder.castView(view, R.id.iv_freez_room, "field 'mIvFreezRoom'");
    view = finder.findRequiredView(source, R.id.tv_freez_water, "field 'mTvFreezWater' and method 'onViewClicked'");
    target.mTvFreezWater = finder.castView(view, R.id.tv_freez_water, "field 'mTvFreezWater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_freez_water, "field 'mIvFreezWater'");
    target.mIvFreezWater = finder.castView(view, R.id.iv_freez_water, "field 'mIvFreezWater'");
    view = finder.findRequiredView(source, R.id.tv_room_temperature, "field 'mTvRoomTemperature'");
    target.mTvRoomTemperature = finder.castView(view, R.id.tv_room_temperature, "field 'mTvRoomTemperature'");
    view = finder.findRequiredView(source, R.id.tv_water_temperature, "field 'mTvWaterTemperature'");
    target.mTvWaterTemperature = finder.castView(view, R.id.tv_water_temperature, "field 'mTvWaterTemperature'");
    view = finder.findRequiredView(source, R.id.tv_keep_warm, "field 'mTvKeepWarm' and method 'onViewClicked'");
    target.mTvKeepWarm = finder.castView(view, R.id.tv_keep_warm, "field 'mTvKeepWarm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_room_temperature, "field 'mLlRoomTemperature' and method 'onViewClicked'");
    target.mLlRoomTemperature = finder.castView(view, R.id.ll_room_temperature, "field 'mLlRoomTemperature'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    // antifreezing_set is bound only for its click and has no field, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.antifreezing_set, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the twelve field references are cleared. The click listeners stay on the views and
    // still capture target.
    target.mNavBar = null;
    target.mTvHeatingPipe = null;
    target.mTvFreezRoom = null;
    target.mIvFreezRoom = null;
    target.mTvFreezWater = null;
    target.mIvFreezWater = null;
    target.mTvRoomTemperature = null;
    target.mTvWaterTemperature = null;
    target.mTvKeepWarm = null;
    target.mLlRoomTemperature = null;
    target.mLlWaterTemperature = null;
    target.mTvView = null;
  }
}
