package com.beltezo.cloud;

import androidx.annotation.StringRes;

public final class R {
    private R() {
    }

    public static final class array {
        public static int chinese_week_string_array = 0x7f030003;

        private array() {
        }
    }

    public static final class attr {
        public static int PileLayout_pileWidth = 0x7f040002;
        public static int PileLayout_vertivalSpace = 0x7f040003;
        public static int disableBottom = 0x7f040234;
        public static int disableTop = 0x7f040235;

        private attr() {
        }
    }

    public static final class color {
        public static int calendar_bg = 0x7f0600a9;
        public static int calendar_bottom_bg = 0x7f0600aa;
        public static int calendar_week_text_color = 0x7f0600ab;
        public static int overlay_color = 0x7f0604d2;
        public static int role_text = 0x7f0604f8;

        private color() {
        }
    }

    public static final class drawable {
        public static int add_trans_panel_drawer_indicator = 0x7f0800b3;
        public static int bg_accept_invite_bookinfo = 0x7f08024c;
        public static int bg_award_card = 0x7f080254;
        public static int bg_banana_bill_book = 0x7f080255;
        public static int bg_banana_bill_personal = 0x7f080256;
        public static int bg_banana_bill_warning = 0x7f080257;
        public static int bg_banana_card_book = 0x7f080258;
        public static int bg_banana_card_detail = 0x7f080259;
        public static int bg_banana_card_detail_large = 0x7f08025a;
        public static int bg_banana_card_personal = 0x7f08025b;
        public static int bg_blurview_border = 0x7f08025c;
        public static int bg_btn_top_mark = 0x7f08025d;
        public static int bg_combo = 0x7f080261;
        public static int bg_delete_book = 0x7f080264;
        public static int bg_dialog_arrears = 0x7f080265;
        public static int bg_dialog_header_circle = 0x7f080266;
        public static int bg_glare_defult_header = 0x7f080269;
        public static int bg_gray80_22 = 0x7f08026a;
        public static int bg_invite_qrcode = 0x7f08026f;
        public static int bg_invite_qrcode_save = 0x7f080270;
        public static int bg_label = 0x7f080271;
        public static int bg_migrate = 0x7f080274;
        public static int bg_new_member_join = 0x7f080278;
        public static int bg_orange_radius_8dp = 0x7f080280;
        public static int bg_permission_coupon = 0x7f080281;
        public static int bg_report_share_header = 0x7f080287;
        public static int bg_robot_detail = 0x7f080288;
        public static int bg_robot_tips = 0x7f080289;
        public static int bg_round_gray = 0x7f08028c;
        public static int bg_share_miniprogram_cover = 0x7f08028e;
        public static int bg_solid_8dp_f1f1f1 = 0x7f08029b;
        public static int bg_switch_thumb = 0x7f08029f;
        public static int bg_switch_track = 0x7f0802a0;
        public static int bg_top_notification = 0x7f0802a5;
        public static int bg_underline = 0x7f0802a8;
        public static int bg_wechat_invite_tag = 0x7f0802aa;
        public static int bg_white = 0x7f0802ab;
        public static int bg_white_bottom_radius_8dp = 0x7f0802ad;
        public static int bg_white_radius_8dp = 0x7f0802b0;
        public static int bg_white_top_radius_8dp = 0x7f0802b4;
        public static int bg_yellow_hollow_btn = 0x7f0802b5;
        public static int bg_yellow_underline = 0x7f0802b7;
        public static int book_keeping_drawer_down_bg = 0x7f0802c6;
        public static int book_keeping_drawer_up_bg = 0x7f0802c7;
        public static int bottom_shadow_line_bg = 0x7f0802d8;
        public static int btn_recharge_item = 0x7f0802f8;
        public static int bubble_small_tip = 0x7f080304;
        public static int bubble_tip = 0x7f080305;
        public static int button_ghost_bg = 0x7f080313;
        public static int button_ghost_small_bg = 0x7f080314;
        public static int button_minor_bg = 0x7f080315;
        public static int button_minor_small_bg = 0x7f080316;
        public static int button_primary = 0x7f080317;
        public static int button_primary_bg = 0x7f080318;
        public static int button_primary_press_bg = 0x7f080319;
        public static int button_primary_small_bg = 0x7f08031a;
        public static int carry_over_head = 0x7f080321;
        public static int cb_permission_open = 0x7f080325;
        public static int check24 = 0x7f080347;
        public static int circle_purple_solid = 0x7f08034c;
        public static int circle_red_solid = 0x7f08034d;
        public static int cloud_book_custom_guide_bg = 0x7f080352;
        public static int cloud_panel_drawer_exhibit_img = 0x7f080353;
        public static int cloud_panel_flat_exhibit_img = 0x7f080354;
        public static int cloud_panel_wheel_exhibit_img = 0x7f080355;
        public static int cloud_trans_category_checked_bg = 0x7f080358;
        public static int common_with_press = 0x7f0803f9;
        public static int cover_picture_add_custom = 0x7f080410;
        public static int cover_picture_book_placeholder = 0x7f080411;
        public static int cover_picture_book_replace_icon = 0x7f080412;
        public static int cover_picture_pager_place_holder = 0x7f080413;
        public static int custom_toolbar_bottom_item_bg = 0x7f0804a7;
        public static int custom_toolbar_bottom_nav_bg = 0x7f0804a8;
        public static int custom_toolbar_item_bg = 0x7f0804a9;
        public static int default_banana_no_subscroption = 0x7f080511;
        public static int default_icon_create_account = 0x7f080514;
        public static int default_icon_create_category = 0x7f080515;
        public static int default_icon_create_member = 0x7f080516;
        public static int default_icon_create_merchant = 0x7f080517;
        public static int default_icon_create_project = 0x7f080518;
        public static int default_icon_member_corp_project = 0x7f080519;
        public static int default_icon_trans_balance = 0x7f08051a;
        public static int default_icon_trans_loan_payment_reimbursement = 0x7f08051b;
        public static int default_icon_trans_transfer = 0x7f08051c;
        public static int default_limit_img = 0x7f08051d;
        public static int default_mask_group = 0x7f08051e;
        public static int default_no_record = 0x7f08051f;
        public static int delete_12_dp = 0x7f080523;
        public static int dialog_success_close = 0x7f080535;
        public static int effect_scan = 0x7f080563;
        public static int exchange_arrow = 0x7f080585;
        public static int feature_qa_box_top_bg = 0x7f080591;
        public static int feature_question_icon = 0x7f080592;
        public static int feature_video_play_icon = 0x7f080593;
        public static int gradient_transparent_to_white = 0x7f080644;
        public static int gray_arrow_right = 0x7f080645;
        public static int gray_corner_bg = 0x7f080646;
        public static int guide_dialog_yellow_bg = 0x7f080652;
        public static int half_vertical_arrow = 0x7f080669;
        public static int home_main_dialog_bg = 0x7f08067e;
        public static int ic_add_shadow = 0x7f0806a1;
        public static int ic_alarm = 0x7f0806a2;
        public static int ic_arrow_right = 0x7f0806a5;
        public static int ic_back_22 = 0x7f0806a7;
        public static int ic_back_shadow = 0x7f0806a8;
        public static int ic_book_restore_empty_data_1 = 0x7f0806a9;
        public static int ic_book_restore_empty_data_2 = 0x7f0806aa;
        public static int ic_book_restore_empty_data_3 = 0x7f0806ab;
        public static int ic_book_restore_empty_data_4 = 0x7f0806ac;
        public static int ic_book_restore_empty_data_5 = 0x7f0806ad;
        public static int ic_book_restore_empty_data_6 = 0x7f0806ae;
        public static int ic_calendar_add_trans = 0x7f0806af;
        public static int ic_calendar_expand_loading = 0x7f0806b0;
        public static int ic_calender_shadow = 0x7f0806b1;
        public static int ic_circle_loading = 0x7f0806bd;
        public static int ic_close_22 = 0x7f0806c0;
        public static int ic_close_without_padding = 0x7f0806c1;
        public static int ic_dataexport_calendar = 0x7f0806c4;
        public static int ic_dataexport_report = 0x7f0806c5;
        public static int ic_flash_off = 0x7f0806cc;
        public static int ic_flash_on = 0x7f0806cd;
        public static int ic_invite_copylink = 0x7f0806d6;
        public static int ic_invite_qrcode = 0x7f0806da;
        public static int ic_invite_wechat = 0x7f0806dc;
        public static int ic_loading = 0x7f0806e5;
        public static int ic_loading_for_btn = 0x7f0806e6;
        public static int ic_loading_v13 = 0x7f0806e7;
        public static int ic_login_guard = 0x7f0806e8;
        public static int ic_more_shadow = 0x7f0806f4;
        public static int ic_no_network_with_margin = 0x7f0806fd;
        public static int ic_old_chart = 0x7f0806ff;
        public static int ic_permission_open_normal = 0x7f080702;
        public static int ic_permission_open_selected = 0x7f080703;
        public static int ic_report_calendar = 0x7f080710;
        public static int ic_report_export = 0x7f080711;
        public static int ic_report_form_lib = 0x7f080712;
        public static int ic_report_share = 0x7f080713;
        public static int ic_search_shadow = 0x7f08071d;
        public static int ic_select_arrow_down = 0x7f08071e;
        public static int ic_setting_trans_record = 0x7f080721;
        public static int ic_share_logo_shot = 0x7f080724;
        public static int ic_shark_tab_bottom_line = 0x7f08072b;
        public static int ic_shenxiang_cloud_wx = 0x7f08072c;
        public static int ic_suicloud_logo = 0x7f080731;
        public static int ic_template_demo = 0x7f080732;
        public static int ic_template_robot_item_demo = 0x7f080733;
        public static int ic_ticket_scan_car_ship_ticket = 0x7f080734;
        public static int ic_ticket_scan_other = 0x7f080735;
        public static int ic_ticket_scan_printed_invoice = 0x7f080736;
        public static int ic_ticket_scan_road_invoice = 0x7f080737;
        public static int ic_ticket_scan_shopping_receipt = 0x7f080738;
        public static int ic_ticket_scan_vat_invoice = 0x7f080739;
        public static int ic_trans_catering_category_default = 0x7f08073d;
        public static int ic_trans_filter = 0x7f08073f;
        public static int ic_trans_search = 0x7f080741;
        public static int icon_account = 0x7f080752;
        public static int icon_add_trans_panel_add = 0x7f080793;
        public static int icon_add_trans_panel_edit = 0x7f080795;
        public static int icon_add_trans_panel_lender_add = 0x7f080797;
        public static int icon_add_trans_panel_search = 0x7f080798;
        public static int icon_agree_check = 0x7f0807a0;
        public static int icon_analysis_setting = 0x7f0807a5;
        public static int icon_arrow = 0x7f0807a6;
        public static int icon_arrow_down = 0x7f0807a7;
        public static int icon_arrow_gray_on = 0x7f0807a9;
        public static int icon_arrow_gray_up = 0x7f0807aa;
        public static int icon_arrow_up = 0x7f0807ac;
        public static int icon_avatar_add = 0x7f0807b1;
        public static int icon_avatar_delete = 0x7f0807b3;
        public static int icon_avatar_no_login = 0x7f0807b4;
        public static int icon_back = 0x7f0807bb;
        public static int icon_banana = 0x7f0807c2;
        public static int icon_black_close = 0x7f0807e2;
        public static int icon_book_keeper_add = 0x7f0807e5;
        public static int icon_book_keeper_list_label = 0x7f0807e7;
        public static int icon_book_name_edit = 0x7f0807e8;
        public static int icon_bottom_dialog_orange_right_arrow = 0x7f080804;
        public static int icon_bottom_dialog_right_arrow = 0x7f080805;
        public static int icon_brown_right_row = 0x7f08080a;
        public static int icon_cancel = 0x7f080815;
        public static int icon_cancel_close = 0x7f080816;
        public static int icon_cancel_close_press = 0x7f080817;
        public static int icon_carry_over_result = 0x7f08081d;
        public static int icon_category_label = 0x7f08081f;
        public static int icon_close = 0x7f080835;
        public static int icon_cloud_book_default_open = 0x7f080837;
        public static int icon_cloud_book_restore_empty = 0x7f08083a;
        public static int icon_cloud_cancel_close = 0x7f08083b;
        public static int icon_cloud_filter_normal = 0x7f08083c;
        public static int icon_cloud_filter_select = 0x7f08083d;
        public static int icon_cloud_nav_back = 0x7f08083f;
        public static int icon_common_avater = 0x7f080841;
        public static int icon_confirm = 0x7f080847;
        public static int icon_confirm_corner = 0x7f080849;
        public static int icon_counselor = 0x7f080850;
        public static int icon_data = 0x7f08085b;
        public static int icon_default_user_avater = 0x7f08085c;
        public static int icon_double_right_arrow = 0x7f080862;
        public static int icon_exchange_new = 0x7f08086d;
        public static int icon_gray_add = 0x7f080883;
        public static int icon_gray_close = 0x7f080884;
        public static int icon_group_expand_collapse = 0x7f080885;
        public static int icon_income = 0x7f0808ae;
        public static int icon_indicator = 0x7f0808af;
        public static int icon_info = 0x7f0808b0;
        public static int icon_invite_green_right_arrow = 0x7f0808c0;
        public static int icon_invite_wechat_tag = 0x7f0808c1;
        public static int icon_left_back = 0x7f0808db;
        public static int icon_loadding = 0x7f0808e0;
        public static int icon_loading_new = 0x7f0808e2;
        public static int icon_merchant = 0x7f080921;
        public static int icon_nav_add = 0x7f08093c;
        public static int icon_nav_back = 0x7f08093e;
        public static int icon_nav_more = 0x7f080943;
        public static int icon_nav_search = 0x7f080944;
        public static int icon_no_network = 0x7f080946;
        public static int icon_nothing_data = 0x7f08094a;
        public static int icon_orange_add = 0x7f080950;
        public static int icon_payout = 0x7f080962;
        public static int icon_picture = 0x7f080969;
        public static int icon_placeholder_error = 0x7f08096c;
        public static int icon_progress_going = 0x7f080994;
        public static int icon_project = 0x7f080995;
        public static int icon_red_play = 0x7f0809ba;
        public static int icon_remark = 0x7f0809c2;
        public static int icon_right = 0x7f0809dd;
        public static int icon_right_arrow = 0x7f0809de;
        public static int icon_right_arrow_member_manger = 0x7f0809df;
        public static int icon_right_arrow_merge_member = 0x7f0809e0;
        public static int icon_right_back_arrow = 0x7f0809e1;
        public static int icon_robot_check = 0x7f0809e5;
        public static int icon_role = 0x7f0809e6;
        public static int icon_role_add = 0x7f0809e7;
        public static int icon_round_close = 0x7f0809e8;
        public static int icon_save_link = 0x7f0809f2;
        public static int icon_save_qrcode = 0x7f0809f3;
        public static int icon_select = 0x7f080a04;
        public static int icon_select_check_box = 0x7f080a05;
        public static int icon_select_default = 0x7f080a06;
        public static int icon_selected = 0x7f080a07;
        public static int icon_selected_light = 0x7f080a08;
        public static int icon_selecting = 0x7f080a09;
        public static int icon_setting_advance_cloud = 0x7f080a12;
        public static int icon_setting_bottom_arrow = 0x7f080a15;
        public static int icon_setting_category_label_cloud = 0x7f080a19;
        public static int icon_setting_consultant_service = 0x7f080a1d;
        public static int icon_setting_counselor = 0x7f080a20;
        public static int icon_setting_creditor_cloud = 0x7f080a24;
        public static int icon_setting_export = 0x7f080a28;
        public static int icon_setting_head_bg = 0x7f080a2c;
        public static int icon_setting_import = 0x7f080a2e;
        public static int icon_setting_loan_cloud = 0x7f080a33;
        public static int icon_setting_member_manage_cloud = 0x7f080a36;
        public static int icon_setting_migration = 0x7f080a3a;
        public static int icon_setting_premium_features = 0x7f080a3f;
        public static int icon_setting_privacy_cloud = 0x7f080a40;
        public static int icon_setting_recycle_cloud = 0x7f080a45;
        public static int icon_setting_report_cloud = 0x7f080a4a;
        public static int icon_setting_space = 0x7f080a51;
        public static int icon_setting_super_trans_cloud = 0x7f080a54;
        public static int icon_share_book_add_friend_v12 = 0x7f080a5f;
        public static int icon_share_book_remove_friend = 0x7f080a60;
        public static int icon_share_wechat = 0x7f080a64;
        public static int icon_sub_forward = 0x7f080a8b;
        public static int icon_sui_bottom_logo = 0x7f080a8c;
        public static int icon_sui_file = 0x7f080a8d;
        public static int icon_template_cover_shadow = 0x7f080a9d;
        public static int icon_tick = 0x7f080aa0;
        public static int icon_tip = 0x7f080aa4;
        public static int icon_tip_no_network = 0x7f080aa5;
        public static int icon_trans_tab_setting = 0x7f080ab9;
        public static int icon_transfer_acc = 0x7f080abe;
        public static int icon_trumpet = 0x7f080ac9;
        public static int icon_type_balance = 0x7f080aca;
        public static int icon_type_income = 0x7f080acb;
        public static int icon_type_loan = 0x7f080acc;
        public static int icon_type_payment = 0x7f080ace;
        public static int icon_type_payout = 0x7f080acf;
        public static int icon_type_refund = 0x7f080ad0;
        public static int icon_type_reimbursement = 0x7f080ad1;
        public static int icon_type_transfer = 0x7f080ad2;
        public static int icon_unselect = 0x7f080ad5;
        public static int icon_unselect_check_box = 0x7f080ad6;
        public static int icon_user = 0x7f080ad9;
        public static int icon_user_circle = 0x7f080ada;
        public static int icon_wave = 0x7f080ae4;
        public static int icon_weak_right_arrow = 0x7f080ae5;
        public static int icon_wx = 0x7f080aee;
        public static int icon_wx_file = 0x7f080aef;
        public static int icon_yellow_right_arrow = 0x7f080b06;
        public static int icon_yellow_tick = 0x7f080b07;
        public static int icon_zf = 0x7f080b1a;
        public static int icon_zf_file_ = 0x7f080b1b;
        public static int indicator_book_keeping_tab = 0x7f080b34;
        public static int indicator_tab_book_keeping = 0x7f080b35;
        public static int indicator_tab_book_keeping2 = 0x7f080b36;
        public static int indicator_tab_book_keeping_shadow = 0x7f080b37;
        public static int indicator_tab_book_keeping_static = 0x7f080b38;
        public static int invite_qrcode_logo_bg = 0x7f080b4e;
        public static int item_recharge = 0x7f080b52;
        public static int item_recharge_select = 0x7f080b53;
        public static int item_red_gradual_bg = 0x7f080b54;
        public static int item_trans_bg_preview_toolbar = 0x7f080b57;
        public static int keyboard_collpase = 0x7f080b64;
        public static int line_vertical = 0x7f080b71;
        public static int loading_small = 0x7f080c20;
        public static int loading_weak_mode = 0x7f080c21;
        public static int logo_robot = 0x7f080c3c;
        public static int logo_robot_job = 0x7f080c3d;
        public static int pic_camera_support_line = 0x7f080d9b;
        public static int pic_ticket_scan_picked = 0x7f080d9d;
        public static int preview_shadow_big = 0x7f080dae;
        public static int preview_shadow_small = 0x7f080daf;
        public static int qr_code = 0x7f080dc5;
        public static int robot_profie_edit = 0x7f080e12;
        public static int round_bg_selected = 0x7f080e19;
        public static int round_bg_solid_22dp = 0x7f080e1a;
        public static int round_bg_solid_2dp = 0x7f080e1b;
        public static int round_bg_solid_2dp_dark = 0x7f080e1c;
        public static int round_bg_solid_73dp = 0x7f080e1d;
        public static int round_bg_solid_8dp = 0x7f080e1e;
        public static int round_bg_solid_bottom_12 = 0x7f080e1f;
        public static int round_bg_solid_top_12dp = 0x7f080e20;
        public static int round_bg_stroke_22dp = 0x7f080e21;
        public static int round_bg_stroke_48dp = 0x7f080e22;
        public static int round_bg_stroke_73dp = 0x7f080e23;
        public static int round_bg_unselect = 0x7f080e24;
        public static int round_bg_white = 0x7f080e25;
        public static int round_bg_white_22dp = 0x7f080e26;
        public static int round_bg_yellow = 0x7f080e27;
        public static int shark_add = 0x7f080eb2;
        public static int shark_edit = 0x7f080eb3;
        public static int sui_book_restore_state_icon = 0x7f080eea;
        public static int sui_icon = 0x7f080eeb;
        public static int sui_ui_round_toast_bg = 0x7f080f00;
        public static int template_robot_img = 0x7f080f7a;
        public static int trans_panel_date_forward_arrow = 0x7f080fb2;
        public static int trans_panel_date_ll_forward_arrow = 0x7f080fb3;
        public static int trans_panel_date_today_bg = 0x7f080fb4;
        public static int trans_panel_date_today_src = 0x7f080fb5;
        public static int trans_panel_switch_gray_track = 0x7f080fb6;
        public static int trans_panel_switch_orange_track = 0x7f080fb7;
        public static int trans_panel_switch_thumb = 0x7f080fb8;
        public static int trans_panel_switch_track = 0x7f080fb9;
        public static int trans_setting_icon_option = 0x7f080fbb;
        public static int trans_setting_icon_trans = 0x7f080fbc;
        public static int trans_setting_item_drag_icon = 0x7f080fbd;
        public static int trans_setting_item_forward = 0x7f080fbe;
        public static int upload_cached_trans = 0x7f080ffc;
        public static int upload_cached_trans_failed = 0x7f080ffd;
        public static int white_round_corner_bg = 0x7f081034;

        private drawable() {
        }
    }

    /**
     * Holds one int id per layout resource. Each field name matches its resource name exactly,
     * spellings like item_recharge_munber and activity_recycer_view_page included, so callers must use
     * the names as spelled here.
     */
    public static final class layout {
        /**
         * The fields are static but not final, so they are not compile-time constants. Callers read
         * the current value at run time, and the fields cannot serve as switch case labels.
         */
        public static int activity_add_book_keeper = 2131558479;
        /**
         * Ids are not contiguous: activity_add_book_keeper is 2131558479 and this one is 2131558483, a
         * gap of 4. Never derive one layout id from another by arithmetic.
         */
        public static int activity_add_or_edit_lender = 2131558483;
        public static int activity_add_or_edit_tag = 2131558485;
        public static int activity_add_or_show_role = 2131558488;
        public static int activity_add_role = 2131558489;
        public static int activity_app_setting = 2131558494;
        public static int activity_ask_add_cloud_trans_permission = 2131558495;
        public static int activity_basic_data_multi_edit = 2131558503;
        public static int activity_book_keeper_list = 2131558511;
        public static int activity_cached_trans = 2131558515;
        public static int activity_calendar_trans = 2131558516;
        public static int activity_category_tag_view_setting = 2131558519;
        public static int activity_choose_basic_data_permission = 2131558520;
        public static int activity_cloud_add_or_edit_template = 2131558521;
        public static int activity_cloud_carry_over = 2131558522;
        public static int activity_cloud_carry_over_result = 2131558523;
        public static int activity_cloud_copy_to = 2131558524;
        public static int activity_cloud_currency_info = 2131558525;
        public static int activity_cloud_custom_icon_edit = 2131558526;
        public static int activity_cloud_default_open_page_setting = 2131558527;
        public static int activity_cloud_edit_currency_rate = 2131558529;
        public static int activity_cloud_filter_operation_log = 2131558530;
        public static int activity_cloud_multi_edit = 2131558531;
        public static int activity_cloud_operation_log = 2131558532;
        public static int activity_cloud_panel_style_choose = 2131558533;
        public static int activity_cloud_privacy_setting = 2131558534;
        public static int activity_cloud_search_currency = 2131558535;
        public static int activity_cloud_select_currency_code = 2131558536;
        public static int activity_cloud_select_icon = 2131558537;
        public static int activity_cloud_setting_cloud_currency_rate = 2131558538;
        public static int activity_cloud_sub_account = 2131558539;
        public static int activity_cloud_sub_trans_account = 2131558540;
        public static int activity_cloud_super_trans = 2131558541;
        public static int activity_cloud_tag_search = 2131558542;
        public static int activity_cloud_trans_export = 2131558543;
        public static int activity_cloud_trans_multi_edit = 2131558544;
        public static int activity_cloud_trans_search = 2131558545;
        public static int activity_cloud_trans_top_board = 2131558546;
        public static int activity_cloud_trans_view_setting = 2131558547;
        /**
         * Layouts from different screens share one id space, so each value here must stay distinct
         * from every other field in this class.
         */
        public static int activity_common_dialog = 2131558548;
        public static int activity_compose_layout = 2131558549;
        public static int activity_data_export = 2131558554;
        public static int activity_guide_login = 2131558562;
        public static int activity_mask = 2131558573;
        public static int activity_member_permission = 2131558577;
        public static int activity_operate_time = 2131558583;
        public static int activity_recycer_view_page = 2131558593;
        public static int activity_role_list = 2131558596;
        public static int activity_sealing_account = 2131558597;
        public static int activity_sealing_account_records = 2131558598;
        public static int activity_sealing_account_v2 = 2131558599;
        public static int activity_sealing_account_v3 = 2131558600;
        public static int activity_select_cloud_account_group = 2131558608;
        public static int activity_setting_common = 2131558617;
        public static int activity_top_config_select = 2131558641;
        public static int activity_trans_filter_manager = 2131558642;
        public static int activity_trans_recycle_bin = 2131558643;
        public static int activity_trans_template_add = 2131558644;
        public static int activity_trans_template_multi_edit = 2131558645;
        public static int add_subscription_bottom_sheet_dialog = 2131558680;
        public static int add_trans_panel_common_rv_item_header = 2131558702;
        public static int add_trans_panel_content = 2131558703;
        public static int add_trans_panel_drawer_item = 2131558704;
        public static int banana_info_bottom_sheet_dialog = 2131558877;
        public static int bananar_info_layout = 2131558878;
        public static int cloud_book_add_checkout_trans_fragment = 2131558984;
        public static int cloud_checkout_activity = 2131558985;
        public static int cloud_home_flow_list_item_time_line_layout = 2131558986;
        public static int cloud_network_error = 2131558987;
        public static int cloud_setting_carry_over = 2131558988;
        public static int cloud_setting_header_layout = 2131558989;
        public static int cloud_trans_item_bottom_tab_layout = 2131558990;
        public static int cloud_trans_multi_edit_child_item_layout = 2131558991;
        public static int common_header_layout = 2131558999;
        public static int custom_week_bar = 2131559042;
        public static int dialog_ask_add_cloud_permission = 2131559086;
        public static int dialog_recharge = 2131559092;
        public static int dialog_recharge_result = 2131559093;
        public static int fragment_cloud_icon_selector = 2131559206;
        public static int fragment_cloud_navigation_setting = 2131559210;
        public static int fragment_cloud_panel_style = 2131559211;
        public static int fragment_cloud_super_trans = 2131559212;
        public static int fragment_cloud_trans_search = 2131559213;
        public static int fragment_cloud_trans_top_trend = 2131559214;
        public static int fragment_premium_arrear = 2131559225;
        public static int fragment_premium_coupon = 2131559226;
        public static int fragment_premium_detail = 2131559227;
        public static int fragment_premium_open_result = 2131559228;
        public static int fragment_premium_open_select = 2131559229;
        public static int fragment_select_book = 2131559233;
        public static int fragment_upgrade_detail = 2131559235;
        public static int icon_tab_view = 2131559320;
        public static int item_accbook_template = 2131559357;
        public static int item_activity_msg = 2131559363;
        public static int item_add_role_layout = 2131559364;
        public static int item_app_setting_view = 2131559368;
        public static int item_basic_data_multi_edit = 2131559369;
        public static int item_basic_group_data_multi_edit = 2131559370;
        public static int item_basic_merge_member_multi_edit = 2131559371;
        public static int item_book_keeper = 2131559373;
        public static int item_book_upgrade = 2131559374;
        public static int item_choose_basic_data_permission_group_layout = 2131559378;
        public static int item_choose_basic_data_permission_layout = 2131559379;
        public static int item_cloud_book_keeper = 2131559380;
        public static int item_cloud_book_role_head = 2131559381;
        public static int item_cloud_member_no_relation_layout = 2131559382;
        public static int item_cloud_member_no_relation_normal_layout = 2131559383;
        public static int item_cloud_role_head = 2131559384;
        public static int item_cloud_trans_content = 2131559385;
        public static int item_count_book_keeper_layout = 2131559386;
        public static int item_default_open_choosice = 2131559388;
        public static int item_divider_layout = 2131559389;
        public static int item_empty_robot = 2131559391;
        public static int item_group_title = 2131559397;
        public static int item_permission_coupon = 2131559423;
        public static int item_permission_open = 2131559424;
        public static int item_recharge_munber = 2131559426;
        public static int item_robot = 2131559432;
        public static int item_robot_bottom = 2131559433;
        public static int item_robot_head = 2131559434;
        public static int item_role_avater_layout = 2131559435;
        public static int item_role_group_layout = 2131559436;
        public static int item_role_header_layout = 2131559437;
        public static int item_role_layout = 2131559438;
        public static int item_role_manager = 2131559439;
        public static int item_role_permission_layout = 2131559440;
        public static int item_role_premium_layout = 2131559441;
        public static int item_rv_carry_over = 2131559443;
        public static int item_rv_load_more = 2131559444;
        public static int item_rv_operation_log_content = 2131559445;
        public static int item_rv_operation_log_group = 2131559446;
        public static int item_rv_sealing_account_records = 2131559447;
        public static int item_select_upgrade_book = 2131559454;
        public static int item_super_trans_category = 2131559462;
        public static int item_super_trans_detail = 2131559463;
        public static int item_super_trans_empty = 2131559464;
        public static int item_super_trans_group_month = 2131559465;
        public static int item_super_trans_group_project = 2131559466;
        public static int item_super_trans_group_simple = 2131559467;
        public static int item_super_trans_header = 2131559468;
        public static int item_super_trans_load_more = 2131559469;
        public static int item_super_trans_non_member = 2131559470;
        public static int item_tag = 2131559472;
        public static int item_tag_search_layout = 2131559473;
        public static int item_trans_filter_manager = 2131559475;
        public static int item_trans_recycle_bin_item = 2131559476;
        public static int item_trans_search_basic_data = 2131559477;
        public static int item_trans_search_data_title = 2131559478;
        public static int item_trans_search_header = 2131559479;
        public static int item_trans_search_more = 2131559480;
        public static int item_trans_search_trans = 2131559481;
        public static int item_trans_template_multi_edit = 2131559482;
        public static int item_wechat_subscription = 2131559485;
        public static int layout_add_or_edit_tag_header = 2131559499;
        public static int layout_cached_trans_head_item = 2131559500;
        public static int layout_cloud_empty_data = 2131559501;
        public static int layout_main_cached_trans_card = 2131559505;
        public static int layout_permission_guide_floating_layer = 2131559506;
        public static int layout_report_trans_list_more = 2131559514;
        public static int layout_single_select_setting_item = 2131559520;
        public static int layout_statistics_time_setting_item = 2131559522;
        public static int main_drawer_item_upgrade_cloud = 2131559584;
        public static int main_page_base_card_widget_layout = 2131559595;
        public static int menu_book_keeping = 2131559678;
        public static int menu_right_text = 2131559679;
        public static int net_error_layout = 2131559782;
        public static int new_no_network_layout = 2131559796;
        public static int picker_common_grid_style = 2131559866;
        public static int picker_common_list_style = 2131559867;
        public static int picker_member_invite_list_style = 2131559868;
        public static int picker_member_list_style = 2131559869;
        public static int report_activity_cloud = 2131559906;
        public static int report_setting_activity_v12_cloud = 2131559918;
        public static int report_trans_list_activity_cloud = 2131559925;
        public static int select_keeper_role_dialog = 2131559951;
        public static int select_valid_time_dialog = 2131559955;
        /**
         * Names follow alphabetical order and the values rise with them, from 2131558479 at the top to
         * 2131560352 at the end.
         */
        public static int sui_ui_center_round_toast_tip_layout = 2131560084;
        public static int tab_book_keeping = 2131560168;
        public static int trans_account_transfer_layout = 2131560204;
        public static int trans_amount_input_cell_view_cloud = 2131560209;
        public static int trans_date_picker_panel_dialog = 2131560210;
        public static int trans_option_picker_panel_dialog = 2131560234;
        public static int trans_panel_date_header = 2131560236;
        public static int trans_panel_date_item = 2131560237;
        public static int trans_panel_date_picker_normal = 2131560238;
        public static int trans_panel_date_wheel_mode = 2131560239;
        public static int trans_panel_header_one = 2131560240;
        public static int trans_panel_header_two = 2131560241;
        public static int trans_panel_header_wheel = 2131560242;
        public static int trans_panel_header_wheel_tab = 2131560243;
        public static int trans_panel_option_child_wheel_item = 2131560244;
        public static int trans_panel_option_flat_and_drawer = 2131560245;
        public static int trans_panel_option_parent_wheel_item = 2131560246;
        public static int trans_panel_option_wheel = 2131560247;
        public static int trans_panel_reminder_header_tab = 2131560248;
        public static int trans_panel_time_wheel_mode = 2131560249;
        public static int trans_panel_time_wheel_mode_item = 2131560250;
        public static int trans_panel_time_wheel_normal = 2131560251;
        public static int trans_panel_time_wheel_normal_item = 2131560252;
        public static int trans_setting_item_rv = 2131560254;
        public static int trans_setting_rv_content_activity = 2131560255;
        public static int two_level_wheel_view = 2131560287;
        public static int view_main_top_board = 2131560352;

        /**
         * The private constructor keeps the class from being instantiated; it only carries static ids.
         */
        private layout() {
        }
    }

    /**
     * Holds string resource IDs as plain int fields. The fields are public and static but not final,
     * so javac does not inline them and every reader loads the current value at run time. A write to
     * any field is seen by all code that reads it afterwards. Because none is a compile-time constant,
     * none can be a case label in a switch statement; compare them with if/else instead.
     */
    public static final class string {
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
        private string() {
        }
    }

    public static final class style {
        /**
         * Style ids, not final, read at run time like the layout ids.
         */
        public static int BottomSheet = 2132017485;
        public static int BottomSheetDialog = 2132017486;
        public static int ComonContent = 2132017493;
        public static int PhotoPickerBottomSheet = 2132017612;
        public static int PhotoPickerBottomSheetStyle = 2132017613;
        public static int SelectDialogStyle = 2132017656;
        public static int divider_line = 2132018520;
        public static int main_top_button_style = 2132018526;
        public static int v12_main_bottom_add_trans_button_style = 2132018588;
        public static int v12_main_bottom_button_style = 2132018589;

        private style() {
        }
    }

    public static final class styleable {
        /**
         * The index constants below point into this array.
         */
        public static int[] ElasticScrollView = {2130969140, 2130969141};
        public static int ElasticScrollView_disableBottom = 0;
        public static int ElasticScrollView_disableTop = 1;
        public static int[] PileLayout = {2130968578, 2130968579};
        /**
         * Each index must match its attribute's position in the array.
         */
        public static int PileLayout_PileLayout_pileWidth = 0;
        public static int PileLayout_PileLayout_vertivalSpace = 1;

        private styleable() {
        }
    }
}
