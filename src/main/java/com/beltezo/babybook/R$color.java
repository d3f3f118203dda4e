package com.beltezo.babybook;

/**
 * Generated colour resource IDs. The fields are non-final, so their values are resolved at app
 * build time.
 */
public final class R$color {
  public static int baby_feed_aid_feed_chart_line_color = 2131099766;
  public static int baby_feed_breast_feed_chart_line_color = 2131099767;
  public static int baby_feed_excrement_chart_line_color = 2131099768;
  public static int baby_feed_sleep_chart_line_color = 2131099769;
  /**
   * The values rise with the names' alphabetical order but are not contiguous.
   */
  public static int color_surface_alpha_70 = 2131099922;
  public static int color_surface_shadow_F9_alpha_70 = 2131099928;
  public static int item_normal_bg = 2131100103;
  public static int item_pressed_bg = 2131100105;

  /**
   * Private constructor: constants only.
   */
  private R$color() {
  }
}
