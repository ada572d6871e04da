/*
 * Looks up the navigation bar and text field by id in the source, casts them into the activity's
 * fields, and clears both fields again on unbind.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;

public class ModifyInfoActivity$$ViewBinder<T extends ModifyInfoActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if either id is missing from the source.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
  }

  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mEtContent = null;
  }
}
