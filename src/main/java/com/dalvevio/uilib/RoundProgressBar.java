/*
 * Draws a round progress indicator: a full grey ring, a blue arc that starts at the top and covers
 * progress/100 of the circle, and the percentage as centred text. setProgress clamps the value and
 * schedules a redraw. onDraw works out all geometry from the view's current size on every pass, so
 * no size callback is needed.
 */
package com.dalvevio.uilib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色圆环上按 progress / max 画出彩色圆弧，中间显示百分比。
 */
public class RoundProgressBar extends View {

    /**
     * Both the upper clamp in setProgress and the divisor that turns progress into a sweep angle.
     */
    private static final int MAX = 100;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mRingWidth;
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 5dp in pixels, used as the stroke width of both ring and arc and also subtracted in
        // onDraw so the stroke stays inside the view.
        mRingWidth = 5 * density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
        mRingPaint.setColor(0xFFE5E5E5);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mRingWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xFF1E9FFF);
        mTextPaint.setColor(0xFF1E9FFF);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the text follow the user's font scale as well as screen density.
        mTextPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 设置进度（0-100），可在任意线程调用
     */
    public void setProgress(int progress) {
        // Clamps to 0..MAX: -5 becomes 0 and 150 becomes 100.
        mProgress = Math.max(0, Math.min(progress, MAX));
        // postInvalidate queues the redraw on the UI thread, which is what lets this be called
        // from any thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A stroke is centred on its path, so the radius loses half the ring width to keep the
        // whole stroke inside the smaller side: a 200x100 view at density 2 gives 50 - 5 = 45.
        float radius = Math.min(cx, cy) - mRingWidth / 2;
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 degrees is 12 o'clock and the sweep runs clockwise: progress 25 sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mProgressPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative and descent is positive, so subtracting their average centres the
        // glyphs vertically on cy.
        canvas.drawText(mProgress + "%", cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
