/*
 * Measures every child against the container's own specs but never positions them, so children sit
 * only where the caller's layout calls put them.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 放在 SeekBar 上方、显示跟随滑块移动的进度文字的容器：
 * 子视图的位置由调用者用 child.layout(...) 随滑块设置，容器自己不摆放子视图。
 */
public class TextMoveLayout extends ViewGroup {

    public TextMoveLayout(Context context) {
        super(context);
    }

    public TextMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextMoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Gives each child a measured size, which the caller needs in order to compute its bounds.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Empty, so a layout pass leaves children where the caller placed them.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
