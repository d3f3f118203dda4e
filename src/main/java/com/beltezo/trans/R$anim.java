package com.beltezo.trans;

/**
 * Animation resource IDs. Fields are not final, so each use reads the stored value.
 */
public final class R$anim {
    public static int activity_close_top = 2130771980;
    public static int activity_open_bottom = 2130771981;
    public static int activity_open_nothing = 2130771982;
    public static int loan_toggle_arrow_rotate = 2130772063;
    public static int loan_toggle_arrow_rotate_back = 2130772064;
    public static int slide_in_left = 2130772103;
    public static int slide_out_right = 2130772108;

    private R$anim() {
    }
}
