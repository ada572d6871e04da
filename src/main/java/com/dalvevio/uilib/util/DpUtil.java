/*
 * Converts dp to pixels with TypedValue and the context's display metrics, without rounding: 10dp
 * at density 2.75 gives 27.5f.
 */
package com.dalvevio.uilib.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp 与像素换算
 */
public class DpUtil {

    private DpUtil() {
    }

    /**
     * dp 转为像素（未取整）
     */
    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
