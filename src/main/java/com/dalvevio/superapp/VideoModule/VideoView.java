/*
 * Displays video frames by running a background thread that pulls frames from the shared queue in
 * Util every 20 ms and posts each to the UI thread for an inner ImageView. Window visibility gates
 * the pulling, so only a visible view drains the queue. The thread starts on first attach and ends
 * through stopDraw; after that, a later attach starts a new one. The last shown frame is kept so
 * getIvBitmap can return it.
 */
package com.dalvevio.superapp.VideoModule;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 显示视频画面的控件：绘制线程从 {@link Util} 取出 AVService 解码出的图片，依次显示在内部的ImageView上。
 * 控件所在的窗口不可见时（页面进入后台）不取图片，留给正在显示的页面（如全屏页面）。
 */
public class VideoView extends FrameLayout {
    /**
     * 取图片的间隔 ms
     */
    private static final int DRAW_INTERVAL = 20;
    /**
     * 设备传回的视频宽高比 640x480
     */
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 480;

    private ImageView mIv;
    /**
     * Volatile so a reader on any thread sees the latest frame set on the UI thread.
     */
    private volatile Bitmap mBitmap;
    private DrawThread mDrawThread;
    /**
     * Written on the UI thread and read by the draw thread, hence volatile.
     */
    private volatile boolean mWindowVisible;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIv = new ImageView(context);
        // FIT_XY stretches each frame to fill the view, so the shape comes from onMeasure.
        mIv.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // 高度未指定时按视频的宽高比显示
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Keeps 4:3: a width of 1080 gives 1080 * 480 / 640 = 810.
            int height = width * VIDEO_HEIGHT / VIDEO_WIDTH;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                // Under AT_MOST the parent caps the height, e.g. 810 is limited to 600, and the
                // frame is then stretched.
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only one thread at a time; after stopDraw clears the field, a re-attach creates a fresh
        // one.
        if (mDrawThread == null) {
            mDrawThread = new DrawThread();
            mDrawThread.start();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any state other than VISIBLE (INVISIBLE or GONE) pauses pulling.
        mWindowVisible = visibility == VISIBLE;
    }

    /**
     * 当前显示的视频画面，还没有画面时为null
     */
    public Bitmap getIvBitmap() {
        return mBitmap;
    }

    /**
     * 停止绘制
     */
    public void stopDraw() {
        if (mDrawThread != null) {
            mDrawThread.stopDraw();
            // Clearing the reference lets onAttachedToWindow start a new thread; the old one ends
            // after its current sleep.
            mDrawThread = null;
        }
    }

    private void showBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mIv.setImageBitmap(bitmap);
    }

    /**
     * 绘制线程
     */
    class DrawThread extends Thread {
        /**
         * Volatile so that stopDraw called from the UI thread is seen by the loop.
         */
        private volatile boolean isDrawing = true;

        DrawThread() {
            super("VideoDrawThread");
        }

        @Override
        public void run() {
            while (isDrawing) {
                // Hidden views skip the queue, leaving frames for the visible one.
                if (mWindowVisible) {
                    final Bitmap bitmap = Util.setOrgetBitmap(Util.TYPE_GET, null);
                    if (bitmap != null) {
                        // The ImageView must be updated on the UI thread, so the frame is posted
                        // there.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Rechecked on the UI thread, so frames posted before stopDraw are
                                // not shown after it.
                                if (isDrawing) {
                                    showBitmap(bitmap);
                                }
                            }
                        });
                    }
                }
                // Sleeps whether or not a frame was found, so at most about 50 frames per second
                // are shown.
                SystemClock.sleep(DRAW_INTERVAL);
            }
        }

        void stopDraw() {
            isDrawing = false;
        }
    }
}
