/*
 * Text field with one trailing icon that follows the text: a clear icon while there is text,
 * otherwise an up or down arrow if arrows are enabled, otherwise none. Every text change and each
 * arrow toggle recomputes the icon. A tap released over the icon clears the text, or flips the
 * arrow state and tells the listener; other touches go to normal EditText handling.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dalvevio.superapp.R;

/**
 * 右侧带图标的输入框：有内容时图标为“清除”，点击清空；
 * 没有内容且需要下拉箭头时图标为箭头，点击展开/收起候选列表（回调 OnDropDownClickedListener）。
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;
    private Drawable mArrowDownDrawable;
    private Drawable mArrowUpDrawable;
    /**
     * Defaults to true, so the arrow shows until setNeedArrowDown(false) is called.
     */
    private boolean mNeedArrowDown = true;
    /**
     * True after an odd number of arrow taps, which shows the up arrow.
     */
    private boolean mIsDown;
    private OnDropDownClickedListener mOnDropDownClickedListener;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Loaded after the base constructor, so refreshIcon returns early whenever it runs before
        // this point.
        mClearDrawable = bounded(R.drawable.icon_edit_clear);
        mArrowDownDrawable = bounded(R.drawable.timing_arrow_down);
        mArrowUpDrawable = bounded(R.drawable.arrow_up);
        refreshIcon();
    }

    private Drawable bounded(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // Bounds must be set because setCompoundDrawables uses each drawable's own bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * 是否在没有内容时显示下拉箭头（默认显示）
     */
    public void setNeedArrowDown(boolean needArrowDown) {
        mNeedArrowDown = needArrowDown;
        refreshIcon();
    }

    public void setOnDropDownClickedListener(OnDropDownClickedListener listener) {
        mOnDropDownClickedListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refreshIcon();
    }

    private Drawable currentIcon() {
        // Text takes priority, so an arrow shows only when the field is empty.
        if (getText().length() > 0) {
            return mClearDrawable;
        }
        if (mNeedArrowDown) {
            return mIsDown ? mArrowUpDrawable : mArrowDownDrawable;
        }
        return null;
    }

    private void refreshIcon() {
        // 构造 EditText 时父类会先调用 onTextChanged，此时图标尚未加载
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(drawables[0], drawables[1], currentIcon(), drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = getCompoundDrawables()[2];
        // Acts on release only.
        if (icon != null && event.getAction() == MotionEvent.ACTION_UP) {
            Rect bounds = icon.getBounds();
            // The hit zone is the icon's width to the left of the right padding: width 600,
            // padding 20 and icon 48 give x from 532 to 580.
            int iconLeft = getWidth() - getPaddingRight() - bounds.width();
            if (event.getX() >= iconLeft && event.getX() <= getWidth() - getPaddingRight()) {
                // Identity with the clear drawable tells a clear tap from an arrow tap.
                if (icon == mClearDrawable) {
                    // Clearing fires onTextChanged, which switches the icon to the arrow or to
                    // none.
                    setText("");
                } else {
                    // mIsDown is not reset by typing, so the arrow later reappears in its last
                    // state.
                    mIsDown = !mIsDown;
                    refreshIcon();
                    if (mOnDropDownClickedListener != null) {
                        mOnDropDownClickedListener.dropDownClickedListener(mIsDown);
                    }
                }
                // Consuming the tap keeps the base class from also handling it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnDropDownClickedListener {
        /**
         * @param isDown true 为展开候选列表
         */
        void dropDownClickedListener(boolean isDown);
    }
}
