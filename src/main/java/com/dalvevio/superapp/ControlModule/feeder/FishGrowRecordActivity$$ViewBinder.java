/*
 * Connects a fish-growth-record activity to its layout: bind looks up the nav_bar and
 * listview_grow views in the source, casts each one and stores it in the target's field, and
 * unbind clears both fields.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.xlistview.XListView;

public class FishGrowRecordActivity$$ViewBinder<T extends FishGrowRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.listview_grow, "field 'mListviewGrow'");
    target.mListviewGrow = finder.castView(view, R.id.listview_grow, "field 'mListviewGrow'");
  }

  /**
   * Clearing the fields stops the target from holding on to views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mListviewGrow = null;
  }
}
