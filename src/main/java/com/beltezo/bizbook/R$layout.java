package com.beltezo.bizbook;

/**
 * Layout IDs carry type byte 0x0d, so add_or_edit_member_tag_activity, 0x7f0d0110, is entry 272.
 * Pass them to setContentView or LayoutInflater.inflate. A view or string ID has the same int type
 * and compiles there, but fails at run time.
 */
public final class R$layout {
  /**
   * The fields are not final, so they cannot be switch case labels; map layouts with if/else or a
   * lookup table.
   */
  public static int add_or_edit_member_tag_activity = 0x7f0d0110;

  public static int add_service_activity = 0x7f0d0116;

  public static int add_shortcut_tips_item = 0x7f0d0117;

  public static int base_swipe_data_manager_activity = 0x7f0d01e8;

  public static int beauty_order_activity = 0x7f0d01fa;

  /**
   * biz_bind_order_checkout_fragment (0x020b) through biz_trans_wrap_item (0x0219) form a gap-free
   * run of fifteen entries only because their names sort together. A new layout named within that
   * range shifts later values, so never store these numbers.
   */
  public static int biz_bind_order_checkout_fragment = 0x7f0d020b;

  public static int biz_book_add_checkout_trans_fragment = 0x7f0d020c;

  public static int biz_checkout_activity = 0x7f0d020d;

  public static int biz_checkout_result_activity = 0x7f0d020e;

  public static int biz_input_item = 0x7f0d020f;

  public static int biz_input_with_scan_item = 0x7f0d0210;

  public static int biz_order_operate_item = 0x7f0d0211;

  public static int biz_order_operate_layout = 0x7f0d0212;

  public static int biz_product_list_rv_item = 0x7f0d0213;

  public static int biz_report_activity = 0x7f0d0214;

  public static int biz_simple_icon_select_activity = 0x7f0d0215;

  public static int biz_trans_date_item = 0x7f0d0216;

  public static int biz_trans_divider_item = 0x7f0d0217;

  public static int biz_trans_item = 0x7f0d0218;

  public static int biz_trans_wrap_item = 0x7f0d0219;

  public static int bluetooth_device_connect_item = 0x7f0d021a;

  public static int bluetooth_printer_search_activity = 0x7f0d021b;

  public static int category_list_item = 0x7f0d0236;

  public static int charge_order_list_activity = 0x7f0d0239;

  public static int checkout_settings_activity = 0x7f0d023b;

  public static int choose_notice_dialog = 0x7f0d023d;

  public static int choose_product_activity = 0x7f0d023f;

  public static int choose_product_bottom_sum_layout = 0x7f0d0240;

  public static int choose_role_activity = 0x7f0d0241;

  public static int choose_role_item = 0x7f0d0242;

  public static int clerk_add_activity = 0x7f0d0245;

  public static int clerk_list_item = 0x7f0d0246;

  public static int coupon_batch_activity = 0x7f0d0267;

  public static int coupon_batch_edit_activity = 0x7f0d0268;

  public static int coupon_batch_list_activity = 0x7f0d0269;

  public static int coupon_code_item = 0x7f0d026a;

  public static int coupon_header_item = 0x7f0d026b;

  public static int coupon_item = 0x7f0d026c;

  public static int coupon_share_activity = 0x7f0d026e;

  public static int coupon_share_preview_layout = 0x7f0d026f;

  public static int edit_activity = 0x7f0d02c4;

  public static int edit_staff_nickname_activity = 0x7f0d02c9;

  public static int edit_staff_phone_activity = 0x7f0d02ca;

  public static int goods_choose_cart_item = 0x7f0d034f;

  public static int goods_edit_activity = 0x7f0d0350;

  public static int goods_item = 0x7f0d0351;

  /**
   * item_report_card (0x407) and item_staff_report (0x423) put "item" first, unlike the *_item
   * names elsewhere, so search for them under item_.
   */
  public static int item_report_card = 0x7f0d0407;

  public static int item_staff_report = 0x7f0d0423;

  public static int member_add_activity = 0x7f0d04ee;

  public static int member_detail_edit_activity = 0x7f0d04ef;

  public static int member_detail_head_view = 0x7f0d04f0;

  public static int member_details_activity = 0x7f0d04f1;

  public static int member_level_item = 0x7f0d04f3;

  public static int member_level_list_activity = 0x7f0d04f4;

  public static int member_level_setting_activity = 0x7f0d04f5;

  public static int member_list_activity = 0x7f0d04f6;

  public static int member_list_item = 0x7f0d04f7;

  public static int member_tag_bottom_del_view = 0x7f0d04fa;

  public static int member_tag_item = 0x7f0d04fb;

  public static int member_tag_list_activity = 0x7f0d04fc;

  public static int merge_circle_icon = 0x7f0d0500;

  public static int one_level_wheel_v12_view = 0x7f0d0594;

  public static int open_account_activity = 0x7f0d0595;

  /**
   * open_account_activity (0x595) and open_account_fragment (0x596) are separate layouts.
   * Inflating one in place of the other compiles, so check the suffix.
   */
  public static int open_account_fragment = 0x7f0d0596;

  public static int order_detail_activity = 0x7f0d0597;

  public static int order_list_activity = 0x7f0d0598;

  public static int order_list_fragment = 0x7f0d0599;

  public static int order_op_bottom_item = 0x7f0d059c;

  public static int order_partner_item = 0x7f0d059d;

  public static int order_summary_item = 0x7f0d059e;

  public static int order_trans_item = 0x7f0d059f;

  public static int pending_order_activity = 0x7f0d05ad;

  public static int pending_order_item = 0x7f0d05ae;

  public static int printer_list_activity = 0x7f0d05c4;

  public static int product_for_sale_item = 0x7f0d05c8;

  public static int product_list_activity = 0x7f0d05c9;

  public static int product_manage_activity = 0x7f0d05ca;

  public static int purchase_activity = 0x7f0d05cd;

  public static int purchase_goods_item = 0x7f0d05ce;

  public static int recharge_setting_activity = 0x7f0d05d6;

  public static int recharge_setting_edit_activity = 0x7f0d05d7;

  public static int report_daily_fragment = 0x7f0d05e4;

  public static int report_monthly_fragment = 0x7f0d05eb;

  public static int report_retail_manage_fragment = 0x7f0d05ec;

  public static int retail_staff_role_activity = 0x7f0d05f7;

  public static int role_item = 0x7f0d05f8;

  public static int role_list_activity = 0x7f0d05f9;

  public static int scan_choose_product_activity = 0x7f0d05fb;

  public static int search_bar_layout = 0x7f0d05fc;

  public static int search_goods_activity = 0x7f0d05fe;

  public static int search_order_activity = 0x7f0d0600;

  public static int search_product_activity = 0x7f0d0601;

  public static int select_shop_member_activity = 0x7f0d0611;

  public static int send_coupon_activity = 0x7f0d0614;

  public static int send_coupon_member_item = 0x7f0d0615;

  public static int send_coupon_tag_item = 0x7f0d0616;

  public static int service_choose_bottom_include = 0x7f0d0617;

  public static int service_choose_cart_item = 0x7f0d0618;

  public static int service_choose_item = 0x7f0d0619;

  public static int service_type_manager_activity = 0x7f0d061a;

  public static int service_vip_discount_activity = 0x7f0d061b;

  public static int service_vip_discount_list_item = 0x7f0d061c;

  public static int shop_decoration_activity = 0x7f0d0662;

  public static int shop_individuation_activity = 0x7f0d0663;

  public static int shop_name_edit_activity = 0x7f0d0664;

  public static int shop_setting_activity = 0x7f0d0665;

  public static int simple_icon_select_item = 0x7f0d066a;

  public static int simple_text_with_swipe_item = 0x7f0d066b;

  public static int staff_commission_way_activity = 0x7f0d067a;

  public static int staff_detail_activity = 0x7f0d067b;

  public static int staff_detail_header = 0x7f0d067c;

  public static int staff_edit_activity = 0x7f0d067d;

  public static int staff_info_activity = 0x7f0d067e;

  public static int staff_list_activity = 0x7f0d067f;

  public static int staff_report_fragment = 0x7f0d0680;

  public static int staff_role_manager_activity = 0x7f0d0681;

  public static int supplier_edit_activity = 0x7f0d06dc;

  public static int trans_amount_input_cell_view = 0x7f0d0710;

  public static int two_level_text_with_swipe_item = 0x7f0d075e;

  public static int user_printer_item = 0x7f0d0795;

  public static int voucher_activity = 0x7f0d07a3;

  public static int warehouse_activity = 0x7f0d07a6;

  /**
   * wheelview_account_item and wheelview_common_item are adjacent (0x7b4, 0x7b5). An adapter
   * choosing between them must keep its view types apart, so that a recycled row of one is not
   * bound as the other.
   */
  public static int wheelview_account_item = 0x7f0d07b4;

  public static int wheelview_common_item = 0x7f0d07b5;

  /**
   * The private constructor means this class cannot be instantiated from outside; it only holds
   * static IDs.
   */
  private R$layout() {
  }
}
