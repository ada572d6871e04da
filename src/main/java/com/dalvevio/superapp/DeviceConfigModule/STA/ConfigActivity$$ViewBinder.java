/*
 * Binds the config progress screen's views to the ConfigActivity fields by resource id, casting
 * each view to its field's type, and routes taps on the cancel button to onViewClicked; unbind
 * clears the same seven fields so the activity drops its view references.
 */
package com.dalvevio.superapp.DeviceConfigModule.STA;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class ConfigActivity$$ViewBinder<T extends ConfigActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // every one of these ids must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.roundProgressBar1, "field 'mRoundProgressBar1'");
    target.mRoundProgressBar1 = finder.castView(view, R.id.roundProgressBar1, "field 'mRoundProgressBar1'");
    view = finder.findRequiredView(source, R.id.tv_search_hint, "field 'mTvSearchHint'");
    target.mTvSearchHint = finder.castView(view, R.id.tv_search_hint, "field 'mTvSearchHint'");
    view = finder.findRequiredView(source, R.id.tv_step_1, "field 'mTvStep1'");
    target.mTvStep1 = finder.castView(view, R.id.tv_step_1, "field 'mTvStep1'");
    view = finder.findRequiredView(source, R.id.tv_step_2, "field 'mTvStep2'");
    target.mTvStep2 = finder.castView(view, R.id.tv_step_2, "field 'mTvStep2'");
    view = finder.findRequiredView(source, R.id.tv_step_3, "field 'mTvStep3'");
    target.mTvStep3 = finder.castView(view, R.id.tv_step_3, "field 'mTvStep3'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
    target.mBtnCancel = finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'");
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mRoundProgressBar1 = null;
    target.mTvSearchHint = null;
    target.mTvStep1 = null;
    target.mTvStep2 = null;
    target.mTvStep3 = null;
    target.mBtnCancel = null;
  }
}
