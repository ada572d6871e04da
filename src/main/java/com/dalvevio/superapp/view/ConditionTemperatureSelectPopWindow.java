/*
 * A bottom popup with a number picker for a whole-number temperature from -45 to 60. initViews
 * inflates the layout and fills the picker labels from getData. It wires the cancel and confirm
 * text views and sizes the window to screen width by 230dp. Confirm passes the picked value to
 * OnConfirmClickedListener and then dismisses; cancel only dismisses.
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

public class ConditionTemperatureSelectPopWindow extends AbstractPickerPopWindow implements View.OnClickListener {


  NumberPickerView remindsPicker;
  int temperature;
  OnConfirmClickedListener mClickedListener;

  /**
   * 普通Picker选择器
   *
   * @param context     上下文
   * @param temperature 默认选中值，为1000时使用16
   */
  public ConditionTemperatureSelectPopWindow(Context context, int temperature) {
    super(context);
    if (temperature == 1000) {
      temperature = 16;
    }
    this.temperature = temperature;
    // initViews reads temperature at setValue, so the field has to be assigned first.
    initViews();
  }

  /**
   * @param context 上下文
   * @param w       宽度
   * @param h       高度
   */
  public ConditionTemperatureSelectPopWindow(Context context, int w, int h) {
    super(context, w, h);
    // temperature is never assigned on this path, so the picker starts at the field default of 0.
    initViews();
  }

  public OnConfirmClickedListener getClickedListener() {
    return mClickedListener;
  }

  public void setClickedListener(OnConfirmClickedListener clickedListener) {
    mClickedListener = clickedListener;
  }

  /**
   * 初始化PopVIew的布局文件、控件等内容
   */
  @Override
  public void initViews() {
    contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_temperature_select, null);
    remindsPicker = (NumberPickerView) contentView.findViewById(R.id.picker_remind);
    // The 106 labels match the picker's value count, max - min + 1 = 60 - (-45) + 1 = 106.
    remindsPicker.setDisplayedValues(getData());
    remindsPicker.setMaxValue(60);
    remindsPicker.setMinValue(-45);
    remindsPicker.setValue(temperature);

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

  public String[] getData() {
    // The slot is value + 45: -45 goes to slot 0, 0 to slot 45, and 60 to slot 105, the last of
    // 106.
    String[] temps = new String[106];
    for (int i = -45; i < 61; i++) {
      temps[i + 45] = String.valueOf(i);
    }
    return temps;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_cancel:
        this.dismiss();
        break;
      case R.id.tv_confirm:
        if (mClickedListener != null) {
          // The picker's value is the temperature itself, because its range starts at -45 and not
          // 0. For example, choosing 16 sends 16 to confirm.
          mClickedListener.confirm(remindsPicker.getValue());
        }
        this.dismiss();
        break;
      default:
        break;
    }
  }

  @Override
  public int getPickedValue() {
    return 0;
  }

  public interface OnConfirmClickedListener {
    void confirm(int value);
  }
}
