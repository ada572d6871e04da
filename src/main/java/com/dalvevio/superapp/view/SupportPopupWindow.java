/*
 * Corrects the height just before delegating to PopupWindow's drop-down display, and only on API
 * 24 and later when the height is MATCH_PARENT.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * showAsDropDown 在 Android 7.0 及以上对全屏高度的 PopupWindow 会盖住整个屏幕：
 * 这时把高度改为锚点下方剩余的高度，使弹窗出现在锚点下面。
 */
public class SupportPopupWindow extends PopupWindow {

    public SupportPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            // Screen height minus the anchor's visible bottom, e.g. 1920 minus 300 gives 1620 px.
            // The new height is kept, so later shows skip this branch.
            setHeight(screenHeight - visibleFrame.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
