package com.beltezo.finance;

/**
 * View IDs, all under type byte 0x0a. Like the other R classes here, the fields are static but not
 * final, so they are read at run time rather than inlined. That rules them out as switch case
 * labels; compare them with if/else instead.
 */
public final class R$id {
  /**
   * Worked split: 0x7f0a00ed is package 0x7f, type 0x0a, entry 0x00ed, which is 237.
   */
  public static int actionbar_back_iv = 0x7f0a00ed;

  public static int actionbar_title_tv = 0x7f0a00f1;

  public static int all_profit_ll = 0x7f0a0195;

  public static int all_profit_tv = 0x7f0a0196;

  public static int bottom = 0x7f0a0409;

  public static int bottom_tab = 0x7f0a044b;

  public static int close_container_rl = 0x7f0a0585;

  public static int close_iv = 0x7f0a0587;

  public static int content = 0x7f0a05d8;

  public static int content_fl = 0x7f0a05ed;

  public static int content_layout = 0x7f0a05f1;

  public static int content_rv = 0x7f0a05f9;

  public static int content_tv = 0x7f0a05fe;

  public static int custom_action_bar_title_ly = 0x7f0a0687;

  public static int day_profit_tv = 0x7f0a071a;

  public static int del_security_keypad = 0x7f0a0735;

  /**
   * Keypad key IDs are named by digit word, so their values follow spelling order, not digit
   * order. eight is 0x7f0a07e1 while one is 0x7f0a0f16, so no key's digit can be computed by
   * subtracting IDs.
   */
  public static int eight_security_keypad = 0x7f0a07e1;

  public static int festival_popup_ll = 0x7f0a086c;

  public static int finance_head_img = 0x7f0a0899;

  public static int finance_header_lay_bulletin = 0x7f0a089a;

  public static int finance_header_lay_header = 0x7f0a089b;

  public static int finance_header_placeholder = 0x7f0a089c;

  public static int finance_market_refresh_header = 0x7f0a089d;

  public static int finance_product_buy_fpbtn = 0x7f0a089e;

  public static int finance_product_detail_annual_rate_ll = 0x7f0a089f;

  public static int finance_product_detail_annual_rate_tv = 0x7f0a08a0;

  public static int finance_product_detail_base_info_container_el = 0x7f0a08a1;

  public static int finance_product_detail_base_info_content_ll = 0x7f0a08a2;

  public static int finance_product_detail_base_info_item_content_tv = 0x7f0a08a3;

  public static int finance_product_detail_base_info_item_title_tv = 0x7f0a08a4;

  public static int finance_product_detail_base_intro_schedule_view = 0x7f0a08a5;

  public static int finance_product_detail_calculator_bank_profit_tv = 0x7f0a08a6;

  public static int finance_product_detail_calculator_buy_btn = 0x7f0a08a7;

  public static int finance_product_detail_calculator_close_btn = 0x7f0a08a8;

  public static int finance_product_detail_calculator_invest_tv = 0x7f0a08a9;

  public static int finance_product_detail_calculator_key_board_rv = 0x7f0a08aa;

  public static int finance_product_detail_calculator_profit_tv = 0x7f0a08ab;

  public static int finance_product_detail_finance_duration_tv = 0x7f0a08ac;

  public static int finance_product_detail_header_content_ll = 0x7f0a08ad;

  public static int finance_product_detail_header_status_context_tv = 0x7f0a08ae;

  public static int finance_product_detail_header_status_title_tv = 0x7f0a08af;

  public static int finance_product_detail_header_tag_tv = 0x7f0a08b0;

  public static int finance_product_detail_intro_content_tv = 0x7f0a08b1;

  public static int finance_product_detail_more_info_ll = 0x7f0a08b2;

  public static int finance_product_detail_purchase_amount_tv = 0x7f0a08b3;

  public static int finance_product_detail_rv = 0x7f0a08b4;

  public static int finance_product_detail_safe_info_container_el = 0x7f0a08b5;

  public static int finance_product_detail_safe_info_content_ll = 0x7f0a08b6;

  public static int finance_product_detail_safe_info_item_content_tv = 0x7f0a08b7;

  public static int finance_product_detail_safe_info_item_icon_iv = 0x7f0a08b8;

  public static int finance_product_detail_simple_text_container_el = 0x7f0a08b9;

  public static int finance_product_detail_status_icon_iv = 0x7f0a08ba;

  public static int finance_product_detail_status_text_container_ll = 0x7f0a08bb;

  public static int finance_product_detail_subsidy_explain_arrow_iv = 0x7f0a08bc;

  public static int finance_product_detail_subsidy_explain_content_tv = 0x7f0a08bd;

  public static int finance_product_detail_subsidy_explain_icon_iv = 0x7f0a08be;

  public static int finance_product_detail_subsidy_explain_ll = 0x7f0a08bf;

  public static int finance_product_detail_zoom_iv = 0x7f0a08c0;

  public static int finance_product_tips_content_tv = 0x7f0a08c1;

  public static int finance_wallet_benefits_desp_tv = 0x7f0a08c2;

  public static int finance_wallet_benefits_icon_iv = 0x7f0a08c3;

  public static int finance_wallet_benefits_name_tv = 0x7f0a08c4;

  public static int finance_wallet_benefits_rp = 0x7f0a08c5;

  public static int finance_wallet_bulletin_close_iv = 0x7f0a08c6;

  public static int finance_wallet_bulletin_icon = 0x7f0a08c7;

  public static int finance_wallet_bulletin_title_tv = 0x7f0a08c8;

  public static int finance_wallet_collapsing_toolbar_layout = 0x7f0a08c9;

  public static int finance_wallet_explain_ok_tv = 0x7f0a08ca;

  public static int finance_wallet_explain_tips_content_tv = 0x7f0a08cb;

  public static int finance_wallet_explain_title_tv = 0x7f0a08cc;

  public static int finance_wallet_hide_iv = 0x7f0a08cd;

  public static int finance_wallet_marketing_main_copy_tv = 0x7f0a08ce;

  public static int finance_wallet_marketing_root = 0x7f0a08cf;

  public static int finance_wallet_marketing_vice_copy_tv = 0x7f0a08d0;

  public static int finance_wallet_money_tv = 0x7f0a08d1;

  public static int finance_wallet_out_action_bar_title_ly = 0x7f0a08d2;

  public static int finance_wallet_out_actionbar_back_iv = 0x7f0a08d3;

  public static int finance_wallet_phone_tv = 0x7f0a08d4;

  public static int finance_wallet_production_content_tv = 0x7f0a08d5;

  public static int finance_wallet_production_tag_tv = 0x7f0a08d6;

  public static int finance_wallet_production_title_tv = 0x7f0a08d7;

  public static int finance_wallet_production_type_tv = 0x7f0a08d8;

  public static int finance_wallet_profit_item = 0x7f0a08d9;

  public static int finance_wallet_pull_zoom_rv = 0x7f0a08da;

  public static int finance_wallet_settings_iv = 0x7f0a08db;

  public static int finance_wallet_tag_copy_tv = 0x7f0a08dc;

  public static int finance_wallet_tag_title_tv = 0x7f0a08dd;

  public static int finance_wallet_trade_record_left = 0x7f0a08de;

  public static int finance_wallet_trade_record_rl = 0x7f0a08df;

  public static int five_security_keypad = 0x7f0a08ff;

  public static int four_security_keypad = 0x7f0a093f;

  public static int fragment_container = 0x7f0a0946;

  public static int header_layout = 0x7f0a09e3;

  /**
   * height and width here are view IDs of type 0x0a, not sizes; sizes live in R$dimen with type
   * 0x07.
   */
  public static int height = 0x7f0a09ec;

  public static int hide_security_keypad = 0x7f0a09fb;

  public static int investment_main_header = 0x7f0a0ad4;

  public static int investment_title = 0x7f0a0adb;

  public static int investment_title_layout = 0x7f0a0adc;

  public static int know_more_btn = 0x7f0a0bbc;

  public static int loading_fl = 0x7f0a0c91;

  public static int market_web = 0x7f0a0d13;

  public static int massageView = 0x7f0a0d19;

  public static int nine_security_keypad = 0x7f0a0ebf;

  public static int no_network_vs = 0x7f0a0ecf;

  public static int one_security_keypad = 0x7f0a0f16;

  public static int out_layout = 0x7f0a0f5c;

  public static int out_toolbar = 0x7f0a0f5d;

  public static int pager = 0x7f0a0f6d;

  public static int point_security_keypad = 0x7f0a1016;

  public static int popup_iv = 0x7f0a101b;

  public static int product_tips_dialog_close_iv = 0x7f0a104e;

  public static int product_tips_dialog_title_tv = 0x7f0a104f;

  public static int product_tips_left_tv = 0x7f0a1050;

  public static int product_tips_right_tv = 0x7f0a1051;

  public static int profit_label_tv = 0x7f0a1053;

  public static int progressLy = 0x7f0a1060;

  public static int root_container_layout = 0x7f0a11c1;

  public static int seven_security_keypad = 0x7f0a12af;

  public static int shader_rl = 0x7f0a12b1;

  public static int shadow_security_keypad = 0x7f0a12b5;

  public static int six_security_keypad = 0x7f0a1317;

  public static int smart_refresh_layout = 0x7f0a1336;

  public static int tag_icon_tv = 0x7f0a1452;

  public static int tag_title_tv = 0x7f0a145e;

  public static int text1_tv = 0x7f0a14a2;

  public static int text2_tv = 0x7f0a14a5;

  public static int three_security_keypad = 0x7f0a14d9;

  public static int title_tv = 0x7f0a153f;

  public static int toolbar_content = 0x7f0a1560;

  public static int tvIncome = 0x7f0a1661;

  public static int tvProduct = 0x7f0a1663;

  public static int tvToutiao = 0x7f0a1665;

  public static int tvWallet = 0x7f0a1667;

  public static int two_security_keypad = 0x7f0a1724;

  /**
   * Similar names in different R classes are distinct IDs: wallet_red_dot here is type 0x0a, while
   * drawable_red_dot in R$drawable is type 0x08. Passing one where the other is expected finds no
   * match or the wrong resource.
   */
  public static int wallet_red_dot = 0x7f0a17f9;

  public static int wallet_refresh_header = 0x7f0a17fa;

  public static int wallet_trade_record_iv = 0x7f0a17fb;

  public static int wallet_trade_record_num_tv = 0x7f0a17fc;

  public static int wallet_trade_record_point_iv = 0x7f0a17fd;

  public static int wallet_waiting_pay_counter_tv = 0x7f0a17fe;

  public static int wallet_waiting_pay_order_root = 0x7f0a17ff;

  public static int width = 0x7f0a183b;

  public static int wrap_hide_ll = 0x7f0a1846;

  public static int wrap_tips_ll = 0x7f0a1848;

  public static int yesterday_profit_ll = 0x7f0a1858;

  public static int yesterday_profit_tv = 0x7f0a1859;

  /**
   * zero sorts last by name, so its ID 0x7f0a185e is the highest of the keypad values even though
   * zero is the lowest digit.
   */
  public static int zero_security_keypad = 0x7f0a185e;

  /**
   * The private constructor keeps this class from being instantiated outside it; only the static
   * IDs are used.
   */
  private R$id() {
  }
}
