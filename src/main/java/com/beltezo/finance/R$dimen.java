package com.beltezo.finance;

/**
 * Dimen IDs carry type byte 0x07: 0x7f0700fe splits as package 0x7f, type 0x07, entry 0x00fe
 * (254).
 */
public final class R$dimen {
  public static int activity_horizontal_margin = 0x7f070051;

  public static int activity_vertical_margin = 0x7f070052;

  public static int dp_12 = 0x7f0700fe;

  public static int dp_15 = 0x7f0700ff;

  public static int dp_16 = 0x7f070100;

  public static int dp_17 = 0x7f070101;

  public static int dp_35 = 0x7f070102;

  public static int dp_4 = 0x7f070103;

  /**
   * 0x7f070104 is skipped, so an entry cannot be found by counting fields.
   */
  public static int dp_44 = 0x7f070105;

  public static int dp_7 = 0x7f070106;

  public static int finance_bottom_tab_height = 0x7f07010d;

  public static int finance_content_page_padding_bottom = 0x7f07010e;

  public static int finance_product_detail_module_divider = 0x7f07010f;

  public static int finance_toolbar_height = 0x7f070110;

  public static int finance_waller_header_min_offset = 0x7f070111;

  public static int finance_wallet_bulletin = 0x7f070112;

  public static int finance_wallet_placeholder_height = 0x7f070113;

  private R$dimen() {
  }
}
