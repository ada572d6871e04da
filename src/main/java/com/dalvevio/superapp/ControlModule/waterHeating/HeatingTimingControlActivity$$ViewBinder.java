/*
 * Connects a HeatingTimingControlActivity to its layout: bind looks up the navigation bar and
 * recycler view by id and stores them in the activity's fields, and unbind clears both fields
 * again.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class HeatingTimingControlActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.waterHeating.HeatingTimingControlActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from source, and castView fails when the
        // view's type does not match; the quoted text names the field in that error.
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.recycleview, "field 'mRecycleview'");
        target.mRecycleview = finder.castView(view, R.id.recycleview, "field 'mRecycleview'");
    }

    @Override
    public void unbind(T target) {
        target.mNavBar = null;
        target.mRecycleview = null;
    }
}
