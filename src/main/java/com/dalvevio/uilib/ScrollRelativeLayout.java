/*
 * A RelativeLayout that can hold an OnScrollListener and, in every constructor, reads the device's
 * touch slop through init. The slop is the smallest finger movement, in pixels scaled for screen
 * density, that the platform treats as a scroll rather than a tap.
 */
package com.dalvevio.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class ScrollRelativeLayout extends RelativeLayout {

    /**
     * Touch coordinates kept as floats in pixels, matching the values MotionEvent reports.
     */
    private float mPosX;
    private float mPosY;
    private float mCurrentPosX;
    private float mCurrentPosY;

    private OnScrollListener onScrollListener;

    ViewConfiguration configure;
    int touchSlop;

    public OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public ScrollRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ScrollRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * All three constructors run this, so touchSlop is set however the layout is created.
     */
    private void init(Context context) {
        configure = ViewConfiguration.get(context);
        touchSlop = configure.getScaledTouchSlop();
    }

    /**
     * One callback for each vertical direction; setOnScrollListener stores a single listener, and
     * a new one replaces the old.
     */
    public interface OnScrollListener {
        public void scrollUp();

        public void scrollDown();
    }

}
