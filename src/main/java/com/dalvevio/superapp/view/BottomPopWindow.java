/*
 * A popup window with two or three buttons, for showing at the bottom of an Activity. The type
 * picks which of two layouts initViews inflates. ButterKnife then fills the button fields. A click
 * on any button reports its position (0, 1 or 2) to OnActionClickedListener and dismisses the
 * window. backgroundAlpha dims the host window, and PopupDismissListener sets it back to fully
 * opaque.
 */
package com.dalvevio.superapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.common.ScreenUtils;
import com.dalvevio.superapp.R;

public class BottomPopWindow extends PopupWindow implements View.OnClickListener {

  public static final int POP_BTN_TYPE_THREE = 0; //Pop含有三个Button
  public static final int POP_BTN_TYPE_TWO = 1;  //Pop含有两个Button


  protected View contentView;
  protected Context mContext;
  int mType = POP_BTN_TYPE_THREE;
  protected Activity mActivity;
  protected int mScreenWidth;
  protected int mScreenHeight;
  @Bind(R.id.btn_pop_3)
  Button btnPop3;
  @Bind(R.id.btn_pop_2)
  Button btnPop2;
  @Bind(R.id.btn_pop_1)
  Button btnPop1;
  @Bind(R.id.tv_sp_line)
  View spLine;
  @Bind(R.id.pop_container)
  RelativeLayout popContainer;

  /**
   * 存放按钮的数组
   */
  Button[] btnPops = new Button[3];
  private String[] btnText = new String[3];
  private OnActionClickedListener onActionClickedListener;
  private int[] btnTextColor;

  public OnActionClickedListener getOnActionClickedListener() {
    return onActionClickedListener;
  }

  public void setOnActionClickedListener(OnActionClickedListener onActionClickedListener) {
    this.onActionClickedListener = onActionClickedListener;
  }

  /**
   * 传入宽、高、以及弹窗类型 {@link #POP_BTN_TYPE_THREE} 或 {@link #POP_BTN_TYPE_TWO}
   */
  public BottomPopWindow(Context context, int w, int h, int type) {
    this.mContext = context;
    // The cast throws ClassCastException if the context is not an Activity; backgroundAlpha needs
    // mActivity.
    this.mActivity = (Activity) context;
    // The type is checked before any view is inflated, so an invalid value fails before a
    // half-built window exists.
    if (type != POP_BTN_TYPE_THREE && type != POP_BTN_TYPE_TWO)
      throw new IllegalArgumentException("弹窗类型只能为0或1");
    else
      this.mType = type;
    setFocusable(true);
    setTouchable(true);
    setOutsideTouchable(true);
    mScreenWidth = ScreenUtils.getScreenWidth(mContext);
    mScreenHeight = ScreenUtils.getScreenHeight(mContext);
    setWidth(w);
    setHeight(h);
    // Translucent black fill behind the content; a PopupWindow needs a non-null background for the
    // outside-touch setting to dismiss it on older Android releases.
    ColorDrawable dw = new ColorDrawable(0xb0000000);
    this.setBackgroundDrawable(dw);
    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    // This must run after mType is set, because initViews picks the layout from mType.
    this.initViews();
  }

  public BottomPopWindow(Context context) {
    super(context);
    this.mContext = context;
    initViews();
  }

  public BottomPopWindow(Context context, int w, int h) {
    this(context, w, h, POP_BTN_TYPE_THREE);
  }

  /**
   * 初始化PopVIew的布局文件、控件等内容
   */
  public void initViews() {
    if (mType == POP_BTN_TYPE_THREE)
      contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_bottom_layout, null);
    else
      contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_bottom_layout_1, null);
    // Binding has to come before the listener calls below, since the button fields stay null until
    // ButterKnife fills them. Both layouts therefore need all five bound IDs.
    ButterKnife.bind(this, contentView);
    setContentView(contentView);
    btnPop1.setOnClickListener(this);
    btnPop2.setOnClickListener(this);
    btnPop3.setOnClickListener(this);
    // This order decides which button gets element i in setBtnText and setBtnTextColor; index 0 is
    // btn_pop_1.
    btnPops[0] = btnPop1;
    btnPops[1] = btnPop2;
    btnPops[2] = btnPop3;
    // Clicks that reach the container rather than a button close the popup without calling the
    // listener.
    popContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }


  /**
   * 设置每个按钮的颜色
   *
   * @param btnTextColor
   */
  public void setBtnTextColor(@ColorRes int[] btnTextColor) {
    // Anything other than exactly three entries is ignored silently. Each color resource ID is
    // resolved through the context's resources.
    if (btnTextColor == null || btnTextColor.length != 3)
      return;
    for (int i = 0; i < btnTextColor.length; i++) {
      btnPops[i].setTextColor(mContext.getResources().getColor(btnTextColor[i]));
    }
  }

  /**
   * 设置按钮文字
   *
   * @param btnText
   */
  public void setBtnText(@StringRes int[] btnText) {
    // Same three-entry rule as the colors; each entry is a string resource ID.
    if (btnText == null || btnText.length != 3) return;
    for (int i = 0; i < btnText.length; i++) {
      btnPops[i].setText(btnText[i]);
    }
  }


  @Override
  public void onClick(View v) {
    // The listener runs before dismiss, so it is called while the window is still showing.
    switch (v.getId()) {
      case R.id.btn_pop_1:
        if (onActionClickedListener != null) onActionClickedListener.onActionClicked(0);
        dismiss();
        break;
      case R.id.btn_pop_2:
        if (onActionClickedListener != null) onActionClickedListener.onActionClicked(1);
        dismiss();
        break;
      case R.id.btn_pop_3:
        if (onActionClickedListener != null) onActionClickedListener.onActionClicked(2);
        dismiss();
        break;
      default:
        break;
    }
  }

  /**
   * Sets the host window's alpha, for example 0.5f to dim it while the popup shows.
   */
  public void backgroundAlpha(float bgAlpha) {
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


  public interface OnActionClickedListener {
    void onActionClicked(int type);
  }

}
