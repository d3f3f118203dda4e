package com.beltezo.platform;

public final class R {
    private R() {
    }

    /**
     * Integer id of the app_name string resource, resolved through Android resources.
     */
    public static final class string {
        public static int app_name = 2131954382;

        private string() {
        }
    }
}
