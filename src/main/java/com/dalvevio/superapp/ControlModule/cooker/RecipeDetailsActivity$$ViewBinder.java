/*
 * Wires RecipeDetailsActivity's views to its fields through ButterKnife and routes clicks on four
 * of them to the activity. bind looks up each required view by id in the source, casts it to the
 * target field's type and, for the mode rows and the start button, attaches a click listener.
 * Every listener forwards to the same target.onViewClicked, so that method tells the views apart
 * by the view it receives. unbind is meant to run after bind, when the activity no longer needs
 * the views, and clears the fields it set.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class RecipeDetailsActivity$$ViewBinder<T extends RecipeDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is missing, and the quoted
   * description names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTablayout'");
    target.mTablayout = finder.castView(view, R.id.tablayout, "field 'mTablayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    // This description names both the field and the click method, because a missing view breaks
    // both bindings.
    view = finder.findRequiredView(source, R.id.rl_mode_1, "field 'mRlMode1' and method 'onViewClicked'");
    target.mRlMode1 = finder.castView(view, R.id.rl_mode_1, "field 'mRlMode1'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mode_2, "field 'mRlMode2' and method 'onViewClicked'");
    target.mRlMode2 = finder.castView(view, R.id.rl_mode_2, "field 'mRlMode2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mode_3, "field 'mRlMode3' and method 'onViewClicked'");
    target.mRlMode3 = finder.castView(view, R.id.rl_mode_3, "field 'mRlMode3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The middle row is bound to its field only and gets no click handling.
    view = finder.findRequiredView(source, R.id.rl_middle, "field 'mRlMiddle'");
    target.mRlMiddle = finder.castView(view, R.id.rl_middle, "field 'mRlMiddle'");
    view = finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart' and method 'onViewClicked'");
    target.mBtnStart = finder.castView(view, R.id.btn_start, "field 'mBtnStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mTablayout = null;
    target.mViewPager = null;
    target.mRlMode1 = null;
    target.mRlMode2 = null;
    target.mRlMode3 = null;
    target.mRlMiddle = null;
    target.mBtnStart = null;
  }
}
