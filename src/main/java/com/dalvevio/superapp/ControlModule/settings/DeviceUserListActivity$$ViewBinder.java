/*
 * Binds DeviceUserListActivity's navigation bar and user list view from the source into its
 * fields, and unbind clears both references.
 */
package com.dalvevio.superapp.ControlModule.settings;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class DeviceUserListActivity$$ViewBinder<T extends DeviceUserListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    // The target field is declared as a ListView, so the view found under R.id.list_view_user_list
    // must be castable to ListView.
    view = finder.findRequiredView(source, R.id.list_view_user_list, "field 'mListViewUserList'");
    target.mListViewUserList = finder.castView(view, R.id.list_view_user_list, "field 'mListViewUserList'");
  }

  @Override
  public void unbind(T target) {
    target.mNavBar = null;
    target.mListViewUserList = null;
  }
}
