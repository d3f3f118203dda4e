package com.beltezo.helper;

import android.os.Environment;

/**
 * 外部存储（SD 卡）是否可用及其根路径。
 */
public class SdHelper {

    private SdHelper() {
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
