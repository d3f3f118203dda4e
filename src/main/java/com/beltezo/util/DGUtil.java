package com.beltezo.util;

import android.content.Context;

import unnamed.NativeLibLoader;

public class DGUtil {
    static {
        NativeLibLoader.checkDebug();
    }

    public static native String getDG(Context context, boolean first, boolean second, int type);

    public static native String[] getDG2(Context context, boolean first, boolean second, int type);
}
