/*
 * Binds the navigation bar, the message list, its swipe-to-refresh container, the no-data text and
 * the empty-state layout to the activity's fields; ButterKnife.bind calls this once the content
 * view is set. The quoted field names label the error raised when an id is missing or its view has
 * the wrong type.
 */
package com.dalvevio.superapp.MessageModule;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class MessageAutomationActivity$$ViewBinder<T extends com.dalvevio.superapp.MessageModule.MessageAutomationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'");
    target.mSwipeContainer = finder.castView(view, R.id.swipe_container, "field 'mSwipeContainer'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
    // This layout is the view that notifyDataSetChanged shows in place of the list when no
    // messages exist.
    view = finder.findRequiredView(source, R.id.ll_no_dingshi, "field 'mLlNoDingshi'");
    target.mLlNoDingshi = finder.castView(view, R.id.ll_no_dingshi, "field 'mLlNoDingshi'");
  }

  /**
   * Clears all five view fields, so any code that touches them after unbind and before a new bind
   * will meet null.
   */
  @Override
  public void unbind(T target) {
    target.mNavBar = null;
    target.mRv = null;
    target.mSwipeContainer = null;
    target.mTvNoData = null;
    target.mLlNoDingshi = null;
  }
}
