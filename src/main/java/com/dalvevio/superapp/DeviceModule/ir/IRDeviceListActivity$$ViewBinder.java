/*
 * Connects IRDeviceListActivity's navigation bar and list fields to their layout views through
 * ButterKnife, and clears those fields again on unbind.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class IRDeviceListActivity$$ViewBinder<T extends IRDeviceListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.rv_added, "field 'mRvAdded'");
        target.mRvAdded = finder.castView(view, R.id.rv_added, "field 'mRvAdded'");
    }

    /**
     * Sets both view fields to null so the activity no longer holds onto the views.
     */
    @Override
    public void unbind(T target) {
        target.mNavBar = null;
        target.mRvAdded = null;
    }
}
