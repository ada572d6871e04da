/*
 * Fills one scene list row's holder with its six views, looked up by id and cast to their widget
 * types, with no click wiring. The row's constructor reaches this through ButterKnife.bind, and
 * unbind nulls the same six fields.
 */
package com.dalvevio.superapp.DeviceModule.scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.dalvevio.superapp.R;

public class SceneListAdapter$ViewHolder$$ViewBinder<T extends SceneListAdapter.ViewHolder> implements ViewBinder<T> {
    public void bind(Finder finder, T target, Object source) {
        // Each lookup fails if the inflated row layout lacks the id, so that layout must contain
        // all six views.
        View view = (View) finder.findRequiredView(source, R.id.iv_scene, "field 'mIvScene'");
        target.mIvScene = (ImageView) finder.castView(view, R.id.iv_scene, "field 'mIvScene'");
        view = (View) finder.findRequiredView(source, R.id.tv_scene_name, "field 'mTvSceneName'");
        target.mTvSceneName = (TextView) finder.castView(view, R.id.tv_scene_name, "field 'mTvSceneName'");
        view = (View) finder.findRequiredView(source, R.id.iv_triangle, "field 'mIvTriangle'");
        target.mIvTriangle = (ImageView) finder.castView(view, R.id.iv_triangle, "field 'mIvTriangle'");
        view = (View) finder.findRequiredView(source, R.id.rl_scene_icon, "field 'mRlSceneIcon'");
        target.mRlSceneIcon = (RelativeLayout) finder.castView(view, R.id.rl_scene_icon, "field 'mRlSceneIcon'");
        view = (View) finder.findRequiredView(source, R.id.iv_item_edit, "field 'mIvItemEdit'");
        target.mIvItemEdit = (ImageView) finder.castView(view, R.id.iv_item_edit, "field 'mIvItemEdit'");
        view = (View) finder.findRequiredView(source, R.id.rl_container, "field 'mRlContainer'");
        target.mRlContainer = (RelativeLayout) finder.castView(view, R.id.rl_container, "field 'mRlContainer'");
    }

    /**
     * Clears every field that bind set, so the holder no longer refers to the row's views.
     */
    public void unbind(T target) {
        target.mIvScene = null;
        target.mTvSceneName = null;
        target.mIvTriangle = null;
        target.mRlSceneIcon = null;
        target.mIvItemEdit = null;
        target.mRlContainer = null;
    }
}
