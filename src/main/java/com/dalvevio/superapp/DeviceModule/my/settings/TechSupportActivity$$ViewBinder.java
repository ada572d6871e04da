/*
 * Binds a TechSupportActivity's navigation bar and list view into its fields, and routes clicks on
 * the logout button to the target's onViewClicked. The button is looked up only to attach a
 * listener and is never stored, so unbind clears just the two fields.
 */
package com.dalvevio.superapp.DeviceModule.my.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class TechSupportActivity$$ViewBinder<T extends com.dalvevio.superapp.DeviceModule.my.settings.TechSupportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.rv_senior, "field 'mRvSenior'");
    target.mRvSenior = finder.castView(view, R.id.rv_senior, "field 'mRvSenior'");
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a fast double
    // tap runs onViewClicked only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  /**
   * The logout listener is not removed here, so it stays attached to the button.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mRvSenior = null;
  }
}
