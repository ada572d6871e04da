/*
 * Connects the heating tube selection screen to its layout. bind looks up the navigation bar and
 * six tube text views in the given source and stores them in the activity's fields. It also routes
 * every tube click to the activity's single onViewClicked handler, while unbind clears those
 * fields again. bind must run after the layout holding these ids has been set, because each lookup
 * is a required one.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class HeatingTubeSelectActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.waterHeating.HeatingTubeSelectActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder,
                     final T target,
                     Object source) {
        // Reused for each lookup; the description string passed with each id only feeds the error
        // raised when a required view is absent or has the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        // All six tube views share one handler, and onViewClicked tells them apart by the id of
        // the clicked view.
        view = finder.findRequiredView(source, R.id.tv_heating_p1, "field 'mTvHeatingP1' and method 'onViewClicked'");
        target.mTvHeatingP1 = finder.castView(view, R.id.tv_heating_p1, "field 'mTvHeatingP1'");
        // DebouncingOnClickListener suppresses rapid repeated taps, so a fast double tap is not
        // delivered as two separate selection toggles.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_heating_p2, "field 'mTvHeatingP2' and method 'onViewClicked'");
        target.mTvHeatingP2 = finder.castView(view, R.id.tv_heating_p2, "field 'mTvHeatingP2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_heating_p3, "field 'mTvHeatingP3' and method 'onViewClicked'");
        target.mTvHeatingP3 = finder.castView(view, R.id.tv_heating_p3, "field 'mTvHeatingP3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_heating_p4, "field 'mTvHeatingP4' and method 'onViewClicked'");
        target.mTvHeatingP4 = finder.castView(view, R.id.tv_heating_p4, "field 'mTvHeatingP4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_heating_p5, "field 'mTvHeatingP5' and method 'onViewClicked'");
        target.mTvHeatingP5 = finder.castView(view, R.id.tv_heating_p5, "field 'mTvHeatingP5'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_heating_p6, "field 'mTvHeatingP6' and method 'onViewClicked'");
        target.mTvHeatingP6 = finder.castView(view, R.id.tv_heating_p6, "field 'mTvHeatingP6'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are dropped here; the click listeners set in bind stay on the
        // views and still point at the target.
        target.mNavBar = null;
        target.mTvHeatingP1 = null;
        target.mTvHeatingP2 = null;
        target.mTvHeatingP3 = null;
        target.mTvHeatingP4 = null;
        target.mTvHeatingP5 = null;
        target.mTvHeatingP6 = null;
    }
}
