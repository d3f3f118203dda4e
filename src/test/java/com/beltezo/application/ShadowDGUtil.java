package com.beltezo.application;

import android.content.Context;
import com.beltezo.util.DGUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The request-signing values come from a native library the JVM can't load (its class loader then fails), so under
 * Robolectric they are fixed strings of the lengths the callers cut (registered in robolectric.properties).
 */
@Implements(DGUtil.class)
public class ShadowDGUtil {
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** Sign, nonce and client key, 32 characters each. */
    @Implementation
    protected static String getDG(Context context, boolean first, boolean second, int type) {
        return "s".repeat(32) + "n".repeat(32) + "k".repeat(32);
    }

    /** Client key, nonce, time stamp, type and sign. */
    @Implementation
    protected static String[] getDG2(Context context, boolean first, boolean second, int type) {
        return new String[] {"k".repeat(32), "n".repeat(32), String.valueOf(System.currentTimeMillis() / 1000), String.valueOf(type), "s".repeat(32)};
    }
}
