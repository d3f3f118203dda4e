package com.beltezo.book;

public final class R {
    private R() {
    }

    public static final class string {
        public static int trans_common_res_creator = 0x7f131d38;
        public static int trans_common_res_id_144 = 2131957124;

        private string() {
        }
    }
}
