/*
 * Connects the views of a TemperatureSettingActivity layout to its fields through ButterKnife,
 * covering a navigation bar and two groups, room and water, each with a scope label, an on picker,
 * an off picker and a container. bind looks up each view by resource id in the given source and
 * casts it to its field's type. unbind sets the same nine fields back to null.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

/**
 * The type bound restricts binding to TemperatureSettingActivity or a subclass, so the target's
 * fields can be written directly.
 */
public class TemperatureSettingActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.waterHeating.TemperatureSettingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes two steps: findRequiredView fetches the view by id, and castView narrows it
     * to the field's declared type. The quoted text names the field, so a lookup or cast failure
     * can point to it.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup, since each view is needed only until its cast
        // result is stored.
        View view;
        view = (View) finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = (NavigationBar) finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = (View) finder.findRequiredView(source, R.id.tv_room_temperature_scope, "field 'mTvRoomTemperatureScope'");
        target.mTvRoomTemperatureScope = (TextView) finder.castView(view, R.id.tv_room_temperature_scope, "field 'mTvRoomTemperatureScope'");
        view = (View) finder.findRequiredView(source, R.id.picker_on_room_temperature, "field 'mPickerOnRoomTemperature'");
        target.mPickerOnRoomTemperature = (NumberPickerView) finder.castView(view, R.id.picker_on_room_temperature, "field 'mPickerOnRoomTemperature'");
        view = (View) finder.findRequiredView(source, R.id.picker_off_room_temperature, "field 'mPickerOffRoomTemperature'");
        target.mPickerOffRoomTemperature = (NumberPickerView) finder.castView(view, R.id.picker_off_room_temperature, "field 'mPickerOffRoomTemperature'");
        view = (View) finder.findRequiredView(source, R.id.room_temperature_setting, "field 'mRoomTemperatureSetting'");
        target.mRoomTemperatureSetting = (LinearLayout) finder.castView(view, R.id.room_temperature_setting, "field 'mRoomTemperatureSetting'");
        view = (View) finder.findRequiredView(source, R.id.tv_water_temperature_scope, "field 'mTvWaterTemperatureScope'");
        target.mTvWaterTemperatureScope = (TextView) finder.castView(view, R.id.tv_water_temperature_scope, "field 'mTvWaterTemperatureScope'");
        view = (View) finder.findRequiredView(source, R.id.picker_on_water_temperature, "field 'mPickerOnWaterTemperature'");
        target.mPickerOnWaterTemperature = (NumberPickerView) finder.castView(view, R.id.picker_on_water_temperature, "field 'mPickerOnWaterTemperature'");
        view = (View) finder.findRequiredView(source, R.id.picker_off_water_temperature, "field 'mPickerOffWaterTemperature'");
        target.mPickerOffWaterTemperature = (NumberPickerView) finder.castView(view, R.id.picker_off_water_temperature, "field 'mPickerOffWaterTemperature'");
        view = (View) finder.findRequiredView(source, R.id.water_setting, "field 'mWaterSetting'");
        target.mWaterSetting = (LinearLayout) finder.castView(view, R.id.water_setting, "field 'mWaterSetting'");
    }

    /**
     * Clears exactly the fields that bind set, so the target keeps no references to its views
     * after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.mNavBar = null;
        target.mTvRoomTemperatureScope = null;
        target.mPickerOnRoomTemperature = null;
        target.mPickerOffRoomTemperature = null;
        target.mRoomTemperatureSetting = null;
        target.mTvWaterTemperatureScope = null;
        target.mPickerOnWaterTemperature = null;
        target.mPickerOffWaterTemperature = null;
        target.mWaterSetting = null;
    }
}
