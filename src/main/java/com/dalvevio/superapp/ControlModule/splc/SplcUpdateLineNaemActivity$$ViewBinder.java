/*
 * Looks up the navigation bar and the list view of SplcUpdateLineNaemActivity by id in the given
 * source and stores them in its fields; unbind clears both.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class SplcUpdateLineNaemActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.splc.SplcUpdateLineNaemActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the layout lacks this
        // id, rather than leaving the field null.
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.lv_revise, "field 'mLvRevise'");
        target.mLvRevise = finder.castView(view, R.id.lv_revise, "field 'mLvRevise'");
    }

    @Override
    public void unbind(T target) {
        target.mNavBar = null;
        target.mLvRevise = null;
    }
}
