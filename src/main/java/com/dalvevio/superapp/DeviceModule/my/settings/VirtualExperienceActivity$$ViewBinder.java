/*
 * Fills the activity's navigation bar and list fields from the inflated views in bind, and sets
 * both fields back to null in unbind.
 */
package com.dalvevio.superapp.DeviceModule.my.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class VirtualExperienceActivity$$ViewBinder<T extends VirtualExperienceActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source)
  {
    // Each lookup fails with the given field description if the id is missing, and castView checks
    // the view against the field's type.
    View navBarView = (View)finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = (NavigationBar)finder.castView(navBarView, R.id.nav_bar, "field 'mNavBar'");
    View listView = (View)finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (RecyclerView)finder.castView(listView, R.id.list, "field 'mList'");
  }

  @Override
  public void unbind(T target)
  {
    target.mNavBar = null;
    target.mList = null;
  }
}
