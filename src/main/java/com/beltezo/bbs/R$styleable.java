package com.beltezo.bbs;

public final class R$styleable {
    /**
     * Each array lists R$attr IDs, and each index constant is a position in that array; a
     * TypedArray from obtainStyledAttributes uses the same positions. ctMode = 0 reads 2130969088,
     * so reordering an array without its indices reads the wrong attribute.
     */
    public static int[] ColorTrackTabViewIndicator = {2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094};
    public static int ColorTrackTabViewIndicator_ctMode = 0;
    public static int ColorTrackTabViewIndicator_ctTabGravity = 1;
    public static int ColorTrackTabViewIndicator_ctTabIndicatorColor = 2;
    public static int ColorTrackTabViewIndicator_ctTabSelectedTextColor = 3;
    public static int ColorTrackTabViewIndicator_ctTabTextColor = 4;
    public static int ColorTrackTabViewIndicator_ctTabTextSize = 5;
    public static int ColorTrackTabViewIndicator_ctTabWidth = 6;
    /**
     * Indices 0 to 5 map, in order, to ctvDirection through ctvText_size in R$attr.
     */
    public static int[] ColorTrackView = {2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100};
    public static int ColorTrackView_ctvDirection = 0;
    public static int ColorTrackView_ctvProgress = 1;
    public static int ColorTrackView_ctvText = 2;
    public static int ColorTrackView_ctvText_change_color = 3;
    public static int ColorTrackView_ctvText_origin_color = 4;
    public static int ColorTrackView_ctvText_size = 5;

    private R$styleable() {
    }
}
