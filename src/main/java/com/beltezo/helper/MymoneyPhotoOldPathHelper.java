package com.beltezo.helper;

import java.io.File;

import unnamed.StoragePaths;

import com.beltezo.BaseApplication;
import com.zenlanix.lib.base.R;

/**
 * Stand-in: where older versions kept the photos, on the shared storage below the app's folder
 * (as saved pictures go, StoragePaths.getStorageRoot()), laid out as FileCachedHelper's folders.
 * Read only when a photo is missing from the new folders.
 */
public final class MymoneyPhotoOldPathHelper {

    private MymoneyPhotoOldPathHelper() {
    }

    /** The old photo folder, without a trailing separator. */
    public static String getOldPhotoDirPath() {
        return StoragePaths.getStorageRoot() + File.separator + BaseApplication.application.getString(R.string.app_name)
                + File.separator + "mymoney_photo";
    }

    public static String getOldPhotoRootDir() {
        return getOldPhotoDirPath() + File.separator;
    }

    public static String getOldBasePhotoDir() {
        return getOldPhotoRootDir();
    }

    public static String getOldCachePhotoDir() {
        return getOldPhotoRootDir();
    }

    public static String getOldAccountPhotoDir() {
        return getOldPhotoRootDir();
    }
}
