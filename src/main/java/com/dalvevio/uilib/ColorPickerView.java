/*
 * Treats the background bitmap as the palette. Each touch is clamped into the view, scaled to a
 * bitmap pixel and read. Non-transparent pixels move the marker and are reported to the listener.
 * On release, the colour under the last accepted marker is reported together with the marker's
 * horizontal fraction. The marker is a white ring with a soft shadow, drawn over the background.
 */
package com.dalvevio.uilib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 取色板：背景图（如彩色色盘、冷暖白色条）就是调色板，手指按下/移动处的像素颜色即所选颜色。
 * 移动时回调 onColorChanged，抬起时回调 onColorStop，并给出手指在水平方向上的位置（0-1，用作色温比例）。
 */
public class ColorPickerView extends View {

    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMarkRadius;
    /**
     * -1 means no point has been accepted yet. onDraw and ACTION_UP both check this.
     */
    private float mMarkX = -1;
    private float mMarkY = -1;
    private OnColorChangedListener mListener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mMarkRadius = 8 * density;
        mMarkPaint.setStyle(Paint.Style.STROKE);
        mMarkPaint.setStrokeWidth(2 * density);
        mMarkPaint.setColor(0xFFFFFFFF);
        mMarkPaint.setShadowLayer(2 * density, 0, 0, 0x88000000);
    }

    public void setOnColorChangedListenner(OnColorChangedListener listener) {
        mListener = listener;
    }

    /**
     * 背景图拉伸铺满控件：控件上的点按比例换算成背景图的像素
     */
    private int getColorAt(float x, float y) {
        // The background must be a BitmapDrawable, or this cast fails.
        Bitmap palette = ((BitmapDrawable) getBackground()).getBitmap();
        // Scales view coordinates to bitmap coordinates, e.g. x 150 in a 300 px view over a 600 px
        // bitmap reads column 300. The min below keeps the index inside the last column.
        int px = (int) (x * palette.getWidth() / getWidth());
        int py = (int) (y * palette.getHeight() / getHeight());
        return palette.getPixel(Math.min(px, palette.getWidth() - 1), Math.min(py, palette.getHeight() - 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the view are pulled to its edge, so dragging past the border keeps
        // picking the border colour.
        float x = Math.max(0, Math.min(event.getX(), getWidth() - 1));
        float y = Math.max(0, Math.min(event.getY(), getHeight() - 1));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
            // ACTION_DOWN falls through to this case so the press point itself is sampled.
            case MotionEvent.ACTION_MOVE:
                int color = getColorAt(x, y);
                if (Color.alpha(color) == 0) {
                    // 色板以外（透明处）不取色
                    return true;
                }
                mMarkX = x;
                mMarkY = y;
                invalidate();
                if (mListener != null) {
                    mListener.onColorChanged(color);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release with no accepted point reports nothing.
                if (mMarkX < 0) {
                    break;
                }
                if (mListener != null) {
                    // Uses the marker rather than the release point, which may lie on a
                    // transparent pixel. For example, a 301 px wide view with the marker at 150
                    // gives 0.5.
                    mListener.onColorStop(getColorAt(mMarkX, mMarkY), mMarkX / (getWidth() - 1));
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMarkX >= 0) {
            canvas.drawCircle(mMarkX, mMarkY, mMarkRadius, mMarkPaint);
        }
    }

    /**
     * 取色回调
     */
    public interface OnColorChangedListener {
        /**
         * 手指移动中的颜色
         */
        void onColorChanged(int color);

        /**
         * 手指抬起时的颜色；x 为取色点在水平方向上的位置，0（最左）到 1（最右）
         */
        void onColorStop(int color, float x);
    }
}
