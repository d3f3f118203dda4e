package com.beltezo.finance;

/**
 * Color IDs use type byte 0x06. The fields are not final, so they cannot serve as switch case
 * labels or annotation values.
 */
public final class R$color {
  public static int BlackAlp6 = 0x7f060000;

  public static int BlackApl50 = 0x7f060001;

  public static int C34 = 0x7f060002;

  public static int C35 = 0x7f060003;

  public static int C35Alp25 = 0x7f060004;

  public static int C35Alp40 = 0x7f060005;

  public static int C36 = 0x7f060006;

  public static int C5 = 0x7f060007;

  public static int C5Alp25 = 0x7f060008;

  public static int WhiteAlp50 = 0x7f060009;

  /**
   * The entry index jumps from 0x0009 to 0x009b; IDs need not be contiguous.
   */
  public static int btn_4a_end_offset_nor = 0x7f06009b;

  public static int btn_4a_end_offset_press = 0x7f06009c;

  public static int btn_4a_start_offset_nor = 0x7f06009d;

  public static int btn_4a_start_offset_press = 0x7f06009e;

  public static int finance_bottom_tab_text_check = 0x7f06018e;

  public static int finance_bottom_tab_text_normal = 0x7f06018f;

  public static int finance_investment_bottom_text = 0x7f060190;

  public static int wallet_detail_refresh_header_ic = 0x7f060574;

  public static int wallet_msg_red_dot = 0x7f060575;

  private R$color() {
  }
}
