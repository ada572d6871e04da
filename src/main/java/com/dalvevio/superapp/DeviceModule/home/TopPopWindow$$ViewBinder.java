/*
 * Connects the add-menu popup's layout to its fields for ButterKnife. bind finds five views by id:
 * the close icon, the add-device, add-scene and add-automation buttons, and the top container. It
 * stores each one in the target's field and routes taps on the four clickable views to the
 * matching target methods through debouncing listeners. Every lookup uses findRequiredView, so a
 * layout missing any of these ids fails when bind runs. unbind sets all five fields back to null.
 */
package com.dalvevio.superapp.DeviceModule.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class TopPopWindow$$ViewBinder<T extends TopPopWindow> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onMIvCloseClicked'");
        target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMIvCloseClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_add_device, "field 'mBtnAddDevice' and method 'onMBtnAddDeviceClicked'");
        target.mBtnAddDevice = finder.castView(view, R.id.btn_add_device, "field 'mBtnAddDevice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMBtnAddDeviceClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_add_scene, "field 'mBtnAddScene' and method 'onMBtnAddSceneClicked'");
        target.mBtnAddScene = finder.castView(view, R.id.btn_add_scene, "field 'mBtnAddScene'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMBtnAddSceneClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_add_automation, "field 'mBtnAddAutomation' and method 'onMBtnAddAutomationClicked'");
        target.mBtnAddAutomation = finder.castView(view, R.id.btn_add_automation, "field 'mBtnAddAutomation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMBtnAddAutomationClicked();
            }
        });
        // The top container gets no listener here; TopPopWindow.initViews attaches its
        // dismiss-on-tap listener after binding.
        view = finder.findRequiredView(source, R.id.top_container, "field 'mTopContainer'");
        target.mTopContainer = finder.castView(view, R.id.top_container, "field 'mTopContainer'");
    }

    @Override
    public void unbind(T target) {
        target.mIvClose = null;
        target.mBtnAddDevice = null;
        target.mBtnAddScene = null;
        target.mBtnAddAutomation = null;
        target.mTopContainer = null;
    }
}
