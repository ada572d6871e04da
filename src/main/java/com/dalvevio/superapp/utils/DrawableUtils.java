/*
 * Builds rounded button backgrounds and two-state icons in code. Colors become 4 dp rounded
 * rectangles combined into a StateListDrawable keyed by the enabled and pressed states, while icon
 * pairs are keyed by the checked, selected and pressed states. One overload passes straight
 * through to the common module's version.
 */
package com.dalvevio.superapp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.dalvevio.common.ScreenUtils;

/**
 * 代码生成按钮背景和状态图片
 */
public class DrawableUtils {

    /**
     * 圆角（dp）
     */
    private static final float CORNER_DP = 4;

    /**
     * Static helpers only.
     */
    private DrawableUtils() {
    }

    /**
     * 默认的圆角按钮背景（按下变灰），见 com.dalvevio.common.DrawableUtils
     */
    public static StateListDrawable createSelector(Context context) {
        return com.dalvevio.common.DrawableUtils.createSelector(context);
    }

    /**
     * 圆角按钮背景：不可用时 disabledColor，按下时 pressedColor，其余 normalColor
     */
    public static StateListDrawable createSelector(Context context, int normalColor, int pressedColor, int disabledColor) {
        StateListDrawable selector = new StateListDrawable();
        // A state list uses its first matching entry, so disabled goes first and wins over
        // pressed.
        selector.addState(new int[]{-android.R.attr.state_enabled}, createGradientDrawable(context, disabledColor));
        // Reached only for enabled views, because disabled ones match the entry above.
        selector.addState(new int[]{android.R.attr.state_pressed}, createGradientDrawable(context, pressedColor));
        // An empty state set matches every state, so the normal color must come last or it would
        // hide the others.
        selector.addState(new int[]{}, createGradientDrawable(context, normalColor));
        return selector;
    }

    /**
     * 单色圆角矩形
     */
    public static GradientDrawable createGradientDrawable(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The 4 dp radius is converted to pixels for the screen's density.
        drawable.setCornerRadius(ScreenUtils.dip2px(context, CORNER_DP));
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 两态图片：选中（checked / selected）或按下时为 selected，其余为 normal
     */
    public static StateListDrawable createSelector(Drawable normal, Drawable selected) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_checked}, selected);
        selector.addState(new int[]{android.R.attr.state_selected}, selected);
        selector.addState(new int[]{android.R.attr.state_pressed}, selected);
        // The catch-all goes last for the same reason; any one of the three states above shows the
        // selected image.
        selector.addState(new int[]{}, normal);
        return selector;
    }
}
