/*
 * Binds the activity's navigation bar and its two clickable rows to their fields, sends taps on
 * either row to the same click handler through a debouncing listener, and clears the fields again
 * on unbind.
 */
package com.dalvevio.superapp.ControlModule.cooker.senior;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class CookerSeniorTempChangeActivity$$ViewBinder<T extends CookerSeniorTempChangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, so the inflated layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.rl_f, "field 'mRlF' and method 'onViewClicked'");
    target.mRlF = finder.castView(view, R.id.rl_f, "field 'mRlF'");
    // Both rows share one handler, which tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_c, "field 'mRlC' and method 'onViewClicked'");
    target.mRlC = finder.castView(view, R.id.rl_c, "field 'mRlC'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are dropped; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mRlF = null;
    target.mRlC = null;
  }
}
