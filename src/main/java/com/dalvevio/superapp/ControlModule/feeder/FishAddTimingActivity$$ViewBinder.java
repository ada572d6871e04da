/*
 * Binds the timing screen's views onto the activity's fields and wires the delete button's click
 * to the activity, then clears those fields on unbind. bind finds each view in the source by
 * resource id through the finder, casts it to the field's type and assigns it. The quoted text
 * names the field, so a failure for a missing or mistyped view says which field could not be
 * bound. unbind undoes only the field assignments, so the activity stops holding the views after
 * the screen is torn down.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

public class FishAddTimingActivity$$ViewBinder<T extends FishAddTimingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null, so every field below is non-null once
        // bind returns.
        view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
        target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
        view = finder.findRequiredView(source, R.id.tv_open, "field 'mTvOpen'");
        target.mTvOpen = finder.castView(view, R.id.tv_open, "field 'mTvOpen'");
        view = finder.findRequiredView(source, R.id.tv_close, "field 'mTvClose'");
        target.mTvClose = finder.castView(view, R.id.tv_close, "field 'mTvClose'");
        view = finder.findRequiredView(source, R.id.tv_repeat, "field 'mTvRepeat'");
        target.mTvRepeat = finder.castView(view, R.id.tv_repeat, "field 'mTvRepeat'");
        view = finder.findRequiredView(source, R.id.iv_1, "field 'mIv1'");
        // Index 1 to 7 of the mIv fields match the order the activity later puts them into its
        // repeat-day array.
        target.mIv1 = finder.castView(view, R.id.iv_1, "field 'mIv1'");
        view = finder.findRequiredView(source, R.id.iv_2, "field 'mIv2'");
        target.mIv2 = finder.castView(view, R.id.iv_2, "field 'mIv2'");
        view = finder.findRequiredView(source, R.id.iv_3, "field 'mIv3'");
        target.mIv3 = finder.castView(view, R.id.iv_3, "field 'mIv3'");
        view = finder.findRequiredView(source, R.id.iv_4, "field 'mIv4'");
        target.mIv4 = finder.castView(view, R.id.iv_4, "field 'mIv4'");
        view = finder.findRequiredView(source, R.id.iv_5, "field 'mIv5'");
        target.mIv5 = finder.castView(view, R.id.iv_5, "field 'mIv5'");
        view = finder.findRequiredView(source, R.id.iv_6, "field 'mIv6'");
        target.mIv6 = finder.castView(view, R.id.iv_6, "field 'mIv6'");
        view = finder.findRequiredView(source, R.id.iv_7, "field 'mIv7'");
        target.mIv7 = finder.castView(view, R.id.iv_7, "field 'mIv7'");
        view = finder.findRequiredView(source, R.id.picker_hour, "field 'mPickerHour'");
        target.mPickerHour = finder.castView(view, R.id.picker_hour, "field 'mPickerHour'");
        view = finder.findRequiredView(source, R.id.picker_minute, "field 'mPickerMinute'");
        target.mPickerMinute = finder.castView(view, R.id.picker_minute, "field 'mPickerMinute'");
        // This description names both the field and the click method because the same view gets
        // the click handler below.
        view = finder.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
        target.mBtnDelete = finder.castView(view, R.id.btn_delete, "field 'mBtnDelete'");
        // ButterKnife's debouncing listener ignores a rapid second tap while the first is still
        // being handled, so the delete request is not sent twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The click goes to onViewClicked, which sends the delete request for the timing
                // being edited.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Each field set in bind is set back to null here.
        target.mNavBar = null;
        target.mTvOpen = null;
        target.mTvClose = null;
        target.mTvRepeat = null;
        target.mIv1 = null;
        target.mIv2 = null;
        target.mIv3 = null;
        target.mIv4 = null;
        target.mIv5 = null;
        target.mIv6 = null;
        target.mIv7 = null;
        target.mPickerHour = null;
        target.mPickerMinute = null;
        target.mBtnDelete = null;
    }
}
