/*
 * Binds ClockRemindActivity's navigation bar, switch icon and two radio groups from the inflated
 * layout, then clears them again. bind looks each view up by resource id as a required view and
 * casts it to the field's type, so a layout that lacks one of these ids, or holds a view of
 * another type there, fails at bind time. unbind nulls the same four fields so the activity stops
 * holding the views.
 */
package com.dalvevio.superapp.ControlModule.light.clock;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class ClockRemindActivity$$ViewBinder<T extends ClockRemindActivity> implements ButterKnife.ViewBinder<T>
{

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = (View) finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = (NavigationBar) finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = (View) finder.findRequiredView(source, R.id.iv_on_used, "field 'mIvOnUsed'");
    target.mIvOnUsed = (ImageView) finder.castView(view, R.id.iv_on_used, "field 'mIvOnUsed'");
    view = (View) finder.findRequiredView(source, R.id.rg_snooze_times, "field 'mRgSnoozeTimes'");
    target.mRgSnoozeTimes = (RadioGroup) finder.castView(view, R.id.rg_snooze_times, "field 'mRgSnoozeTimes'");
    view = (View) finder.findRequiredView(source, R.id.rg_snooze_interval, "field 'mRgSnoozeInterval'");
    target.mRgSnoozeInterval = (RadioGroup) finder.castView(view, R.id.rg_snooze_interval, "field 'mRgSnoozeInterval'");
  }

  @Override
  public void unbind(T target)
  {
    target.mNavBar = null;
    target.mIvOnUsed = null;
    target.mRgSnoozeTimes = null;
    target.mRgSnoozeInterval = null;
  }
}
