/*
 * Takes the image view built by the superclass and, on API 21 and later, gives it a
 * rounded-rectangle outline with clipping turned on. Earlier versions get the view unchanged.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * 圆角的菜谱轮播图：图片（RecipeBean）的加载同 GlideCookeItemImageLoader，图片视图裁成圆角
 * （Android 5.0 以下为直角）。
 */
public class GlideConerImageLoader extends GlideCookeItemImageLoader {

    /**
     * 圆角（dp），与菜谱列表的图片一致
     */
    private static final int CORNER_DP = 6;

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = super.createImageView(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Converts dp to pixels, e.g. density 3 gives an 18 px radius.
            final float radius = context.getResources().getDisplayMetrics().density * CORNER_DP;
            imageView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Reads the view's size each time the outline is requested, so the corners
                    // follow later resizes.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            // Without this the outline only shapes shadows and the image itself is not clipped.
            imageView.setClipToOutline(true);
        }
        return imageView;
    }
}
