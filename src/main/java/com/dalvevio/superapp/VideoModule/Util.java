/*
 * Bounded first-in first-out queue of decoded frames shared between a decoder thread and display
 * views; both methods lock on the class, so pushes, pulls and clearing never overlap.
 */
package com.dalvevio.superapp.VideoModule;

import android.graphics.Bitmap;

import java.util.LinkedList;

/**
 * 解码线程与显示控件之间的视频图片缓存：AVService 放入解码出的图片，VideoView 按顺序取出显示
 */
public class Util {
    /**
     * 存入图片
     */
    public static final int TYPE_SET = 0;
    /**
     * 取出图片
     */
    public static final int TYPE_GET = 1;
    /**
     * 最多缓存的图片数，超过时丢弃最早的图片
     */
    private static final int MAX_SIZE = 10;

    /**
     * 等待显示的图片
     */
    public static final LinkedList<Bitmap> list = new LinkedList<>();

    /**
     * type为0时存入bitmap并返回它；type为1时取出最早的一张图片，没有图片时返回null
     */
    public static synchronized Bitmap setOrgetBitmap(int type, Bitmap bitmap) {
        if (type == TYPE_SET) {
            if (bitmap != null) {
                list.addLast(bitmap);
                // Drops from the front, so with 10 frames queued an 11th push discards the oldest
                // and the newest always stays.
                while (list.size() > MAX_SIZE) {
                    list.removeFirst();
                }
            }
            // A null push adds nothing and returns null.
            return bitmap;
        }
        // pollFirst returns null on an empty queue instead of throwing.
        return list.pollFirst();
    }

    /**
     * 清空缓存的图片（视频分辨率改变时）
     */
    public static synchronized void clear() {
        list.clear();
    }
}
