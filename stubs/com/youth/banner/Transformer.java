// Stand-in for Banner 1.x (com.youth.banner), not served by any registry: a small working replacement with only
// the members this app calls.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page animations a Banner can use, given as classes that the Banner instantiates.
 */
public class Transformer {

    /** The ViewPager's own sliding, with nothing added. */
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
        }
    }
}
