/*
 * Looks up nine views by resource id in the given source and stores each in a field of the lamp
 * information activity, then routes taps on the remark text and the complete button to the
 * activity's onViewClicked. bind must run before the activity touches these fields, and unbind
 * clears them all afterwards. The description strings only label errors when a required view
 * cannot be found or cast.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class LampInformationActivity$$ViewBinder<T extends LampInformationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup, so each listener is attached to the view found just before it.
        View view;
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.recycleview, "field 'mRecycleview'");
        target.mRecycleview = finder.castView(view, R.id.recycleview, "field 'mRecycleview'");
        view = finder.findRequiredView(source, R.id.tv_lamp_name, "field 'mTvLampName'");
        target.mTvLampName = finder.castView(view, R.id.tv_lamp_name, "field 'mTvLampName'");
        view = finder.findRequiredView(source, R.id.tv_number, "field 'mTvNumber'");
        target.mTvNumber = finder.castView(view, R.id.tv_number, "field 'mTvNumber'");
        view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
        target.mTvLocation = finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
        view = finder.findRequiredView(source, R.id.tv_route, "field 'mTvRoute'");
        target.mTvRoute = finder.castView(view, R.id.tv_route, "field 'mTvRoute'");
        // The description names both the field and the method, so a missing remark view reports
        // both bindings that depend on it.
        view = finder.findRequiredView(source, R.id.tv_remark, "field 'mTvRemark' and method 'onViewClicked'");
        target.mTvRemark = finder.castView(view, R.id.tv_remark, "field 'mTvRemark'");
        // The debouncing listener drops a repeat tap that arrives before the previous click has
        // been dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Shares onViewClicked with the remark text, so that handler must tell the two apart by
        // the view it receives.
        view = finder.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onViewClicked'");
        target.mBtnComplete = finder.castView(view, R.id.btn_complete, "field 'mBtnComplete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_rootview, "field 'mRootView'");
        target.mRootView = finder.castView(view, R.id.ll_rootview, "field 'mRootView'");
    }

    @Override
    public void unbind(T target) {
        // After unbind every bound field is null, so any later access must check for it.
        target.mNavBar = null;
        target.mRecycleview = null;
        target.mTvLampName = null;
        target.mTvNumber = null;
        target.mTvLocation = null;
        target.mTvRoute = null;
        target.mTvRemark = null;
        target.mBtnComplete = null;
        target.mRootView = null;
    }
}
