/*
 * Binds the group editor's navigation bar, device list and name field to the screen's fields by
 * id, failing if any of them is missing from the layout. unbind nulls the same three fields. No
 * listeners are attached here; the editor sets its own in initViews.
 */
package com.dalvevio.superapp.DeviceModule.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class GroupEditActivity$$ViewBinder<T extends GroupEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
  }

  @Override
  public void unbind(T target) {
    target.mNavBar = null;
    target.mList = null;
    target.mEtName = null;
  }
}
