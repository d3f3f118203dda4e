package com.beltezo.bbs;

/**
 * Custom attribute IDs. R$styleable arrays repeat these exact values, so the two classes must
 * change together; ctMode (2130969088) is index 0 of ColorTrackTabViewIndicator.
 */
public final class R$attr {
    public static int ctMode = 2130969088;
    public static int ctTabGravity = 2130969089;
    public static int ctTabIndicatorColor = 2130969090;
    public static int ctTabSelectedTextColor = 2130969091;
    public static int ctTabTextColor = 2130969092;
    public static int ctTabTextSize = 2130969093;
    public static int ctTabWidth = 2130969094;
    public static int ctvDirection = 2130969095;
    public static int ctvProgress = 2130969096;
    public static int ctvText = 2130969097;
    public static int ctvText_change_color = 2130969098;
    public static int ctvText_origin_color = 2130969099;
    public static int ctvText_size = 2130969100;

    private R$attr() {
    }
}
