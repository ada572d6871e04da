// Stand-in for GalleryFinal (cn.finalteam.galleryfinal), not served by any registry: a small working replacement
// with only the members this app calls.
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker entry points. The original opens a gallery / camera screen; this stand-in has none and answers
 * at once with the photo file set through setPickedPhoto (as if the user had picked or shot it), or with a
 * failure when no photo is set.
 */
public class GalleryFinal {

    private static volatile String sPickedPhoto;

    /** Sets the photo file the next pick or shot returns; null makes them fail. */
    public static void setPickedPhoto(String path) {
        sPickedPhoto = path;
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        deliver(requestCode, callback, "No photo to pick");
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        deliver(requestCode, callback, "No photo to pick");
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        deliver(requestCode, callback, "No camera picture");
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        deliver(requestCode, callback, "No camera picture");
    }

    private static void deliver(int requestCode, OnHanlderResultCallback callback, String failure) {
        // Never cleared here: every later pick or shot returns this same file until setPickedPhoto
        // changes it, not a fresh user choice.
        String path = sPickedPhoto;
        if (path == null) {
            callback.onHanlderFailure(requestCode, failure);
            return;
        }
        PhotoInfo photo = new PhotoInfo();
        photo.setPhotoPath(path);
        List<PhotoInfo> result = new ArrayList<>();
        result.add(photo);
        callback.onHanlderSuccess(requestCode, result);
    }

    public interface OnHanlderResultCallback {

        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
