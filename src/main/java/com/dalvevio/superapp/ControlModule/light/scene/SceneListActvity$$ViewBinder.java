/*
 * Looks up a SceneListActvity's list view, navigation bar and description text view by layout id
 * through ButterKnife, and clears the same three fields on unbind.
 */
package com.dalvevio.superapp.ControlModule.light.scene;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class SceneListActvity$$ViewBinder<T extends SceneListActvity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name only labels ButterKnife's error if the id is missing or the view
        // has another type.
        view = finder.findRequiredView(source, R.id.lv_scene, "field 'mLvOgeLightScene'");
  target.mLvOgeLightScene = (ListView) finder.castView(view, R.id.lv_scene, "field 'mLvOgeLightScene'");
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
  target.mNavBar = (NavigationBar) finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.tv_desp, "field 'mTvDesp'");
  target.mTvDesp = (TextView) finder.castView(view, R.id.tv_desp, "field 'mTvDesp'");
    }

    @Override
    public void unbind(T target) {
        // After this, the fields stay null until bind runs again.
        target.mLvOgeLightScene = null;
        target.mNavBar = null;
        target.mTvDesp = null;
    }
}
