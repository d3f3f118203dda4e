package com.beltezo.finance;

/**
 * String IDs, type byte 0x13. The fields are not final, so each read happens at run time and none
 * can be used where Java needs a constant expression. Uppercase-initial names are listed first
 * because uppercase letters sort before lowercase.
 */
public final class R$string {
  /**
   * Worked split: 0x7f1302c0 is package 0x7f, type 0x13, entry 0x02c0, which is 704.
   */
  public static int FinanceMarketActivity_res_id_0 = 0x7f1302c0;

  /**
   * Numeric suffixes sort as text, so res_id_17 follows res_id_1 and precedes res_id_2. The values
   * follow that text order: 0x02c3, 0x02ca, 0x02cb, 0x02cc. A larger suffix does not mean a larger
   * ID.
   */
  public static int FinanceMarketPresenter_res_id_1 = 0x7f1302c3;

  public static int FinanceMarketPresenter_res_id_17 = 0x7f1302ca;

  public static int FinanceMarketPresenter_res_id_18 = 0x7f1302cb;

  public static int FinanceMarketPresenter_res_id_2 = 0x7f1302cc;

  public static int FinanceMarketPresenter_res_id_22 = 0x7f1302cd;

  public static int FinanceMarketPresenter_res_id_23 = 0x7f1302ce;

  public static int FinanceMarketPresenter_res_id_24 = 0x7f1302cf;

  public static int FinanceMarketPresenter_res_id_25 = 0x7f1302d0;

  public static int FinanceMarketPresenter_res_id_26 = 0x7f1302d1;

  public static int FinanceMarketPresenter_res_id_27 = 0x7f1302d2;

  public static int FinanceMarketPresenter_res_id_28 = 0x7f1302d3;

  public static int FinanceMarketPresenter_res_id_33 = 0x7f1302d7;

  public static int FinanceMarketPresenter_res_id_6 = 0x7f1302da;

  public static int FinanceMarketPresenter_res_id_7 = 0x7f1302db;

  public static int FinanceMarketPresenter_res_id_9 = 0x7f1302dc;

  public static int FinanceProductCalculatorFragment_res_id_0 = 0x7f1302dd;

  public static int FinanceWalletActivity_res_id_1 = 0x7f1302de;

  public static int FinanceWalletAdapter_res_id_2 = 0x7f1302df;

  public static int FinanceWalletRepository_res_id_0 = 0x7f1302e0;

  public static int FinanceWalletRepository_res_id_1 = 0x7f1302e1;

  public static int ProductDetailActivity_res_id_0 = 0x7f130522;

  public static int ProductDetailActivity_res_id_1 = 0x7f130523;

  public static int ProductDetailActivity_res_id_2 = 0x7f130524;

  public static int ProductDetailAdapter_res_id_5 = 0x7f130525;

  public static int ProductDetailAdapter_res_id_9 = 0x7f130526;

  /**
   * The same text ordering applies here: SalesButton_res_id_10 and _11 sit below _2.
   */
  public static int SalesButton_res_id_10 = 0x7f1305c2;

  public static int SalesButton_res_id_11 = 0x7f1305c3;

  public static int SalesButton_res_id_2 = 0x7f1305c4;

  public static int SalesButton_res_id_5 = 0x7f1305c5;

  public static int SalesButton_res_id_6 = 0x7f1305c6;

  public static int SalesButton_res_id_7 = 0x7f1305c7;

  public static int SalesButton_res_id_8 = 0x7f1305c8;

  public static int SalesButton_res_id_9 = 0x7f1305c9;

  public static int StableProductDetailActivity_res_id_0 = 0x7f1307a7;

  public static int StableProductDetailActivity_res_id_1 = 0x7f1307a8;

  /**
   * The lowercase run begins here at 0x0aca, after a jump from 0x07a8; gaps between entries are
   * normal.
   */
  public static int api_error_tips = 0x7f130aca;

  public static int finance_bottom_tab_click_pre_tips = 0x7f130d3a;

  public static int finance_common_res_id_11 = 0x7f130d3b;

  public static int finance_common_res_id_12 = 0x7f130d3c;

  public static int finance_common_res_id_13 = 0x7f130d3d;

  public static int finance_common_res_id_18 = 0x7f130d3e;

  public static int finance_common_res_id_20 = 0x7f130d3f;

  public static int finance_common_res_id_21 = 0x7f130d40;

  public static int finance_common_res_id_22 = 0x7f130d41;

  public static int finance_common_res_id_26 = 0x7f130d42;

  public static int finance_common_res_id_28 = 0x7f130d43;

  public static int finance_common_res_id_31 = 0x7f130d44;

  public static int finance_investment_bottom_tab_income = 0x7f130d49;

  public static int finance_investment_bottom_tab_product = 0x7f130d4a;

  public static int finance_investment_bottom_tab_toutiao = 0x7f130d4b;

  public static int finance_investment_bottom_tab_wallet = 0x7f130d4c;

  public static int finance_investment_title = 0x7f130d4d;

  public static int finance_new_scanner_blur = 0x7f130d4e;

  public static int finance_new_scanner_brightness_too_high = 0x7f130d4f;

  public static int finance_new_scanner_brightness_too_low = 0x7f130d50;

  public static int finance_new_scanner_cancel = 0x7f130d51;

  public static int finance_new_scanner_error_argument = 0x7f130d52;

  public static int finance_new_scanner_no_idcard = 0x7f130d53;

  public static int finance_new_scanner_outside_the_roi = 0x7f130d54;

  public static int finance_new_scanner_shadow = 0x7f130d55;

  public static int finance_new_scanner_size_too_large = 0x7f130d56;

  public static int finance_new_scanner_size_too_small = 0x7f130d57;

  public static int finance_new_scanner_specular_high_light = 0x7f130d58;

  public static int finance_new_scanner_tilt = 0x7f130d59;

  public static int finance_new_scanner_wrong_side = 0x7f130d5a;

  public static int finance_product_detail_base_info_item_layout_res_id_0 = 0x7f130d5b;

  public static int finance_product_detail_calculator_fragment_res_id_0 = 0x7f130d5c;

  public static int finance_product_detail_calculator_fragment_res_id_1 = 0x7f130d5d;

  public static int finance_product_detail_calculator_fragment_res_id_2 = 0x7f130d5e;

  public static int finance_product_detail_header_layout_res_id_1 = 0x7f130d5f;

  public static int finance_product_detail_header_layout_res_id_2 = 0x7f130d60;

  public static int finance_product_detail_header_layout_res_id_3 = 0x7f130d61;

  public static int finance_product_detail_header_layout_res_id_4 = 0x7f130d62;

  public static int finance_product_detail_header_layout_res_id_5 = 0x7f130d63;

  public static int finance_product_detail_header_layout_res_id_6 = 0x7f130d64;

  public static int finance_product_detail_profit_tips = 0x7f130d65;

  public static int finance_product_detail_safe_info_item_layout_res_id_0 = 0x7f130d66;

  public static int finance_product_detail_simple_title_layout_res_id_0 = 0x7f130d67;

  public static int finance_scanner_permission_request_desc = 0x7f130d68;

  public static int finance_scanner_time_out = 0x7f130d69;

  public static int finance_scanner_tips_msg = 0x7f130d6a;

  public static int finance_wallet_accrued_income = 0x7f130d6b;

  public static int finance_wallet_base_two_item_res_id_0 = 0x7f130d6c;

  public static int finance_wallet_default_money = 0x7f130d6d;

  public static int finance_wallet_footer_item_res_id_0 = 0x7f130d6e;

  public static int finance_wallet_last_day_income = 0x7f130d70;

  public static int finance_wallet_money_amount = 0x7f130d71;

  public static int finance_wallet_my_benefits_item_res_id_0 = 0x7f130d72;

  public static int finance_wallet_my_benefits_item_res_id_1 = 0x7f130d73;

  public static int finance_wallet_optimal_investment_item_res_id_0 = 0x7f130d75;

  public static int finance_wallet_optimal_investment_item_res_id_1 = 0x7f130d76;

  public static int finance_wallet_optimal_investment_item_res_id_2 = 0x7f130d77;

  public static int finance_wallet_production_marketing_item_res_id_0 = 0x7f130d78;

  public static int finance_wallet_production_marketing_item_res_id_1 = 0x7f130d79;

  public static int finance_wallet_production_marketing_item_res_id_2 = 0x7f130d7a;

  public static int finance_wallet_production_marketing_item_res_id_3 = 0x7f130d7b;

  public static int finance_zero_text = 0x7f130d7d;

  public static int mymoney_common_res_id_101 = 0x7f1310a5;

  public static int p2p_sold = 0x7f1312ea;

  public static int risk_assessment_tips_content = 0x7f1313bc;

  public static int risk_assessment_tips_left_copy = 0x7f1313bd;

  public static int risk_assessment_tips_right_copy = 0x7f1313be;

  public static int security_keypad_title = 0x7f1313de;

  public static int wallet_detail_title = 0x7f131824;

  /**
   * The private constructor keeps this class from being instantiated outside it.
   */
  private R$string() {
  }
}
