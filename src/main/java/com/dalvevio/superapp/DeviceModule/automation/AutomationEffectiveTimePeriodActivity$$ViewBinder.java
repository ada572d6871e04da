/*
 * Fills the fields of AutomationEffectiveTimePeriodActivity with the views of its layout: the
 * navigation bar, the repeat summary, seven day TextViews, the start and end hour pickers and
 * their containers. bind finds each required view by id in source and casts it to the field's
 * type, and unbind nulls the same fourteen fields. No click listeners are attached here, so the
 * activity registers its own handlers on these views after binding.
 */
package com.dalvevio.superapp.DeviceModule.automation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

public class AutomationEffectiveTimePeriodActivity$$ViewBinder<T extends AutomationEffectiveTimePeriodActivity> implements ButterKnife.ViewBinder<T> {

    public AutomationEffectiveTimePeriodActivity$$ViewBinder() {
    }

    /**
     * The activity's initViews reads mIv1 through mIv7 and both pickers right after this returns,
     * so every id listed here must exist in the activity_effective_time layout. A missing or
     * wrongly typed view makes findRequiredView or castView fail with an error naming the quoted
     * field.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.nav_bar, "field \'mNavBar\'");
        target.mNavBar = (NavigationBar)((NavigationBar)finder.castView(view, R.id.nav_bar, "field \'mNavBar\'"));
        view = (View)finder.findRequiredView(source, R.id.tv_repeat, "field \'mTvRepeat\'");
        target.mTvRepeat = (TextView)((TextView)finder.castView(view, R.id.tv_repeat, "field \'mTvRepeat\'"));
        // The iv_1 to iv_7 ids are bound as TextView, not ImageView, so the layout must declare
        // them as text views or castView fails.
        view = (View)finder.findRequiredView(source, R.id.iv_1, "field \'mIv1\'");
        target.mIv1 = (TextView)((TextView)finder.castView(view, R.id.iv_1, "field \'mIv1\'"));
        view = (View)finder.findRequiredView(source, R.id.iv_2, "field \'mIv2\'");
        target.mIv2 = (TextView)((TextView)finder.castView(view, R.id.iv_2, "field \'mIv2\'"));
        view = (View)finder.findRequiredView(source, R.id.iv_3, "field \'mIv3\'");
        target.mIv3 = (TextView)((TextView)finder.castView(view, R.id.iv_3, "field \'mIv3\'"));
        view = (View)finder.findRequiredView(source, R.id.iv_4, "field \'mIv4\'");
        target.mIv4 = (TextView)((TextView)finder.castView(view, R.id.iv_4, "field \'mIv4\'"));
        view = (View)finder.findRequiredView(source, R.id.iv_5, "field \'mIv5\'");
        target.mIv5 = (TextView)((TextView)finder.castView(view, R.id.iv_5, "field \'mIv5\'"));
        view = (View)finder.findRequiredView(source, R.id.iv_6, "field \'mIv6\'");
        target.mIv6 = (TextView)((TextView)finder.castView(view, R.id.iv_6, "field \'mIv6\'"));
        view = (View)finder.findRequiredView(source, R.id.iv_7, "field \'mIv7\'");
        target.mIv7 = (TextView)((TextView)finder.castView(view, R.id.iv_7, "field \'mIv7\'"));
        view = (View)finder.findRequiredView(source, R.id.rl_repeat, "field \'mRlRepeat\'");
        target.mRlRepeat = (RelativeLayout)((RelativeLayout)finder.castView(view, R.id.rl_repeat, "field \'mRlRepeat\'"));
        // Both hour pickers are the NumberPickerView from uilib; the activity positions them from
        // the model's saved start and end hours.
        view = (View)finder.findRequiredView(source, R.id.picker_hour_start, "field \'mPickerHourStart\'");
        target.mPickerHourStart = (NumberPickerView)((NumberPickerView)finder.castView(view, R.id.picker_hour_start, "field \'mPickerHourStart\'"));
        view = (View)finder.findRequiredView(source, R.id.picker_hour_end, "field \'mPickerHourEnd\'");
        target.mPickerHourEnd = (NumberPickerView)((NumberPickerView)finder.castView(view, R.id.picker_hour_end, "field \'mPickerHourEnd\'"));
        view = (View)finder.findRequiredView(source, R.id.rl_time, "field \'mRlTime\'");
        target.mRlTime = (LinearLayout)((LinearLayout)finder.castView(view, R.id.rl_time, "field \'mRlTime\'"));
        view = (View)finder.findRequiredView(source, R.id.rl_picker, "field \'mRlPicker\'");
        target.mRlPicker = (RelativeLayout)((RelativeLayout)finder.castView(view, R.id.rl_picker, "field \'mRlPicker\'"));
    }

    /**
     * Clearing the fields drops the activity's direct references to these views. The activity's
     * repeatTvs array still holds the seven day views, because it is not touched here.
     */
    public void unbind(T target) {
        target.mNavBar = null;
        target.mTvRepeat = null;
        target.mIv1 = null;
        target.mIv2 = null;
        target.mIv3 = null;
        target.mIv4 = null;
        target.mIv5 = null;
        target.mIv6 = null;
        target.mIv7 = null;
        target.mRlRepeat = null;
        target.mPickerHourStart = null;
        target.mPickerHourEnd = null;
        target.mRlTime = null;
        target.mRlPicker = null;
    }
}
