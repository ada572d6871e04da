/*
 * Shows a bottom popup with a number picker from 0 to 24, seeded from the time passed to either
 * constructor divided by 3600. The inherited base supplies the context, content view, button
 * fields and screen width that initViews fills in and sizes. Cancel only dismisses; confirm hands
 * the picker's current value to the registered listener, if any, and then dismisses.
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

/**
 *智能防护
 * */

public class SmartProtectionPopWindow extends AbstractPickerPopWindow implements View.OnClickListener{


    private OnButtonClickedListerner buttonClickedListerner;

    /**
     * Each constructor stores this before calling initViews, because initViews reads it to set the
     * picker's starting value.
     */
    private int 			  autoShutDownTime = 0;
    private NumberPickerView  numberPicker;

    public OnButtonClickedListerner getButtonClickedListerner() {
        return buttonClickedListerner;
    }

    public void setButtonClickedListerner(OnButtonClickedListerner buttonClickedListerner) {
        this.buttonClickedListerner = buttonClickedListerner;
    }

    public SmartProtectionPopWindow(Context context, int autoShutTime) {
        super(context);
        autoShutDownTime = autoShutTime;
        initViews();
    }

    public SmartProtectionPopWindow(Context context, int width, int height, int autoShutTime) {
        super(context, width, height);
        autoShutDownTime = autoShutTime;
        initViews();
    }

    @Override
    public void initViews() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_smart_protection_num, null);
        numberPicker = contentView.findViewById(R.id.number_picker);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(24);
        // Integer division drops the remainder, so 7200 gives 2 and 5400 gives 1; the listener
        // later receives this picker number, not a value in the original unit.
        numberPicker.setValue(autoShutDownTime / 3600);

        cancelBtn = contentView.findViewById(R.id.tv_cancel);
        confirmBtn = contentView.findViewById(R.id.tv_confirm);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        setContentView(contentView);
        setWidth(mScreenWidth);
        // The width spans the screen, and the height is a fixed 230 dp converted to pixels for the
        // display density.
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
                if (buttonClickedListerner != null) {
                    // With no listener registered, the chosen value is dropped and the window
                    // still closes.
                    buttonClickedListerner.onClicked(numberPicker.getValue());
                }
                dismiss();
                break;

        }
    }

    public interface OnButtonClickedListerner{
        void onClicked(int number);
    }


}
