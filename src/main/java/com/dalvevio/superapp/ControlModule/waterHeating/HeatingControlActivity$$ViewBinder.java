/*
 * Wires HeatingControlActivity's annotated view fields and its click handler to the inflated
 * layout. bind looks up each required view by id in the source, casts it to the field's type and
 * stores it on the target. The four clickable views all get debounced listeners that forward to
 * the single target.onViewClicked, which tells them apart by view id. unbind clears the same
 * fields again, so the target stops holding view references.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

/**
 * Typed on T so the same binder serves the activity and any subclass of it. Every field it writes
 * must stay reachable from this package in HeatingControlActivity.
 */
public class HeatingControlActivity$$ViewBinder<T extends HeatingControlActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single scratch variable reused for every lookup. After each findRequiredView it holds
        // the raw View, which a click listener still needs once the typed field is assigned.
        View view;
        // findRequiredView fails with an exception when the id is absent from the source layout,
        // and the quoted description names the field in that message. Renaming a field or id
        // therefore means changing both the annotation and these strings.
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        // castView casts to the declared type of mNavBar. If the element under that id has an
        // incompatible class, the failure happens here at bind time rather than on later use.
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.rl_no_network, "field 'mRlNoNetwork'");
        target.mRlNoNetwork = finder.castView(view, R.id.rl_no_network, "field 'mRlNoNetwork'");
        view = finder.findRequiredView(source, R.id.tv_room_temperature, "field 'mTvRoomTemperature'");
        target.mTvRoomTemperature = finder.castView(view, R.id.tv_room_temperature, "field 'mTvRoomTemperature'");
        view = finder.findRequiredView(source, R.id.tv_outlet_temperature, "field 'mTvOutletTemperature'");
        target.mTvOutletTemperature = finder.castView(view, R.id.tv_outlet_temperature, "field 'mTvOutletTemperature'");
        view = finder.findRequiredView(source, R.id.tv_backwater_temperature, "field 'mTvBackwaterTemperature'");
        target.mTvBackwaterTemperature = finder.castView(view, R.id.tv_backwater_temperature, "field 'mTvBackwaterTemperature'");
        view = finder.findRequiredView(source, R.id.tv_current_model, "field 'mTvCurrentModel'");
        target.mTvCurrentModel = finder.castView(view, R.id.tv_current_model, "field 'mTvCurrentModel'");
        view = finder.findRequiredView(source, R.id.tv_water_temperature, "field 'mTvWaterTemperature'");
        target.mTvWaterTemperature = finder.castView(view, R.id.tv_water_temperature, "field 'mTvWaterTemperature'");
        view = finder.findRequiredView(source, R.id.tv_indoor_temperature, "field 'mTvIndoorTemperature'");
        target.mTvIndoorTemperature = finder.castView(view, R.id.tv_indoor_temperature, "field 'mTvIndoorTemperature'");
        view = finder.findRequiredView(source, R.id.tv_flow, "field 'mTvFlow'");
        target.mTvFlow = finder.castView(view, R.id.tv_flow, "field 'mTvFlow'");
        view = finder.findRequiredView(source, R.id.tv_level, "field 'mTvLevel'");
        target.mTvLevel = finder.castView(view, R.id.tv_level, "field 'mTvLevel'");
        view = finder.findRequiredView(source, R.id.tv_over_temperature, "field 'mTvOverTemperature'");
        target.mTvOverTemperature = finder.castView(view, R.id.tv_over_temperature, "field 'mTvOverTemperature'");
        view = finder.findRequiredView(source, R.id.tv_aleak, "field 'mTvAleak'");
        target.mTvAleak = finder.castView(view, R.id.tv_aleak, "field 'mTvAleak'");
        view = finder.findRequiredView(source, R.id.tv_plc, "field 'mTvPlc'");
        target.mTvPlc = finder.castView(view, R.id.tv_plc, "field 'mTvPlc'");
        view = finder.findRequiredView(source, R.id.tv_p1, "field 'mTvP1'");
        target.mTvP1 = finder.castView(view, R.id.tv_p1, "field 'mTvP1'");
        view = finder.findRequiredView(source, R.id.tv_p2, "field 'mTvP2'");
        target.mTvP2 = finder.castView(view, R.id.tv_p2, "field 'mTvP2'");
        view = finder.findRequiredView(source, R.id.tv_p3, "field 'mTvP3'");
        target.mTvP3 = finder.castView(view, R.id.tv_p3, "field 'mTvP3'");
        view = finder.findRequiredView(source, R.id.tv_p4, "field 'mTvP4'");
        target.mTvP4 = finder.castView(view, R.id.tv_p4, "field 'mTvP4'");
        view = finder.findRequiredView(source, R.id.tv_p5, "field 'mTvP5'");
        target.mTvP5 = finder.castView(view, R.id.tv_p5, "field 'mTvP5'");
        view = finder.findRequiredView(source, R.id.tv_p6, "field 'mTvP6'");
        target.mTvP6 = finder.castView(view, R.id.tv_p6, "field 'mTvP6'");
        view = finder.findRequiredView(source, R.id.tv_moisturizing, "field 'mTvMoisturizing'");
        target.mTvMoisturizing = finder.castView(view, R.id.tv_moisturizing, "field 'mTvMoisturizing'");
        view = finder.findRequiredView(source, R.id.tv_pump, "field 'mTvPump'");
        target.mTvPump = finder.castView(view, R.id.tv_pump, "field 'mTvPump'");
        view = finder.findRequiredView(source, R.id.tv_power_state, "field 'mTvPowerState'");
        target.mTvPowerState = finder.castView(view, R.id.tv_power_state, "field 'mTvPowerState'");
        // The description names both the field and the handler because this view is used twice:
        // once cast into mIvSwitch, and once as the raw View that receives the listener below.
        view = finder.findRequiredView(source, R.id.iv_switch, "field 'mIvSwitch' and method 'onViewClicked'");
        target.mIvSwitch = finder.castView(view, R.id.iv_switch, "field 'mIvSwitch'");
        // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself, so
        // rapid taps do not send several toggle commands. doClick passes the clicked view on so
        // onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_moisturizing, "field 'mIvMoisturizing' and method 'onViewClicked'");
        target.mIvMoisturizing = finder.castView(view, R.id.iv_moisturizing, "field 'mIvMoisturizing'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_running_model, "field 'mIvRunningModel' and method 'onViewClicked'");
        target.mIvRunningModel = finder.castView(view, R.id.iv_running_model, "field 'mIvRunningModel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_water_moisturizing, "field 'mTvWaterMoisturizing'");
        target.mTvWaterMoisturizing = finder.castView(view, R.id.tv_water_moisturizing, "field 'mTvWaterMoisturizing'");
        // This button has no field, so only the listener is attached and unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.bt_temperature_control, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls each field that bind assigned. The click listeners set during bind stay on the
        // views and still point at the target.
        target.mNavBar = null;
        target.mRlNoNetwork = null;
        target.mTvRoomTemperature = null;
        target.mTvOutletTemperature = null;
        target.mTvBackwaterTemperature = null;
        target.mTvCurrentModel = null;
        target.mTvWaterTemperature = null;
        target.mTvIndoorTemperature = null;
        target.mTvFlow = null;
        target.mTvLevel = null;
        target.mTvOverTemperature = null;
        target.mTvAleak = null;
        target.mTvPlc = null;
        target.mTvP1 = null;
        target.mTvP2 = null;
        target.mTvP3 = null;
        target.mTvP4 = null;
        target.mTvP5 = null;
        target.mTvP6 = null;
        target.mTvMoisturizing = null;
        target.mTvPump = null;
        target.mTvPowerState = null;
        target.mIvSwitch = null;
        target.mIvMoisturizing = null;
        target.mIvRunningModel = null;
        target.mTvWaterMoisturizing = null;
    }
}
