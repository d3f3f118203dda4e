package com.beltezo.bizbook;

/**
 * Style IDs carry type byte 0x14, so badge_num_text, 0x7f140546, is entry 1350.
 */
public final class R$style {
  public static int badge_num_text = 0x7f140546;

  public static int biz_checkout_keyboard_menu_text = 0x7f14054d;

  public static int member_12sp_text = 0x7f14055f;

  public static int member_16sp_number_text = 0x7f140560;

  private R$style() {
  }
}
