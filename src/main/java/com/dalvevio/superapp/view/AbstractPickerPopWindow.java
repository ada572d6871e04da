/*
 * Base for bottom-anchored picker popups that dim the host Activity while they are open. Both
 * constructors make the window focusable and closable by an outside touch, and record the screen
 * size for subclasses. show() places the popup at the bottom of the given view's window and lowers
 * the Activity's alpha to 0.6; PopupDismissListener sets it back to 1 once it is registered as the
 * dismiss listener. Subclasses build their content in initViews() and override the getPicked and
 * refreshUI hooks, whose defaults return 0, the current time or an empty string, or do nothing.
 * The confirm and cancel listeners are stored here for subclasses to call.
 */
package com.dalvevio.superapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevio.common.ScreenUtils;
import com.dalvevio.data.model.OgeLightTiming;

import java.util.Date;

/**
 * 该抽象类定义了pickerPopWindow的基本属性与方法， 具体类需要继承此类重写方法
 */
public abstract class AbstractPickerPopWindow extends PopupWindow {

  protected View contentView;
  protected Context mContext;
  protected Activity mActivity;
  protected int mScreenWidth;
  protected int mScreenHeight;
  protected TextView cancelBtn;
  protected TextView confirmBtn;
  protected OnCancelClickedListener cancelClickedListener;
  protected OnConfirmClickedListener confirmClickedListener;

  public AbstractPickerPopWindow(Context context) {
    this.mContext = context;
    // The cast means the context must be an Activity, or a ClassCastException is thrown; the
    // Activity is needed later to change its window alpha.
    this.mActivity = (Activity) context;
    setFocusable(true);
    setTouchable(true);
    setOutsideTouchable(true);
    mScreenWidth = ScreenUtils.getScreenWidth(mContext);
    mScreenHeight = ScreenUtils.getScreenHeight(mContext);
    // A background drawable is set so that, with outside touch enabled, a touch outside the popup
    // closes it.
    setBackgroundDrawable(new BitmapDrawable());
  }

  /**
   * Same setup as the one-argument constructor, plus a fixed width and height in pixels.
   */
  public AbstractPickerPopWindow(Context context, int w, int h) {
    this.mContext = context;
    this.mActivity = (Activity) context;
    setFocusable(true);
    setTouchable(true);
    setOutsideTouchable(true);
    mScreenWidth = ScreenUtils.getScreenWidth(mContext);
    mScreenHeight = ScreenUtils.getScreenHeight(mContext);
    setWidth(w);
    setHeight(h);
    setBackgroundDrawable(new BitmapDrawable());
  }

  public void show(View v) {
    showAtLocation(v, Gravity.BOTTOM, 0, 0);
    // The dim is applied after the popup is shown, and nothing here undoes it unless a
    // PopupDismissListener has been set.
    backgroundAlpha(0.6f);
  }

  /**
   * 初始化PopVIew的布局文件、控件等内容
   */
  public void initViews() {
  }

  public int getPickedValue() {
    return 0;
  }

  public Date getPickedDate() {
    return new Date();
  }

  public String getPickedDateString() {
    return "";
  }

  public long getPickedDateLong() {
    return 0l;
  }

  public <T> void refreshUI(T t) {

  }

  public OnCancelClickedListener getCancelClickedListener() {
    return cancelClickedListener;
  }

  public void setCancelClickedListener(OnCancelClickedListener onCancelClickedListener) {
    cancelClickedListener = onCancelClickedListener;
  }

  public OnConfirmClickedListener getConfirmClickedListener() {
    return confirmClickedListener;
  }

  public void setConfirmClickedListener(OnConfirmClickedListener onConfirmClickedListener) {
    confirmClickedListener = onConfirmClickedListener;
  }

  public void backgroundAlpha(float bgAlpha) {
    // Changes the alpha of the whole Activity window, so 0.6 lets 60% of it show through and 1
    // restores it; values outside 0.0 to 1.0 are passed on unchecked.
    WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
    lp.alpha = bgAlpha; //0.0-1.0
    mActivity.getWindow().setAttributes(lp);
  }

  public class PopupDismissListener implements OnDismissListener {
    @Override
    public void onDismiss() {
      backgroundAlpha(1f);
    }
  }

  /**
   * 取消按钮的监听器
   */
  public interface OnCancelClickedListener {

    public void cancel();
  }

  /**
   * 确定按钮的监听器
   */
  public interface OnConfirmClickedListener {
    /**
     * 在哪个PopupWindow被点击确定将会被回调的方法
     *
     * @param type pop类型
     * @param time    具体的闹钟{@link OgeLightTiming}
     */
    void confirm(int type, OgeLightTiming time);
  }
}
