package com.beltezo.vendor.rxcache;

/**
 * Holds the app name string resource id. The field is not final, so it can be reassigned.
 */
public final class R$string {

    private R$string() {
    }

    /**
     * 应用名称
     */
    public static int app_name = 2131954382;
}
