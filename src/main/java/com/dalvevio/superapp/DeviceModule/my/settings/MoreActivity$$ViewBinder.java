/*
 * Looks up each required view of a MoreActivity by id, casts it into the activity's field, and
 * routes logout-button clicks to onViewClicked; unbind later clears those same fields.
 */
package com.dalvevio.superapp.DeviceModule.my.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class MoreActivity$$ViewBinder<T extends MoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.rv_senior, "field 'mRvSenior'");
    target.mRvSenior = finder.castView(view, R.id.rv_senior, "field 'mRvSenior'");
    // The description names both the field and the click method, so a missing logout view is
    // reported against both.
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'onViewClicked'");
    target.mBtnLogout = finder.castView(view, R.id.btn_logout, "field 'mBtnLogout'");
    // The debouncing listener drops taps that arrive before the previous click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Nulls the three references that bind set.
   */
  @Override
  public void unbind(T target) {
    target.mNavBar = null;
    target.mRvSenior = null;
    target.mBtnLogout = null;
  }
}
