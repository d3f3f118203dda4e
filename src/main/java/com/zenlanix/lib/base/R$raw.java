package com.zenlanix.lib.base;

public final class R$raw {
    /**
     * This is the only raw identifier here. It is static and not final, like the others.
     */
    public static int preset_main_board_template = 2131886091;

    private R$raw() {
    }
}
