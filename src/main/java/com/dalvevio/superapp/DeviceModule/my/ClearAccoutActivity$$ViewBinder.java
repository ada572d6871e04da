/*
 * Binds the clear-account screen's views to the fields of a ClearAccoutActivity and connects the
 * clear button's click to onViewClicked. bind must run before the activity reads those fields, and
 * unbind nulls the same four fields so the activity stops holding the views.
 */
package com.dalvevio.superapp.DeviceModule.my;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class ClearAccoutActivity$$ViewBinder<T extends ClearAccoutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up by id in the source and then cast to the field's type. The quoted
    // text only names the field in the error raised when a required view is missing.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'mEtLoginPwd'");
    target.mEtLoginPwd = finder.castView(view, R.id.et_login_pwd, "field 'mEtLoginPwd'");
    view = finder.findRequiredView(source, R.id.btn_showword, "field 'mBtnShowword'");
    target.mBtnShowword = finder.castView(view, R.id.btn_showword, "field 'mBtnShowword'");
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'mBtnClear' and method 'onViewClicked'");
    target.mBtnClear = finder.castView(view, R.id.btn_clear, "field 'mBtnClear'");
    // The debouncing listener ignores taps that follow the first one too quickly, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listener stays on the button view itself.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mEtLoginPwd = null;
    target.mBtnShowword = null;
    target.mBtnClear = null;
  }
}
