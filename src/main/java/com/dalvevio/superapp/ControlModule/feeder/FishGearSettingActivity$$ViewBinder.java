/*
 * Binds the navigation bar and the gear ListView of a FishGearSettingActivity. It finds each view
 * by id in the source and casts it, and unbind later nulls both fields.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class FishGearSettingActivity$$ViewBinder<T extends FishGearSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = (NavigationBar) finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.list_gear, "field 'mListGear'");
        // If list_gear is not a ListView, castView fails here and not when the list is first used.
        target.mListGear = (ListView) finder.castView(view, R.id.list_gear, "field 'mListGear'");
    }

    @Override
    public void unbind(T target) {
        target.mNavBar = null;
        target.mListGear = null;
    }
}
