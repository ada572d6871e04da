/*
 * Fills an info-list activity's nav bar and WebView fields from the source's nav_bar and webview
 * views, and unbind sets both fields to null.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class FishInfoListActivity$$ViewBinder<T extends FishInfoListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required, so a layout lacking either id fails here, with the quoted field name
    // in the message.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.webview, "field 'mWebview'");
  }

  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mWebview = null;
  }
}
