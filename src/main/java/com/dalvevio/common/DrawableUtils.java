/*
 * Builds a rounded-rectangle button background in code: createSelector pairs a pressed
 * GradientDrawable with a default one inside a StateListDrawable. Each drawable converts the 4 dp
 * corner radius to pixels for the given context.
 */
package com.dalvevio.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 代码生成按钮背景
 */
public class DrawableUtils {

    /** 按下时的背景色 */
    private static final int COLOR_PRESSED = 0xFFE0E0E0;
    /** 正常状态的背景色 */
    private static final int COLOR_NORMAL = 0xFFFFFFFF;
    /** 圆角（dp） */
    private static final float CORNER_DP = 4;

    private DrawableUtils() {
    }

    /**
     * 圆角按钮背景：按下时为灰色，其余为白色
     */
    public static StateListDrawable createSelector(Context context) {
        StateListDrawable selector = new StateListDrawable();
        // The pressed entry must be added before the empty state set, because a StateListDrawable
        // uses the first matching entry and an empty set matches every state.
        selector.addState(new int[]{android.R.attr.state_pressed}, createRoundRect(context, COLOR_PRESSED));
        selector.addState(new int[]{}, createRoundRect(context, COLOR_NORMAL));
        return selector;
    }

    private static GradientDrawable createRoundRect(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(ScreenUtils.dip2px(context, CORNER_DP));
        drawable.setColor(color);
        return drawable;
    }
}
