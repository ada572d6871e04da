/*
 * Binds the views of a SplcControlFragment layout into the fragment's fields and wires one click
 * handler. bind looks up each required view by id in the source, casts it into the matching field,
 * and routes clicks on the timing layout to onViewClicked; unbind later clears every field that
 * bind set.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

public class SplcControlFragment$$ViewBinder<T extends SplcControlFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names both the field and the method, so a lookup failure reports
        // every binding that depends on this id.
        view = finder.findRequiredView(source, R.id.ll_timing, "field 'mLlTiming' and method 'onViewClicked'");
        target.mLlTiming = finder.castView(view, R.id.ll_timing, "field 'mLlTiming'");
        // The debouncing listener drops rapid repeat taps before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_parent, "field 'mLlParent'");
        target.mLlParent = finder.castView(view, R.id.ll_parent, "field 'mLlParent'");
        view = finder.findRequiredView(source, R.id.ll_seekbars, "field 'mLlSeekbars'");
        target.mLlSeekbars = finder.castView(view, R.id.ll_seekbars, "field 'mLlSeekbars'");
        view = finder.findRequiredView(source, R.id.recycle_view, "field 'mRecycleView'");
        target.mRecycleView = finder.castView(view, R.id.recycle_view, "field 'mRecycleView'");
        view = finder.findRequiredView(source, R.id.iv_color_fill, "field 'mIvColorFill'");
        target.mIvColorFill = finder.castView(view, R.id.iv_color_fill, "field 'mIvColorFill'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field drops the fragment's references to views from a destroyed layout.
        target.mLlTiming = null;
        target.mLlParent = null;
        target.mLlSeekbars = null;
        target.mRecycleView = null;
        target.mIvColorFill = null;
    }
}
