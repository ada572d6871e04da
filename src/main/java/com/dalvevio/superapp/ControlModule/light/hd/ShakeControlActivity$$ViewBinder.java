/*
 * Finds the required nav_bar view, casts it into ShakeControlActivity.navBar, and clears that
 * field again on unbind.
 */
package com.dalvevio.superapp.ControlModule.light.hd;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class ShakeControlActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.light.hd.ShakeControlActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text if the layout has no nav_bar view.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'navBar'");
    target.navBar = finder.castView(view, R.id.nav_bar, "field 'navBar'");
  }

  @Override
  public void unbind(T target) {
    target.navBar = null;
  }
}
