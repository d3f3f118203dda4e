package com.beltezo.helper;

import android.os.Environment;

/**
 * 外部存储（SD 卡）是否可用及其根路径。
 */
public class SdHelper {

    /** The folder of the temporary photos (camera and crop results), swept after an hour. */
    public static final String PHOTO_TEMP_DIR = unnamed.StoragePaths.TEMP_DIR + "photo" + java.io.File.separator;

    private SdHelper() {
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
