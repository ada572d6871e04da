/*
 * Shows a bottom popup with a number picker for choosing a temperature between 16 and 30, and
 * reports the picked value through OnConfirmClickedListener. Each constructor calls initViews.
 * initViews inflates the layout, sets the picker's range and starting value, wires the cancel and
 * confirm buttons to onClick, and sizes the window to the screen width and 230 dp. Confirm passes
 * the picker value to the listener, if one is set, and then dismisses. Cancel only dismisses.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvevio.common.ScreenUtils;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NumberPickerView;

public class TemperatureSelectPopWindow extends AbstractPickerPopWindow implements View.OnClickListener {

    NumberPickerView remindsPicker;
    int temperature;

    public interface OnConfirmClickedListener {
        void confirm(int temperature);
    }

    public OnConfirmClickedListener getClickedListener() {
        return mClickedListener;
    }

    OnConfirmClickedListener mClickedListener;

    public TemperatureSelectPopWindow(Context context, int width, int height) {
        super(context, width, height);
        initViews();
    }

    public void setClickedListener(OnConfirmClickedListener clickedListener) {
        mClickedListener = clickedListener;
    }

    public TemperatureSelectPopWindow(Context context, int temperature) {
        super(context);
        // Zero counts as no temperature yet and is replaced by the picker's minimum, so passing 0
        // opens the picker at 16 while passing 22 opens it at 22.
        this.temperature = temperature == 0 ? 16 : temperature;
        initViews();
    }

    @Override
    public void initViews() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_temperature_select, null);
        remindsPicker = (NumberPickerView) contentView.findViewById(R.id.picker_remind);
        // The range is 16 to 30 inclusive, which gives 15 selectable values, and it is set before
        // setValue below applies the stored temperature.
        remindsPicker.setMinValue(16);
        remindsPicker.setMaxValue(30);

        remindsPicker.setValue(temperature);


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

        this.setOnDismissListener(new AbstractPickerPopWindow.PopupDismissListener());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The listener is optional; without one, confirm still closes the window but
                // reports nothing.
                if (mClickedListener != null) {
                    mClickedListener.confirm(remindsPicker.getValue());
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public int getPickedValue() {
        return remindsPicker.getValue() + 1;
    }
}
