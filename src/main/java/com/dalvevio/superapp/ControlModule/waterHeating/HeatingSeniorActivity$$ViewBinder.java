/*
 * Wires the activity's navigation bar and recycler view fields to views found by id in the given
 * source, and sets both fields back to null on unbind.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class HeatingSeniorActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.waterHeating.HeatingSeniorActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with a message naming the field when the id is absent, and castView
     * converts the found view to the field's type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
        target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    }

    @Override public void unbind(T target) {
        target.mNavBar = null;
        target.mRv = null;
    }
}
