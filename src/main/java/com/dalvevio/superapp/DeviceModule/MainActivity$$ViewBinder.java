/*
 * Connects three views of the main screen to fields of a MainActivity through ButterKnife's
 * Finder, with no click handling. unbind clears those three fields.
 */
package com.dalvevio.superapp.DeviceModule;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottom_navigation_bar, "field 'mBottomNavigationBar'");
    target.mBottomNavigationBar = finder.castView(view, R.id.bottom_navigation_bar, "field 'mBottomNavigationBar'");
    // The field mRlDiscovery is filled from the id rl_content. Renaming either one means updating
    // this line.
    view = finder.findRequiredView(source, R.id.rl_content, "field 'mRlDiscovery'");
    target.mRlDiscovery = finder.castView(view, R.id.rl_content, "field 'mRlDiscovery'");
    view = finder.findRequiredView(source, R.id.main_container, "field 'mMainContainer'");
    target.mMainContainer = finder.castView(view, R.id.main_container, "field 'mMainContainer'");
  }

  @Override
  public void unbind(T target) {
    // Clears each field that bind set, in the same order.
    target.mBottomNavigationBar = null;
    target.mRlDiscovery = null;
    target.mMainContainer = null;
  }
}
