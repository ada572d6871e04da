/*
 * Looks up the navigation bar and the two work-mode check boxes of SplcWorkModeActivity by id in
 * the given source and assigns them to its fields. Unbind sets all three back to null so the
 * activity no longer holds the views.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class SplcWorkModeActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.splc.SplcWorkModeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        // Only cb_workmodel_1 and cb_workmodel_3 are bound here. Each lookup fails with the quoted
        // field name if its id is absent from the layout.
        view = finder.findRequiredView(source, R.id.cb_workmodel_1, "field 'mCbWorkmodel1'");
        target.mCbWorkmodel1 = finder.castView(view, R.id.cb_workmodel_1, "field 'mCbWorkmodel1'");
        view = finder.findRequiredView(source, R.id.cb_workmodel_3, "field 'mCbWorkmodel3'");
        target.mCbWorkmodel3 = finder.castView(view, R.id.cb_workmodel_3, "field 'mCbWorkmodel3'");
    }

    @Override
    public void unbind(T target) {
        target.mNavBar = null;
        target.mCbWorkmodel1 = null;
        target.mCbWorkmodel3 = null;
    }
}
