package com.beltezo.helper;

import java.io.File;

import unnamed.StoragePaths;

/**
 * Stand-in: the photo folders MymoneyPhotoHelper names, in the app's own storage (StoragePaths).
 * Book, account and cache photos lie in the photo folder itself (photos are looked up there by
 * name); cloud books and exports keep their own folders below it. Folder paths end with a
 * separator, PHOTO_OUTPUT_DIR has none (its caller adds one).
 */
public final class FileCachedHelper {
    public static final String CACHE_ROOT_DIR = StoragePaths.ROOT_PHOTO_DIR;
    public static final String BASE_PHOTO_DIR = CACHE_ROOT_DIR;
    public static final String CACHE_PHOTO_DIR = CACHE_ROOT_DIR;
    public static final String BOOK_PHOTO_DIR = CACHE_ROOT_DIR;
    public static final String ACCOUNT_PHOTO_DIR = CACHE_ROOT_DIR;
    public static final String CLOUD_BOOK_PHOTO_DIR = CACHE_ROOT_DIR + "cloud" + File.separator;
    public static final String EXPORT_PHOTO_DIR = StoragePaths.EXPORT_DIR + "photo" + File.separator;
    public static final String TEMP_PHOTO_DIR = SdHelper.PHOTO_TEMP_DIR;
    public static final String PHOTO_OUTPUT_DIR = StoragePaths.TEMP_DIR + "output";

    private FileCachedHelper() {
    }
}
