/*
 * Declares three native entry points that each take an Android Context and a debug flag; the
 * static initializer calls NativeLibLoader.checkDebug before any of them can run.
 */
package com.beltezo.core.helper;

import android.content.Context;

import unnamed.NativeLibLoader;

public class GuestIDHelper {
    static {
        NativeLibLoader.checkDebug();
    }

    public static native byte[] gg(Context context, boolean debug, String deviceId);

    public static native byte[] dg(Context context, boolean debug, byte[] encryptData, String deviceId);

    public static native byte[] eg(Context context, boolean debug, byte[] buffer);
}
