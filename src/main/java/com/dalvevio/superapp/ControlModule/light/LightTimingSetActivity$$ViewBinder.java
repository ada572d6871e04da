/*
 * Wires the timing setup screen to its layout: bind finds twelve required views by resource ID in
 * the given source and casts each into its field on the target, with the four pickers taking the
 * NumberPickerView type of their fields. A missing ID or wrong view type makes binding fail
 * instead of leaving a field null. unbind sets the same twelve fields back to null.
 */
package com.dalvevio.superapp.ControlModule.light;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

public class LightTimingSetActivity$$ViewBinder<T extends LightTimingSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step is a find then a cast into one field; the quoted field name is used only in the
   * error message when the view is missing or can't be cast.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'navBar'");
    target.navBar = finder.castView(view, R.id.nav_bar, "field 'navBar'");
    // The four picker lookups sit together, and each gets the NumberPickerView type from its field
    // through the cast.
    view = finder.findRequiredView(source, R.id.picker_switch_type, "field 'pickerSwitchType'");
    target.pickerSwitchType = finder.castView(view, R.id.picker_switch_type, "field 'pickerSwitchType'");
    view = finder.findRequiredView(source, R.id.picker_hour, "field 'pickerHour'");
    target.pickerHour = finder.castView(view, R.id.picker_hour, "field 'pickerHour'");
    view = finder.findRequiredView(source, R.id.picker_minute, "field 'pickerMinute'");
    target.pickerMinute = finder.castView(view, R.id.picker_minute, "field 'pickerMinute'");
    view = finder.findRequiredView(source, R.id.picker_style, "field 'pickerStyle'");
    target.pickerStyle = finder.castView(view, R.id.picker_style, "field 'pickerStyle'");
    view = finder.findRequiredView(source, R.id.rl_event_date, "field 'rlEventDate'");
    target.rlEventDate = finder.castView(view, R.id.rl_event_date, "field 'rlEventDate'");
    view = finder.findRequiredView(source, R.id.rl_order_rep, "field 'rlOrderRep'");
    target.rlOrderRep = finder.castView(view, R.id.rl_order_rep, "field 'rlOrderRep'");
    view = finder.findRequiredView(source, R.id.rl_order_tag, "field 'rlOrderTag'");
    target.rlOrderTag = finder.castView(view, R.id.rl_order_tag, "field 'rlOrderTag'");
    view = finder.findRequiredView(source, R.id.rl_order_remind, "field 'rlOrderRemind'");
    target.rlOrderRemind = finder.castView(view, R.id.rl_order_remind, "field 'rlOrderRemind'");
    view = finder.findRequiredView(source, R.id.rl_order_ring, "field 'rlOrderRing'");
    target.rlOrderRing = finder.castView(view, R.id.rl_order_ring, "field 'rlOrderRing'");
    view = finder.findRequiredView(source, R.id.rl_order_snooze, "field 'rlOrderSnooze'");
    target.rlOrderSnooze = finder.castView(view, R.id.rl_order_snooze, "field 'rlOrderSnooze'");
    // The container is found last, after the rows it may hold, since order doesn't matter once the
    // whole layout is already set.
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'");
    target.rlContainer = finder.castView(view, R.id.rl_container, "field 'rlContainer'");
  }

  /**
   * Clears exactly the twelve fields set in bind; a field bound there but not cleared here would
   * keep its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.navBar = null;
    target.pickerSwitchType = null;
    target.pickerHour = null;
    target.pickerMinute = null;
    target.pickerStyle = null;
    target.rlEventDate = null;
    target.rlOrderRep = null;
    target.rlOrderTag = null;
    target.rlOrderRemind = null;
    target.rlOrderRing = null;
    target.rlOrderSnooze = null;
    target.rlContainer = null;
  }
}
