package com.beltezo.bbs;

/**
 * Style IDs; 2132017449 is 0x7F140129, resource type 0x14.
 */
public final class R$style {
    public static int BaseTheme_AddOrEditSuite = 2132017449;
    public static int ForumBottomTab_Divider_line = 2132017522;
    public static int TouTiaoArticleTagTextStyle = 2132018095;
    public static int TouTiaoArticleTitleStyle = 2132018096;
    public static int TouTiaoItemDividerLine = 2132018097;
    public static int TouTiaoTabTextAppearance = 2132018098;

    private R$style() {
    }
}
