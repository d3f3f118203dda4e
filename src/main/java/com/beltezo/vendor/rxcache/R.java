package com.beltezo.vendor.rxcache;

public final class R {
    private R() {
    }

    /**
     * Holds the app name string resource id. The field is not final, so it can be reassigned.
     */
    public static final class string {
        /**
         * 应用名称
         */
        public static int app_name = 2131954382;

        private string() {
        }
    }
}
