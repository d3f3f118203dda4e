/*
 * Contract for listing the photo, icon, cover and thumbnail names held in the book's data, and for
 * renaming each kind of name.
 */
package com.beltezo.sync.core.dao;

import java.util.Map;
import java.util.Set;

public interface SyncPhotoDao {


    void replacePhotoName(String oldName, String newName);

    Set<String> getThumbnailNames();

    void replaceIconName(String oldName, String newName);

    Set<String> getCoverNames();

    Map<String, Set<String>> getIconNamesByTable();

    Set<String> getAllPhotoNames();

    void replaceCoverName(String oldName, String newName);

    void setThumbnailName(String thumbnailName);
}
