/*
 * Row holder for a list adapter. get either inflates a new row and stores the helper in the root
 * view's tag, or takes the helper back from a recycled view's tag and updates its position.
 * getView(int) caches child lookups by id, so each child is searched once per row. Every setter
 * goes through that cache and returns this, so calls can be chained.
 */
package com.dalvevio.uilib.quickadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * QuickAdapter 一行的视图持有者：缓存 findViewById 的结果，并提供常用的设置方法。
 */
public class BaseAdapterHelper {

    private final Context context;
    /**
     * An id with no matching child stores null and is searched again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    /**
     * Not final: a recycled row is given the new position in get.
     */
    private int position;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        // Passing parent with attachToRoot false applies the parent's layout params, but the
        // adapter itself returns the view.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this helper again when the row is recycled.
        convertView.setTag(this);
    }

    /**
     * 复用 convertView 中的 helper，没有时新建一行
     */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new BaseAdapterHelper(context, parent, layoutId, position);
        }
        // A recycled row keeps the layout it was first inflated with, whatever layoutId is passed.
        // Its tag must hold a BaseAdapterHelper, or this cast throws.
        BaseAdapterHelper helper = (BaseAdapterHelper) convertView.getTag();
        helper.position = position;
        return helper;
    }

    /**
     * 这一行的根视图
     */
    public View getView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 这一行在列表中的位置
     */
    public int getPosition() {
        return position;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * An int argument picks this overload and is looked up as a string resource, not shown as a
     * number.
     */
    public BaseAdapterHelper setText(int viewId, int strResId) {
        TextView view = getView(viewId);
        view.setText(strResId);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseAdapterHelper setImageDrawableRes(int viewId, int drawableResId) {
        ImageView view = getView(viewId);
        view.setImageDrawable(context.getResources().getDrawable(drawableResId));
        return this;
    }

    public BaseAdapterHelper setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 用 Glide 加载网络图片
     */
    public BaseAdapterHelper setImageUrl(int viewId, String imageUrl) {
        ImageView view = getView(viewId);
        // Glide loads asynchronously and sets the image when it is ready. On a recycled row, a new
        // request for the same ImageView replaces the earlier one.
        Glide.with(context).load(imageUrl).into(view);
        return this;
    }

    /**
     * 用 Glide 加载网络图片，加载中和失败时显示 defaultResId
     */
    public BaseAdapterHelper setImageUrl(int viewId, String imageUrl, int defaultResId) {
        ImageView view = getView(viewId);
        // The same resource is shown while loading and when loading fails.
        Glide.with(context).load(imageUrl).placeholder(defaultResId).error(defaultResId).into(view);
        return this;
    }

    /**
     * 背景色，rgb 为 0-255 的 {R, G, B}
     */
    public BaseAdapterHelper setBackgroundColorRGB(int viewId, int[] rgb) {
        View view = getView(viewId);
        // rgb needs at least three entries, and the colour is opaque: {255, 0, 0} gives
        // 0xFFFF0000.
        view.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
        return this;
    }

    /**
     * visible 为 false 时隐藏但保留位置（INVISIBLE）
     */
    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * visible 为 false 时不占位置（GONE）
     */
    public BaseAdapterHelper setVisibleOrGone(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        // On a recycled row this replaces the previous listener, so a listener should use the
        // position captured at bind time.
        view.setOnClickListener(listener);
        return this;
    }
}
