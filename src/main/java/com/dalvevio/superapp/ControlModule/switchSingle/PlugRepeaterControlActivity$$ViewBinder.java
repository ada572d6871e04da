/*
 * Looks up views by resource ID in a PlugRepeaterControlActivity layout, stores them in the
 * activity's fields and attaches click handlers that call back into that activity. bind must run
 * before the activity reads these fields, and unbind sets them back to null afterwards.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

/**
 * The type parameter is bounded by the activity so the fields and handler methods of the target
 * can be reached directly.
 */
public class PlugRepeaterControlActivity$$ViewBinder<T extends com.dalvevio.superapp.ControlModule.switchSingle.PlugRepeaterControlActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup, so each cast must happen before the next
        // lookup overwrites it.
        View view;
        // The quoted text names the member being bound and goes into the error raised when the
        // required view is absent.
        view = finder.findRequiredView(source, R.id.iv_connect_state, "field 'mIvConnectState'");
        target.mIvConnectState = finder.castView(view, R.id.iv_connect_state, "field 'mIvConnectState'");
        view = finder.findRequiredView(source, R.id.ll_switch, "field 'mLlSwitch'");
        target.mLlSwitch = finder.castView(view, R.id.ll_switch, "field 'mLlSwitch'");
        view = finder.findRequiredView(source, R.id.tv_repeat_signal, "field 'mTvRepeatSignal'");
        target.mTvRepeatSignal = finder.castView(view, R.id.tv_repeat_signal, "field 'mTvRepeatSignal'");
        view = finder.findRequiredView(source, R.id.tv_signal_name, "field 'mTvSignalName'");
        target.mTvSignalName = finder.castView(view, R.id.tv_signal_name, "field 'mTvSignalName'");
        view = finder.findRequiredView(source, R.id.rv_repeater, "field 'mRvRepeater'");
        target.mRvRepeater = finder.castView(view, R.id.rv_repeater, "field 'mRvRepeater'");
        view = finder.findRequiredView(source, R.id.ll_repeater, "field 'mLlRepeater'");
        target.mLlRepeater = finder.castView(view, R.id.ll_repeater, "field 'mLlRepeater'");
        // The description names both a field and a method because this view is stored and also
        // receives a listener.
        view = finder.findRequiredView(source, R.id.tv_title_1, "field 'mTvTitle1' and method 'onViewClicked'");
        target.mTvTitle1 = finder.castView(view, R.id.tv_title_1, "field 'mTvTitle1'");
        // Both title views forward to the same onViewClicked, so the activity must tell them apart
        // by the clicked view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title_2, "field 'mTvTitle2' and method 'onViewClicked'");
        target.mTvTitle2 = finder.castView(view, R.id.tv_title_2, "field 'mTvTitle2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The switch icon gets only a click handler and no field, which is why unbind has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.iv_switch, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the eight stored fields are cleared. Listeners set during bind remain attached to
        // their views.
        target.mIvConnectState = null;
        target.mLlSwitch = null;
        target.mTvRepeatSignal = null;
        target.mTvSignalName = null;
        target.mRvRepeater = null;
        target.mLlRepeater = null;
        target.mTvTitle1 = null;
        target.mTvTitle2 = null;
    }
}
