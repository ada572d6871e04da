// Stand-in for Banner 1.x (com.youth.banner), not served by any registry: a small working replacement with only
// the members this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one Banner page and shows an image (whatever object the app put in the image list) in it.
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
