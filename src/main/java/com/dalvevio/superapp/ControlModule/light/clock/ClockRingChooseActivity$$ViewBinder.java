/*
 * Binds ClockRingChooseActivity's navigation bar and ring list from its layout, failing at bind
 * time on a missing id or a view of the wrong type, and nulls both fields in unbind so the
 * activity stops holding the views.
 */
package com.dalvevio.superapp.ControlModule.light.clock;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class ClockRingChooseActivity$$ViewBinder<T extends ClockRingChooseActivity> implements ButterKnife.ViewBinder<T>
{

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = (View) finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = (NavigationBar) finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = (View) finder.findRequiredView(source, R.id.lv_rings, "field 'mLvRings'");
    target.mLvRings = (ListView) finder.castView(view, R.id.lv_rings, "field 'mLvRings'");
  }

  @Override
  public void unbind(T target)
  {
    target.mNavBar = null;
    target.mLvRings = null;
  }
}
