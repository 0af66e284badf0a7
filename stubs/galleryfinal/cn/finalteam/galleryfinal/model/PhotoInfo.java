/* Stand-in for GalleryFinal's picked photo (see cn.finalteam.galleryfinal.GalleryFinal). */
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {
    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
