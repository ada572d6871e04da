/*
 * Binds the navigation bar, tab layout, view pager and edit icon of a SplcControlActivity layout,
 * and routes clicks on the edit icon to the activity's onViewClicked. bind finds and casts each
 * view by id. unbind nulls the four view fields.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class SplcControlActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.splc.SplcControlActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    // The edit icon's lookup text names both the field and the click method, so a missing view is
    // reported against both.
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onViewClicked'");
    target.mIvEdit = finder.castView(view, R.id.iv_edit, "field 'mIvEdit'");
    // The debouncing listener drops further clicks until it re-enables itself, so a fast double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listener set in bind is left on the
    // view.
    target.mNavBar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIvEdit = null;
  }
}
