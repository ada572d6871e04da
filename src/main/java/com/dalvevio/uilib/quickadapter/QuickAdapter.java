/*
 * Backs a ListView with one row layout: getView gets a row helper from BaseAdapterHelper.get and
 * passes it with the item to the subclass's convert. The adapter works on its own list. Each
 * change method edits that list, then calls notifyDataSetChanged so the list redraws.
 */
package com.dalvevio.uilib.quickadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的 ListView 适配器：每一行由 layoutResId 生成，子类在 convert 中用 BaseAdapterHelper 填充。
 * 适配器持有数据的副本，用 add/addAll/set/remove/clear/replaceAll 修改。
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final int layoutResId;
    protected final List<T> data;

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // Copies the given list so later changes to the caller's list do not affect the rows; null
        // becomes an empty list.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
        convert(helper, getItem(position));
        return helper.getView();
    }

    /**
     * 用 item 填充一行
     */
    protected abstract void convert(BaseAdapterHelper helper, T item);

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void set(int position, T item) {
        data.set(position, item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears then adds, so a single notify redraws the new contents.
     */
    public void replaceAll(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }
}
