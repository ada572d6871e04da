/*
 * Connects the views of an AddLayoutActivity screen to the activity's fields and routes its
 * clicks, using ButterKnife's Finder to look views up by resource id in the given source. bind
 * fills each field with the cast view and gives four views a debouncing listener that forwards to
 * the single target.onViewClicked, which must tell the clicks apart by the view passed in. unbind
 * clears the fields again, so they are usable only between the two calls.
 */
package com.dalvevio.superapp.ControlModule.splc;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class AddLayoutActivity$$ViewBinder<T extends AddLayoutActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error ButterKnife raises when the id is
        // absent from the source, so every view bound here must exist in the layout.
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.rl_add_layout, "field 'mRlAddLayout'");
        target.mRlAddLayout = finder.castView(view, R.id.rl_add_layout, "field 'mRlAddLayout'");
        view = finder.findRequiredView(source, R.id.iv_layout_bg, "field 'mIvLayoutBg'");
        target.mIvLayoutBg = finder.castView(view, R.id.iv_layout_bg, "field 'mIvLayoutBg'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        // One lookup serves both the field and the click method, so the listener goes onto the
        // same view that was just stored.
        view = finder.findRequiredView(source, R.id.iv_add_lamp, "field 'mIvAddLamp' and method 'onViewClicked'");
        target.mIvAddLamp = finder.castView(view, R.id.iv_add_lamp, "field 'mIvAddLamp'");
        // The debouncing listener drops a second click that arrives before the first is handled,
        // so a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_modify, "field 'mTvModify' and method 'onViewClicked'");
        target.mTvModify = finder.castView(view, R.id.tv_modify, "field 'mTvModify'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_add_lamp, "field 'mLlAddLamp'");
        target.mLlAddLamp = finder.castView(view, R.id.ll_add_lamp, "field 'mLlAddLamp'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onViewClicked'");
        target.mBtnComplete = finder.castView(view, R.id.btn_complete, "field 'mBtnComplete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This view gets a click listener but no field, which is why unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.rl_image, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled; the click listeners set in bind stay attached to their
        // views.
        target.mNavBar = null;
        target.mRlAddLayout = null;
        target.mIvLayoutBg = null;
        target.mTvName = null;
        target.mIvAddLamp = null;
        target.mTvModify = null;
        target.mLlAddLamp = null;
        target.mTvTitle = null;
        target.mBtnComplete = null;
    }
}
