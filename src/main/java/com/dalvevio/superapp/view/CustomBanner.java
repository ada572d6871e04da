/*
 * Wraps the banner so that a touch starting on it first stops its ancestors from intercepting,
 * then hands the gesture back to them once a move is more vertical than horizontal. Horizontal
 * drags stay with the banner so it can page.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.youth.banner.Banner;

/**
 * 放在竖直列表里的轮播图：手指横向拖动时不让外层列表拦截，保证能左右翻页。
 */
public class CustomBanner extends Banner {

    private float mDownX;
    private float mDownY;

    public CustomBanner(Context context) {
        super(context);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Blocking interception on down keeps the outer list from taking the gesture
                // before its direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 竖向拖动交给外层列表滚动
                if (Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
