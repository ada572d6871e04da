/*
 * A LinearLayoutManager that reports it cannot scroll vertically, so the RecyclerView using it
 * never scrolls itself and its parent does the vertical scrolling.
 */
package com.dalvevio.superapp.DeviceModule;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在 NestedScrollView 里的列表用的 LayoutManager：列表自己不竖直滚动，由外层滚动。
 */
public class CustomLinearManager extends LinearLayoutManager {

    public CustomLinearManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
