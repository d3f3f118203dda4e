package com.beltezo.jscore;

public final class R {
    private R() {
    }

    public static final class string {
        /**
         * This field is not final, so its value is read at run time and not inlined.
         */
        public static int app_name = 2131954382;

        private string() {
        }
    }
}
