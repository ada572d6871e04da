/*
 * Draws a column of rows around a scroll offset in pixels and turns touches into changes of that
 * offset. Drags move the offset directly, while flings and snaps animate it with a Scroller driven
 * from computeScroll. settle rounds the offset to the nearest row, stores that row as the picked
 * index and reports a changed value. Setters go through pick, which stops any motion and jumps
 * straight to a row. Row height is the view height divided by the visible row count, so offsets
 * only mean something after the first size change.
 */
package com.dalvevio.uilib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.dalvevio.data.R;

/**
 * 滚动选择器：竖直滚动的一列文字，中间一行为选中项。
 * <p>
 * 数值与下标：第 index 行的值为 minValue + index；显示的文字为 displayedValues[index]，
 * 没有 displayedValues 时显示数值本身。可选的行数为 min(maxValue - minValue + 1, displayedValues.length)。
 * 范围和文字可在布局中用 npv_minValue / npv_maxValue / npv_displayedValues（string-array）给出。
 */
public class NumberPickerView extends View {

    /**
     * 可见的行数（奇数，中间一行为选中项）
     */
    private static final int SHOWN_COUNT = 5;
    /**
     * Length of a snap animation in milliseconds.
     */
    private static final int SNAP_DURATION = 300;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mSelectedTextSize;
    private final float mNormalTextSize;
    private final float mHintTextSize;
    private final int mSelectedTextColor = 0xFF333333;
    private final int mNormalTextColor = 0xFF999999;
    private final int mDividerColor = 0xFFDDDDDD;

    private String[] mDisplayedValues;
    private int mMinValue;
    private int mMaxValue;
    /**
     * Row index of the selection, 0 to getCount() - 1. The value is mMinValue plus this index.
     */
    private int mPickedIndex;
    private String mHintText;
    private boolean mPickEnabled = true;

    /**
     * Pixels per row. It is 0 until onSizeChanged, and drawing and touch handling do nothing while
     * it is 0.
     */
    private float mItemHeight;
    /**
     * 当前滚动位置（像素），mPickedIndex 行正好在中间时为 mPickedIndex * mItemHeight
     */
    private float mScrollPosition;
    /**
     * Last y seen while moving, used for per-event deltas. mDownY stays at the press point for the
     * slop test.
     */
    private float mLastY;
    private float mDownY;
    /**
     * True once a move passes the touch slop, or when a press interrupts a running scroll.
     */
    private boolean mDragging;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private final Scroller mScroller;
    /**
     * Obtained on the first touch of a gesture and recycled on up or cancel.
     */
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;

    private OnValueChangeListener mOnValueChangeListener;
    private OnScrollListener mOnScrollListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSelectedTextSize = sp(18);
        mNormalTextSize = sp(15);
        mHintTextSize = sp(13);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(mDividerColor);
        mDividerPaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerView);
            CharSequence[] values = array.getTextArray(R.styleable.NumberPickerView_npv_displayedValues);
            if (values != null) {
                mDisplayedValues = new String[values.length];
                for (int i = 0; i < values.length; i++) {
                    mDisplayedValues[i] = values[i].toString();
                }
            }
            // Without displayed values and without npv_maxValue, the range is a single value: the
            // minimum itself.
            int count = mDisplayedValues == null ? 1 : mDisplayedValues.length;
            mMinValue = array.getInt(R.styleable.NumberPickerView_npv_minValue, 0);
            // The maximum defaults to one row per displayed value, e.g. a minimum of 1 with twelve
            // strings gives 12.
            mMaxValue = array.getInt(R.styleable.NumberPickerView_npv_maxValue, mMinValue + count - 1);
            array.recycle();
        }
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    // ------------------------------------------------------------------------------------------
    // 数据

    /**
     * 可选的行数
     */
    private int getCount() {
        int count = mMaxValue - mMinValue + 1;
        if (mDisplayedValues != null) {
            count = Math.min(count, mDisplayedValues.length);
        }
        // Never negative, e.g. while a new minimum is above the old maximum between separate
        // setMinValue and setMaxValue calls.
        return Math.max(count, 0);
    }

    private String getText(int index) {
        if (mDisplayedValues != null) {
            return mDisplayedValues[index];
        }
        return String.valueOf(mMinValue + index);
    }

    /**
     * 设置显示的文字，取值范围随之变为 minValue .. minValue + values.length - 1
     */
    public void setDisplayedValues(String[] displayedValues) {
        mDisplayedValues = displayedValues;
        // The maximum is tied to the current minimum, so call setMinValue or setMaxValue after
        // this if the range should differ.
        mMaxValue = mMinValue + displayedValues.length - 1;
        pick(mPickedIndex);
    }

    public void setDisplayedValuesAndPickedIndex(String[] displayedValues, int pickedIndex, boolean needRefresh) {
        mDisplayedValues = displayedValues;
        mMaxValue = mMinValue + displayedValues.length - 1;
        pick(pickedIndex);
        if (needRefresh) {
            requestLayout();
        }
    }

    /**
     * 换一组显示的文字，尽量保持当前选中的行
     */
    public void refreshByNewDisplayedValues(String[] displayedValues) {
        // Passes the current index, which pick clamps when the new array is shorter.
        setDisplayedValuesAndPickedIndex(displayedValues, mPickedIndex, true);
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        pick(mPickedIndex);
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        pick(mPickedIndex);
    }

    public void setValue(int value) {
        // Out-of-range values are clamped, e.g. with range 1..12, setValue(15) selects 12.
        pick(value - mMinValue);
    }

    public int getValue() {
        return mMinValue + mPickedIndex;
    }

    /**
     * 按 displayedValues 的下标选中
     */
    public void setPickedIndexRelativeToRaw(int pickedIndex) {
        pick(pickedIndex);
    }

    /**
     * 选中项右边显示的提示文字（如单位）
     */
    public void setHintText(String hintText) {
        mHintText = hintText;
        invalidate();
    }

    /**
     * 禁止滚动选择，文字变灰
     */
    public void disable() {
        mPickEnabled = false;
        // pick stops any scroll in progress and redraws the text in grey.
        pick(mPickedIndex);
    }

    /**
     * 恢复滚动选择
     */
    public void setEnable() {
        mPickEnabled = true;
        // Only redraws. The selection stays where it was.
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * 不经过滚动直接选中（不通知监听器）
     */
    private void pick(int index) {
        // Stopping first keeps computeScroll from moving the offset afterwards and settling on a
        // different row.
        stopScrolling();
        mPickedIndex = clampIndex(index);
        // This is 0 before the first size change. onSizeChanged then recomputes it from the index.
        mScrollPosition = mPickedIndex * mItemHeight;
        invalidate();
    }

    private int clampIndex(int index) {
        int count = getCount();
        // With a count of 0 this yields -1, which the max below turns into 0.
        if (index > count - 1) {
            index = count - 1;
        }
        return Math.max(index, 0);
    }

    private void stopScrolling() {
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        mDragging = false;
        // Reports idle to the scroll listener if a scroll was running.
        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
    }

    // ------------------------------------------------------------------------------------------
    // 测量与绘制

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mTextPaint.setTextSize(mSelectedTextSize);
        // Asks for twice the width of four digits at the selected size.
        int wantWidth = (int) (mTextPaint.measureText("0000") * 2) + getPaddingLeft() + getPaddingRight();
        // Each row gets 2.5 times the selected text size, e.g. 18 sp gives 45 sp per row and 225
        // sp for five rows.
        int wantHeight = (int) (mSelectedTextSize * 2.5f * SHOWN_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rows split the padded height evenly, e.g. 500 px of content gives 100 px rows. The
        // offset is rebuilt so the picked row stays centred.
        mItemHeight = (h - getPaddingTop() - getPaddingBottom()) / (float) SHOWN_COUNT;
        mScrollPosition = mPickedIndex * mItemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0 || mItemHeight <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Covers the rows within half the visible count plus one of the offset. For example, an
        // offset of 2.4 rows spans rows -1 to 6, which the loop limits to 0..count-1.
        int first = (int) Math.floor(mScrollPosition / mItemHeight) - SHOWN_COUNT / 2 - 1;
        int last = (int) Math.ceil(mScrollPosition / mItemHeight) + SHOWN_COUNT / 2 + 1;
        for (int i = Math.max(first, 0); i <= Math.min(last, count - 1); i++) {
            // A row is centred when the offset equals its index times the row height.
            float itemCenterY = centerY + i * mItemHeight - mScrollPosition;
            // 离中间越近字越大、颜色越深
            float fraction = Math.min(1f, Math.abs(itemCenterY - centerY) / mItemHeight);
            // A fraction of 0 at the centre gives the selected size, and 1 (a row or more away)
            // gives the normal size, e.g. half a row off gives 16.5 sp.
            mTextPaint.setTextSize(mSelectedTextSize + (mNormalTextSize - mSelectedTextSize) * fraction);
            int color = blend(mSelectedTextColor, mNormalTextColor, fraction);
            // When disabled, every row uses the normal colour.
            mTextPaint.setColor(mPickEnabled ? color : mNormalTextColor);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Shifts the baseline so the middle of the text sits on the row centre.
            float baseline = itemCenterY - (fm.ascent + fm.descent) / 2;
            canvas.drawText(getText(i), centerX, baseline, mTextPaint);
        }
        // The dividers mark the top and bottom of the centre row.
        float top = centerY - mItemHeight / 2;
        float bottom = centerY + mItemHeight / 2;
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, mDividerPaint);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, mDividerPaint);
        if (!TextUtils.isEmpty(mHintText)) {
            mTextPaint.setTextSize(mSelectedTextSize);
            // Measured at the selected size so the hint starts just right of the centred
            // selection, after a gap of a third of the hint size.
            float selectedWidth = mTextPaint.measureText(getText(mPickedIndex));
            mTextPaint.setTextSize(mHintTextSize);
            mTextPaint.setColor(mPickEnabled ? mSelectedTextColor : mNormalTextColor);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            canvas.drawText(mHintText, centerX + selectedWidth / 2 + mHintTextSize / 3,
                    centerY - (fm.ascent + fm.descent) / 2, mTextPaint);
            // The paint is shared with the row text, so its centre alignment is restored.
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private static int blend(int from, int to, float fraction) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        // Interpolates linearly per channel. Color.rgb makes the result opaque.
        return Color.rgb(r, g, b);
    }

    // ------------------------------------------------------------------------------------------
    // 滚动

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPickEnabled || getCount() == 0 || mItemHeight <= 0) {
            // Returning false lets the touch go to other views when picking is off or there is
            // nothing to scroll.
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                    // Catching a running fling counts as dragging, so the release snaps to a row
                    // instead of being taken as a tap.
                    mDragging = true;
                }
                mDownY = mLastY = event.getY();
                // Keeps parent scroll containers from taking the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                    // Moving the finger up raises the offset. Movement inside the slop is not
                    // applied, because mLastY keeps following the finger.
                    mScrollPosition = clampScroll(mScrollPosition + mLastY - y);
                    invalidate();
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Pixels per second, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getYVelocity();
                if (mDragging && Math.abs(velocity) > mMinFlingVelocity) {
                    setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                    // The velocity is negated because the offset grows as the finger moves up. The
                    // fling range is 0 to maxScroll().
                    mScroller.fling(0, (int) mScrollPosition, 0, -velocity, 0, 0, 0, (int) maxScroll());
                    // 停在整行上
                    int finalIndex = clampIndex(Math.round(mScroller.getFinalY() / mItemHeight));
                    // For example, with 50 px rows a fling ending at 130 is moved to 150, which is
                    // row 3.
                    mScroller.setFinalY((int) (finalIndex * mItemHeight));
                    invalidate();
                } else if (mDragging) {
                    // A slow drag snaps to the nearest row.
                    snapTo(Math.round(mScrollPosition / mItemHeight));
                } else {
                    // 点击上下的行：滚到那一行
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // For example, a tap 1.2 rows below the centre gives +1 and moves to the next
                    // row. A tap on the centre row gives 0 and settles in place.
                    int offsetRows = Math.round((event.getY() - centerY) / mItemHeight);
                    snapTo(mPickedIndex + offsetRows);
                }
                mDragging = false;
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still ends on a whole row.
                snapTo(Math.round(mScrollPosition / mItemHeight));
                mDragging = false;
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private float maxScroll() {
        // The offset at which the last row is centred.
        return (getCount() - 1) * mItemHeight;
    }

    private float clampScroll(float position) {
        return Math.max(0, Math.min(position, maxScroll()));
    }

    private void snapTo(int index) {
        int target = (int) (clampIndex(index) * mItemHeight);
        int start = (int) mScrollPosition;
        // If the offset is already on the target, the row settles at once. This still reports a
        // value change, e.g. after a drag released exactly on a row.
        if (start == target) {
            mScrollPosition = target;
            settle();
            return;
        }
        setScrollState(OnScrollListener.SCROLL_STATE_FLING);
        // computeScroll then advances the offset frame by frame over SNAP_DURATION.
        mScroller.startScroll(0, start, 0, target - start, SNAP_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing. Returning early once the animation is finished
        // makes settle run only once per animation.
        if (mScroller.isFinished()) {
            return;
        }
        mScroller.computeScrollOffset();
        mScrollPosition = clampScroll(mScroller.getCurrY());
        if (mScroller.isFinished()) {
            settle();
        } else {
            // Requests the next frame while the animation runs.
            postInvalidateOnAnimation();
        }
    }

    /**
     * 滚动结束：选中中间一行，通知监听器
     */
    private void settle() {
        int oldValue = getValue();
        // Rounds to the nearest row, e.g. an offset of 2.6 rows picks row 3, then aligns the
        // offset on that row.
        mPickedIndex = clampIndex(Math.round(mScrollPosition / mItemHeight));
        mScrollPosition = mPickedIndex * mItemHeight;
        invalidate();
        int newValue = getValue();
        // Only a real change is reported. The idle state is set after the value callback.
        if (oldValue != newValue && mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChange(this, oldValue, newValue);
        }
        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
    }

    private void setScrollState(int scrollState) {
        // Listeners hear each state change once, not every time the state is set.
        if (mScrollState == scrollState) {
            return;
        }
        mScrollState = scrollState;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChange(this, scrollState);
        }
    }

    /**
     * 用户滚动选中新值后回调
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    /**
     * 滚动状态变化回调，SCROLL_STATE_IDLE (0) 表示已停在某一行
     */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        /**
         * A finger is dragging the rows.
         */
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        /**
         * Used for both flings and snap animations.
         */
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChange(NumberPickerView view, int scrollState);
    }
}
