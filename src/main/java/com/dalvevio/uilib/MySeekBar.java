/*
 * Adds nothing to SeekBar. The three constructors only forward their arguments, so it inflates
 * from layout XML like a plain SeekBar.
 */
package com.dalvevio.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 延时设置用的进度条（如 0-60 分钟的延时刻度条），行为与 SeekBar 相同，刻度由布局在其下方排列。
 */
public class MySeekBar extends SeekBar {

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
