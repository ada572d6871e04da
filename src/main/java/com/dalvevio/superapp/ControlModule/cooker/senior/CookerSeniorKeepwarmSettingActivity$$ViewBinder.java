/*
 * Binds the keep-warm screen's navigation bar and its two number pickers from layout ids into the
 * activity's fields, and nulls them again on unbind.
 */
package com.dalvevio.superapp.ControlModule.cooker.senior;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

public class CookerSeniorKeepwarmSettingActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.cooker.senior.CookerSeniorKeepwarmSettingActivity>
        implements butterknife.ButterKnife.ViewBinder<T> {
    public CookerSeniorKeepwarmSettingActivity$$ViewBinder() {
    }

    /**
     * Both pickers must exist in the layout even though the activity may hide the right one; a
     * missing id or a wrong type makes the lookup fail with the quoted field name.
     */
    public void bind(final butterknife.ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = (NavigationBar) finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = (View) finder.findRequiredView(source, R.id.picker_left, "field 'mPickerLeft'");
        target.mPickerLeft = (NumberPickerView) finder.castView(view, R.id.picker_left, "field 'mPickerLeft'");
        view = (View) finder.findRequiredView(source, R.id.picker_right, "field 'mPickerRight'");
        target.mPickerRight = (NumberPickerView) finder.castView(view, R.id.picker_right, "field 'mPickerRight'");
    }

    /**
     * Clears exactly the fields bind set, releasing the views.
     */
    public void unbind(T target) {
        target.mNavBar = null;
        target.mPickerLeft = null;
        target.mPickerRight = null;
    }
}
