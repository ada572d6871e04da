/*
 * Samples colours from the top row of a bitmap by percentage position. Width and height are cached
 * when the object is constructed.
 */
package com.dalvevio.common;

import android.graphics.Bitmap;

/**
 * @ClassName: PixelUtils.java
 * @Description: 获取bitmap显示颜色的工具
 */
public class PixelUtils {
    public int width, height;
    public Bitmap mBitmap;

    public PixelUtils(Bitmap bitmap) {
        this.mBitmap = bitmap;
        this.width = mBitmap.getWidth();
        this.height = mBitmap.getHeight();
    }

    // 根据百分比，获取点的color值
    public int getPixel(int positon) {
        // 防止出现错误
        if (positon > 100) {
            positon = 100;
        }
        if (positon < 0) {
            positon = 0;
        }

        // Worked example: with width 201 and position 50, x = 200 * 50 / 100.0 = 100. The clamp
        // above keeps x within 0 to width-1.
        int x = (int) ((width - 1) * positon / 100.0);
        return mBitmap.getPixel(x, 0);
    }

    /**
     * 返回x除以宽度的整数结果
     *
     * @param x
     * @return x / width
     */
    public int getT(int x) {
        // Integer division truncates, so with width 100, x = 250 gives 2.
        return x / width;
    }
}
