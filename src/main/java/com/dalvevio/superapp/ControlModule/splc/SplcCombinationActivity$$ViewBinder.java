/*
 * Binds the navigation bar and three node views from a SplcCombinationActivity layout into the
 * activity's fields, and clears them again. bind looks up each view by resource id in source and
 * casts it to the field's type. unbind nulls the same four fields, so the activity should not
 * touch them after unbinding.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;

public class SplcCombinationActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.splc.SplcCombinationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: if the id is missing, Butter Knife fails the bind, and the quoted
    // field text names the view in the error message.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.cb_node_1, "field 'mCbNode1'");
    target.mCbNode1 = finder.castView(view, R.id.cb_node_1, "field 'mCbNode1'");
    view = finder.findRequiredView(source, R.id.cb_node_2, "field 'mCbNode2'");
    target.mCbNode2 = finder.castView(view, R.id.cb_node_2, "field 'mCbNode2'");
    view = finder.findRequiredView(source, R.id.cb_node_3, "field 'mCbNode3'");
    target.mCbNode3 = finder.castView(view, R.id.cb_node_3, "field 'mCbNode3'");
  }

  @Override
  public void unbind(T target) {
    target.mNavBar = null;
    target.mCbNode1 = null;
    target.mCbNode2 = null;
    target.mCbNode3 = null;
  }
}
