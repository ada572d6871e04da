/*
 * Binds the air-conditioner control screen's views to its activity, using ButterKnife. bind()
 * looks up each required view by resource id in the given source, casts it to the field's type and
 * stores it on the target. It also wires the power and clock containers so that taps reach the
 * activity's handler methods. unbind() sets the same thirteen fields back to null, so a view can
 * only be read from a field between the two calls.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.accontrol.ACCircleMenuLayout;

/**
 * T is bounded by ACControlActivity, so this binder also serves subclasses, whose inherited fields
 * are filled the same way.
 */
public class ACControlActivity$$ViewBinder<T extends ACControlActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; only the casted result is kept on the target.
        View view;
        // The quoted text names the field and is used in ButterKnife's error message;
        // findRequiredView fails when the layout lacks this id instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        // castView casts to the type inferred from the assignment, so the layout's view class must
        // match the field's declared type.
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.acmenu, "field 'mACCircleMenuLayout'");
        target.mACCircleMenuLayout = finder.castView(view, R.id.acmenu, "field 'mACCircleMenuLayout'");
        view = finder.findRequiredView(source, R.id.rl_ac_circle, "field 'mRlAcCircle'");
        target.mRlAcCircle = finder.castView(view, R.id.rl_ac_circle, "field 'mRlAcCircle'");
        view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
        target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
        view = finder.findRequiredView(source, R.id.tv_display_wendu, "field 'mTvDisplayWendu'");
        target.mTvDisplayWendu = finder.castView(view, R.id.tv_display_wendu, "field 'mTvDisplayWendu'");
        view = finder.findRequiredView(source, R.id.iv_display_mode, "field 'mIvDisplayMode'");
        target.mIvDisplayMode = finder.castView(view, R.id.iv_display_mode, "field 'mIvDisplayMode'");
        view = finder.findRequiredView(source, R.id.iv_display_fanspeed, "field 'mIvDisplayFanspeed'");
        target.mIvDisplayFanspeed = finder.castView(view, R.id.iv_display_fanspeed, "field 'mIvDisplayFanspeed'");
        view = finder.findRequiredView(source, R.id.iv_display_swing, "field 'mIvDisplaySwing'");
        target.mIvDisplaySwing = finder.castView(view, R.id.iv_display_swing, "field 'mIvDisplaySwing'");
        view = finder.findRequiredView(source, R.id.iv_display_swing_left, "field 'mIvDisplaySwingLeft'");
        target.mIvDisplaySwingLeft = finder.castView(view, R.id.iv_display_swing_left, "field 'mIvDisplaySwingLeft'");
        view = finder.findRequiredView(source, R.id.iv_power, "field 'mIvPower'");
        target.mIvPower = finder.castView(view, R.id.iv_power, "field 'mIvPower'");
        view = finder.findRequiredView(source, R.id.tv_power, "field 'mTvPower'");
        target.mTvPower = finder.castView(view, R.id.tv_power, "field 'mTvPower'");
        // The description names both the field and the click method, because a missing rl_power
        // view breaks both.
        view = finder.findRequiredView(source, R.id.rl_power, "field 'mRlPower' and method 'onViewClicked'");
        target.mRlPower = finder.castView(view, R.id.rl_power, "field 'mRlPower'");
        // ButterKnife's DebouncingOnClickListener ignores further clicks, on any debounced view,
        // until the main thread re-enables them, so a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view p0 is not passed on; the handler takes no arguments.
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_clock, "field 'mRlClock' and method 'onViewClockClicked'");
        target.mRlClock = finder.castView(view, R.id.rl_clock, "field 'mRlClock'");
        // The clock container gets its own listener, so it calls onViewClockClicked and never the
        // power handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClockClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mNavBar = null;
        target.mACCircleMenuLayout = null;
        target.mRlAcCircle = null;
        target.mRv = null;
        target.mTvDisplayWendu = null;
        target.mIvDisplayMode = null;
        target.mIvDisplayFanspeed = null;
        target.mIvDisplaySwing = null;
        target.mIvDisplaySwingLeft = null;
        target.mIvPower = null;
        target.mTvPower = null;
        target.mRlPower = null;
        target.mRlClock = null;
    }
}
