/*
 * Binds the record screen's navigation bar, RecyclerView and SmartRefreshLayout from their layout
 * ids into the activity's fields, and clears those same fields on unbind.
 */
package com.dalvevio.superapp.ControlModule.cooker.senior;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CookerControlRecordActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.cooker.senior.CookerControlRecordActivity>
        implements butterknife.ButterKnife.ViewBinder<T> {
    public CookerControlRecordActivity$$ViewBinder() {
    }

    /**
     * Each id must resolve: findRequiredView fails with the quoted field name if a view is
     * missing, and castView checks the type before assigning.
     */
    public void bind(final butterknife.ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = (NavigationBar) finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = (View) finder.findRequiredView(source, R.id.rv, "field 'mRv'");
        target.mRv = (RecyclerView) finder.castView(view, R.id.rv, "field 'mRv'");
        view = (View) finder.findRequiredView(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'");
        target.mSmartRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'");
    }

    /**
     * Mirrors bind field by field so no view stays referenced; a field added to bind needs a line
     * here too.
     */
    public void unbind(T target) {
        target.mNavBar = null;
        target.mRv = null;
        target.mSmartRefreshLayout = null;
    }
}
