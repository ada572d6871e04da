/*
 * Binds the password-reset screen's views into RepasswordActivity. bind looks up each id, casts it
 * into the annotated field, and attaches debounced click listeners to the get-code text and the
 * submit button, which call onMTvGetCodeClicked and onMBtnRegClicked. unbind nulls the seven
 * fields again. RepasswordActivity.onCreate reaches this binder through ButterKnife.bind(this)
 * after setContentView, which the lookups need because they search the inflated layout.
 */
package com.dalvevio.superapp.UserModule;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class RepasswordActivity$$ViewBinder<T extends RepasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_reg_username, "field 'mEtRegUsername'");
    target.mEtRegUsername = finder.castView(view, R.id.et_reg_username, "field 'mEtRegUsername'");
    view = finder.findRequiredView(source, R.id.et_reg_code, "field 'mEtRegCode'");
    target.mEtRegCode = finder.castView(view, R.id.et_reg_code, "field 'mEtRegCode'");
    // This text view is both stored and clickable; the activity disables it after a code is sent,
    // and a disabled view does not deliver this click.
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onMTvGetCodeClicked'");
    target.mTvGetCode = finder.castView(view, R.id.tv_get_code, "field 'mTvGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvGetCodeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.et_reg_pwd, "field 'mEtRegPwd'");
    target.mEtRegPwd = finder.castView(view, R.id.et_reg_pwd, "field 'mEtRegPwd'");
    // The checkbox gets no listener here; the activity registers its checked-change listener
    // itself in initViews.
    view = finder.findRequiredView(source, R.id.btn_reg_showword, "field 'mBtnRegShowword'");
    target.mBtnRegShowword = finder.castView(view, R.id.btn_reg_showword, "field 'mBtnRegShowword'");
    view = finder.findRequiredView(source, R.id.btn_reg, "field 'mBtnReg' and method 'onMBtnRegClicked'");
    target.mBtnReg = finder.castView(view, R.id.btn_reg, "field 'mBtnReg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBtnRegClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
  }

  /**
   * Clears the seven fields set in bind; the listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mEtRegUsername = null;
    target.mEtRegCode = null;
    target.mTvGetCode = null;
    target.mEtRegPwd = null;
    target.mBtnRegShowword = null;
    target.mBtnReg = null;
    target.mNavBar = null;
  }
}
