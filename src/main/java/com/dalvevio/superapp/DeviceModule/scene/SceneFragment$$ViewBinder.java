/*
 * Looks up the scene screen's views in a source by id, casts them into the target fragment's
 * fields, and sends clicks on the add icon, the empty-state panel and the edit label to the
 * fragment's single onViewClicked method. The target must call bind before it reads these fields,
 * and unbind later clears the four fields.
 */
package com.dalvevio.superapp.DeviceModule.scene;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class SceneFragment$$ViewBinder<T extends SceneFragment> implements ViewBinder<T> {
    public void bind(Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent, and the quoted text names the field or
        // method in that error.
        View view = (View) finder.findRequiredView(source, R.id.rv, "field 'mSceneList'");
        target.mSceneList = (RecyclerView) finder.castView(view, R.id.rv, "field 'mSceneList'");
        view = (View) finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onViewClicked'");
        target.mIvAdd = (ImageView) finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
        // The debouncing listener drops a click that follows another too closely, so a quick
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_no_data, "field 'mLlNoData' and method 'onViewClicked'");
        target.mLlNoData = (LinearLayout) finder.castView(view, R.id.ll_no_data, "field 'mLlNoData'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_content_scene, "field 'mRlContentScene'");
        target.mRlContentScene = (RelativeLayout) finder.castView(view, R.id.rl_content_scene, "field 'mRlContentScene'");
        ((View) finder.findRequiredView(source, R.id.tv_scene_edit, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            // The edit label gets no field, only this click route.
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the fields are released; the click listeners stay set on the views.
     */
    public void unbind(T target) {
        target.mSceneList = null;
        target.mIvAdd = null;
        target.mLlNoData = null;
        target.mRlContentScene = null;
    }
}
