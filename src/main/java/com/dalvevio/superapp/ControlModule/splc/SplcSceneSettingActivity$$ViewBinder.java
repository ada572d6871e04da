/*
 * Connects SplcSceneSettingActivity's fields to the views found in source and sends clicks on six
 * of them to the activity's onViewClicked(View). bind has to run after the content view is set,
 * because every id is required and a missing or wrongly typed view throws. unbind returns each
 * field to null.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

/**
 * T must be the activity or a subclass so that bind can write its non-private view fields. Each
 * field here needs a matching line in both bind and unbind.
 */
public class SplcSceneSettingActivity$$ViewBinder<T extends SplcSceneSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // view holds the most recent lookup. Each setOnClickListener call relies on view still
    // pointing at the id found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.recycleview, "field 'mRecycleview'");
    target.mRecycleview = finder.castView(view, R.id.recycleview, "field 'mRecycleview'");
    // The long press and short press labels share onViewClicked with every other clickable view
    // here. The handler tells them apart only by the id of the p0 it receives.
    view = finder.findRequiredView(source, R.id.tv_long_press, "field 'mTvLongPress' and method 'onViewClicked'");
    target.mTvLongPress = finder.castView(view, R.id.tv_long_press, "field 'mTvLongPress'");
    // The debouncing listener drops a click that comes before the previous one has been handled,
    // so rapid taps on a label trigger the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_short_press, "field 'mTvShortPress' and method 'onViewClicked'");
    target.mTvShortPress = finder.castView(view, R.id.tv_short_press, "field 'mTvShortPress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mLlRout, the hour and minute pickers and mControlType get fields only; this binder attaches
    // no listener to them.
    view = finder.findRequiredView(source, R.id.ll_rout, "field 'mLlRout'");
    target.mLlRout = finder.castView(view, R.id.ll_rout, "field 'mLlRout'");
    view = finder.findRequiredView(source, R.id.picker_hour, "field 'mPickerHour'");
    target.mPickerHour = finder.castView(view, R.id.picker_hour, "field 'mPickerHour'");
    view = finder.findRequiredView(source, R.id.picker_minute, "field 'mPickerMinute'");
    target.mPickerMinute = finder.castView(view, R.id.picker_minute, "field 'mPickerMinute'");
    view = finder.findRequiredView(source, R.id.control_type, "field 'mControlType'");
    target.mControlType = finder.castView(view, R.id.control_type, "field 'mControlType'");
    // tv_lamp_num and tv_lamp_group each get a field and a click listener, and both land in the
    // same onViewClicked as the press-type labels.
    view = finder.findRequiredView(source, R.id.tv_lamp_num, "field 'mTvLampNum' and method 'onViewClicked'");
    target.mTvLampNum = finder.castView(view, R.id.tv_lamp_num, "field 'mTvLampNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_lamp_group, "field 'mTvLampGroup' and method 'onViewClicked'");
    target.mTvLampGroup = finder.castView(view, R.id.tv_lamp_group, "field 'mTvLampGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mControlLamp and mScrollView are bound without listeners.
    view = finder.findRequiredView(source, R.id.control_lamp, "field 'mControlLamp'");
    target.mControlLamp = finder.castView(view, R.id.control_lamp, "field 'mControlLamp'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    // tv_open and tv_close also route to onViewClicked. rl_open, bound just after them, has no
    // listener.
    view = finder.findRequiredView(source, R.id.tv_open, "field 'mTvOpen' and method 'onViewClicked'");
    target.mTvOpen = finder.castView(view, R.id.tv_open, "field 'mTvOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'onViewClicked'");
    target.mTvClose = finder.castView(view, R.id.tv_close, "field 'mTvClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_open, "field 'mRlOpen'");
    target.mRlOpen = finder.castView(view, R.id.rl_open, "field 'mRlOpen'");
    view = finder.findRequiredView(source, R.id.ll_seekbars, "field 'mLlSeekbars'");
    target.mLlSeekbars = finder.castView(view, R.id.ll_seekbars, "field 'mLlSeekbars'");
    // These scene fields belong to this activity alone; each binder looks up its ids in its own
    // source, even where the id names match those in SplcHouseFragment's binder.
    view = finder.findRequiredView(source, R.id.tv_scene_1, "field 'mTvScene1'");
    target.mTvScene1 = finder.castView(view, R.id.tv_scene_1, "field 'mTvScene1'");
    view = finder.findRequiredView(source, R.id.tv_scene_2, "field 'mTvScene2'");
    target.mTvScene2 = finder.castView(view, R.id.tv_scene_2, "field 'mTvScene2'");
    view = finder.findRequiredView(source, R.id.tv_scene_3, "field 'mTvScene3'");
    target.mTvScene3 = finder.castView(view, R.id.tv_scene_3, "field 'mTvScene3'");
    view = finder.findRequiredView(source, R.id.tv_scene_4, "field 'mTvScene4'");
    target.mTvScene4 = finder.castView(view, R.id.tv_scene_4, "field 'mTvScene4'");
    view = finder.findRequiredView(source, R.id.rl_scenes, "field 'mRlScenes'");
    target.mRlScenes = finder.castView(view, R.id.rl_scenes, "field 'mRlScenes'");
  }

  /**
   * Clears all 21 fields bind assigned, in the same order. Click listeners stay attached to their
   * views, and reading any of these fields afterwards yields null.
   */
  @Override
  public void unbind(T target) {
    target.mNavBar = null;
    target.mRecycleview = null;
    target.mTvLongPress = null;
    target.mTvShortPress = null;
    target.mLlRout = null;
    target.mPickerHour = null;
    target.mPickerMinute = null;
    target.mControlType = null;
    target.mTvLampNum = null;
    target.mTvLampGroup = null;
    target.mControlLamp = null;
    target.mScrollView = null;
    target.mTvOpen = null;
    target.mTvClose = null;
    target.mRlOpen = null;
    target.mLlSeekbars = null;
    target.mTvScene1 = null;
    target.mTvScene2 = null;
    target.mTvScene3 = null;
    target.mTvScene4 = null;
    target.mRlScenes = null;
  }
}
