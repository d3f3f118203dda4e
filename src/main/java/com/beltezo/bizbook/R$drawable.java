package com.beltezo.bizbook;

/**
 * Drawable IDs follow 0xPPTTEEEE: package 0x7f, type 0x08, then the entry index, so
 * bg_dialog_input_item, 0x7f080267, is entry 615. The fields are not final, so they are not
 * constant expressions and cannot be switch case labels.
 */
public final class R$drawable {
  public static int bg_dialog_input_item = 0x7f080267;

  public static int bg_operate_menu_down_item = 0x7f08027d;

  public static int bg_operate_menu_item = 0x7f08027e;

  public static int bg_red_num_badge = 0x7f080286;

  public static int bg_role_item = 0x7f08028a;

  public static int bg_title_begin_mark = 0x7f0802a4;

  public static int biz_arrow_right = 0x7f0802bb;

  public static int biz_report_day_item_bg = 0x7f0802bc;

  public static int biz_report_ic_alipay = 0x7f0802bd;

  public static int biz_report_ic_bookkeeping = 0x7f0802be;

  public static int biz_report_ic_other = 0x7f0802bf;

  public static int biz_report_ic_receive = 0x7f0802c0;

  public static int biz_report_ic_refund = 0x7f0802c1;

  public static int biz_report_ic_wechat = 0x7f0802c2;

  public static int coupon_center_bg = 0x7f080406;

  public static int coupon_left_bg = 0x7f080408;

  public static int coupon_right_arrow = 0x7f080409;

  public static int coupon_right_bg = 0x7f08040a;

  public static int coupon_share_bg = 0x7f08040b;

  public static int coupon_share_btn = 0x7f08040c;

  public static int coupon_share_preview_bg = 0x7f08040d;

  public static int default_shop_icon = 0x7f080521;

  public static int green_round_rect = 0x7f080648;

  public static int ic_add_member_tag = 0x7f0806a0;

  /**
   * ic_checkout_failure (0x7f0806bb) and ic_checkout_success (0x7f0806bc) differ only in the last
   * digit, and swapping them compiles without error, so check the name at each use.
   */
  public static int ic_checkout_failure = 0x7f0806bb;

  public static int ic_checkout_success = 0x7f0806bc;

  public static int ic_member_tag_list = 0x7f0806ed;

  public static int ic_recent_add_member = 0x7f08070c;

  public static int ic_recent_buy_member = 0x7f08070d;

  public static int ic_retail_report_buy_amount = 0x7f080714;

  public static int ic_retail_report_buy_count = 0x7f080715;

  public static int ic_retail_report_buy_type_count = 0x7f080716;

  public static int ic_retail_report_order_count = 0x7f080717;

  public static int ic_retail_report_profit_amount = 0x7f080718;

  public static int ic_retail_report_sale_amount = 0x7f080719;

  public static int ic_select_tag_icon = 0x7f080720;

  public static int icon_actionbar_lock = 0x7f080782;

  public static int icon_barcode_v12 = 0x7f0807c4;

  public static int icon_beauty_shopping_cart = 0x7f0807d7;

  public static int icon_cost_price_v12 = 0x7f08084f;

  public static int icon_coupon_input = 0x7f080851;

  public static int icon_coupon_v12 = 0x7f080852;

  public static int icon_info = 0x7f0808b0;

  public static int icon_input_scan_btn = 0x7f0808b4;

  public static int icon_kb_down = 0x7f0808da;

  public static int icon_member_input = 0x7f080919;

  public static int icon_menu_beauty_staff_role = 0x7f08091f;

  public static int icon_op_coupon = 0x7f08094b;

  public static int icon_op_member = 0x7f08094c;

  public static int icon_op_order = 0x7f08094d;

  public static int icon_pos_device = 0x7f08098a;

  public static int icon_rect_add = 0x7f0809b6;

  public static int icon_rect_sub = 0x7f0809b7;

  public static int icon_rect_yellow = 0x7f0809b8;

  public static int icon_red_packet = 0x7f0809b9;

  public static int icon_scan_dark_gray = 0x7f0809f4;

  public static int icon_shop_level_name = 0x7f080a67;

  public static int icon_shop_level_type = 0x7f080a68;

  /**
   * icon_shop_vip1 to icon_shop_vip5 sit at 0x7f080a6a to 0x7f080a6e. Pick a level icon by field
   * name, not by adding an offset to vip1, because resource IDs can shift between builds.
   */
  public static int icon_shop_vip1 = 0x7f080a6a;

  public static int icon_shop_vip2 = 0x7f080a6b;

  public static int icon_shop_vip3 = 0x7f080a6c;

  public static int icon_shop_vip4 = 0x7f080a6d;

  public static int icon_shop_vip5 = 0x7f080a6e;

  public static int icon_trash_gray = 0x7f080ac1;

  public static int icon_unit = 0x7f080ad3;

  public static int icon_unit_v12 = 0x7f080ad4;

  public static int icon_write_gray = 0x7f080aec;

  public static int image_placehold = 0x7f080b29;

  public static int line_stroke = 0x7f080b70;

  public static int member_add = 0x7f080cab;

  public static int member_add_bg = 0x7f080cac;

  public static int menu_add = 0x7f080cb2;

  public static int notice_dialog_bg = 0x7f080d52;

  public static int notice_dialog_ok_btn = 0x7f080d53;

  public static int pending_order_item_grey_bg = 0x7f080d73;

  public static int pending_order_item_number_bg = 0x7f080d74;

  public static int pending_order_item_white_bg = 0x7f080d75;

  public static int product_edit_choose_pic = 0x7f080db4;

  /**
   * The six role_name_bg colors run from 0x7f080e13 to 0x7f080e18 in alphabetical order, not in
   * any display order, so a list that cycles through them must name each field.
   */
  public static int role_name_bg_blue = 0x7f080e13;

  public static int role_name_bg_green = 0x7f080e14;

  public static int role_name_bg_pink = 0x7f080e15;

  public static int role_name_bg_purple = 0x7f080e16;

  public static int role_name_bg_red = 0x7f080e17;

  public static int role_name_bg_yellow = 0x7f080e18;

  public static int service_choose_bottom_bg = 0x7f080e3b;

  public static int service_icon_money = 0x7f080e3c;

  public static int service_icon_name = 0x7f080e3d;

  public static int service_icon_note = 0x7f080e3e;

  public static int service_icon_time = 0x7f080e3f;

  public static int service_icon_type = 0x7f080e40;

  public static int simple_icon_select_item_bg = 0x7f080ebe;

  public static int sui_slogan = 0x7f080eec;

  public static int voucher_shadow_bg = 0x7f08101a;

  public static int yellow_sub_btn = 0x7f081068;

  public static int yellow_white_add_btn = 0x7f081069;

  /**
   * The private constructor means this class cannot be instantiated from outside; it only holds
   * static IDs.
   */
  private R$drawable() {
  }
}
