/*
 * Binds the rename screen's navigation bar and name field from the source onto the activity by
 * resource id, failing if either view is missing, and clears both fields again on unbind.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class FishChangeNameActivity$$ViewBinder<T extends FishChangeNameActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.et_device_name, "field 'mEtDeviceName'");
        target.mEtDeviceName = finder.castView(view, R.id.et_device_name, "field 'mEtDeviceName'");
    }

    @Override
    public void unbind(T target) {
        target.mNavBar = null;
        target.mEtDeviceName = null;
    }
}
