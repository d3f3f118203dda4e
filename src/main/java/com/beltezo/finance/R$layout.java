package com.beltezo.finance;

/**
 * Layout IDs, type byte 0x0d. The values are static but not final, so they are not compile-time
 * constants and cannot be case labels.
 */
public final class R$layout {
  /**
   * Worked split: 0x7f0d02e2 is entry 0x02e2, which is 738.
   */
  public static int finance_activity_new = 0x7f0d02e2;

  public static int finance_alert_dialog_layout = 0x7f0d02e3;

  public static int finance_market_activity = 0x7f0d02e8;

  public static int finance_market_fragment = 0x7f0d02e9;

  public static int finance_p2p_product_detail_activity = 0x7f0d02ea;

  public static int finance_product_detail_base_info_item_layout = 0x7f0d02eb;

  public static int finance_product_detail_base_info_layout = 0x7f0d02ec;

  public static int finance_product_detail_calculator_fragment = 0x7f0d02ed;

  public static int finance_product_detail_header_layout = 0x7f0d02ee;

  public static int finance_product_detail_more_info_layout = 0x7f0d02ef;

  public static int finance_product_detail_safe_info_item_layout = 0x7f0d02f0;

  public static int finance_product_detail_safe_info_layout = 0x7f0d02f1;

  public static int finance_product_detail_simple_text_layout = 0x7f0d02f2;

  public static int finance_product_detail_simple_title_layout = 0x7f0d02f3;

  public static int finance_product_tips_dialog = 0x7f0d02f4;

  public static int finance_progress_layout = 0x7f0d02f5;

  public static int finance_wallet_base_one_item = 0x7f0d02f6;

  /**
   * Names sort alphabetically, so base_three_item comes before base_two_item and has the lower ID;
   * the values carry no size order.
   */
  public static int finance_wallet_base_three_item = 0x7f0d02f7;

  public static int finance_wallet_base_two_item = 0x7f0d02f8;

  public static int finance_wallet_bulletin_item_v2 = 0x7f0d02f9;

  public static int finance_wallet_custom_toolbar = 0x7f0d02fa;

  public static int finance_wallet_explain_dialog = 0x7f0d02fb;

  public static int finance_wallet_footer_item = 0x7f0d02fc;

  public static int finance_wallet_header_item_v2 = 0x7f0d02fd;

  public static int finance_wallet_index_activity = 0x7f0d02fe;

  public static int finance_wallet_my_benefits_item = 0x7f0d02ff;

  public static int finance_wallet_no_icon_item = 0x7f0d0300;

  public static int finance_wallet_notice_three_layout = 0x7f0d0301;

  public static int finance_wallet_optimal_investment_item = 0x7f0d0302;

  public static int finance_wallet_outer_toolbar = 0x7f0d0303;

  public static int finance_wallet_production_marketing_item = 0x7f0d0304;

  public static int finance_wallet_profit_item_v2 = 0x7f0d0305;

  public static int finance_wallet_title_item = 0x7f0d0306;

  public static int investment_bottom_layout = 0x7f0d03a9;

  public static int investment_fragment = 0x7f0d03b0;

  public static int investment_header_layout = 0x7f0d03b3;

  public static int layout_ad_dialog = 0x7f0d0449;

  public static int layout_wallet_detail_fragment = 0x7f0d0469;

  public static int security_keypad_layout = 0x7f0d0602;

  public static int wallet_trade_record_layout = 0x7f0d07a4;

  public static int wallet_waiting_pay_order_layout = 0x7f0d07a5;

  /**
   * The private constructor keeps this class from being instantiated outside it.
   */
  private R$layout() {
  }
}
