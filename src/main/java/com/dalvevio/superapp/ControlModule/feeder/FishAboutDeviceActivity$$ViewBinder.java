/*
 * Butter Knife view binder for FishAboutDeviceActivity: bind looks up each required view by id in
 * the source, casts it into the matching activity field, and routes btn_delete clicks to
 * onViewClicked. unbind clears the four fields again.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class FishAboutDeviceActivity$$ViewBinder<T extends FishAboutDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, with a message naming the field, so the
    // layout must hold all four ids.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.list_senior, "field 'mListSenior'");
    target.mListSenior = finder.castView(view, R.id.list_senior, "field 'mListSenior'");
    view = finder.findRequiredView(source, R.id.tv_share_word, "field 'mTvShareWord'");
    target.mTvShareWord = finder.castView(view, R.id.tv_share_word, "field 'mTvShareWord'");
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
    target.mBtnDelete = finder.castView(view, R.id.btn_delete, "field 'mBtnDelete'");
    // The debouncing listener ignores further clicks until its re-enable has run on the main
    // thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mNavBar = null;
    target.mListSenior = null;
    target.mTvShareWord = null;
    target.mBtnDelete = null;
  }
}
