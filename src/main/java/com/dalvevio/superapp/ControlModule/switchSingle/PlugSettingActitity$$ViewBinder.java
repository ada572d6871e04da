/*
 * Connects a PlugSettingActitity to its inflated layout. bind looks up three views by id and
 * stores them in the target's fields, then attaches a click listener to nine views that all
 * forward to the target's single onClick method. unbind clears the three stored fields but leaves
 * the listeners on the views. bind must run before the target reads mNavBar, mTvPlug or mIvSec,
 * and after unbind those fields are null again.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

/**
 * T is bounded by PlugSettingActitity so the binder can assign its package-private view fields
 * directly and call its onClick.
 */
public class PlugSettingActitity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.switchSingle.PlugSettingActitity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup, so each listener below is attached to the
        // view found just before it.
        View view;
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.tv_plug, "field 'mTvPlug'");
        target.mTvPlug = finder.castView(view, R.id.tv_plug, "field 'mTvPlug'");
        // The description mentions both the field and the method because the same iv_sec view is
        // stored in mIvSec and also given a click listener.
        view = finder.findRequiredView(source, R.id.iv_sec, "field 'mIvSec' and method 'onClick'");
        target.mIvSec = finder.castView(view, R.id.iv_sec, "field 'mIvSec'");
        // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so
        // a fast double tap reaches onClick once instead of twice.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        // The clicked view is passed on unchanged, so the target tells the nine
                        // sources apart by view.getId().
                        target.onClick(p0);
                    }
                });
        // From here on, views are only given a listener and are not kept in any field, so unbind
        // has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.rl_name, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_recovery, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_device_info, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_user_list, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_protected, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_sec, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_delete_device, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The start view gets the same forwarding listener as the row views, which makes it the
        // ninth id routed into onClick.
        view = finder.findRequiredView(source, R.id.start, "method 'onClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Only the three bound fields are nulled, which releases the activity's references to those
     * views.
     */
    @Override
    public void unbind(T target) {
        target.mNavBar = null;
        target.mTvPlug = null;
        target.mIvSec = null;
    }
}
