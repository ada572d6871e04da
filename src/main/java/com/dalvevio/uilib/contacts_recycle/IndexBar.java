/*
 * A plain View with only the three standard constructors. It draws nothing and adds no input
 * handling of its own, so it only takes up its space in the layout.
 */
package com.dalvevio.uilib.contacts_recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 品牌列表旁的索引栏占位视图（列表页只持有它，不对它做任何设置；字母索引由 SideBar 负责）。
 */
public class IndexBar extends View {

    public IndexBar(Context context) {
        super(context);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
