/*
 * Binds the fan control screen's views into a FANControlActivity instance. bind looks up each
 * required view by its resource id and casts it into the matching field on the target. For the
 * eight clickable views it also attaches a debouncing listener that forwards every click to
 * target.onViewClicked, which then tells the views apart by id. unbind clears all fourteen bound
 * fields back to null, so the activity stops referring to the views. bind needs a view hierarchy
 * that already holds every id, since each lookup is required rather than optional.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

/**
 * The type bound lets the same binder fill any FANControlActivity subclass, because only fields
 * declared on FANControlActivity are touched.
 */
public class FANControlActivity$$ViewBinder<T extends FANControlActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener below must be attached before the
        // next lookup overwrites it.
        View view;
        // The description string is only used to name the field or method in the error raised when
        // the id is absent.
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.rl_power, "field 'mRlPower' and method 'onViewClicked'");
        target.mRlPower = finder.castView(view, R.id.rl_power, "field 'mRlPower'");
        // ButterKnife's debouncing listener filters out rapid repeat clicks, so a quick double tap
        // sends one IR command rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eight click listeners route to this single method; the switch on view id
                // inside it picks the command.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_clock, "field 'mRlClock' and method 'onViewClicked'");
        target.mRlClock = finder.castView(view, R.id.rl_clock, "field 'mRlClock'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.fan, "field 'mFan' and method 'onViewClicked'");
        target.mFan = finder.castView(view, R.id.fan, "field 'mFan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.oscillation, "field 'mOscillation' and method 'onViewClicked'");
        target.mOscillation = finder.castView(view, R.id.oscillation, "field 'mOscillation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.mode, "field 'mMode' and method 'onViewClicked'");
        target.mMode = finder.castView(view, R.id.mode, "field 'mMode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.speed, "field 'mSpeed' and method 'onViewClicked'");
        target.mSpeed = finder.castView(view, R.id.speed, "field 'mSpeed'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.speed_add, "field 'mSpeedAdd' and method 'onViewClicked'");
        target.mSpeedAdd = finder.castView(view, R.id.speed_add, "field 'mSpeedAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.speed_sub, "field 'mSpeedSub' and method 'onViewClicked'");
        target.mSpeedSub = finder.castView(view, R.id.speed_sub, "field 'mSpeedSub'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The remaining five views are only displayed and changed in code, so they get fields but
        // no click listener.
        view = finder.findRequiredView(source, R.id.ll_speed, "field 'mLlSpeed'");
        target.mLlSpeed = finder.castView(view, R.id.ll_speed, "field 'mLlSpeed'");
        view = finder.findRequiredView(source, R.id.iv_power, "field 'mIvPower'");
        target.mIvPower = finder.castView(view, R.id.iv_power, "field 'mIvPower'");
        view = finder.findRequiredView(source, R.id.iv_oscillation, "field 'mIvOscillation'");
        target.mIvOscillation = finder.castView(view, R.id.iv_oscillation, "field 'mIvOscillation'");
        view = finder.findRequiredView(source, R.id.iv_mode, "field 'mIvMode'");
        target.mIvMode = finder.castView(view, R.id.iv_mode, "field 'mIvMode'");
        view = finder.findRequiredView(source, R.id.iv_speed, "field 'mIvSpeed'");
        target.mIvSpeed = finder.castView(view, R.id.iv_speed, "field 'mIvSpeed'");
    }

    /**
     * Runs as the inverse of bind; after it, any access to these fields from the activity sees
     * null.
     */
    @Override
    public void unbind(T target) {
        target.mNavBar = null;
        target.mRlPower = null;
        target.mRlClock = null;
        target.mFan = null;
        target.mOscillation = null;
        target.mMode = null;
        target.mSpeed = null;
        target.mSpeedAdd = null;
        target.mSpeedSub = null;
        target.mLlSpeed = null;
        target.mIvPower = null;
        target.mIvOscillation = null;
        target.mIvMode = null;
        target.mIvSpeed = null;
    }
}
