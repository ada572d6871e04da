// Stand-in for GalleryFinal (cn.finalteam.galleryfinal), not served by any registry: a small working replacement
// with only the members this app calls.
package cn.finalteam.galleryfinal.model;

/**
 * A photo handed back by the picker.
 */
public class PhotoInfo {

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
