package com.beltezo.cloud;

public final class R$styleable {
    /**
     * The index constants below point into this array.
     */
    public static int[] ElasticScrollView = {2130969140, 2130969141};
    public static int ElasticScrollView_disableBottom = 0;
    public static int ElasticScrollView_disableTop = 1;
    public static int[] PileLayout = {2130968578, 2130968579};
    /**
     * Each index must match its attribute's position in the array.
     */
    public static int PileLayout_PileLayout_pileWidth = 0;
    public static int PileLayout_PileLayout_vertivalSpace = 1;

    private R$styleable() {
    }
}
