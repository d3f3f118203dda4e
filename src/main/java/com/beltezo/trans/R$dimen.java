package com.beltezo.trans;

/**
 * sp_12 holds a resource ID, not the number 12. Resolve it through Resources to get the size.
 */
public final class R$dimen {
    public static int magic_radius = 2131165925;
    public static int reimbursement_add_distance_left = 2131166217;
    public static int sp_12 = 2131166219;
    public static int sp_16 = 2131166221;

    private R$dimen() {
    }
}
