/*
 * Connects SplcHouseFragment's fields to the views of an inflated layout and sends clicks on eight
 * of those views to the fragment's single onViewClicked(View) method. bind looks up each id in
 * source through ButterKnife's Finder, casts the view to the field's type and stores it on target.
 * unbind sets those same fields back to null. Because every lookup is required, bind can only run
 * once the layout exists, and the fields hold views only between bind and unbind.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

/**
 * The bound on T lets bind assign the fragment's view fields directly, so those fields cannot be
 * private. Renaming or retyping one of them means changing its line here and in unbind.
 */
public class SplcHouseFragment$$ViewBinder<T extends SplcHouseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The single variable view is reused for every id. Each listener is attached right after its
    // own lookup, before the next findRequiredView overwrites view, so a lookup and its listener
    // must stay next to each other.
    View view;
    // findRequiredView throws if source has no view with this id, and the description string names
    // the field in the error. castView throws if the view is not of the field's type. A layout
    // change that drops or retypes any of these ids therefore fails here at bind time, not later
    // as a null.
    view = finder.findRequiredView(source, R.id.tv_device_num, "field 'mTvDeviceNum'");
    target.mTvDeviceNum = finder.castView(view, R.id.tv_device_num, "field 'mTvDeviceNum'");
    view = finder.findRequiredView(source, R.id.iv_select_list, "field 'mIvSelectList' and method 'onViewClicked'");
    target.mIvSelectList = finder.castView(view, R.id.iv_select_list, "field 'mIvSelectList'");
    // DebouncingOnClickListener ignores clicks that arrive before the current one has been
    // handled, so a fast double tap reaches onViewClicked once. The handler receives the clicked
    // view as p0 and has to branch on its id, because all eight views share that one method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_layout, "field 'mIvLayout' and method 'onViewClicked'");
    target.mIvLayout = finder.castView(view, R.id.iv_layout, "field 'mIvLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_select_all_list, "field 'mIvSelectAll' and method 'onViewClicked'");
    target.mIvSelectAll = finder.castView(view, R.id.iv_select_all_list, "field 'mIvSelectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From mListview down to start, the views get fields only; no click listener is attached to
    // them here.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.rl_device_list, "field 'mRlDeviceList'");
    target.mRlDeviceList = finder.castView(view, R.id.rl_device_list, "field 'mRlDeviceList'");
    view = finder.findRequiredView(source, R.id.iv_background, "field 'mIvBackground'");
    target.mIvBackground = finder.castView(view, R.id.iv_background, "field 'mIvBackground'");
    view = finder.findRequiredView(source, R.id.rl_background, "field 'mRlBackground'");
    target.mRlBackground = finder.castView(view, R.id.rl_background, "field 'mRlBackground'");
    // The field named start is bound to the view with id rl_start.
    view = finder.findRequiredView(source, R.id.rl_start, "field 'start'");
    target.start = finder.castView(view, R.id.rl_start, "field 'start'");
    view = finder.findRequiredView(source, R.id.iv_select_all_lamp, "field 'mIvSelectAllLamp' and method 'onViewClicked'");
    target.mIvSelectAllLamp = finder.castView(view, R.id.iv_select_all_lamp, "field 'mIvSelectAllLamp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_control, "field 'mTvControl' and method 'onViewClicked'");
    target.mTvControl = finder.castView(view, R.id.tv_control, "field 'mTvControl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // close and iv_close are different ids. close fills mClose and gets a click listener, while
    // iv_close, bound further down to mIvClose, gets none.
    view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onViewClicked'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mIvSwitch and mIvEdit are bound without listeners. Of the edit-related views, only
    // iv_edit_layout and tv_edit reach onViewClicked.
    view = finder.findRequiredView(source, R.id.iv_switch, "field 'mIvSwitch'");
    target.mIvSwitch = finder.castView(view, R.id.iv_switch, "field 'mIvSwitch'");
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit'");
    target.mIvEdit = finder.castView(view, R.id.iv_edit, "field 'mIvEdit'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = finder.castView(view, R.id.tv_save, "field 'mTvSave'");
    // The four scene labels, and below them the four scene edit labels, are separate fields with
    // no listeners. Code that treats them as a group has to name each field.
    view = finder.findRequiredView(source, R.id.tv_scene_1, "field 'mTvScene1'");
    target.mTvScene1 = finder.castView(view, R.id.tv_scene_1, "field 'mTvScene1'");
    view = finder.findRequiredView(source, R.id.tv_scene_2, "field 'mTvScene2'");
    target.mTvScene2 = finder.castView(view, R.id.tv_scene_2, "field 'mTvScene2'");
    view = finder.findRequiredView(source, R.id.tv_scene_3, "field 'mTvScene3'");
    target.mTvScene3 = finder.castView(view, R.id.tv_scene_3, "field 'mTvScene3'");
    view = finder.findRequiredView(source, R.id.tv_scene_4, "field 'mTvScene4'");
    target.mTvScene4 = finder.castView(view, R.id.tv_scene_4, "field 'mTvScene4'");
    view = finder.findRequiredView(source, R.id.ll_control, "field 'mLlControl'");
    target.mLlControl = finder.castView(view, R.id.ll_control, "field 'mLlControl'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
    target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
    view = finder.findRequiredView(source, R.id.tv_scene_edit1, "field 'mTvSceneEdit1'");
    target.mTvSceneEdit1 = finder.castView(view, R.id.tv_scene_edit1, "field 'mTvSceneEdit1'");
    view = finder.findRequiredView(source, R.id.tv_scene_edit2, "field 'mTvSceneEdit2'");
    target.mTvSceneEdit2 = finder.castView(view, R.id.tv_scene_edit2, "field 'mTvSceneEdit2'");
    view = finder.findRequiredView(source, R.id.tv_scene_edit3, "field 'mTvSceneEdit3'");
    target.mTvSceneEdit3 = finder.castView(view, R.id.tv_scene_edit3, "field 'mTvSceneEdit3'");
    view = finder.findRequiredView(source, R.id.tv_scene_edit4, "field 'mTvSceneEdit4'");
    target.mTvSceneEdit4 = finder.castView(view, R.id.tv_scene_edit4, "field 'mTvSceneEdit4'");
    view = finder.findRequiredView(source, R.id.ll_scene_edit, "field 'mLlSceneEdit'");
    target.mLlSceneEdit = finder.castView(view, R.id.ll_scene_edit, "field 'mLlSceneEdit'");
    view = finder.findRequiredView(source, R.id.control_layout, "field 'mControlLayout'");
    target.mControlLayout = finder.castView(view, R.id.control_layout, "field 'mControlLayout'");
    view = finder.findRequiredView(source, R.id.rl_select_all_lamp, "field 'mRlSelectAllLamp'");
    target.mRlSelectAllLamp = finder.castView(view, R.id.rl_select_all_lamp, "field 'mRlSelectAllLamp'");
    view = finder.findRequiredView(source, R.id.sl_2, "field 'mSl2'");
    target.mSl2 = finder.castView(view, R.id.sl_2, "field 'mSl2'");
    view = finder.findRequiredView(source, R.id.sl_1, "field 'mSl1'");
    target.mSl1 = finder.castView(view, R.id.sl_1, "field 'mSl1'");
    // iv_edit_layout is both stored in mIvEditLayout and wired to onViewClicked, like the earlier
    // clickable views.
    view = finder.findRequiredView(source, R.id.iv_edit_layout, "field 'mIvEditLayout' and method 'onViewClicked'");
    target.mIvEditLayout = finder.castView(view, R.id.iv_edit_layout, "field 'mIvEditLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_edit gets a click listener but no field. The fragment sees it only as the p0 passed to
    // onViewClicked, and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_edit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order, so a field added to bind needs a
   * matching line here. The click listeners set in bind are not removed. After this call, any use
   * of these fields in the fragment throws NullPointerException.
   */
  @Override
  public void unbind(T target) {
    target.mTvDeviceNum = null;
    target.mIvSelectList = null;
    target.mIvLayout = null;
    target.mIvSelectAll = null;
    target.mListview = null;
    target.mRlDeviceList = null;
    target.mIvBackground = null;
    target.mRlBackground = null;
    target.start = null;
    target.mIvSelectAllLamp = null;
    target.mTvControl = null;
    target.mClose = null;
    target.mIvSwitch = null;
    target.mIvEdit = null;
    target.mTvSave = null;
    target.mTvScene1 = null;
    target.mTvScene2 = null;
    target.mTvScene3 = null;
    target.mTvScene4 = null;
    target.mLlControl = null;
    target.mIvClose = null;
    target.mTvSceneEdit1 = null;
    target.mTvSceneEdit2 = null;
    target.mTvSceneEdit3 = null;
    target.mTvSceneEdit4 = null;
    target.mLlSceneEdit = null;
    target.mControlLayout = null;
    target.mRlSelectAllLamp = null;
    target.mSl2 = null;
    target.mSl1 = null;
    target.mIvEditLayout = null;
  }
}
