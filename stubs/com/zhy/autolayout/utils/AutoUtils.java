// Stand-in for AutoLayout (com.zhy.autolayout), not served by any registry: a small working replacement with
// only the members this app calls.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    /**
     * Would rescale the view's size, margins and padding from the design size to the screen size. This build
     * declares no design size (no AutoLayout meta-data in the manifest), so there is nothing to scale and the
     * view is left as laid out.
     */
    public static void autoSize(View view) {
    }
}
