/*
 * Popup with a number picker that sets the reminder-day count of the given OgeLightTiming, editing
 * that object in place. initViews positions the picker from the timing's current count; confirm
 * writes the picked value back to the timing, hands it to the confirm listener with the
 * event-remind type, then dismisses.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvevio.common.ScreenUtils;
import com.dalvevio.data.model.OgeLightTiming;
import com.dalvevio.superapp.ControlModule.light.LightTimingSetActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NumberPickerView;

public class TimingRemindPickerPopWindow extends AbstractPickerPopWindow implements View.OnClickListener {


    NumberPickerView remindsPicker;
    OgeLightTiming timing;


    public TimingRemindPickerPopWindow(Context mContext, OgeLightTiming timing) {
        super(mContext);
        // Must be assigned before initViews, which reads the timing to position the picker.
        this.timing=timing;
        initViews();
    }

    public TimingRemindPickerPopWindow(Context mContext, int mScreenWidth, int mScreenHeight) {
        super(mContext, mScreenWidth, mScreenHeight);
        initViews();
    }

    @Override
    public void initViews() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_timing_select_remind_num, null);
        remindsPicker = (NumberPickerView) contentView.findViewById(R.id.picker_remind);
        // The index is the day count minus one, floored at zero: 3 days gives index 2, and 0 days
        // gives index 0 rather than -1.
        remindsPicker.setPickedIndexRelativeToRaw(timing.getRemindDays()-1<0?0:timing.getRemindDays()-1);
        cancelBtn = (TextView) contentView.findViewById(R.id.tv_cancel);
        confirmBtn = (TextView) contentView.findViewById(R.id.tv_confirm);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);


        setContentView(contentView);
        setWidth(mScreenWidth);
        setHeight(ScreenUtils.dip2px(mContext, 230));
        setAnimationStyle(R.style.datepopwindow_anim_style);
        setOnDismissListener(new PopupDismissListener());

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The timing is changed before the listener runs, so the object the listener
                // receives already holds the new count.
                timing.setRemindDays(getPickedValue());
                if (confirmClickedListener!=null) confirmClickedListener.confirm(LightTimingSetActivity.POP_TYPE_EVENT_REMIND,timing);
                dismiss();
                break;
        }

    }


    @Override
    public int getPickedValue() {
        // Adds one to the picker value, so a value of 2 becomes 3 days.
        return remindsPicker.getValue()+1;
    }
}
