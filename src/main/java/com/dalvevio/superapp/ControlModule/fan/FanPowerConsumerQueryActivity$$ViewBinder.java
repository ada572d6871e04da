/*
 * Looks up the fan power-usage query screen's views by resource id in the given source, stores
 * each one in the matching field of the target activity, and routes clicks on the start and end
 * text views to the activity's onClick. bind must run before the activity uses these fields, and
 * unbind puts them all back to null.
 */
package com.dalvevio.superapp.ControlModule.fan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class FanPowerConsumerQueryActivity$$ViewBinder<T extends FanPowerConsumerQueryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    // The description string is only used in the error raised when the view is missing or has the
    // wrong type, so the required lookup fails during bind instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_start, "field 'mTvStart' and method 'onClick'");
    target.mTvStart = finder.castView(view, R.id.tv_start, "field 'mTvStart'");
    // The debouncing listener ignores a click that comes right after another, so a fast double tap
    // calls onClick once. Both views share one onClick, which has to tell them apart by the View
    // it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end, "field 'mTvEnd' and method 'onClick'");
    target.mTvEnd = finder.castView(view, R.id.tv_end, "field 'mTvEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.calendarView, "field 'mCalendarView'");
    target.mCalendarView = finder.castView(view, R.id.calendarView, "field 'mCalendarView'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_power_consumer, "field 'mTvPowerConsumer'");
    target.mTvPowerConsumer = finder.castView(view, R.id.tv_power_consumer, "field 'mTvPowerConsumer'");
  }

  /**
   * Only the fields are cleared here. The click listeners set on the start and end views stay
   * attached to those views.
   */
  @Override public void unbind(T target) {
    target.mNavBar = null;
    target.mTvStart = null;
    target.mTvEnd = null;
    target.mCalendarView = null;
    target.mTvTime = null;
    target.mTvPowerConsumer = null;
  }
}
