/*
 * Adds no behaviour to ScrollView. The three constructors only forward their arguments, so the
 * class inflates from layout XML with or without a style attribute.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 布局图的竖直滚动容器（里面是横向的 CustomHorScrollView），高度由页面随控制面板的展开/收起调整。
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
