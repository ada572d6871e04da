/*
 * Fills the view fields of a FishDrySettingActivity from its layout, and clears them again. bind
 * finds five views by id in the source, casts each one and stores it on the target. unbind nulls
 * the same fields, so they are only usable between the two calls.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

public class FishDrySettingActivity$$ViewBinder<T extends FishDrySettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails at once if the id is absent from source, and its error names the
        // quoted field, so a layout missing any id fails at bind.
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = (NavigationBar) finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.picker_hour, "field 'mPickerHour'");
        target.mPickerHour = (NumberPickerView) finder.castView(view, R.id.picker_hour, "field 'mPickerHour'");
        view = finder.findRequiredView(source, R.id.picker_minute, "field 'mPickerMinute'");
        target.mPickerMinute = (NumberPickerView) finder.castView(view, R.id.picker_minute, "field 'mPickerMinute'");
        view = finder.findRequiredView(source, R.id.rl_time, "field 'mRlTime'");
        // The rl_time view is cast to LinearLayout, so the layout must declare it as one or
        // castView fails.
        target.mRlTime = (LinearLayout) finder.castView(view, R.id.rl_time, "field 'mRlTime'");
        view = finder.findRequiredView(source, R.id.rl_picker, "field 'mRlPicker'");
        target.mRlPicker = (RelativeLayout) finder.castView(view, R.id.rl_picker, "field 'mRlPicker'");
    }

    @Override
    public void unbind(T target) {
        target.mNavBar = null;
        target.mPickerHour = null;
        target.mPickerMinute = null;
        target.mRlTime = null;
        target.mRlPicker = null;
    }
}
