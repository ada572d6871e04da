/*
 * Attaches the three view fields of the timer-name screen to the views found by id in the given
 * source, and clears them again on unbind.
 */
package com.dalvevio.superapp.ControlModule.light;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;

public class LightTimingSetNameActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.light.LightTimingSetNameActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails with the quoted description when the id is not in the layout, and
   * castView assigns the result to the field's declared view type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'navBar'");
    target.navBar = finder.castView(view, R.id.nav_bar, "field 'navBar'");
    view = finder.findRequiredView(source, R.id.et_timing_name, "field 'etTimingName'");
    target.etTimingName = finder.castView(view, R.id.et_timing_name, "field 'etTimingName'");
    view = finder.findRequiredView(source, R.id.timing_name_listview, "field 'timingNameListview'");
    target.timingNameListview = finder.castView(view, R.id.timing_name_listview, "field 'timingNameListview'");
  }

  /**
   * The fields are nulled so that the activity stops holding references to its views once they are
   * released.
   */
  @Override public void unbind(T target) {
    target.navBar = null;
    target.etTimingName = null;
    target.timingNameListview = null;
  }
}
