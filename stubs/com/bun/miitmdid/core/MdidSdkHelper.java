// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves: this device offers no OAID service, so InitSdk
// answers INIT_ERROR_DEVICE_NOSUPPORT (1008612) and, as the real SDK then does, never calls the listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private static String cert;

    private MdidSdkHelper() {
    }

    public static boolean InitCert(Context context, String certPem) {
        cert = certPem;
        return certPem != null && !certPem.isEmpty();
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
