/*
 * Binds the views of the ACBrandMatchActivity layout to the activity's fields and attaches click
 * handling. ButterKnife's Finder looks up each view by resource id in source and casts it to the
 * field's type. bind must run before the activity uses these fields. unbind sets them back to
 * null. The three buttons all send their clicks to the same onViewClicked method, which receives
 * the clicked view.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class ACBrandMatchActivity$$ViewBinder<T extends ACBrandMatchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if source has no view with this id, so
    // every id bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    // The description names both the field and the click method, so a missing-view error points to
    // both uses of this id.
    view = finder.findRequiredView(source, R.id.btn_previous, "field 'mBtnPrevious' and method 'onViewClicked'");
    target.mBtnPrevious = finder.castView(view, R.id.btn_previous, "field 'mBtnPrevious'");
    // DebouncingOnClickListener ignores rapid repeat taps before forwarding the click to the
    // activity.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_test, "field 'mTvTest'");
    target.mTvTest = finder.castView(view, R.id.tv_test, "field 'mTvTest'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mLlBottom'");
    target.mLlBottom = finder.castView(view, R.id.ll_bottom, "field 'mLlBottom'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field assigned in bind, so each new binding needs a matching line here.
    target.mNavBar = null;
    target.mRv = null;
    target.mBtnPrevious = null;
    target.mBtnOk = null;
    target.mBtnNext = null;
    target.mTvTest = null;
    target.mLlBottom = null;
  }
}
