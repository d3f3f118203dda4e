/*
 * Declares icon file operations addressed by string paths, plus a bulk import that takes an array
 * of strings.
 */
package com.beltezo.book.db.service;

public interface BasicDataIconService {
    void clearIconCache(String iconBasePath);

    void saveIconFile(String localPath);

    void removeIcon(String iconPath);

    boolean importIcons(String[] fileIdFromZipFile);

    void loadIcon(String iconPath);

}
