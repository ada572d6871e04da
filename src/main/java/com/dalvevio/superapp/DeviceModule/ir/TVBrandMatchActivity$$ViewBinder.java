/*
 * Looks up eight views by id in the given source and stores them in the matching fields of a
 * TVBrandMatchActivity. The previous, OK and next buttons also get click listeners that all call
 * the target's single onViewClicked handler. bind must run before any of these fields are read,
 * and unbind clears them afterwards.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class TVBrandMatchActivity$$ViewBinder<T extends TVBrandMatchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field in its error, if the id is not found in
    // source. castView then casts the view to the field's type, so a layout view of the wrong type
    // also fails here, before any field is used.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.btn_previous, "field 'mBtnPrevious' and method 'onViewClicked'");
    target.mBtnPrevious = finder.castView(view, R.id.btn_previous, "field 'mBtnPrevious'");
    // Debouncing drops rapid repeat taps, and passing the clicked view lets one handler tell the
    // three buttons apart.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_test, "field 'mTvTest'");
    target.mTvTest = finder.castView(view, R.id.tv_test, "field 'mTvTest'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mLlBottom'");
    target.mLlBottom = finder.castView(view, R.id.ll_bottom, "field 'mLlBottom'");
    view = finder.findRequiredView(source, R.id.tv_brand_match, "field 'mTvBrandMatch'");
    target.mTvBrandMatch = finder.castView(view, R.id.tv_brand_match, "field 'mTvBrandMatch'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field means the target holds no view references after unbinding, though the
    // click listeners remain attached to the views themselves.
    target.mNavBar = null;
    target.mRv = null;
    target.mBtnPrevious = null;
    target.mBtnOk = null;
    target.mBtnNext = null;
    target.mTvTest = null;
    target.mLlBottom = null;
    target.mTvBrandMatch = null;
  }
}
