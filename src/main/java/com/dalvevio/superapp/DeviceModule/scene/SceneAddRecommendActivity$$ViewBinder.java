/*
 * Connects SceneAddRecommendActivity to its layout: bind looks up four views by id, stores them in
 * the activity's fields and wires the custom-scene tile to onViewClicked, while unbind clears
 * those fields again.
 */
package com.dalvevio.superapp.DeviceModule.scene;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class SceneAddRecommendActivity$$ViewBinder<T extends SceneAddRecommendActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so the layout
        // must contain every one of these ids.
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        // The custom-scene tile is both stored and given a click listener;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap triggers onViewClicked once.
        view = finder.findRequiredView(source, R.id.rl_custom_scene, "field 'mRlCustomScene' and method 'onViewClicked'");
        target.mRlCustomScene = finder.castView(view, R.id.rl_custom_scene, "field 'mRlCustomScene'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title_recommend, "field 'mTvTitleRecommend'");
        target.mTvTitleRecommend = finder.castView(view, R.id.tv_title_recommend, "field 'mTvTitleRecommend'");
        view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
        target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views once it is unbound.
        target.mNavBar = null;
        target.mRlCustomScene = null;
        target.mTvTitleRecommend = null;
        target.mRv = null;
    }
}
