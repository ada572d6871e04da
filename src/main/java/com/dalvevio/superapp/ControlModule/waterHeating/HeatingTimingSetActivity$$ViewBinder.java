/*
 * Fills the view fields of a HeatingTimingSetActivity from its layout: bind finds each required
 * view by id, casts it to the field's type and assigns it, and unbind sets every one of those
 * fields back to null. The lookups follow the activity's field order, with the boot time label and
 * pickers before the over time ones.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

public class HeatingTimingSetActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.waterHeating.HeatingTimingSetActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a missing id or a view of the wrong type stops binding with
        // an error naming the quoted field, and the fields after it stay unset.
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.tv_boot_time, "field 'mTvBootTime'");
        target.mTvBootTime = finder.castView(view, R.id.tv_boot_time, "field 'mTvBootTime'");
        view = finder.findRequiredView(source, R.id.start_picker_hour, "field 'mStartPickerHour'");
        target.mStartPickerHour = finder.castView(view, R.id.start_picker_hour, "field 'mStartPickerHour'");
        view = finder.findRequiredView(source, R.id.start_picker_minute, "field 'mStartPickerMinute'");
        target.mStartPickerMinute = finder.castView(view, R.id.start_picker_minute, "field 'mStartPickerMinute'");
        view = finder.findRequiredView(source, R.id.tv_over_time, "field 'mTvOverTime'");
        target.mTvOverTime = finder.castView(view, R.id.tv_over_time, "field 'mTvOverTime'");
        view = finder.findRequiredView(source, R.id.over_picker_hour, "field 'mOverPickerHour'");
        target.mOverPickerHour = finder.castView(view, R.id.over_picker_hour, "field 'mOverPickerHour'");
        view = finder.findRequiredView(source, R.id.over_picker_minute, "field 'mOverPickerMinute'");
        target.mOverPickerMinute = finder.castView(view, R.id.over_picker_minute, "field 'mOverPickerMinute'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to the bound views.
        target.mNavBar = null;
        target.mTvBootTime = null;
        target.mStartPickerHour = null;
        target.mStartPickerMinute = null;
        target.mTvOverTime = null;
        target.mOverPickerHour = null;
        target.mOverPickerMinute = null;
    }
}
