/*
 * Connects the remote-control screen's layout to TVControlActivity's fields and sends its button
 * clicks to the activity. bind looks up each view in source by resource id, casts it to the
 * field's type and stores it on the target. For each of the twelve clickable controls it also
 * attaches a listener that passes the clicked view to target.onViewClicked. mNavBar and mRv are
 * only stored and get no listener. unbind sets all fourteen fields back to null.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

/**
 * T can be TVControlActivity or any subclass, and the fields are assigned directly from this
 * class, so they cannot be private.
 */
public class TVControlActivity$$ViewBinder<T extends TVControlActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is not in
        // source, so a layout without any one of these ids cannot be bound at all.
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.rl_power, "field 'mRlPower' and method 'onViewClicked'");
        target.mRlPower = finder.castView(view, R.id.rl_power, "field 'mRlPower'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap reaches onViewClicked once. The clicked view is the only argument, so the shared
        // handler can tell the controls apart only through that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Every clickable control repeats the same three steps: find the view, cast it into its
        // field, then attach a forwarding listener to that same view.
        view = finder.findRequiredView(source, R.id.rl_clock, "field 'mRlClock' and method 'onViewClicked'");
        target.mRlClock = finder.castView(view, R.id.rl_clock, "field 'mRlClock'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_vol_up, "field 'mIvVolUp' and method 'onViewClicked'");
        target.mIvVolUp = finder.castView(view, R.id.iv_vol_up, "field 'mIvVolUp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_vol_down, "field 'mIvVolDown' and method 'onViewClicked'");
        target.mIvVolDown = finder.castView(view, R.id.iv_vol_down, "field 'mIvVolDown'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_program_last, "field 'mIvProgramLast' and method 'onViewClicked'");
        target.mIvProgramLast = finder.castView(view, R.id.iv_program_last, "field 'mIvProgramLast'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_program_next, "field 'mIvProgramNext' and method 'onViewClicked'");
        target.mIvProgramNext = finder.castView(view, R.id.iv_program_next, "field 'mIvProgramNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_control_left, "field 'mIvControlLeft' and method 'onViewClicked'");
        target.mIvControlLeft = finder.castView(view, R.id.iv_control_left, "field 'mIvControlLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_control_right, "field 'mIvControlRight' and method 'onViewClicked'");
        target.mIvControlRight = finder.castView(view, R.id.iv_control_right, "field 'mIvControlRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_control_down, "field 'mIvControlDown' and method 'onViewClicked'");
        target.mIvControlDown = finder.castView(view, R.id.iv_control_down, "field 'mIvControlDown'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_control_up, "field 'mIvControlUp' and method 'onViewClicked'");
        target.mIvControlUp = finder.castView(view, R.id.iv_control_up, "field 'mIvControlUp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_control_ok, "field 'mIvControlOk' and method 'onViewClicked'");
        target.mIvControlOk = finder.castView(view, R.id.iv_control_ok, "field 'mIvControlOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The list view is only stored in mRv, and no click listener is attached to it.
        view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
        target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
        // The check box gets a plain click listener rather than a checked-change listener, so its
        // taps reach the same onViewClicked path as the buttons.
        view = finder.findRequiredView(source, R.id.cb_tv_av, "field 'mCbTvAv' and method 'onViewClicked'");
        target.mCbTvAv = finder.castView(view, R.id.cb_tv_av, "field 'mCbTvAv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the fields are cleared here, in the same order bind set them; the listeners attached in
     * bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.mNavBar = null;
        target.mRlPower = null;
        target.mRlClock = null;
        target.mIvVolUp = null;
        target.mIvVolDown = null;
        target.mIvProgramLast = null;
        target.mIvProgramNext = null;
        target.mIvControlLeft = null;
        target.mIvControlRight = null;
        target.mIvControlDown = null;
        target.mIvControlUp = null;
        target.mIvControlOk = null;
        target.mRv = null;
        target.mCbTvAv = null;
    }
}
