package com.beltezo.bizbook;

/**
 * String IDs carry type byte 0x13, so app_name, 0x7f130ace, is entry 2766. Read them with
 * getString or pass them to setText(int). setText(int) treats any int as a resource ID, so a plain
 * number passed by mistake fails at run time instead of showing the digits.
 */
public final class R$string {
  /**
   * The fields are not final and are not constant expressions, so they cannot be annotation values
   * or switch case labels.
   */
  public static int app_name = 0x7f130ace;

  public static int balance = 0x7f130af4;

  public static int biz_report_alipay = 0x7f130b94;

  public static int biz_report_bookkeeping = 0x7f130b95;

  public static int biz_report_month_empty = 0x7f130b96;

  public static int biz_report_other = 0x7f130b97;

  public static int biz_report_receive = 0x7f130b98;

  public static int biz_report_refund = 0x7f130b99;

  /**
   * biz_report_wechat is 0x7f130b9c, three past biz_report_refund (0x7f130b99), so the seven
   * biz_report_* strings are not one contiguous run.
   */
  public static int biz_report_wechat = 0x7f130b9c;

  public static int card_number = 0x7f130bdd;

  /**
   * The nine checkout_* strings run from 0x7f130c24 to 0x7f130c2c with no gap. Pick each by field
   * name, because adding a string whose name sorts among them renumbers the rest.
   */
  public static int checkout_account_status_unknown_tips = 0x7f130c24;

  public static int checkout_failure = 0x7f130c25;

  public static int checkout_failure_go = 0x7f130c26;

  public static int checkout_failure_with_desc = 0x7f130c27;

  public static int checkout_open_account_go = 0x7f130c28;

  public static int checkout_open_account_tips = 0x7f130c29;

  /**
   * checkout_open_account_tips_for_staff (0x7f130c2a) is a separate entry from
   * checkout_open_account_tips (0x7f130c29), and each must be referenced on its own.
   */
  public static int checkout_open_account_tips_for_staff = 0x7f130c2a;

  public static int checkout_success = 0x7f130c2b;

  public static int checkout_success_go = 0x7f130c2c;

  public static int choose_service_sum = 0x7f130c31;

  public static int clerk_edit_label_avatar = 0x7f130c3e;

  public static int clerk_edit_label_level = 0x7f130c3f;

  public static int clerk_edit_label_nickname = 0x7f130c40;

  public static int clerk_edit_label_payment = 0x7f130c41;

  public static int clerk_edit_label_phone = 0x7f130c42;

  public static int clerk_edit_label_servetime = 0x7f130c43;

  public static int clerk_edit_label_service = 0x7f130c44;

  public static int clerk_edit_label_worktime = 0x7f130c45;

  public static int clerk_edit_not_set = 0x7f130c46;

  public static int clerk_manage_delete = 0x7f130c47;

  public static int clerk_payment_label = 0x7f130c4a;

  public static int clerk_payment_per = 0x7f130c4b;

  public static int clerk_payment_tips = 0x7f130c4c;

  public static int clerk_payment_unit = 0x7f130c4d;

  public static int coupon_batch_list_empty_desc = 0x7f130c60;

  public static int coupon_batch_list_empty_title = 0x7f130c61;

  public static int coupon_code = 0x7f130c64;

  public static int coupon_edit_label_add_other = 0x7f130c66;

  public static int coupon_edit_label_begin_time = 0x7f130c67;

  public static int coupon_edit_label_condition = 0x7f130c68;

  public static int coupon_edit_label_count = 0x7f130c69;

  public static int coupon_edit_label_end_time = 0x7f130c6a;

  public static int coupon_edit_label_name = 0x7f130c6b;

  public static int coupon_edit_label_notice = 0x7f130c6c;

  public static int coupon_edit_label_type = 0x7f130c6d;

  public static int coupon_edit_label_value = 0x7f130c6e;

  public static int coupon_status = 0x7f130c74;

  public static int delete_supplier_confirm_tips = 0x7f130cac;

  public static int member_add_bottom_tips = 0x7f131008;

  public static int member_add_tips = 0x7f131009;

  /**
   * notice_dialog_item1 to notice_dialog_item4 are consecutive, 0x7f131246 to 0x7f131249, with
   * notice_dialog_title next at 0x7f13124a. List the four fields instead of adding offsets, which
   * would reach the title one step past item4 and shift if any name changes.
   */
  public static int notice_dialog_item1 = 0x7f131246;

  public static int notice_dialog_item2 = 0x7f131247;

  public static int notice_dialog_item3 = 0x7f131248;

  public static int notice_dialog_item4 = 0x7f131249;

  public static int notice_dialog_title = 0x7f13124a;

  public static int open_account = 0x7f13125d;

  public static int product_edit_cell_bar_code = 0x7f131342;

  public static int product_edit_cell_category = 0x7f131343;

  public static int product_edit_cell_cost = 0x7f131344;

  public static int product_edit_cell_hint_bar_code = 0x7f131345;

  public static int product_edit_cell_hint_category = 0x7f131346;

  public static int product_edit_cell_hint_purchase_price = 0x7f131347;

  public static int product_edit_cell_hint_sell_price = 0x7f131348;

  public static int product_edit_cell_hint_unit = 0x7f131349;

  public static int product_edit_cell_inventory = 0x7f13134a;

  public static int product_edit_cell_purchase_price = 0x7f13134b;

  public static int product_edit_cell_sell_price = 0x7f13134c;

  public static int product_edit_cell_unit = 0x7f13134d;

  public static int product_edit_label_name = 0x7f13134e;

  public static int product_edit_name_hint = 0x7f13134f;

  public static int product_edit_title_add_product = 0x7f131350;

  public static int product_edit_title_detail = 0x7f131351;

  public static int product_unit = 0x7f131352;

  public static int purchase_add = 0x7f131357;

  public static int purchase_confirm = 0x7f131359;

  public static int purchase_divider_goods_list = 0x7f13135a;

  public static int purchase_item_num_label = 0x7f13135b;

  public static int purchase_item_price_label = 0x7f13135c;

  public static int purchase_label_date = 0x7f13135d;

  public static int purchase_label_supplier = 0x7f13135e;

  public static int purchase_report_title = 0x7f13135f;

  public static int receive_device = 0x7f131376;

  public static int receive_qr = 0x7f131377;

  /**
   * The six retail_report_* strings (0x7f1313af to 0x7f1313b4) share their suffixes with the
   * ic_retail_report_* drawables. Keep each title paired with the drawable of the same suffix;
   * both ID types are plain ints, so a swap compiles.
   */
  public static int retail_report_buy_amount = 0x7f1313af;

  public static int retail_report_buy_count = 0x7f1313b0;

  public static int retail_report_buy_type_count = 0x7f1313b1;

  public static int retail_report_order_count = 0x7f1313b2;

  public static int retail_report_profit_amount = 0x7f1313b3;

  public static int retail_report_sale_amount = 0x7f1313b4;

  public static int retail_staff_role_desc_hint = 0x7f1313b6;

  public static int retail_staff_role_name_hint = 0x7f1313b7;

  public static int retail_staff_role_name_label = 0x7f1313b8;

  public static int role_item_add_staff = 0x7f1313bf;

  public static int role_item_delete = 0x7f1313c0;

  public static int role_item_setting = 0x7f1313c1;

  public static int sale_report_title = 0x7f1313cb;

  public static int scan_checkout = 0x7f1313ce;

  public static int send_coupon_btn = 0x7f1313e3;

  public static int send_coupon_select = 0x7f1313e4;

  public static int send_coupon_sub_title = 0x7f1313e5;

  public static int send_coupon_success = 0x7f1313e6;

  public static int service_add_other = 0x7f1313ea;

  public static int service_choose_clear = 0x7f1313eb;

  public static int service_choose_list = 0x7f1313ec;

  public static int service_discount = 0x7f1313ed;

  public static int service_money = 0x7f1313ee;

  public static int service_name = 0x7f1313ef;

  public static int service_notice = 0x7f1313f0;

  public static int service_time = 0x7f1313f1;

  public static int service_type = 0x7f1313f2;

  public static int share_coupon_preview_title = 0x7f131452;

  public static int shop_name_edit_hint = 0x7f13146c;

  public static int shop_name_edit_tips = 0x7f13146d;

  public static int shop_setting_icon = 0x7f13146e;

  public static int shop_setting_name = 0x7f13146f;

  public static int staff_add_tips = 0x7f1314c2;

  public static int title_add_coupon = 0x7f131538;

  public static int title_add_service = 0x7f131539;

  public static int title_beauty_service_manage = 0x7f13153a;

  public static int title_beauty_staff_detail = 0x7f13153b;

  public static int title_charge_order_list = 0x7f13153c;

  public static int title_checkout_settings = 0x7f13153d;

  public static int title_choose_role = 0x7f13153e;

  public static int title_choose_service = 0x7f13153f;

  public static int title_clerk_edit = 0x7f131540;

  public static int title_clerk_payment = 0x7f131542;

  public static int title_coupon_detail = 0x7f131543;

  public static int title_coupon_list = 0x7f131544;

  public static int title_goods_list = 0x7f131545;

  public static int title_member_add = 0x7f131546;

  public static int title_member_tag_list = 0x7f131547;

  public static int title_order_list = 0x7f131548;

  public static int title_product_manage = 0x7f131549;

  public static int title_purchase = 0x7f13154a;

  public static int title_recharge_setting_add = 0x7f13154b;

  public static int title_recharge_setting_edit = 0x7f13154c;

  public static int title_recharge_settings = 0x7f13154d;

  public static int title_retail_staff_list = 0x7f13154e;

  public static int title_retail_staff_role = 0x7f13154f;

  public static int title_retail_staff_role_edit = 0x7f131550;

  public static int title_role_list = 0x7f131551;

  public static int title_send_coupon = 0x7f131552;

  public static int title_service_list = 0x7f131553;

  public static int title_share_coupon = 0x7f131554;

  public static int title_shop_decoration = 0x7f131555;

  public static int title_shop_setting = 0x7f131556;

  public static int title_staff_add = 0x7f131558;

  public static int title_staff_config = 0x7f131559;

  public static int title_staff_detail = 0x7f13155a;

  public static int title_staff_info = 0x7f13155b;

  public static int title_staff_list = 0x7f13155c;

  public static int title_staff_role_manage = 0x7f13155d;

  public static int title_update_service = 0x7f13155e;

  public static int title_vip_discount = 0x7f13155f;

  public static int voucher_apply_refund = 0x7f131821;

  public static int voucher_refund_msg = 0x7f131822;

  public static int voucher_refund_tips = 0x7f131823;

  public static int warehouse_inventory = 0x7f131826;

  public static int warehouse_name = 0x7f131827;

  public static int warehouse_purchase = 0x7f131828;

  public static int warehouse_sell = 0x7f131829;

  public static int warehouse_title = 0x7f13182a;

  /**
   * The private constructor means this class cannot be instantiated from outside; only the static
   * IDs are meant to be read.
   */
  private R$string() {
  }
}
