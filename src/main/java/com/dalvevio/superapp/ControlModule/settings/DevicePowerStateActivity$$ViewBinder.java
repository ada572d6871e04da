/*
 * Connects the power state screen's views to a DevicePowerStateActivity. bind stores the
 * navigation bar, three row layouts and three check boxes in the target's fields, and routes
 * clicks on the three check boxes and on three further content layouts to the single
 * onViewClicked(View) handler. Every listener passes the clicked view along, so the handler tells
 * the six click sources apart by view id. unbind clears the seven stored fields.
 */
package com.dalvevio.superapp.ControlModule.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class DevicePowerStateActivity$$ViewBinder<T extends DevicePowerStateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Any id missing from source, or a view of the wrong type, makes findRequiredView or castView
   * fail with the quoted description, ending the bind at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.rl_repower_1, "field 'mRlRepower1'");
    target.mRlRepower1 = finder.castView(view, R.id.rl_repower_1, "field 'mRlRepower1'");
    view = finder.findRequiredView(source, R.id.cb_repower_1, "field 'mCbRepower1' and method 'onViewClicked'");
    target.mCbRepower1 = finder.castView(view, R.id.cb_repower_1, "field 'mCbRepower1'");
    // Debouncing keeps a fast double tap from running onViewClicked twice for what the user meant
    // as one press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_repower_2, "field 'mRlRepower2'");
    target.mRlRepower2 = finder.castView(view, R.id.rl_repower_2, "field 'mRlRepower2'");
    view = finder.findRequiredView(source, R.id.cb_repower_2, "field 'mCbRepower2' and method 'onViewClicked'");
    target.mCbRepower2 = finder.castView(view, R.id.cb_repower_2, "field 'mCbRepower2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_repower_3, "field 'mRlRepower3'");
    target.mRlRepower3 = finder.castView(view, R.id.rl_repower_3, "field 'mRlRepower3'");
    view = finder.findRequiredView(source, R.id.cb_repower_3, "field 'mCbRepower3' and method 'onViewClicked'");
    target.mCbRepower3 = finder.castView(view, R.id.cb_repower_3, "field 'mCbRepower3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // The three content layouts are looked up only to attach listeners; no field keeps them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_repower_content1, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_repower_content2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_repower_content3, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Listeners set in bind stay attached to their views after this and still reference target.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mRlRepower1 = null;
    target.mCbRepower1 = null;
    target.mRlRepower2 = null;
    target.mCbRepower2 = null;
    target.mRlRepower3 = null;
    target.mCbRepower3 = null;
  }
}
