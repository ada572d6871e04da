/*
 * Wires the views of the plug protection screen into the fields of PlugProtectedActivity. bind
 * looks up each required view by id in source, casts it to the field's type and assigns it. It
 * also attaches a debounced click listener to both save buttons that forwards to onViewClicked.
 * unbind clears the same nine fields, so bind must run before any field is read.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class PlugProtectedActivity$$ViewBinder<T extends PlugProtectedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'");
    target.mRlTop = finder.castView(view, R.id.rl_top, "field 'mRlTop'");
    view = finder.findRequiredView(source, R.id.et_alarm, "field 'mEtAlarm'");
    target.mEtAlarm = finder.castView(view, R.id.et_alarm, "field 'mEtAlarm'");
    // The description names both the field and the click method because this one lookup serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.btn_save1, "field 'mBtnSave1' and method 'onViewClicked'");
    target.mBtnSave1 = finder.castView(view, R.id.btn_save1, "field 'mBtnSave1'");
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a double
    // tap does not start two saves; the clicked view is passed on so onViewClicked can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_overload, "field 'mEtOverload'");
    target.mEtOverload = finder.castView(view, R.id.et_overload, "field 'mEtOverload'");
    view = finder.findRequiredView(source, R.id.btn_save2, "field 'mBtnSave2' and method 'onViewClicked'");
    target.mBtnSave2 = finder.castView(view, R.id.btn_save2, "field 'mBtnSave2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_middle, "field 'mTvMiddle'");
    target.mTvMiddle = finder.castView(view, R.id.tv_middle, "field 'mTvMiddle'");
    view = finder.findRequiredView(source, R.id.rl_alarm, "field 'mRlAlarm'");
    target.mRlAlarm = finder.castView(view, R.id.rl_alarm, "field 'mRlAlarm'");
    view = finder.findRequiredView(source, R.id.tv_bottom, "field 'mTvBottom'");
    target.mTvBottom = finder.castView(view, R.id.tv_bottom, "field 'mTvBottom'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are released; the click listeners set in bind stay on the button views.
    target.mNavBar = null;
    target.mRlTop = null;
    target.mEtAlarm = null;
    target.mBtnSave1 = null;
    target.mEtOverload = null;
    target.mBtnSave2 = null;
    target.mTvMiddle = null;
    target.mRlAlarm = null;
    target.mTvBottom = null;
  }
}
