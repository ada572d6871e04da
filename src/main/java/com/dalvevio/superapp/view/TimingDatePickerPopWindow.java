/*
 * Shows a date-and-time picker popup for setting when a light timing next runs. The constructor
 * works on timing.clone(). initViews opens the picker at the stored execute time, or at the
 * current time when none is set. Confirm checks the pick, writes it into the clone in seconds and
 * hands the clone to confirmClickedListener with the date event type. Cancel dismisses without
 * changing the clone.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevio.common.L;
import com.dalvevio.common.ScreenUtils;
import com.dalvevio.data.model.OgeLightTiming;
import com.dalvevio.superapp.ControlModule.light.LightTimingSetActivity;
import com.dalvevio.superapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimingDatePickerPopWindow extends AbstractPickerPopWindow implements View.OnClickListener {

    public static final String TAG = TimingDatePickerPopWindow.class.getSimpleName();
    MyDatePicker dp_date_picker;
    SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    OgeLightTiming timing;

    public TimingDatePickerPopWindow(Context context, OgeLightTiming timing) {
        super(context);
        this.timing = timing.clone();
        initViews();
    }

    @Override
    public void initViews() {
        L.i(TAG, "timing=" + timing);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_timing_select_date, null);
        dp_date_picker = (MyDatePicker) contentView.findViewById(R.id.dp_date_picker);
        // Values below 1000 are taken as not set, so the picker starts at the current date
        // instead.
        if (timing.getNewExecuteTime() < 1000) {
            dp_date_picker.refreshWithDate(new Date());
        } else {
            dp_date_picker.refreshWithDate(timing.getNewExecuteTimeDate());
        }
        cancelBtn = (TextView) contentView.findViewById(R.id.tv_cancel);
        confirmBtn = (TextView) contentView.findViewById(R.id.tv_confirm);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        //设置弹出窗体的View
        this.setContentView(contentView);
        //设置弹出窗体的宽
        this.setWidth(mScreenWidth);

        //设置弹出窗体的高
        this.setHeight(ScreenUtils.dip2px(mContext, 230));

        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.datepopwindow_anim_style);

        this.setOnDismissListener(new PopupDismissListener());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Both sides of the comparison are in seconds. A pick more than one day in the
                // past is refused with a toast, and the window stays open. For example, at now =
                // 1,000,000 s the cutoff is 913,600 s, so 913,599 is refused and 913,600 is
                // accepted.
                if (getPickedDateLong() < new Date().getTime() / 1000 - 24 * 60 * 60) {
                    L.i(TAG, "TIMING---" + getPickedDateLong() + ";" + new Date().getTime() / 1000);
                    Toast.makeText(mContext, R.string.ElectView_SelectMax_Tip, Toast.LENGTH_SHORT).show();
                } else {
                    timing.setNewExecuteTime(getPickedDateLong());
                    if (confirmClickedListener != null) {
                        confirmClickedListener.confirm(LightTimingSetActivity.POP_TYPE_EVENT_DATE, timing);
                    }
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Date getPickedDate() {
        return dp_date_picker.getDate();
    }

    @Override
    public long getPickedDateLong() {
        // Converts the picker's milliseconds to whole seconds by integer division, which drops any
        // remainder.
        return getPickedDate().getTime() / 1000;
    }

    @Override
    public String getPickedDateString() {
        // Formats the pick as yyyy-MM-dd HH:mm using the default locale; the seconds are not
        // shown.
        return sdf5.format(getPickedDate());
    }
}
