/*
 * A banner image loader that accepts only RecipeBean items and loads each bean's image URL into
 * the given ImageView with Glide. Any other item type, or any exception while starting the load,
 * is printed, and nothing is loaded.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalvevio.HttpResponse.cooker.RecipeBean;
import com.youth.banner.loader.ImageLoader;

public class GlideCookeItemImageLoader extends ImageLoader{

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        try {
            if (!(path instanceof RecipeBean)){
                throw new IllegalArgumentException("item的类型必须为RecipeBean");
            }
            RecipeBean bean= (RecipeBean) path;
            Glide.with(context).load(bean.getImageUrl()).into(imageView);
        }catch (Exception igonre){
            igonre.printStackTrace();
        }
    }


}
