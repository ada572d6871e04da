/*
 * Connects the cooker timing screen's views to its activity. bind finds each view by resource id
 * in the given source, casts it to its field's type and stores it on the target. It also adds
 * click handlers to the delete button and the recipe row. unbind clears the same twelve fields but
 * leaves the handlers attached to the views.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

public class CookerAddTimingActivity$$ViewBinder<T extends CookerAddTimingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so a layout that lacks any of these ids fails during
     * bind, with the quoted description naming the field. castView fails the same way if the
     * view's class does not match the field type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The single view variable is reused for every lookup, so each listener must be set on the
        // view just found, before view is reassigned.
        View view;
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = (NavigationBar) finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.tv_open, "field 'mTvOpen'");
        target.mTvOpen = (TextView) finder.castView(view, R.id.tv_open, "field 'mTvOpen'");
        view = finder.findRequiredView(source, R.id.tv_close, "field 'mTvClose'");
        target.mTvClose = (TextView) finder.castView(view, R.id.tv_close, "field 'mTvClose'");
        view = finder.findRequiredView(source, R.id.picker_hour, "field 'mPickerHour'");
        target.mPickerHour = (NumberPickerView) finder.castView(view, R.id.picker_hour, "field 'mPickerHour'");
        view = finder.findRequiredView(source, R.id.picker_minute, "field 'mPickerMinute'");
        target.mPickerMinute = (NumberPickerView) finder.castView(view, R.id.picker_minute, "field 'mPickerMinute'");
        view = finder.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
        target.mBtnDelete = (Button) finder.castView(view, R.id.btn_delete, "field 'mBtnDelete'");
        // The listener calls onViewClicked on the activity through the captured target, not
        // through mBtnDelete, so it still reaches the activity after unbind nulls the fields.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_recipe_name, "field 'mTvRecipeName'");
        target.mTvRecipeName = (TextView) finder.castView(view, R.id.tv_recipe_name, "field 'mTvRecipeName'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'mTvTime'");
        view = finder.findRequiredView(source, R.id.tv_temp, "field 'mTvTemp'");
        target.mTvTemp = (TextView) finder.castView(view, R.id.tv_temp, "field 'mTvTemp'");
        view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
        target.mTvType = (TextView) finder.castView(view, R.id.tv_type, "field 'mTvType'");
        // The recipe row calls onViewClicked2, a separate handler from the delete button's
        // onViewClicked.
        view = finder.findRequiredView(source, R.id.rl_recipe, "field 'mRlRecipe' and method 'onViewClicked2'");
        target.mRlRecipe = (RelativeLayout) finder.castView(view, R.id.rl_recipe, "field 'mRlRecipe'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked2();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_detail, "field 'mLlDetail'");
        target.mLlDetail = (LinearLayout) finder.castView(view, R.id.ll_detail, "field 'mLlDetail'");
    }

    /**
     * Only the field references are released, so the activity no longer holds the views; the click
     * listeners set in bind are not removed.
     */
    @Override
    public void unbind(T target) {
        target.mNavBar = null;
        target.mTvOpen = null;
        target.mTvClose = null;
        target.mPickerHour = null;
        target.mPickerMinute = null;
        target.mBtnDelete = null;
        target.mTvRecipeName = null;
        target.mTvTime = null;
        target.mTvTemp = null;
        target.mTvType = null;
        target.mRlRecipe = null;
        target.mLlDetail = null;
    }
}
