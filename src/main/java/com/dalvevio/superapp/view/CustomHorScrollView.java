/*
 * HorizontalScrollView whose interception of its children's touch events can be switched off. The
 * flag starts false, so the normal scroll behavior applies until setNotIntercept(true) is called.
 */
package com.dalvevio.superapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 可设置是否拦截当前事件的滑动
 * 默认拦截
 */

public class CustomHorScrollView extends HorizontalScrollView {

  private boolean isNotIntercept;

  public CustomHorScrollView(Context context) {
    super(context);
  }

  public CustomHorScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomHorScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public CustomHorScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Despite the parameter name, true makes onInterceptTouchEvent return false so the children keep
   * every touch event, and false restores the default interception.
   */
  public void setNotIntercept(boolean isIntercept) {
    this.isNotIntercept = isIntercept;
  }


  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return isNotIntercept ? false : super.onInterceptTouchEvent(ev);
  }
}
