/*
 * Vertical index strip that gives each character of the index string an equal-height slot between
 * the top and bottom padding. onDraw centres each character in its slot and colours the selected
 * one. onTouchEvent maps the finger's y to a slot, tints the background while touched, and calls
 * the listener only when the slot changes. Both methods share mSelected, which is cleared when the
 * finger lifts or a new string is set.
 */
package com.dalvevio.uilib.contacts_recycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：竖排显示索引字符（如 "#ABC...Z"），手指按下或滑过某个字符时回调该字符。
 */
public class SideBar extends View {

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_COLOR = 0xFF1E9FFF;
    private static final int TOUCHED_BACKGROUND = 0x22000000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * While empty, nothing is drawn and touches are not consumed. It must not be null, because
     * both onDraw and onTouchEvent call length() on it.
     */
    private String mIndexStr = "";
    /**
     * -1 means no slot is selected. Otherwise the value is 0..length-1.
     */
    private int mSelected = -1;
    private indexChangeListener mListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 设置索引字符，每个字符一行
     */
    public void setIndexStr(String indexStr) {
        mIndexStr = indexStr;
        // Clears the selection, because the old index may not exist in the new string.
        mSelected = -1;
        invalidate();
    }

    public void setIndexChangeListener(indexChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mIndexStr.length();
        if (count == 0) {
            return;
        }
        // Example: height 520, padding 10 and 10, 25 characters gives 20px per slot.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            // With the numbers above, slot 2 is centred at 10 + 40 + 10 = 60.
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            mPaint.setColor(i == mSelected ? SELECTED_COLOR : TEXT_COLOR);
            canvas.drawText(String.valueOf(mIndexStr.charAt(i)), x, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = mIndexStr.length();
        if (count == 0) {
            // Returning false with no characters means no later events of this gesture arrive
            // here.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(TOUCHED_BACKGROUND);
                float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
                // With 20px slots and top padding 10, y = 75 gives 3.25, which becomes slot 3. A
                // finger dragged above or below the strip is clamped to the first or last slot.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(index, count - 1));
                // Moving within the same slot causes no repeated redraws or callbacks.
                if (index != mSelected) {
                    mSelected = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.indexChanged(String.valueOf(mIndexStr.charAt(index)));
                    }
                }
                break;
            default:
                // Up, cancel and any other action clear the tint and the highlight.
                setBackgroundColor(0);
                mSelected = -1;
                invalidate();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 选中的索引字符变化时回调
     */
    public interface indexChangeListener {
        /**
         * tag is the single selected character as a string.
         */
        void indexChanged(String tag);
    }
}
