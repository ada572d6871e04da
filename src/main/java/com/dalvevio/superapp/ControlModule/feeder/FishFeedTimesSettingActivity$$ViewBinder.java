/*
 * Binds the navigation bar and the device-name EditText of a FishFeedTimesSettingActivity. It
 * finds each by id in the source and casts it to the field's type, and unbind releases both
 * fields.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class FishFeedTimesSettingActivity$$ViewBinder<T extends FishFeedTimesSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = (NavigationBar) finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.et_device_name, "field 'mEtDeviceName'");
        target.mEtDeviceName = (EditText) finder.castView(view, R.id.et_device_name, "field 'mEtDeviceName'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields drops the target's references to the views, so they must not be used
        // after unbind.
        target.mNavBar = null;
        target.mEtDeviceName = null;
    }
}
