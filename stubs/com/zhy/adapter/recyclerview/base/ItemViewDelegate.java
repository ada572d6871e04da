// Stand-in for baseAdapter 3.x (com.zhy.adapter.recyclerview), not served by any registry: a small working
// replacement with only the members this app calls.
package com.zhy.adapter.recyclerview.base;

/**
 * One kind of item row of a MultiItemTypeAdapter: its layout, which items it shows, and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
