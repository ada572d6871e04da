/*
 * Binds and releases the three views that ACAddMethodActivity reads through its @Bind fields. bind
 * finds each view by id in the source and casts it into the matching target field, and unbind sets
 * those same fields back to null.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class ACAddMethodActivity$$ViewBinder<T extends ACAddMethodActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes a field description, which appears in the failure message if the id
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.tv_content_title, "field 'mTvContentTitle'");
    target.mTvContentTitle = finder.castView(view, R.id.tv_content_title, "field 'mTvContentTitle'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
  }

  /**
   * Clearing the fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mTvContentTitle = null;
    target.mRv = null;
  }
}
