/*
 * Binds the brand list screen's navigation bar, list container, side bar and index bar to its
 * activity through ButterKnife. bind() must find and cast each view by id before the activity uses
 * those fields. unbind() nulls the same four fields.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.contacts_recycle.IndexBar;
import com.dalvevio.uilib.contacts_recycle.SideBar;

public class ACDeviceBrandListActivity$$ViewBinder<T extends ACDeviceBrandListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        // The list container is found by rl_recycle_view and cast to whatever type the
        // mRlRecycleView field declares.
        view = finder.findRequiredView(source, R.id.rl_recycle_view, "field 'mRlRecycleView'");
        target.mRlRecycleView = finder.castView(view, R.id.rl_recycle_view, "field 'mRlRecycleView'");
        // As with every lookup here, bind fails if side_bar or index_bar is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.side_bar, "field 'mSideBar'");
        target.mSideBar = finder.castView(view, R.id.side_bar, "field 'mSideBar'");
        view = finder.findRequiredView(source, R.id.index_bar, "field 'mIndexBar'");
        target.mIndexBar = finder.castView(view, R.id.index_bar, "field 'mIndexBar'");
    }

    @Override
    public void unbind(T target) {
        target.mNavBar = null;
        target.mRlRecycleView = null;
        target.mSideBar = null;
        target.mIndexBar = null;
    }
}
