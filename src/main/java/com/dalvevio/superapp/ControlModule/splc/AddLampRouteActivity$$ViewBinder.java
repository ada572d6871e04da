/*
 * Binds the navigation bar, route list and confirm button on the target activity, and forwards
 * confirm-button clicks to the activity's onViewClicked. unbind drops the three view references,
 * but the click listener stays attached to the view.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class AddLampRouteActivity$$ViewBinder<T extends AddLampRouteActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = (NavigationBar) finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = (View) finder.findRequiredView(source, R.id.recycleview, "field 'mRecycleview'");
        target.mRecycleview = (RecyclerView) finder.castView(view, R.id.recycleview, "field 'mRecycleview'");
        view = (View) finder.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
        target.mTvConfirm = (TextView) finder.castView(view, R.id.tv_confirm, "field 'mTvConfirm'");
        // The debouncing listener drops further clicks until the main thread runs its re-enable
        // step, so a rapid double tap opens the next screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mNavBar = null;
        target.mRecycleview = null;
        target.mTvConfirm = null;
    }
}
