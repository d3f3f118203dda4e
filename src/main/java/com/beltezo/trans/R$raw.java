package com.beltezo.trans;

/**
 * keyboard_sound_tock is an ID. Load it through Resources, not as a file path.
 */
public final class R$raw {
    public static int keyboard_sound_tock = 2131886085;

    private R$raw() {
    }
}
