package com.beltezo.bbs;

/**
 * Animation IDs; 2130772047 is 0x7F01004F: package 0x7F, type 0x01, entry 0x4F.
 */
public final class R$anim {
    public static int enter_suite_slide_up_in = 2130772047;
    public static int exit_slide_down_out = 2130772048;

    private R$anim() {
    }
}
