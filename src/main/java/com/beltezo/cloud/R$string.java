package com.beltezo.cloud;

import androidx.annotation.StringRes;

/**
 * Holds string resource IDs as plain int fields. The fields are public and static but not final,
 * so javac does not inline them and every reader loads the current value at run time. A write to
 * any field is seen by all code that reads it afterwards. Because none is a compile-time constant,
 * none can be a case label in a switch statement; compare them with if/else instead.
 */
public final class R$string {

    @StringRes
    public static int AddOrEditAccountActivity_res_id_15=2131951807;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_21=2131951808;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_23=2131951809;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_3=2131951810;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_30=2131951811;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_31=2131951812;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_32=2131951813;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_33=2131951814;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_34=2131951815;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_45=2131951816;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_46=2131951817;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_47=2131951818;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_49=2131951819;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_5=2131951820;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_50=2131951821;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_51=2131951822;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_52=2131951823;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_53=2131951824;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_54=2131951825;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_55=2131951826;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_56=2131951827;
    @StringRes
    public static int AddOrEditAccountActivity_res_id_57 = 2131951828;

    @StringRes
    public static int AnimationPieChartForMymoney_res_id_0 = 2131951867;

    @StringRes
    public static int BasicDataSearchActivity_res_id_0 = 2131951986;

    @StringRes
    public static int BasicDataSearchActivity_res_id_1 = 2131951987;

    @StringRes
    public static int BasicDataSearchActivity_res_id_2 = 2131951988;

    @StringRes
    public static int BasicDataSearchActivity_res_id_3 = 2131951989;

    @StringRes
    public static int BasicDataSearchActivity_res_id_4 = 2131951990;

    @StringRes
    public static int BasicDataSearchActivity_res_id_5 = 2131951991;

    @StringRes
    public static int BasicDataSearchActivity_res_id_6 = 2131951992;
    @StringRes
    public static int CameraPhotoPreviewActivity_res_id_0 = 2131952056;

    @StringRes
    public static int CameraPhotoPreviewActivity_res_id_1 = 2131952057;

    @StringRes
    public static int CameraPhotoPreviewActivity_res_id_2 = 2131952058;

    @StringRes
    public static int CameraPhotoPreviewActivity_res_id_3 = 2131952059;

    @StringRes
    public static int CameraPhotoPreviewActivity_res_id_4 = 2131952060;

    @StringRes
    public static int CameraShotActivity_res_id_1 = 2131952061;

    @StringRes
    public static int CameraShotActivity_res_id_2 = 2131952062;

    @StringRes
    public static int CameraShotActivity_res_id_3 = 2131952063;

    @StringRes
    public static int CameraShotActivity_res_id_4 = 2131952064;

    @StringRes
    public static int CameraShotActivity_res_id_5 = 2131952065;

    @StringRes
    public static int CameraShotActivity_res_id_6 = 2131952066;

    @StringRes
    public static int CameraShotActivity_res_id_7 = 2131952067;
    /**
     * Inside a group the values follow the text order of the full names, not the numeric suffix.
     * _0 and _1 get 2131952093 and 2131952094. Then _10 and _11, declared further down, take
     * 2131952095 and 2131952096, because "_10" sorts before "_2", which gets 2131952097. Never
     * derive one ID by adding an offset to another.
     */
    @StringRes
    public static int CloudCategoryLabelSelectorActivity_res_id_0 = 2131952093;

    @StringRes
    public static int CloudCategoryLabelSelectorActivity_res_id_1 = 2131952094;

    @StringRes
    public static int CloudCategoryLabelSelectorActivity_res_id_2 = 2131952097;

    @StringRes
    public static int CloudCategoryLabelSelectorActivity_res_id_3 = 2131952098;

    @StringRes
    public static int CloudCategoryLabelSelectorActivity_res_id_4 = 2131952099;

    @StringRes
    public static int CloudCategoryLabelSelectorActivity_res_id_5 = 2131952100;

    @StringRes
    public static int CloudCategoryLabelSelectorActivity_res_id_6 = 2131952101;

    @StringRes
    public static int CloudCategoryLabelSelectorActivity_res_id_7 = 2131952102;

    @StringRes
    public static int CloudCategoryLabelSelectorActivity_res_id_8 = 2131952103;

    @StringRes
    public static int CloudCategoryLabelSelectorActivity_res_id_9 = 2131952104;

    @StringRes
    public static int CloudCategoryLabelSelectorActivity_res_id_10 = 2131952095;

    @StringRes
    public static int CloudCategoryLabelSelectorActivity_res_id_11 = 2131952096;

   @StringRes
   public static int CorporationVo_res_id_10 = 2131952147;

   /**
    * The same text ordering applies here. After _0 and _1, the names _10 through _19 take
    * 2131952175 to 2131952184, so _2 lands at 2131952185 rather than right after _1.
    */
   @StringRes
   public static int DatePickerConstants_res_id_0 = 2131952173;

   @StringRes
   public static int DatePickerConstants_res_id_1 = 2131952174;

   @StringRes
   public static int DatePickerConstants_res_id_2 = 2131952185;
   @StringRes
   public static int DatePickerConstants_res_id_3 = 2131952186;
   @StringRes
   public static int DatePickerConstants_res_id_4 = 2131952187;
   @StringRes
   public static int DatePickerConstants_res_id_5 = 2131952188;
   @StringRes
   public static int DatePickerConstants_res_id_6 = 2131952189;
   @StringRes
   public static int DatePickerConstants_res_id_7 = 2131952190;
   @StringRes
   public static int DatePickerConstants_res_id_8 = 2131952191;
   @StringRes
   public static int DatePickerConstants_res_id_9 = 2131952192;
   @StringRes
   public static int DatePickerConstants_res_id_10 = 2131952175;
   @StringRes
   public static int DatePickerConstants_res_id_11 = 2131952176;
   @StringRes
   public static int DatePickerConstants_res_id_12 = 2131952177;
   @StringRes
   public static int DatePickerConstants_res_id_13 = 2131952178;
   @StringRes
   public static int DatePickerConstants_res_id_14 = 2131952179;
   @StringRes
   public static int DatePickerConstants_res_id_15 = 2131952180;
   @StringRes
   public static int DatePickerConstants_res_id_16 = 2131952181;
   @StringRes
   public static int DatePickerConstants_res_id_17 = 2131952182;
   @StringRes
   public static int DatePickerConstants_res_id_18 = 2131952183;
   @StringRes
   public static int DatePickerConstants_res_id_19 = 2131952184;
   @StringRes
   public static int MoneyFormatUtil_res_id_0 = 2131952675;
    @StringRes
    public static int MultiEditActivity_res_id_48 = 2131952693;
    @StringRes
    public static int NavTransCopyToActivity_res_id_0 = 2131952764;

    @StringRes
    public static int NavTransCopyToActivity_res_id_1 = 2131952765;

    @StringRes
    public static int NavTransCopyToActivity_res_id_2 = 2131952766;

    @StringRes
    public static int NavTransCopyToActivity_res_id_3 = 2131952767;

    @StringRes
    public static int NavTransCopyToActivity_res_id_4 = 2131952768;
    @StringRes
    public static int NewDigitInputPanel_res_id_0 = 2131952796;

    @StringRes
    public static int NewDigitInputPanel_res_id_1 = 2131952797;
    /**
     * _3 holds the highest value in this group, 2131952978, above _11 through _16 (2131952972 to
     * 2131952977), because "_3" sorts after every "_1x" name. Where a field is declared has no
     * effect on its value.
     */
    @StringRes
    public static int QRCodeScanActivity_res_id_3 = 2131952978;
    @StringRes
    public static int QRCodeScanActivity_res_id_11 = 2131952972;

    @StringRes
    public static int QRCodeScanActivity_res_id_12 = 2131952973;

    @StringRes
    public static int QRCodeScanActivity_res_id_13 = 2131952974;

    @StringRes
    public static int QRCodeScanActivity_res_id_14 = 2131952975;

    @StringRes
    public static int QRCodeScanActivity_res_id_15 = 2131952976;

    @StringRes
    public static int QRCodeScanActivity_res_id_16 = 2131952977;
    @StringRes
    public static int QRCodeScanPresenter_res_id_0 = 2131952979;

    @StringRes
    public static int QRCodeScanPresenter_res_id_1 = 2131952980;

    @StringRes
    public static int QRCodeScanPresenter_res_id_2 = 2131952981;

    @StringRes
    public static int QRCodeScanPresenter_res_id_3 = 2131952982;
    /**
     * These two are not adjacent: _29 is 2131953043 and _30 is 2131953045. Consecutive suffixes do
     * not imply consecutive IDs.
     */
    @StringRes
    public static int ReportActivity_res_id_29 = 2131953043;

    @StringRes
    public static int ReportActivity_res_id_30 = 2131953045;
    @StringRes
    public static int SettingCurrencyRateActivity_res_id_1 = 2131953276;
    @StringRes
    public static int SettingCurrencyRateEditActivity_res_id_2 = 2131953278;
    @StringRes
    public static int SettingExchangeRateActivity_res_id_4 = 2131953314;
    @StringRes
    public static int SettingExchangeRateActivity_res_id_5 = 2131953315;
    @StringRes
    public static int SettingExchangeRateActivity_res_id_12 = 2131953310;
    @StringRes
    public static int SettingExchangeRateActivity_res_id_14 = 2131953311;
    @StringRes
    public static int SettingExchangeRateActivity_res_id_15 = 2131953312;
    @StringRes
    public static int TemplateMultiOperateActivity_res_id_0 = 2131953723;
    @StringRes
    public static int TemplateMultiOperateActivity_res_id_1 = 2131953724;
    @StringRes
    public static int TemplateMultiOperateActivity_res_id_2 = 2131953725;
    @StringRes
    public static int TemplateMultiOperateActivity_res_id_3 = 2131953726;
    @StringRes
    public static int TemplateMultiOperateActivity_res_id_4 = 2131953727;
    @StringRes
    public static int TemplateMultiOperateActivity_res_id_5 = 2131953728;
    @StringRes
    public static int TemplateMultiOperateActivity_res_id_6 = 2131953729;
    @StringRes
    public static int TemplateMultiOperateActivity_res_id_7 = 2131953730;
    /**
     * Here the interleaving runs three ways. _1 is 2131953737, _10 to _19 fill 2131953738 to
     * 2131953747, _2 is 2131953748, _20 and _21 are 2131953749 and 2131953750, and _3 resumes at
     * 2131953751.
     */
    @StringRes
    public static int TimeUtil_res_id_0 = 2131953736;
    @StringRes
    public static int TimeUtil_res_id_1 = 2131953737;
    @StringRes
    public static int TimeUtil_res_id_2 = 2131953748;
    @StringRes
    public static int TimeUtil_res_id_3 = 2131953751;
    @StringRes
    public static int TimeUtil_res_id_4 = 2131953752;
    @StringRes
    public static int TimeUtil_res_id_5 = 2131953753;
    @StringRes
    public static int TimeUtil_res_id_6 = 2131953754;
    @StringRes
    public static int TimeUtil_res_id_7 = 2131953755;
    @StringRes
    public static int TimeUtil_res_id_8 = 2131953756;
    @StringRes
    public static int TimeUtil_res_id_9 = 2131953757;
    @StringRes
    public static int TimeUtil_res_id_10 = 2131953738;
    @StringRes
    public static int TimeUtil_res_id_11 = 2131953739;
    @StringRes
    public static int TimeUtil_res_id_12 = 2131953740;
    @StringRes
    public static int TimeUtil_res_id_13 = 2131953741;
    @StringRes
    public static int TimeUtil_res_id_14 = 2131953742;
    @StringRes
    public static int TimeUtil_res_id_15 = 2131953743;
    @StringRes
    public static int TimeUtil_res_id_16 = 2131953744;
    @StringRes
    public static int TimeUtil_res_id_17 = 2131953745;
    @StringRes
    public static int TimeUtil_res_id_18 = 2131953746;
    @StringRes
    public static int TimeUtil_res_id_19 = 2131953747;
    @StringRes
    public static int TimeUtil_res_id_20 = 2131953749;
    @StringRes
    public static int TimeUtil_res_id_21 = 2131953750;
    @StringRes
    public static int Transaction_res_id_11 = 2131953869;



    /**
     * Every name that starts with a capital letter has a lower value than every name that starts
     * with a lower-case one, matching ASCII order, where 'T' (0x54) comes before 'a' (0x61). For
     * example, Transaction_res_id_11 is 2131953869 and the next field is 2131954018.
     */
    @StringRes
    public static int account_add_account_name_hint = 2131954018;
    @StringRes
    public static int account_add_memo_hint = 2131954019;
    @StringRes
    public static int account_add_memo_title = 2131954020;
    @StringRes
    public static int account_add_save = 2131954021;
    @StringRes
    public static int account_add_set_none = 2131954022;
    @StringRes
    public static int account_add_sub_account = 2131954023;
    @StringRes
    public static int account_book_basic_setting_fragment_layout_name_et_hint = 2131954028;
    @StringRes
    public static int account_edit_save = 2131954054;
    @StringRes
    public static int account_edit_wrong_id = 2131954055;
    @StringRes
    public static int action_back = 2131954099;
    @StringRes
    public static int action_cancel = 2131954100;
    @StringRes
    public static int action_delete = 2131954107;
    /**
     * This field is declared after action_delete but numbered below action_back (2131954099) and
     * action_cancel (2131954100), since "add" sorts first. The order of declarations in this file
     * is free; only the number matters.
     */
    @StringRes
    public static int action_add = 2131954098;
    @StringRes
    public static int action_ok = 2131954123;
    @StringRes
    public static int action_tip = 2131954137;
    @StringRes
    public static  int app_name = 2131954382;
    @StringRes
    public static  int balance = 2131954420;
    @StringRes
    public static int banana_bill_info = 2131954421;
    @StringRes
    public static int base_common_res_id_0 = 2131954431;

    @StringRes
    public static int base_share_preview_title = 2131954470;
    @StringRes
    public static int biz_report_alipay = 2131954580;
    @StringRes
    public static int biz_report_bookkeeping = 2131954581;
    @StringRes
    public static int biz_report_month_empty = 2131954582;
    @StringRes
    public static int biz_report_other = 2131954583;
    @StringRes
    public static int biz_report_receive = 2131954584;
    @StringRes
    public static int biz_report_refund = 2131954585;
    @StringRes
    public static int biz_report_title_day = 2131954586;
    @StringRes
    public static int biz_report_title_month = 2131954587;
    @StringRes
    public static int biz_report_wechat = 2131954588;
    @StringRes
    public static int camera_open_fail_tips = 2131954638;
    @StringRes
    public static int card_number = 2131954653;
    @StringRes
    public static int check_pay_money_tips = 2131954723;
    @StringRes
    public static int checkout_account_status_unknown_tips = 2131954724;
    @StringRes
    public static int checkout_failure = 2131954725;
    @StringRes
    public static int checkout_failure_go = 2131954726;
    @StringRes
    public static int checkout_failure_with_desc = 2131954727;
    @StringRes
    public static int checkout_open_account_go = 2131954728;
    @StringRes
    public static int checkout_open_account_tips = 2131954729;
    @StringRes
    public static int checkout_open_account_tips_for_staff = 2131954730;
    @StringRes
    public static int checkout_success = 2131954731;
    @StringRes
    public static int checkout_success_go = 2131954732;
    @StringRes
    public static int choose_service_sum = 2131954737;
    @StringRes
    public static int clerk_edit_label_avatar = 2131954750;

    @StringRes
    public static int clerk_edit_label_nickname = 2131954752;
    /**
     * The value 2131954751 lies between avatar (2131954750) and nickname (2131954752) even though
     * this field is declared after nickname.
     */
    @StringRes
    public static int clerk_edit_label_level = 2131954751;
    @StringRes
    public static int clerk_edit_label_payment = 2131954753;
    @StringRes
    public static int clerk_edit_label_phone = 2131954754;
    @StringRes
    public static int clerk_edit_label_servetime = 2131954755;

    @StringRes
    public static int clerk_edit_label_service = 2131954756;
    @StringRes
    public static int clerk_edit_label_worktime = 2131954757;
    @StringRes
    public static int clerk_edit_not_set = 2131954758;

    @StringRes
    public static int clerk_manage_delete = 2131954759;
    @StringRes
    public static int clerk_manage_op_group = 2131954760;
    @StringRes
    public static int clerk_manage_setting_group = 2131954761;
    @StringRes
    public static int clerk_payment_label = 2131954762;
    @StringRes
    public static int clerk_payment_per = 2131954763;

    @StringRes
    public static int clerk_payment_tips = 2131954764;
    @StringRes
    public static int clerk_payment_unit = 2131954765;
    @StringRes
    public static int cloud_basic_data_hide_tip = 2131954768;
    @StringRes
    public static int coupon_batch_list_empty_desc = 2131954784;
    @StringRes
    public static int coupon_batch_list_empty_title = 2131954785;
    @StringRes
    public static int coupon_code = 2131954788;
    @StringRes
    public static int coupon_edit_label_add_other = 2131954790;
    @StringRes
    public static int coupon_edit_label_begin_time = 2131954791;
    @StringRes
    public static int coupon_edit_label_condition = 2131954792;
    @StringRes
    public static int coupon_edit_label_count = 2131954793;
    @StringRes
    public static int coupon_edit_label_end_time = 2131954794;
    @StringRes
    public static int coupon_edit_label_name = 2131954795;
    @StringRes
    public static int coupon_edit_label_notice = 2131954796;
    @StringRes
    public static int coupon_edit_label_type = 2131954797;
    @StringRes
    public static int coupon_edit_label_value = 2131954798;
    @StringRes
    public static int coupon_status = 2131954804;
    @StringRes
    public static int create_accbook = 2131954809;
    @StringRes
    public static int delete_supplier_confirm_tips = 2131954860;
    @StringRes
    public static int delete_tips = 2131954861;
    @StringRes
    public static int digit_dian = 2131954876;
    @StringRes
    public static int digit_jian = 2131954877;
    @StringRes
    public static int digit_pad_cash_checkout_hint = 2131954878;
    @StringRes
    public static int digit_pad_checkout_hint = 2131954879;
    @StringRes
    public static int digit_pad_ok_hint = 2131954880;
    @StringRes
    public static int digit_pad_scan_hint = 2131954881;
    @StringRes
    public static int digit_plus = 2131954882;
    @StringRes
    public static int dot_center = 2131954887;
    @StringRes
    public static int fri = 2131955096;
    @StringRes
    public static int hide_money = 2131955145;
    @StringRes
    public static int income = 2131955237;
    @StringRes
    public static int input_checkout_hint = 2131955242;
    @StringRes
    public static int list_style_choice_dialog_layout_new_res_id_0 = 2131955544;
    @StringRes
    public static int list_style_choice_dialog_layout_new_res_id_1 = 2131955545;
    @StringRes
    public static int list_style_choice_dialog_layout_new_res_id_2 = 2131955546;
    @StringRes
    public static int main_board_background_add_item_res_id_0 = 2131955663;
    @StringRes
    public static int member_add_bottom_tips = 2131955720;
    @StringRes
    public static int member_add_tips = 2131955721;
    @StringRes
    public static int mon = 2131955760;
    @StringRes
    public static int mymoney_common_res_id_104 = 2131955878;
    @StringRes
    public static int mymoney_common_res_id_395=2131956018;
    @StringRes
    public static int mymoney_common_res_id_396=2131956019;
    @StringRes
    public static int mymoney_common_res_id_456 = 2131956055;
    @StringRes
    public static int mymoney_common_res_id_565 = 2131956137;
    @StringRes
    public static int net_error_tip1 = 2131956246;
    @StringRes
    public static int net_error_tip2 = 2131956247;
    @StringRes
    public static int net_error_tip3 = 2131956248;
    @StringRes
    public static int network_disable_tips = 2131956249;
    @StringRes
    public static int not_approved_tip = 2131956288;
    @StringRes
    public static int not_audit_tip = 2131956289;
    @StringRes
    public static int notice_dialog_item1 = 2131956294;
    @StringRes
    public static int notice_dialog_item2 = 2131956295;
    @StringRes
    public static int notice_dialog_item3 = 2131956296;
    @StringRes
    public static int notice_dialog_item4 = 2131956297;
    @StringRes
    public static int notice_dialog_title = 2131956298;
    @StringRes
    public static int open_account = 2131956317;
    @StringRes
    public static int payout = 2131956487;
    @StringRes
    public static int permission_request_audio_desc = 2131956493;
    @StringRes
    public static int permission_request_camera_desc = 2131956501;
    @StringRes
    public static int permission_request_dialog_scan_rationale = 2131956506;
    @StringRes
    public static int permission_request_storage_desc = 2131956514;
    @StringRes
    public static int product_edit_cell_bar_code = 2131956546;
    @StringRes
    public static int product_edit_cell_category = 2131956547;
    @StringRes
    public static int product_edit_cell_cost = 2131956548;
    @StringRes
    public static int product_edit_cell_hint_bar_code = 2131956549;
    @StringRes
    public static int product_edit_cell_hint_category = 2131956550;
    @StringRes
    public static int product_edit_cell_hint_purchase_price = 2131956551;
    @StringRes
    public static int product_edit_cell_hint_sell_price = 2131956552;
    @StringRes
    public static int product_edit_cell_hint_unit = 2131956553;
    @StringRes
    public static int product_edit_cell_inventory = 2131956554;
    @StringRes
    public static int product_edit_cell_purchase_price = 2131956555;
    @StringRes
    public static int product_edit_cell_sell_price = 2131956556;
    @StringRes
    public static int product_edit_cell_unit = 2131956557;
    @StringRes
    public static int product_edit_label_name = 2131956558;
    @StringRes
    public static int product_edit_name_hint = 2131956559;
    @StringRes
    public static int product_edit_title_add_product = 2131956560;
    @StringRes
    public static int product_edit_title_detail = 2131956561;
    @StringRes
    public static int product_unit = 2131956562;
    @StringRes
    public static int purchase_add = 2131956567;
    @StringRes
    public static int purchase_choose = 2131956568;
    @StringRes
    public static int purchase_confirm = 2131956569;
    @StringRes
    public static int purchase_divider_goods_list = 2131956570;
    @StringRes
    public static int purchase_item_num_label = 2131956571;
    @StringRes
    public static int purchase_item_price_label = 2131956572;
    @StringRes
    public static int purchase_label_date = 2131956573;
    @StringRes
    public static int purchase_label_supplier = 2131956574;
    @StringRes
    public static int purchase_report_title = 2131956575;
    @StringRes
    public static int qrcode_scan_activity_res_id_0 = 2131956582;
    @StringRes
    public static int quick_dialog_title_bbs = 2131956584;
    @StringRes
    public static int quick_dialog_title_copy_link = 2131956585;
    @StringRes
    public static int quick_dialog_title_licai_bbs = 2131956586;
    @StringRes
    public static int quick_dialog_title_qq = 2131956587;
    @StringRes
    public static int quick_dialog_title_qrcode = 2131956588;
    @StringRes
    public static int quick_dialog_title_qzone = 2131956589;
    @StringRes
    public static int quick_dialog_title_save = 2131956590;
    @StringRes
    public static int quick_dialog_title_sms = 2131956591;
    @StringRes
    public static int quick_dialog_title_wechat = 2131956593;
    @StringRes
    public static int quick_dialog_title_wechat_friend = 2131956594;
    @StringRes
    public static int quick_dialog_title_weibo = 2131956595;
    @StringRes
    public static int receive_device = 2131956598;
    @StringRes
    public static int receive_qr = 2131956599;
    @StringRes
    public static int retail_report_buy_amount = 2131956655;
    @StringRes
    public static int retail_report_buy_count = 2131956656;
    @StringRes
    public static int retail_report_buy_type_count = 2131956657;
    @StringRes
    public static int retail_report_order_count = 2131956658;
    @StringRes
    public static int retail_report_profit_amount = 2131956659;
    @StringRes
    public static int retail_report_sale_amount = 2131956660;
    @StringRes
    public static int retail_staff_info_label = 2131956661;
    @StringRes
    public static int retail_staff_role_desc_hint = 2131956662;
    @StringRes
    public static int retail_staff_role_name_hint = 2131956663;
    @StringRes
    public static int retail_staff_role_name_label = 2131956664;
    @StringRes
    public static int role_item_add_staff = 2131956671;
    @StringRes
    public static int role_item_delete = 2131956672;
    @StringRes
    public static int role_item_setting = 2131956673;
    @StringRes
    public static int sale_report_title = 2131956683;
    @StringRes
    public static int sat = 2131956684;
    @StringRes
    public static int scan_checkout = 2131956686;
    @StringRes
    public static int scan_tips = 2131956688;
    @StringRes
    public static int screenshot_save_to_success = 2131956691;
    @StringRes
    public static int screenshot_share_creating_long_image = 2131956693;
    @StringRes
    public static int screenshot_share_save_to_gallery_fail = 2131956696;
    @StringRes
    public static int screenshot_share_save_to_gallery_success = 2131956697;
    @StringRes
    public static int send_coupon_btn = 2131956707;
    @StringRes
    public static int send_coupon_select = 2131956708;
    @StringRes
    public static int send_coupon_sub_title = 2131956709;
    @StringRes
    public static int send_coupon_success = 2131956710;
    @StringRes
    public static int service_add_other = 2131956714;
    @StringRes
    public static int service_choose_clear = 2131956715;
    @StringRes
    public static int service_choose_list = 2131956716;
    @StringRes
    public static int service_discount = 2131956717;
    @StringRes
    public static int service_money = 2131956718;
    @StringRes
    public static int service_name = 2131956719;
    @StringRes
    public static int service_notice = 2131956720;
    @StringRes
    public static int service_time = 2131956721;
    @StringRes
    public static int service_type = 2131956722;
    @StringRes
    public static int setting_currency_rate_activity_res_id_0 = 2131956751;
    @StringRes
    public static int setting_toolbar_res_id_2 = 2131956799;
    @StringRes
    public static int setting_toolbar_res_id_3 = 2131956800;
    @StringRes
    public static int share_coupon_preview_title = 2131956818;
    @StringRes
    public static int shop_manage_basic = 2131956841;
    @StringRes
    public static int shop_manage_biz = 2131956842;
    @StringRes
    public static int shop_name_edit_hint = 2131956844;
    @StringRes
    public static int shop_name_edit_tips = 2131956845;
    @StringRes
    public static int shop_setting_icon = 2131956846;
    @StringRes
    public static int shop_setting_name = 2131956847;
    @StringRes
    public static int show_money = 2131956868;
    @StringRes
    public static int staff_add_tips = 2131956930;
    @StringRes
    public static int sun = 2131956945;
    @StringRes
    public static int symbol_colon = 2131956981;
    @StringRes
    public static int text_refund = 2131957010;
    @StringRes
    public static int thu = 2131957041;
    @StringRes
    public static int tips = 2131957043;
    @StringRes
    public static int title_activity_account_edit = 2131957047;
    @StringRes
    public static int title_add_coupon = 2131957048;
    @StringRes
    public static int title_add_service = 2131957049;
    @StringRes
    public static int title_beauty_service_manage = 2131957050;
    @StringRes
    public static int title_beauty_staff_detail = 2131957051;
    @StringRes
    public static int title_charge_order_list = 2131957052;
    @StringRes
    public static int title_checkout_settings = 2131957053;
    @StringRes
    public static int title_choose_role = 2131957054;
    @StringRes
    public static int title_choose_service = 2131957055;
    @StringRes
    public static int title_clerk_edit = 2131957056;
    @StringRes
    public static int title_clerk_manage = 2131957057;
    @StringRes
    public static int title_clerk_payment = 2131957058;
    @StringRes
    public static int title_coupon_detail = 2131957059;
    @StringRes
    public static int title_coupon_list = 2131957060;
    @StringRes
    public static int title_goods_list = 2131957061;
    @StringRes
    public static int title_member_add = 2131957062;
    @StringRes
    public static int title_member_tag_list = 2131957063;
    @StringRes
    public static int title_order_list = 2131957064;
    @StringRes
    public static int title_product_manage = 2131957065;
    @StringRes
    public static int title_purchase = 2131957066;
    @StringRes
    public static int title_recharge_setting_add = 2131957067;
    @StringRes
    public static int title_recharge_setting_edit = 2131957068;
    @StringRes
    public static int title_recharge_settings = 2131957069;
    @StringRes
    public static int title_retail_staff_list = 2131957070;
    @StringRes
    public static int title_retail_staff_role = 2131957071;
    @StringRes
    public static int title_retail_staff_role_edit = 2131957072;
    @StringRes
    public static int title_role_list = 2131957073;
    @StringRes
    public static int title_send_coupon = 2131957074;
    @StringRes
    public static int title_service_list = 2131957075;
    @StringRes
    public static int title_share_coupon = 2131957076;
    @StringRes
    public static int title_shop_decoration = 2131957077;
    @StringRes
    public static int title_shop_setting = 2131957078;
    @StringRes
    public static int title_staff_add = 2131957080;
    @StringRes
    public static int title_staff_config = 2131957081;
    @StringRes
    public static int title_staff_detail = 2131957082;
    @StringRes
    public static int title_staff_info = 2131957083;
    @StringRes
    public static int title_staff_list = 2131957084;
    @StringRes
    public static int title_staff_role_manage = 2131957085;
    @StringRes
    public static int title_update_service = 2131957086;
    @StringRes
    public static int title_vip_discount = 2131957087;
    @StringRes
    public static int trans_common_res = 2131957109;
    @StringRes
    public static int trans_common_res_id_0 = 2131957116;
    @StringRes
    public static int trans_common_res_id_10 = 2131957117;
    @StringRes
    public static int trans_common_res_id_11 = 2131957118;
    @StringRes
    public static int trans_common_res_id_12 = 2131957119;
    @StringRes
    public static int trans_common_res_id_13 = 2131957120;
    @StringRes
    public static int trans_common_res_id_14 = 2131957122;
    @StringRes
    public static int trans_common_res_id_15 = 2131957130;
    @StringRes
    public static int trans_common_res_id_16 = 2131957141;
    @StringRes
    public static int trans_common_res_id_17 = 2131957148;
    @StringRes
    public static int trans_common_res_id_18 = 2131957159;
    @StringRes
    public static int trans_common_res_id_19 = 2131957168;
    @StringRes
    public static int trans_common_res_id_2 = 2131957178;
    @StringRes
    public static int trans_common_res_id_20 = 2131957179;
    @StringRes
    public static int trans_common_res_id_21 = 2131957188;
    @StringRes
    public static int trans_common_res_id_22 = 2131957197;
    @StringRes
    public static int trans_common_res_id_3 = 2131957246;
    @StringRes
    public static int trans_common_res_id_5 = 2131957372;
    @StringRes
    public static int trans_common_res_id_7 = 2131957543;
    @StringRes
    public static int trans_common_res_id_8 = 2131957627;
    @StringRes
    public static int trans_common_res_id_9 = 2131957628;
    @StringRes
    public static int trans_common_res_keyboard = 2131957631;
    @StringRes
    public static int trans_common_res_keyboard_magic = 2131957632;
    @StringRes
    public static int trans_common_res_keyboard_magic_tip = 2131957633;
    @StringRes
    public static int trans_common_res_keyboard_standard = 2131957634;
    @StringRes
    public static int trans_common_res_keyboard_standard_tip = 2131957635;
    @StringRes
    public static int trans_common_res_label = 2131957636;
    @StringRes
    public static int trans_common_res_tab_type = 2131957638;
    @StringRes
    public static int trans_common_res_tab_type_tip = 2131957639;


    @StringRes
    public static int transfer_accounts = 2131957656;
    @StringRes
    public static int tue = 2131957713;
    /**
     * These fields come after tue in the file, yet their values sit inside the
     * trans_common_res_id_1x range. "_132" sorts between "_13" and "_14", so it gets 2131957121,
     * between 2131957120 and 2131957122.
     */
    @StringRes
    public static int trans_common_res_id_132 = 2131957121;
    @StringRes
    public static int trans_common_res_id_143 = 2131957123;
    @StringRes
    public static int trans_common_res_id_144 = 2131957124;
    @StringRes
    public static int trans_common_res_id_145 = 2131957125;
    @StringRes
    public static int trans_common_res_id_146 = 2131957126;
    @StringRes
    public static int trans_common_res_id_147 = 2131957127;
    @StringRes
    public static int trans_common_res_id_148 = 2131957128;
    @StringRes
    public static int trans_common_res_id_149 = 2131957129;
    @StringRes
    public static int trans_common_res_id_150 = 2131957131;
    @StringRes
    public static int trans_common_res_id_151 = 2131957132;
    @StringRes
    public static int trans_common_res_id_152 = 2131957133;
    @StringRes
    public static int trans_common_res_id_153 = 2131957134;
    @StringRes
    public static int trans_common_res_id_154 = 2131957135;
    @StringRes
    public static int trans_common_res_id_155 = 2131957136;
    @StringRes
    public static int trans_common_res_id_156 = 2131957137;
    @StringRes
    public static int trans_common_res_id_160 = 2131957142;
    @StringRes
    public static int trans_common_res_id_165 = 2131957143;
    @StringRes
    public static int trans_common_res_id_166 = 2131957144;
    @StringRes
    public static int trans_common_res_id_167 = 2131957145;
    @StringRes
    public static int trans_common_res_id_168 = 2131957146;
    @StringRes
    public static int trans_common_res_id_169 = 2131957147;
    @StringRes
    public static int trans_common_res_id_170 = 2131957149;
    @StringRes
    public static int trans_common_res_id_171 = 2131957150;
    @StringRes
    public static int trans_common_res_id_172 = 2131957151;
    @StringRes
    public static int trans_common_res_id_173 = 2131957152;
    @StringRes
    public static int trans_common_res_id_174 = 2131957153;
    @StringRes
    public static int trans_common_res_id_175 = 2131957154;
    @StringRes
    public static int trans_common_res_id_176 = 2131957155;
    @StringRes
    public static int trans_common_res_id_177 = 2131957156;
    @StringRes
    public static int trans_common_res_id_178 = 2131957157;
    @StringRes
    public static int trans_common_res_id_179 = 2131957158;
    @StringRes
    public static int trans_common_res_id_180 = 2131957160;
    @StringRes
    public static int trans_common_res_id_181 = 2131957161;
    @StringRes
    public static int trans_common_res_id_182 = 2131957162;
    @StringRes
    public static int trans_common_res_id_183 = 2131957163;
    @StringRes
    public static int trans_common_res_id_192 = 2131957171;
    @StringRes
    public static int trans_common_res_id_193 = 2131957172;
    @StringRes
    public static int trans_common_res_id_194 = 2131957173;
    @StringRes
    public static int trans_common_res_id_195 = 2131957174;
    @StringRes
    public static int trans_common_res_id_196 = 2131957175;
    @StringRes
    public static int trans_common_res_id_197 = 2131957176;
    @StringRes
    public static int trans_common_res_id_199 = 2131957177;
    @StringRes
    public static int trans_common_res_id_201 = 2131957180;
    @StringRes
    public static int trans_common_res_id_202 = 2131957181;
    @StringRes
    public static int trans_common_res_id_203 = 2131957182;
    @StringRes
    public static int trans_common_res_id_205 = 2131957183;
    @StringRes
    public static int trans_common_res_id_206 = 2131957184;
    @StringRes
    public static int trans_common_res_id_207 = 2131957185;
    @StringRes
    public static int trans_common_res_id_208 = 2131957186;
    @StringRes
    public static int trans_common_res_id_209 = 2131957187;
    @StringRes
    public static int trans_common_res_id_210 = 2131957189;
    @StringRes
    public static int trans_common_res_id_211 = 2131957190;
    @StringRes
    public static int trans_common_res_id_212 = 2131957191;
    @StringRes
    public static int trans_common_res_id_213 = 2131957192;
    @StringRes
    public static int trans_common_res_id_215 = 2131957193;
    @StringRes
    public static int trans_common_res_id_216 = 2131957194;
    @StringRes
    public static int trans_common_res_id_218 = 2131957195;
    @StringRes
    public static int trans_common_res_id_219 = 2131957196;
    @StringRes
    public static int trans_common_res_id_220 = 2131957198;
    @StringRes
    public static int trans_common_res_id_221 = 2131957199;
    @StringRes
    public static int trans_common_res_id_222 = 2131957200;
    @StringRes
    public static int trans_common_res_id_223 = 2131957201;
    @StringRes
    public static int trans_common_res_id_224 = 2131957202;
    @StringRes
    public static int trans_common_res_id_225 = 2131957203;
    @StringRes
    public static int trans_common_res_id_226 = 2131957204;
    @StringRes
    public static int trans_common_res_id_227 = 2131957205;
    @StringRes
    public static int trans_common_res_id_231 = 2131957206;
    @StringRes
    public static int trans_common_res_id_232 = 2131957207;
    @StringRes
    public static int trans_common_res_id_233 = 2131957208;
    @StringRes
    public static int trans_common_res_id_234 = 2131957209;
    @StringRes
    public static int trans_common_res_id_236 = 2131957210;
    @StringRes
    public static int trans_common_res_id_267 = 2131957225;
    @StringRes
    public static int trans_common_res_id_347 = 2131957265;
    @StringRes
    public static int trans_common_res_id_352 = 2131957267;
    @StringRes
    public static int trans_common_res_id_369 = 2131957279;
    @StringRes
    public static int trans_common_res_id_375 = 2131957282;
    @StringRes
    public static int trans_common_res_id_376 = 2131957283;
    @StringRes
    public static int trans_common_res_id_383 = 2131957287;
    @StringRes
    public static int trans_common_res_id_391 = 2131957289;
    @StringRes
    public static int trans_common_res_id_392 = 2131957290;
    @StringRes
    public static int trans_common_res_id_393 = 2131957291;
    @StringRes
    public static int trans_common_res_id_402 = 2131957300;
    @StringRes
    public static int trans_common_res_id_405 = 2131957303;
    @StringRes
    public static int trans_common_res_id_427 = 2131957325;
    @StringRes
    public static int trans_common_res_id_428 = 2131957326;
    @StringRes
    public static int trans_common_res_id_457 = 2131957341;
    @StringRes
    public static int trans_common_res_id_458 = 2131957342;
    @StringRes
    public static int trans_common_res_id_460 = 2131957344;
    @StringRes
    public static int trans_common_res_id_484 = 2131957358;
    @StringRes
    public static int trans_common_res_id_485 = 2131957359;
    @StringRes
    public static int trans_common_res_id_486 = 2131957360;
    @StringRes
    public static int trans_common_res_id_487 = 2131957361;
    @StringRes
    public static int trans_common_res_id_488 = 2131957362;
    @StringRes
    public static int trans_common_res_id_489 = 2131957363;
    @StringRes
    public static int trans_common_res_id_499 = 2131957371;
    @StringRes
    public static int trans_common_res_id_523 = 2131957395;
    @StringRes
    public static int trans_common_res_id_524 = 2131957396;
    @StringRes
    public static int trans_common_res_id_525 = 2131957397;
    @StringRes
    public static int trans_common_res_id_526 = 2131957398;
    @StringRes
    public static int trans_common_res_id_527 = 2131957399;
    @StringRes
    public static int trans_common_res_id_530 = 2131957401;
    @StringRes
    public static int trans_common_res_id_547 = 2131957418;
    @StringRes
    public static int trans_common_res_id_548 = 2131957419;
    @StringRes
    public static int trans_common_res_id_549 = 2131957420;
    @StringRes
    public static int trans_common_res_id_550 = 2131957421;
    @StringRes
    public static int trans_common_res_id_551 = 2131957422;
    @StringRes
    public static int trans_common_res_id_552 = 2131957423;
    @StringRes
    public static int trans_common_res_id_553 = 2131957424;
    @StringRes
    public static int trans_common_res_id_554 = 2131957425;
    @StringRes
    public static int trans_common_res_id_555 = 2131957426;
    @StringRes
    public static int trans_common_res_id_556 = 2131957427;
    @StringRes
    public static int trans_common_res_id_557 = 2131957428;
    @StringRes
    public static int trans_common_res_id_558 = 2131957429;
    @StringRes
    public static int trans_common_res_id_559 = 2131957430;
    @StringRes
    public static int trans_common_res_id_560 = 2131957431;
    @StringRes
    public static int trans_common_res_id_561 = 2131957432;
    @StringRes
    public static int trans_common_res_id_562 = 2131957433;
    @StringRes
    public static int trans_common_res_id_563 = 2131957434;
    @StringRes
    public static int trans_common_res_id_612 = 2131957472;
    @StringRes
    public static int trans_common_res_id_618 = 2131957478;
    @StringRes
    public static int trans_common_res_id_619 = 2131957479;
    @StringRes
    public static int trans_common_res_id_620 = 2131957480;
    @StringRes
    public static int trans_common_res_id_621 = 2131957481;
    @StringRes
    public static int trans_common_res_id_622 = 2131957482;
    @StringRes
    public static int trans_common_res_id_623 = 2131957483;
    @StringRes
    public static int trans_common_res_id_624 = 2131957484;
    @StringRes
    public static int trans_common_res_id_688 = 2131957536;
    @StringRes
    public static int trans_common_res_id_729 = 2131957568;
    @StringRes
    public static int trans_common_res_id_730 = 2131957569;
    @StringRes
    public static int trans_common_res_id_731 = 2131957570;
    @StringRes
    public static int trans_common_res_id_732 = 2131957571;
    /**
     * The three _v12 fields step by two (2131957573, 2131957575, 2131957577). Adjacent numbers in
     * between are not fields of this class.
     */
    @StringRes
    public static int trans_common_res_id_733_v12 = 2131957573;
    @StringRes
    public static int trans_common_res_id_734_v12 = 2131957575;
    @StringRes
    public static int trans_common_res_id_735_v12 = 2131957577;
    @StringRes
    public static  int voice_need_network_tips = 2131957792;
    @StringRes
    public static  int voucher_apply_refund = 2131957793;
    @StringRes
    public static  int voucher_refund_msg = 2131957794;
    @StringRes
    public static  int voucher_refund_tips = 2131957795;
    @StringRes
    public static  int warehouse_inventory = 2131957798;
    @StringRes
    public static  int warehouse_name = 2131957799;
    @StringRes
    public static  int warehouse_purchase = 2131957800;
    @StringRes
    public static  int warehouse_sell = 2131957801;
    @StringRes
    public static  int warehouse_title = 2131957802;
    @StringRes
    public static  int wed = 2131957808;
    /**
     * With a final class and only static fields, this private constructor prevents any instance
     * from being created.
     */
    private R$string() {}
}
