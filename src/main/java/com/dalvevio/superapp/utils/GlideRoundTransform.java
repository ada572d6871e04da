/*
 * Glide transformation that centre-crops the image to the requested size and redraws it with
 * rounded corners. Both the crop and the output try to reuse pooled bitmaps, and intermediates it
 * created are handed back to the pool or recycled. The corner radius is fixed in pixels at
 * construction and is part of the cache id.
 */
package com.dalvevio.superapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 圆角图片：先按目标大小居中裁剪，再切出圆角
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;

    /**
     * @param dp 圆角半径（dp）
     */
    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Converts dp to pixels: density 3 and 4 dp give 12 px.
        radius = context.getResources().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap reuse = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // centerCrop may draw into the pooled bitmap or return a different one.
        Bitmap cropped = TransformationUtils.centerCrop(reuse, toTransform, outWidth, outHeight);
        // An unused pooled bitmap goes back to the pool, or is recycled if the pool refuses it.
        if (reuse != null && reuse != cropped && !pool.put(reuse)) {
            reuse.recycle();
        }
        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The rounded rectangle spans the whole bitmap, with the same radius in x and y.
        canvas.drawRoundRect(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), radius, radius, paint);
        // Glide owns the input, so only a crop made here is released, and the input is never
        // recycled here.
        if (cropped != toTransform && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        // The radius in the id keeps results with different radii in separate cache entries.
        return getClass().getName() + radius;
    }
}
