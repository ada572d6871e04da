// Stand-in for baseAdapter 3.x (com.zhy.adapter.recyclerview), not served by any registry: a small working
// replacement with only the members this app calls.
package com.zhy.adapter.recyclerview;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Adapter with one row layout for every item; subclasses bind a row in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
                CommonAdapter.this.convert(holder, t);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    /**
     * Position-less binding hook, called right after convert(holder, t, position); does nothing unless
     * overridden (UserModule/LocaleSelectActivity binds its rows here).
     */
    protected void convert(ViewHolder holder, T t) {
    }
}
