/*
 * Connects an ACOneKeyMatchActivity to its inflated layout through ButterKnife. bind finds each
 * view by resource id, casts it to the type of its target field and stores it there, and gives the
 * cancel button a click handler that calls the activity's onViewClicked. unbind sets those same
 * fields back to null. The activity's view fields are therefore usable only between a bind call
 * and the matching unbind.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class ACOneKeyMatchActivity$$ViewBinder<T extends ACOneKeyMatchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field in that failure message.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.tv_desp, "field 'mTvDesp'");
    target.mTvDesp = finder.castView(view, R.id.tv_desp, "field 'mTvDesp'");
    view = finder.findRequiredView(source, R.id.tv_listening, "field 'mTvListening'");
    target.mTvListening = finder.castView(view, R.id.tv_listening, "field 'mTvListening'");
    view = finder.findRequiredView(source, R.id.top, "field 'mTop'");
    target.mTop = finder.castView(view, R.id.top, "field 'mTop'");
    // This description names both the field and the click method, so a missing btn_cancel reports
    // both bindings at once.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
    target.mBtnCancel = finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'");
    // DebouncingOnClickListener drops clicks that arrive before its reset is posted, so a quick
    // double tap on cancel runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_result, "field 'mTvResult'");
    target.mTvResult = finder.castView(view, R.id.tv_result, "field 'mTvResult'");
    view = finder.findRequiredView(source, R.id.rl_page_1, "field 'mRlPage1'");
    target.mRlPage1 = finder.castView(view, R.id.rl_page_1, "field 'mRlPage1'");
    view = finder.findRequiredView(source, R.id.roundProgressBar1, "field 'mRoundProgressBar1'");
    target.mRoundProgressBar1 = finder.castView(view, R.id.roundProgressBar1, "field 'mRoundProgressBar1'");
    view = finder.findRequiredView(source, R.id.rl_matching, "field 'mRlMatching'");
    target.mRlMatching = finder.castView(view, R.id.rl_matching, "field 'mRlMatching'");
    view = finder.findRequiredView(source, R.id.iv_control, "field 'mIvControl'");
    target.mIvControl = finder.castView(view, R.id.iv_control, "field 'mIvControl'");
  }

  /**
   * Only the fields are cleared here; the click listener set in bind stays attached to the cancel
   * button view.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mTvDesp = null;
    target.mTvListening = null;
    target.mTop = null;
    target.mBtnCancel = null;
    target.mTvResult = null;
    target.mRlPage1 = null;
    target.mRoundProgressBar1 = null;
    target.mRlMatching = null;
    target.mIvControl = null;
  }
}
