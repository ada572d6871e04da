/*
 * Finds the navigation bar and remark field in the given source, casts each to its declared type
 * and stores it on the target activity; unbind clears both references.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class AddLampRemarkActivity$$ViewBinder<T extends AddLampRemarkActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent, and the quoted
        // text names the field in that error.
        view = (View) finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = (NavigationBar) finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = (View) finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
        target.mEtRemark = (EditText) finder.castView(view, R.id.et_remark, "field 'mEtRemark'");
    }

    @Override
    public void unbind(T target) {
        target.mNavBar = null;
        target.mEtRemark = null;
    }
}
