/*
 * Looks up the navigation bar and the minute and second pickers in the layout and assigns them to
 * the activity's fields; ButterKnife.bind calls this once the content view is set. The quoted
 * field names label the error that findRequiredView or castView raises when an id is missing or
 * its view has the wrong type.
 */
package com.dalvevio.superapp.DeviceModule.scene;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

public class TaskAddCustomDelayActivity$$ViewBinder<T extends com.dalvevio.superapp.DeviceModule.scene.TaskAddCustomDelayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
    view = finder.findRequiredView(source, R.id.picker_minute, "field 'mPickerMinute'");
    target.mPickerMinute = finder.castView(view, R.id.picker_minute, "field 'mPickerMinute'");
    view = finder.findRequiredView(source, R.id.picker_second, "field 'mPickerSecond'");
    target.mPickerSecond = finder.castView(view, R.id.picker_second, "field 'mPickerSecond'");
  }

  /**
   * Clears the three view fields, so they hold null until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.mNavBar = null;
    target.mPickerMinute = null;
    target.mPickerSecond = null;
  }
}
