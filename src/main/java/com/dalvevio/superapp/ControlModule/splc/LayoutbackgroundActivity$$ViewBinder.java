/*
 * Binds the navigation bar, the recycler view and the start view of a LayoutbackgroundActivity to
 * its fields by resource id, and clears them in unbind. Each id is looked up in the source through
 * the finder and then cast to the field's type. The quoted field name goes into the error raised
 * when a required view is missing.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class LayoutbackgroundActivity$$ViewBinder<T extends LayoutbackgroundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.recycleview, "field 'mRecycleview'");
    target.mRecycleview = finder.castView(view, R.id.recycleview, "field 'mRecycleview'");
    view = finder.findRequiredView(source, R.id.start, "field 'start'");
    target.start = finder.castView(view, R.id.start, "field 'start'");
  }

  /**
   * Nulls the same three fields that bind set, so the activity keeps no view references
   * afterwards.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mRecycleview = null;
    target.start = null;
  }
}
