/*
 * Attaches a layout's views to the fields of a CookerControlFragment and detaches them later. bind
 * looks up each view by its resource ID inside the given source, casts it to the field's declared
 * type and assigns it straight onto the target. Six of the views, including the keep-warm, start,
 * end and recipe controls, also get a click listener that forwards to the single
 * target.onViewClicked(View) handler. unbind must run after bind and clears the same 24 fields, so
 * the fragment stops holding views once its layout is gone.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class CookerControlFragment$$ViewBinder<T extends CookerControlFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The fields are written directly, so the fragment's fields cannot be private; sharing this
   * package is what lets the binder reach package-visible members.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the quoted description if the ID is absent,
    // and castView fails if the view has the wrong type. A failure partway leaves the earlier
    // fields already assigned.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.tv_cook_state, "field 'mTvCookState'");
    target.mTvCookState = finder.castView(view, R.id.tv_cook_state, "field 'mTvCookState'");
    view = finder.findRequiredView(source, R.id.tv_cook_mode, "field 'mTvCookMode'");
    target.mTvCookMode = finder.castView(view, R.id.tv_cook_mode, "field 'mTvCookMode'");
    view = finder.findRequiredView(source, R.id.tv_cook_temp, "field 'mTvCookTemp'");
    target.mTvCookTemp = finder.castView(view, R.id.tv_cook_temp, "field 'mTvCookTemp'");
    view = finder.findRequiredView(source, R.id.tv_cook_cur_temp, "field 'mTvCookCurTemp'");
    target.mTvCookCurTemp = finder.castView(view, R.id.tv_cook_cur_temp, "field 'mTvCookCurTemp'");
    view = finder.findRequiredView(source, R.id.tv_cook_time, "field 'mTvCookTime'");
    target.mTvCookTime = finder.castView(view, R.id.tv_cook_time, "field 'mTvCookTime'");
    view = finder.findRequiredView(source, R.id.tv_cook_left_time, "field 'mTvCookLeftTime'");
    target.mTvCookLeftTime = finder.castView(view, R.id.tv_cook_left_time, "field 'mTvCookLeftTime'");
    // The description mentions both the field and the method, so an error message names every
    // binding that depends on this view.
    view = finder.findRequiredView(source, R.id.tv_keep_warm, "field 'mTvKeepWarm' and method 'onViewClicked'");
    target.mTvKeepWarm = finder.castView(view, R.id.tv_keep_warm, "field 'mTvKeepWarm'");
    // The listener goes on whatever view the local currently holds. It has to be set here, before
    // the next lookup overwrites the local, or it would land on the wrong view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Passing the clicked view on lets one handler tell the six clickable views apart, for
      // example by their IDs. The debouncing base class drops a repeat click that arrives before
      // the main thread's next pass.
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv, "field 'mIv'");
    target.mIv = finder.castView(view, R.id.iv, "field 'mIv'");
    view = finder.findRequiredView(source, R.id.tv, "field 'mTv'");
    target.mTv = finder.castView(view, R.id.tv, "field 'mTv'");
    // The edit container is matched the same way as the text views. Its click goes to the same
    // shared handler as the start and end controls.
    view = finder.findRequiredView(source, R.id.ll_edit, "field 'mLlEdit' and method 'onViewClicked'");
    target.mLlEdit = finder.castView(view, R.id.ll_edit, "field 'mLlEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_recipe, "field 'mRlRecipe'");
    target.mRlRecipe = finder.castView(view, R.id.rl_recipe, "field 'mRlRecipe'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'mTvStart' and method 'onViewClicked'");
    target.mTvStart = finder.castView(view, R.id.tv_start, "field 'mTvStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end, "field 'mTvEnd' and method 'onViewClicked'");
    target.mTvEnd = finder.castView(view, R.id.tv_end, "field 'mTvEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The disconnected-device text is bound as a plain field and has no listener. The fragment has
    // to change its contents or visibility itself.
    view = finder.findRequiredView(source, R.id.tv_disconnect_to_device, "field 'mTvDisconnectToDevice'");
    target.mTvDisconnectToDevice = finder.castView(view, R.id.tv_disconnect_to_device, "field 'mTvDisconnectToDevice'");
    view = finder.findRequiredView(source, R.id.btn_recipe, "field 'mBtnRecipe' and method 'onViewClicked'");
    target.mBtnRecipe = finder.castView(view, R.id.btn_recipe, "field 'mBtnRecipe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The custom button is the last of the six views that get a listener. Everything bound after
    // it is a plain field assignment.
    view = finder.findRequiredView(source, R.id.btn_custom, "field 'mBtnCustom' and method 'onViewClicked'");
    target.mBtnCustom = finder.castView(view, R.id.btn_custom, "field 'mBtnCustom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'mRlEmpty'");
    target.mRlEmpty = finder.castView(view, R.id.rl_empty, "field 'mRlEmpty'");
    view = finder.findRequiredView(source, R.id.ll_cooker, "field 'mLlCooker'");
    target.mLlCooker = finder.castView(view, R.id.ll_cooker, "field 'mLlCooker'");
    view = finder.findRequiredView(source, R.id.iv_custom, "field 'mIvCustom'");
    target.mIvCustom = finder.castView(view, R.id.iv_custom, "field 'mIvCustom'");
    view = finder.findRequiredView(source, R.id.iv_gif, "field 'mIvGif'");
    target.mIvGif = finder.castView(view, R.id.iv_gif, "field 'mIvGif'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'mIvEmpty'");
    target.mIvEmpty = finder.castView(view, R.id.iv_empty, "field 'mIvEmpty'");
    // The final lookup; once this line completes, every field the fragment expects from the layout
    // is set.
    view = finder.findRequiredView(source, R.id.tv_1, "field 'mTv1'");
    target.mTv1 = finder.castView(view, R.id.tv_1, "field 'mTv1'");
  }

  /**
   * unbind sets each field to null and nothing else. The listeners added in bind stay attached to
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mBanner = null;
    target.mTvCookState = null;
    target.mTvCookMode = null;
    target.mTvCookTemp = null;
    target.mTvCookCurTemp = null;
    target.mTvCookTime = null;
    target.mTvCookLeftTime = null;
    target.mTvKeepWarm = null;
    target.mIv = null;
    target.mTv = null;
    target.mLlEdit = null;
    target.mRlRecipe = null;
    target.mTvStart = null;
    target.mTvEnd = null;
    target.mTvDisconnectToDevice = null;
    target.mBtnRecipe = null;
    target.mBtnCustom = null;
    target.mRlEmpty = null;
    target.mLlCooker = null;
    target.mIvCustom = null;
    target.mIvGif = null;
    target.mIvEmpty = null;
    target.mTv1 = null;
  }
}
