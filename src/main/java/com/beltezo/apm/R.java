package com.beltezo.apm;

public final class R {
    private R() {
    }

    /**
     * Generated resource IDs for this module. The fields are static but not final, so code that uses
     * them cannot put them in switch case labels.
     */
    public static final class string {
        public static int app_name = 2131954382;

        /**
         * Private constructor: the class only holds constants and is never instantiated.
         */
        private string() {
        }
    }
}
