/*
 * Wires a LineGroupSettingActivity's navigation bar and its two line-group edit texts to views
 * found by id in the given source, and nulls the same three fields on unbind. Every lookup is
 * required, so a missing id stops binding with an error that names the field. bind must run before
 * the activity reads these fields.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class LineGroupSettingActivity$$ViewBinder<T extends LineGroupSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.et_line_group_1, "field 'mEtLineGroup1'");
    target.mEtLineGroup1 = finder.castView(view, R.id.et_line_group_1, "field 'mEtLineGroup1'");
    view = finder.findRequiredView(source, R.id.et_line_group_2, "field 'mEtLineGroup2'");
    target.mEtLineGroup2 = finder.castView(view, R.id.et_line_group_2, "field 'mEtLineGroup2'");
  }

  /**
   * Undoes bind field by field; calling it before bind just leaves the fields null.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mEtLineGroup1 = null;
    target.mEtLineGroup2 = null;
  }
}
