package com.beltezo;

/**
 * Animation resource IDs. Each value packs the 0x7f package byte, the 0x01 type byte and an entry
 * index.
 */
public final class R$anim
{

    /**
     * Not final, so not a compile-time constant: it cannot serve as a switch case label or
     * annotation value.
     */
    public static int home_popup_in = 0x7f010055;
    public static int home_popup_out = 0x7f010056;
    public static int item_enter = 0x7f010059;
    public static int pre_splash_fade_out = 0x7f01007a;
    public static int rotate_anim = 0x7f01007c;
    public static int rv_item_add_anim = 0x7f01007d;
    public static int scale_small_in_center = 0x7f01007e;
    public static int slide_in_from_right = 0x7f010085;
    public static int slide_out_from_left = 0x7f01008b;
    public static int splash_fade_in = 0x7f010094;
    public static int splash_fade_out = 0x7f010095;

    private R$anim()
    {
    }
}
