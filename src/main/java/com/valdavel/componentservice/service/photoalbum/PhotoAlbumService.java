package com.valdavel.componentservice.service.photoalbum;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The photo album module's service for other modules: adding photos (paths or URLs) to the album.
 */
public interface PhotoAlbumService extends IProvider {
    void uploadPhotos(String paths);
}
