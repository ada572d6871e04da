/*
 * Connects the air-conditioner configuration screen's layout to its activity through ButterKnife.
 * bind looks up each view by resource id, casts it to the field's declared type and stores it on
 * the target, and unbind clears those same fields. The temperature, fan-speed and swing rows also
 * get click listeners, and all three forward to the activity's single onViewClicked handler, which
 * tells the rows apart by view id. bind must run after the layout is inflated, because every
 * lookup is required.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

/**
 * The type parameter lets the binder fill the activity or any subclass of it, since it only
 * touches fields and the handler declared on ACConfigSignalActivity.
 */
public class ACConfigSignalActivity$$ViewBinder<T extends ACConfigSignalActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the quoted field description, when the id is absent from
        // the source. A layout missing any of these views therefore stops binding at that view
        // rather than leaving the field null.
        view = (View) finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = (NavigationBar) finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = (View) finder.findRequiredView(source, R.id.tv_temp_select, "field 'mTvTempSelect'");
        target.mTvTempSelect = (TextView) finder.castView(view, R.id.tv_temp_select, "field 'mTvTempSelect'");
        view = (View) finder.findRequiredView(source, R.id.tv_speed_select, "field 'mTvSpeedSelect'");
        target.mTvSpeedSelect = (TextView) finder.castView(view, R.id.tv_speed_select, "field 'mTvSpeedSelect'");
        view = (View) finder.findRequiredView(source, R.id.tv_swing_select, "field 'mTvSwingSelect'");
        target.mTvSwingSelect = (TextView) finder.castView(view, R.id.tv_swing_select, "field 'mTvSwingSelect'");
        view = (View) finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
        target.mLlContainer = (LinearLayout) finder.castView(view, R.id.ll_container, "field 'mLlContainer'");
        view = (View) finder.findRequiredView(source, R.id.rb_power_on, "field 'mRbPowerOn'");
        target.mRbPowerOn = (CheckBox) finder.castView(view, R.id.rb_power_on, "field 'mRbPowerOn'");
        view = (View) finder.findRequiredView(source, R.id.rb_power_off, "field 'mRbPowerOff'");
        target.mRbPowerOff = (CheckBox) finder.castView(view, R.id.rb_power_off, "field 'mRbPowerOff'");
        view = (View) finder.findRequiredView(source, R.id.rb_mode_cool, "field 'mRbModeCool'");
        target.mRbModeCool = (CheckBox) finder.castView(view, R.id.rb_mode_cool, "field 'mRbModeCool'");
        view = (View) finder.findRequiredView(source, R.id.rb_mode_heat, "field 'mRbModeHeat'");
        target.mRbModeHeat = (CheckBox) finder.castView(view, R.id.rb_mode_heat, "field 'mRbModeHeat'");
        view = (View) finder.findRequiredView(source, R.id.rb_mode_dry, "field 'mRbModeDry'");
        target.mRbModeDry = (CheckBox) finder.castView(view, R.id.rb_mode_dry, "field 'mRbModeDry'");
        view = (View) finder.findRequiredView(source, R.id.rb_mode_fan, "field 'mRbModeFan'");
        target.mRbModeFan = (CheckBox) finder.castView(view, R.id.rb_mode_fan, "field 'mRbModeFan'");
        // The description names both the field and onViewClicked because this one lookup serves
        // the field assignment and the click listener registered just below.
        view = (View) finder.findRequiredView(source, R.id.rl_temp, "field 'mRlTemp' and method 'onViewClicked'");
        target.mRlTemp = (RelativeLayout) finder.castView(view, R.id.rl_temp, "field 'mRlTemp'");
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap opens only one
        // picker. The view passed to doClick is the row itself, which onViewClicked switches on by
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_fan_speed, "field 'mRlFanSpeed' and method 'onViewClicked'");
        target.mRlFanSpeed = (RelativeLayout) finder.castView(view, R.id.rl_fan_speed, "field 'mRlFanSpeed'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_swing, "field 'mRlSwing' and method 'onViewClicked'");
        target.mRlSwing = (RelativeLayout) finder.castView(view, R.id.rl_swing, "field 'mRlSwing'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // These are exactly the fields set in bind, so the activity drops its view references. The
        // click listeners stay on the views themselves.
        target.mNavBar = null;
        target.mTvTempSelect = null;
        target.mTvSpeedSelect = null;
        target.mTvSwingSelect = null;
        target.mLlContainer = null;
        target.mRbPowerOn = null;
        target.mRbPowerOff = null;
        target.mRbModeCool = null;
        target.mRbModeHeat = null;
        target.mRbModeDry = null;
        target.mRbModeFan = null;
        target.mRlTemp = null;
        target.mRlFanSpeed = null;
        target.mRlSwing = null;
    }
}
