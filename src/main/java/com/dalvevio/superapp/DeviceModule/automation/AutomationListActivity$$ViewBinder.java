/*
 * Binds the three views of AutomationListActivity's layout (navigation bar, list and empty-list
 * reminder) to its fields and clears them again in unbind. Each lookup fails with the quoted field
 * name when the id is absent. castView infers the target type from the field, so no explicit casts
 * are written.
 */
package com.dalvevio.superapp.DeviceModule.automation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class AutomationListActivity$$ViewBinder<T extends com.dalvevio.superapp.DeviceModule.automation.AutomationListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
        target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
        view = finder.findRequiredView(source, R.id.ll_remind_view, "field 'mLlRemindView'");
        target.mLlRemindView = finder.castView(view, R.id.ll_remind_view, "field 'mLlRemindView'");
    }

    @Override
    public void unbind(T target) {
        target.mNavBar = null;
        target.mListview = null;
        target.mLlRemindView = null;
    }
}
