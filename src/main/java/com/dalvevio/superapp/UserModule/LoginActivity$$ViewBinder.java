/*
 * Connects LoginActivity to one layout that holds both a login form and a registration form, plus
 * tab buttons, country labels and two locale rows. bind finds each required view by id in the
 * source, casts it into the matching field on the target, and for clickable views attaches a
 * listener that forwards to an activity handler. unbind nulls every field that bind assigned. bind
 * needs an inflated layout, since every lookup is required and fails on a missing id.
 */
package com.dalvevio.superapp.UserModule;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

/**
 * T may be LoginActivity or any subclass, because the binder only uses fields and handler methods
 * that LoginActivity declares.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local reference is reused for every lookup, so each listener must be attached right
    // after its own lookup and before the next reassignment.
    View view;
    // The description names both the field and the handler, so a missing id yields an error that
    // points at both; findRequiredView throws rather than returning null.
    view = finder.findRequiredView(source, R.id.btn_tab_login, "field 'mBtnTabLogin' and method 'onMBtnTabLoginClicked'");
    // castView casts to the field's declared type and throws with the field description if the
    // layout holds a view of another type.
    target.mBtnTabLogin = finder.castView(view, R.id.btn_tab_login, "field 'mBtnTabLogin'");
    // ButterKnife's debouncing listener drops a click while an earlier debounced click is still
    // waiting for its posted re-enable, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is dropped because this handler takes no arguments.
        target.onMBtnTabLoginClicked();
      }
    });
    // Both triangle text views are stored as fields only, with no listener; any change to them has
    // to be made by the activity.
    view = finder.findRequiredView(source, R.id.tv_login_trangle, "field 'mTvLoginTrangle'");
    target.mTvLoginTrangle = finder.castView(view, R.id.tv_login_trangle, "field 'mTvLoginTrangle'");
    view = finder.findRequiredView(source, R.id.tv_reg_trangle, "field 'mTvRegTrangle'");
    target.mTvRegTrangle = finder.castView(view, R.id.tv_reg_trangle, "field 'mTvRegTrangle'");
    view = finder.findRequiredView(source, R.id.btn_tab_reg, "field 'mBtnTabReg' and method 'onMBtnTabRegClicked'");
    target.mBtnTabReg = finder.castView(view, R.id.btn_tab_reg, "field 'mBtnTabReg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBtnTabRegClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.et_login_username, "field 'mEtLoginUsername'");
    target.mEtLoginUsername = finder.castView(view, R.id.et_login_username, "field 'mEtLoginUsername'");
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'mEtLoginPwd'");
    target.mEtLoginPwd = finder.castView(view, R.id.et_login_pwd, "field 'mEtLoginPwd'");
    // The show-password control is bound without a click listener, so its toggling must be wired
    // by the activity itself.
    view = finder.findRequiredView(source, R.id.btn_showword, "field 'mBtnShowword'");
    target.mBtnShowword = finder.castView(view, R.id.btn_showword, "field 'mBtnShowword'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onMBtnLoginClicked'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBtnLoginClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_visitor_login, "field 'mBtnVisitorLogin' and method 'onMBtnVisitorLoginClicked'");
    target.mBtnVisitorLogin = finder.castView(view, R.id.btn_visitor_login, "field 'mBtnVisitorLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBtnVisitorLoginClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_repassword, "field 'mBtnRepassword' and method 'onMBtnRepasswordClicked'");
    target.mBtnRepassword = finder.castView(view, R.id.btn_repassword, "field 'mBtnRepassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMBtnRepasswordClicked();
      }
    });
    // The two panels are stored as fields so the activity can show one form and hide the other;
    // the binder itself changes no visibility.
    view = finder.findRequiredView(source, R.id.ll_login, "field 'mLlLogin'");
    target.mLlLogin = finder.castView(view, R.id.ll_login, "field 'mLlLogin'");
    view = finder.findRequiredView(source, R.id.et_reg_username, "field 'mEtRegUsername'");
    target.mEtRegUsername = finder.castView(view, R.id.et_reg_username, "field 'mEtRegUsername'");
    view = finder.findRequiredView(source, R.id.et_reg_code, "field 'mEtRegCode'");
    target.mEtRegCode = finder.castView(view, R.id.et_reg_code, "field 'mEtRegCode'");
    view = finder.findRequiredView(source, R.id.et_reg_pwd, "field 'mEtRegPwd'");
    target.mEtRegPwd = finder.castView(view, R.id.et_reg_pwd, "field 'mEtRegPwd'");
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
    view = finder.findRequiredView(source, R.id.ll_reg, "field 'mLlReg'");
    target.mLlReg = finder.castView(view, R.id.ll_reg, "field 'mLlReg'");
    // Unlike the password-reset binder, the get-code text gets no listener here, only a field.
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode'");
    target.mTvGetCode = finder.castView(view, R.id.tv_get_code, "field 'mTvGetCode'");
    // The refresh button and the two locale rows further down all call onViewClicked with the
    // clicked view, so one handler serves three sources and receives which one was tapped.
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh' and method 'onViewClicked'");
    target.mBtnRefresh = finder.castView(view, R.id.btn_refresh, "field 'mBtnRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_update, "field 'mTvUpdate'");
    target.mTvUpdate = finder.castView(view, R.id.tv_update, "field 'mTvUpdate'");
    view = finder.findRequiredView(source, R.id.tv_country, "field 'mTvCountry'");
    target.mTvCountry = finder.castView(view, R.id.tv_country, "field 'mTvCountry'");
    view = finder.findRequiredView(source, R.id.tv_country_reg, "field 'mTvCountryReg'");
    target.mTvCountryReg = finder.castView(view, R.id.tv_country_reg, "field 'mTvCountryReg'");
    // The locale rows are looked up only to attach a listener; no field receives them, which is
    // why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_login_locale, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_reg_locale, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls all 22 fields assigned in bind, in the same order; the listeners set in bind are not
   * removed from their views.
   */
  @Override
  public void unbind(T target) {
    target.mBtnTabLogin = null;
    target.mTvLoginTrangle = null;
    target.mTvRegTrangle = null;
    target.mBtnTabReg = null;
    target.mEtLoginUsername = null;
    target.mEtLoginPwd = null;
    target.mBtnShowword = null;
    target.mBtnLogin = null;
    target.mBtnVisitorLogin = null;
    target.mBtnRepassword = null;
    target.mLlLogin = null;
    target.mEtRegUsername = null;
    target.mEtRegCode = null;
    target.mEtRegPwd = null;
    target.mBtnRegShowword = null;
    target.mBtnReg = null;
    target.mLlReg = null;
    target.mTvGetCode = null;
    target.mBtnRefresh = null;
    target.mTvUpdate = null;
    target.mTvCountry = null;
    target.mTvCountryReg = null;
  }
}
