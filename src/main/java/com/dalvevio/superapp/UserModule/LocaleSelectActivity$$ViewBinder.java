/*
 * Binds LocaleSelectActivity's RecyclerView and NavigationBar: bind finds each id in the source,
 * casts it and stores it in the target's field, and unbind sets both fields back to null so the
 * activity no longer holds the views.
 */
package com.dalvevio.superapp.UserModule;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class LocaleSelectActivity$$ViewBinder<T extends LocaleSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
  }

  @Override
  public void unbind(T target) {
    target.rv = null;
    target.mNavBar = null;
  }
}
