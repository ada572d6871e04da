/*
 * Converts between dp and pixels and scales design-sized lengths to the screen, reading the
 * context's current DisplayMetrics on each call.
 */
package com.dalvevio.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class ScreenUtils {

    /**
     * 设计稿的参考尺寸（像素）
     */
    private static final float DESIGN_WIDTH = 720f;
    private static final float DESIGN_HEIGHT = 1280f;

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest integer: 4 dp at
        // density 2.0 gives 8.5, then 8, and 3 dp at density 1.5 gives 5.
        return (int) (dpValue * getMetrics(context).density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / getMetrics(context).density + 0.5f);
    }

    /**
     * 把设计稿上的长度按屏幕比例换算成实际像素
     *
     * @param orientation 0 按屏幕宽度换算，1 按屏幕高度换算
     * @param designLen   设计稿（720x1280）上的像素长度
     */
    public static int getPercentLen(Context context, int orientation, int designLen) {
        // Any orientation other than 1 scales by width; for example, a 1080-pixel-wide screen
        // turns designLen 100 into 1080 * 100 / 720 = 150.
        if (orientation == 1) {
            return (int) (getScreenHeight(context) * designLen / DESIGN_HEIGHT);
        }
        return (int) (getScreenWidth(context) * designLen / DESIGN_WIDTH);
    }

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
