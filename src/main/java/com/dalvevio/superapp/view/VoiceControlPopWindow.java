/*
 * Popup with hour and minute pickers that starts at a given time and reports the picked pair to a
 * listener on confirm. initViews converts initialTime, read as seconds since the epoch, to an
 * HH:mm string in the device's default time zone and splits it to set both pickers. Cancel only
 * dismisses; confirm calls OnButtonClickedListerner with the raw picker values and then dismisses.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvevio.common.ScreenUtils;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NumberPickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VoiceControlPopWindow extends AbstractPickerPopWindow implements View.OnClickListener {


    private NumberPickerView hourPicker,minutePicker;
    private long initialTime;

    public interface OnButtonClickedListerner{
        public void onClicked(int hour,int minute);
    }

    private OnButtonClickedListerner buttonClickedListerner;
    private TextView titleTextView;

    public VoiceControlPopWindow(Context mContext,long initialTime) {
        super(mContext);
        // Assigned before initViews, which reads it to position the pickers.
        this.initialTime=initialTime;
        initViews();
    }

    public VoiceControlPopWindow(Context mContext, int mScreenWidth, int mScreenHeight,long initialTime) {
        super(mContext, mScreenWidth, mScreenHeight);
        this.initialTime=initialTime;
        initViews();
    }

    @Override
    public void initViews() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_voice_control, null);
        cancelBtn = (TextView) contentView.findViewById(R.id.tv_cancel);
        confirmBtn = (TextView) contentView.findViewById(R.id.tv_confirm);
        titleTextView = (TextView) contentView.findViewById(R.id.tv_title);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);


        hourPicker = (NumberPickerView) contentView.findViewById(R.id.picker_hour);
        minutePicker = (NumberPickerView) contentView.findViewById(R.id.picker_minute);

        // The ranges 0 to 23 and 0 to 59 cover every HH and mm field parsed below, so the parsed
        // values always fit.
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);

        // Example: 3600 seconds formats as "01:00" under UTC and splits to hour 1 and minute 0;
        // parseInt drops the leading zero.
        String[] start= getDataFormatString(initialTime).split(":");
        hourPicker.setValue(Integer.parseInt( start[0]));
        minutePicker.setValue(Integer.parseInt(start[1]));

        setContentView(contentView);
        setWidth(mScreenWidth);
        setHeight(ScreenUtils.dip2px(mContext, 230));
        setAnimationStyle(R.style.datepopwindow_anim_style);
        setOnDismissListener(new PopupDismissListener());

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * Works only after initViews has found the title view; the constructors call it, so any time
     * after construction is fine.
     */
    public void setTitle(@StringRes int resId){
        titleTextView.setText(mContext.getString(resId));
    }

    public void setTitle(String title){
        titleTextView.setText(title);
    }

    public OnButtonClickedListerner getButtonClickedListerner() {
        return buttonClickedListerner;
    }

    public void setButtonClickedListerner(OnButtonClickedListerner buttonClickedListerner) {
        this.buttonClickedListerner = buttonClickedListerner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Passes the picker values unchanged: hours 0 to 23 and minutes 0 to 59.
                if (buttonClickedListerner!=null) buttonClickedListerner.onClicked(hourPicker.getValue(),minutePicker.getValue());
                dismiss();
                break;
        }

    }


    @Override
    public int getPickedValue() {
        // Always returns 0; the picked time reaches callers through OnButtonClickedListerner
        // instead.
        return 0;
    }

    private  String getDataFormatString(long time) {
        String DATA_FORMAT_STRING = "HH:mm";

        // Multiplies by 1000 because Date takes milliseconds. SimpleDateFormat uses the default
        // locale and time zone, so the same input can show a different hour on another device.
        Date dateStart = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat(DATA_FORMAT_STRING);

        return sdf.format(dateStart);
    }
}
