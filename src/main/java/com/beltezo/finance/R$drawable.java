package com.beltezo.finance;

/**
 * Drawable IDs, all under type byte 0x08. Each field is a plain static int rather than a
 * compile-time constant, so code that needs a constant, such as a switch case label or an
 * annotation argument, cannot use it and has to compare with if/else instead.
 */
public final class R$drawable {
  /**
   * Worked split: 0x7f0800a4 is package 0x7f, type 0x08, entry 0x00a4, which is 164.
   */
  public static int ad_dialog_close = 0x7f0800a4;

  public static int bg_open_account_dialog = 0x7f08027b;

  public static int bg_product_detail_cancel_btn = 0x7f080284;

  public static int bg_product_detail_purchase_btn = 0x7f080285;

  public static int bg_wallet_explain_btn = 0x7f0802a9;

  public static int drawable_red_dot = 0x7f080558;

  public static int finance_bottom_tab_caishang_check = 0x7f08059d;

  public static int finance_bottom_tab_caishang_uncheck = 0x7f08059e;

  public static int finance_bottom_tab_default_icon = 0x7f08059f;

  public static int finance_bottom_tab_home_check = 0x7f0805a0;

  public static int finance_bottom_tab_home_uncheck = 0x7f0805a1;

  public static int finance_bottom_tab_income = 0x7f0805a2;

  public static int finance_bottom_tab_paper = 0x7f0805a3;

  public static int finance_bottom_tab_product = 0x7f0805a4;

  public static int finance_bottom_tab_wallet = 0x7f0805a5;

  public static int finance_bottom_tab_wallet_check = 0x7f0805a6;

  public static int finance_bottom_tab_wallet_uncheck = 0x7f0805a7;

  public static int finance_product_detail_arrow_up = 0x7f0805e8;

  public static int finance_product_detail_base_info_divider_bg = 0x7f0805e9;

  public static int finance_product_detail_calculator_bottom_bg = 0x7f0805ea;

  public static int finance_product_detail_calculator_button_bg = 0x7f0805eb;

  public static int finance_product_detail_calculator_button_sold_out_bg = 0x7f0805ec;

  public static int finance_product_detail_calculator_close_icon = 0x7f0805ed;

  public static int finance_product_detail_calculator_delete_icon = 0x7f0805ee;

  public static int finance_product_detail_calculator_icon = 0x7f0805ef;

  public static int finance_product_detail_calculator_top_bg = 0x7f0805f0;

  public static int finance_product_detail_more_info_divider_bg = 0x7f0805f1;

  public static int finance_product_detail_new_tag_icon = 0x7f0805f2;

  public static int finance_product_detail_pay_back_icon = 0x7f0805f3;

  public static int finance_product_detail_sold_out_icon = 0x7f0805f4;

  public static int finance_product_detail_title_bg = 0x7f0805f5;

  public static int finance_wallet_bulletin_bg = 0x7f0805f6;

  public static int finance_wallet_dialog_bg = 0x7f0805f7;

  public static int finance_wallet_dialog_btn_bg = 0x7f0805f8;

  public static int finance_wallet_footer_bg = 0x7f0805f9;

  public static int finance_wallet_footer_item_bg = 0x7f0805fa;

  public static int finance_wallet_footer_press_bg = 0x7f0805fb;

  public static int finance_wallet_head_bg = 0x7f0805fc;

  public static int finance_wallet_investment_bg = 0x7f0805fd;

  public static int finance_wallet_notice_btn_bg = 0x7f0805fe;

  public static int finance_wallet_production_bg = 0x7f0805ff;

  public static int finance_wallet_production_marketing_type_bg = 0x7f080600;

  public static int finance_wallet_tips = 0x7f080601;

  public static int finance_wallet_urgent_bg = 0x7f080602;

  public static int ic_common_close = 0x7f0806c2;

  public static int ic_countdown_wallet = 0x7f0806c3;

  public static int ic_right_wallet = 0x7f08071b;

  public static int icon_bulletin = 0x7f080810;

  public static int icon_finance_wallet_close = 0x7f08087a;

  public static int icon_finance_wallet_hide = 0x7f08087b;

  public static int icon_finance_wallet_phone = 0x7f08087c;

  public static int icon_finance_wallet_show = 0x7f08087d;

  public static int icon_wallet_bulletin_close = 0x7f080ade;

  public static int icon_wallet_red_point = 0x7f080adf;

  public static int icon_wallet_settings = 0x7f080ae0;

  public static int icon_wallet_top_bulletin = 0x7f080ae1;

  public static int icon_wallet_trade_record = 0x7f080ae2;

  /**
   * Fields run in name order and values rise with them, but with wide gaps, such as 0x00a4 to
   * 0x027b near the top. An entry's index therefore cannot be worked out from its position in this
   * list.
   */
  public static int idcard_back = 0x7f080b25;

  public static int idcard_front = 0x7f080b26;

  public static int investment_arrow = 0x7f080b44;

  public static int investment_header_bg = 0x7f080b45;

  public static int investment_header_shadow = 0x7f080b46;

  public static int investment_navbar_bg = 0x7f080b4a;

  public static int mask_wallet_bulletin = 0x7f080c90;

  public static int paragrph_divider_bg = 0x7f080d6e;

  public static int place_holer_circle = 0x7f080da5;

  public static int product_buy_bg = 0x7f080db2;

  public static int product_cal_bg = 0x7f080db3;

  public static int security_keypad_btn_bg = 0x7f080e35;

  public static int security_keypad_del = 0x7f080e36;

  public static int security_keypad_hide = 0x7f080e37;

  public static int security_keypad_icon = 0x7f080e38;

  public static int security_keypad_top_shadow = 0x7f080e39;

  /**
   * The private constructor keeps this holder of static IDs from being instantiated outside the
   * class.
   */
  private R$drawable() {
  }
}
