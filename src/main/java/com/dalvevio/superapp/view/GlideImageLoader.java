/*
 * The banner calls displayImage for each page, and the path object is passed as-is to Glide,
 * scoped to the given context, which loads it into that page's view.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图加载器：图片为地址（String 等 Glide 能加载的对象）
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
