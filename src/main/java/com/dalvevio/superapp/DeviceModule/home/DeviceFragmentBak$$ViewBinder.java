/*
 * Binds the view fields and click handlers of DeviceFragmentBak to views found in an inflated
 * layout, using Butter Knife. bind looks up each view by id in source and casts it into the
 * target's field. For four of the views it also attaches a debouncing click listener that calls a
 * handler method on the target. unbind sets the same ten fields back to null, so bind must run
 * before the fragment reads them.
 */
package com.dalvevio.superapp.DeviceModule.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class DeviceFragmentBak$$ViewBinder<T extends DeviceFragmentBak> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each click listener must be attached right
        // after its view is found, before the next lookup replaces it.
        View view;
        view = finder.findRequiredView(source, R.id.tv_device_mode, "field 'mTvDeviceMode'");
        target.mTvDeviceMode = finder.castView(view, R.id.tv_device_mode, "field 'mTvDeviceMode'");
        view = finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.list, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.ll_has_device, "field 'mLLHasDevice'");
        target.mLLHasDevice = finder.castView(view, R.id.ll_has_device, "field 'mLLHasDevice'");
        // The description names both the field and the click method, and it is the text Butter
        // Knife reports if this required id is missing from the layout.
        view = finder.findRequiredView(source, R.id.iv_filter, "field 'mIvFilter' and method 'onMIvFilterClicked'");
        target.mIvFilter = finder.castView(view, R.id.iv_filter, "field 'mIvFilter'");
        // Butter Knife's debouncing listener drops a second click that arrives before the first
        // one has been handled, so a quick double tap on the filter icon calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMIvFilterClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_no_device, "field 'mLlNoDevice'");
        target.mLlNoDevice = finder.castView(view, R.id.ll_no_device, "field 'mLlNoDevice'");
        view = finder.findRequiredView(source, R.id.btn_goto_virtual, "field 'mBtnGotoVirtual' and method 'onMBtnGotoVirtualClicked'");
        target.mBtnGotoVirtual = finder.castView(view, R.id.btn_goto_virtual, "field 'mBtnGotoVirtual'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMBtnGotoVirtualClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_add_smart_device, "field 'mBtnAddSmartDevice' and method 'onMBtnAddSmartDeviceClicked'");
        target.mBtnAddSmartDevice = finder.castView(view, R.id.btn_add_smart_device, "field 'mBtnAddSmartDevice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMBtnAddSmartDeviceClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_text_weather, "field 'mTvTextWeather'");
        target.mTvTextWeather = finder.castView(view, R.id.tv_text_weather, "field 'mTvTextWeather'");
        view = finder.findRequiredView(source, R.id.nested_scroll_view, "field 'mNestedScrollView'");
        target.mNestedScrollView = finder.castView(view, R.id.nested_scroll_view, "field 'mNestedScrollView'");
        view = finder.findRequiredView(source, R.id.tv_no_network, "field 'mTvNoNetwork'");
        target.mTvNoNetwork = finder.castView(view, R.id.tv_no_network, "field 'mTvNoNetwork'");
        // btn_add gets only a click handler and no field, which is why unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.btn_add, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared here; the click listeners stay attached to the
        // views themselves.
        target.mTvDeviceMode = null;
        target.mRecyclerView = null;
        target.mLLHasDevice = null;
        target.mIvFilter = null;
        target.mLlNoDevice = null;
        target.mBtnGotoVirtual = null;
        target.mBtnAddSmartDevice = null;
        target.mTvTextWeather = null;
        target.mNestedScrollView = null;
        target.mTvNoNetwork = null;
    }
}
