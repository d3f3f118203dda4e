// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: SDK-wide settings.
package com.anythink.core.api;

public final class ATSDK {
    /** 1: personalised ads allowed; 2: not allowed. */
    private static int personalizedAdStatus = 1;

    private static String appId;

    private ATSDK() {
    }

    public static void init(android.content.Context context, String id, String appKey) {
        appId = id;
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    public static void setPersonalizedAdStatus(int status) {
        personalizedAdStatus = status;
    }

    public static int getPersonalizedAdStatus() {
        return personalizedAdStatus;
    }
}
