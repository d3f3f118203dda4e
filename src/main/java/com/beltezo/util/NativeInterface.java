package com.beltezo.util;

import unnamed.NativeLibLoader;

public class NativeInterface {
    static {
        NativeLibLoader.checkDebug();
    }

    public static native String getX();
}
