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
        public static int dashColor = 0x7f040790;
        public static int dashGap = 0x7f040791;
        public static int dashWidth = 0x7f040792;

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
        public static int default_icon_category = 0x7f08107a;
        public static int ic_topbar_arrow_back_24_v12 = 0x7f08107b;
        public static int ic_visibility = 0x7f08107c;
        public static int icon_bold_add_gray = 0x7f08107d;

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
        public static int BatchInputSortApplyActivity_res_id_37 = 0x7f13183a;
        public static int cloud_book_custom_screen_txt_004 = 0x7f13183b;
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
        public static int[] DashLineView = {0x7f040790, 0x7f040791, 0x7f040792};
        public static int DashLineView_dashColor = 0;
        public static int DashLineView_dashGap = 1;
        public static int DashLineView_dashWidth = 2;

        private styleable() {
        }
    }

    public static final class id {
        public static int tool_item_rv = 0x7f0a3e09;
        public static int main_top_nav_button_fifth = 0x7f0a1a85;
        public static int main_top_board_bg = 0x7f0a1a81;
        public static int main_bottom_nav_button_fouth = 0x7f0a3e08;
        public static int ll_top_layout = 0x7f0a1a5f;
        public static int bottom_content_container_ly = 0x7f0a190c;
        public static int add_trans_btn = 0x7f0a18a9;
        public static int account_book_name_arrow = 0x7f0a1870;
        public static int accepted_tv = 0x7f0a1c35;
        public static int accountItem = 0x7f0a0059;
        public static int accountItemClose = 0x7f0a1c36;
        public static int accountItemTv = 0x7f0a1c37;
        public static int account_container = 0x7f0a007e;
        public static int account_group_aelv = 0x7f0a1c38;
        public static int account_in_container = 0x7f0a1c39;
        public static int account_rl = 0x7f0a1c3a;
        public static int account_tv = 0x7f0a00a0;
        public static int action_tip_tv = 0x7f0a1c3b;
        public static int action_title_tv = 0x7f0a1c3c;
        public static int actionbar_layout = 0x7f0a1c3d;
        public static int activity_text = 0x7f0a1c3e;
        public static int adView = 0x7f0a1c3f;
        public static int ad_view = 0x7f0a1c40;
        public static int addPremiumFeatureLl = 0x7f0a1c41;
        public static int addRoleUserLl = 0x7f0a1c42;
        public static int addTransInviteOrCreateMemberLl = 0x7f0a1c43;
        public static int addTransInviteOrCreateMemberTv = 0x7f0a1c44;
        public static int addTransIv = 0x7f0a1c45;
        public static int addTransPanelLy = 0x7f0a1c46;
        public static int addTransTabPanelLy = 0x7f0a1c47;
        public static int addTransWheelPanelLy = 0x7f0a1c48;
        public static int addTransWheelPanelTabLy = 0x7f0a1c49;
        public static int add_iv = 0x7f0a013e;
        public static int add_rl = 0x7f0a1c4a;
        public static int add_role_tv = 0x7f0a1c4b;
        public static int add_tv = 0x7f0a18c2;
        public static int amount_tv = 0x7f0a01a3;
        public static int app_setting_item_cl = 0x7f0a1c4c;
        public static int apply_btn = 0x7f0a18ef;
        public static int arrears_tip_tv = 0x7f0a1c4d;
        public static int arrears_warn_iv = 0x7f0a1c4e;
        public static int arrow_iv = 0x7f0a0335;
        public static int ask_tip = 0x7f0a1c4f;
        public static int aty_ll = 0x7f0a1c50;
        public static int avatarIv = 0x7f0a18f3;
        public static int backIv = 0x7f0a1c51;
        public static int back_iv = 0x7f0a0357;
        public static int balance_tv = 0x7f0a1c52;
        public static int bananar_iv = 0x7f0a1c53;
        public static int bananar_layout = 0x7f0a1c54;
        public static int bananar_per_day_desc_tv = 0x7f0a1c55;
        public static int bananar_per_day_tv = 0x7f0a1c56;
        public static int bananar_remain_money_tv = 0x7f0a1c57;
        public static int bananar_remain_tv = 0x7f0a1c58;
        public static int bar_tab_tv = 0x7f0a1c59;
        public static int basic_multi_edit_merge_member_ll = 0x7f0a1c5a;
        public static int boardBgIv = 0x7f0a1c5b;
        public static int bookListRv = 0x7f0a1c5c;
        public static int bookNewNameEt = 0x7f0a1c5d;
        public static int book_keeper_divider = 0x7f0a1c5e;
        public static int book_keeper_type_rl = 0x7f0a1c5f;
        public static int bottomHeaderView = 0x7f0a1c60;
        public static int bottomLine = 0x7f0a0412;
        public static int bottomSpace = 0x7f0a1c61;
        public static int bottomSpaceNV = 0x7f0a1c62;
        public static int bottomTabCell = 0x7f0a1c63;
        public static int bottomTransView = 0x7f0a1c64;
        public static int bottom_container = 0x7f0a1c65;
        public static int bottom_div_block = 0x7f0a1c66;
        public static int bottom_month_div_line = 0x7f0a1c67;
        public static int btn_recharge_item = 0x7f0a1c68;
        public static int calendarLayout = 0x7f0a1c69;
        public static int calendarView = 0x7f0a1c6a;
        public static int camera_cell = 0x7f0a192f;
        public static int cancel_tv = 0x7f0a04df;
        public static int carryOverOptionItem = 0x7f0a1c6b;
        public static int carryOverRv = 0x7f0a1c6c;
        public static int carryOverTimeTv = 0x7f0a1c6d;
        public static int carryOverTipTv = 0x7f0a1c6e;
        public static int categoryItemLy = 0x7f0a0502;
        public static int category_container = 0x7f0a1c6f;
        public static int category_rl = 0x7f0a1c70;
        public static int category_tv = 0x7f0a051c;
        public static int cb_open_select = 0x7f0a1c71;
        public static int chartView = 0x7f0a0540;
        public static int chart_type_briv = 0x7f0a1c72;
        public static int checkIv = 0x7f0a0544;
        public static int check_iv = 0x7f0a0546;
        public static int choose_item = 0x7f0a1c73;
        public static int choose_rv = 0x7f0a1c74;
        public static int close = 0x7f0a1c75;
        public static int closeIv = 0x7f0a057f;
        public static int close_iv = 0x7f0a0587;
        public static int cloud_member_item_rl = 0x7f0a1c76;
        public static int composeView = 0x7f0a1c77;
        public static int composite_symbol_btn = 0x7f0a1c78;
        public static int confirm_btn = 0x7f0a1c79;
        public static int confirm_pay = 0x7f0a1c7a;
        public static int confirm_time = 0x7f0a1c7b;
        public static int contact_cell = 0x7f0a1956;
        public static int contact_customer_tv = 0x7f0a1c7c;
        public static int container = 0x7f0a05cd;
        public static int container_list_fl = 0x7f0a1c7d;
        public static int container_pie_chart_fl = 0x7f0a1c7e;
        public static int contentLl = 0x7f0a05de;
        public static int contentLy = 0x7f0a1c7f;
        public static int contentRv = 0x7f0a05e2;
        public static int contentTv = 0x7f0a05e3;
        public static int contentVp = 0x7f0a05e4;
        public static int content_cl = 0x7f0a05e5;
        public static int content_fl = 0x7f0a05ed;
        public static int conversion_tv = 0x7f0a0606;
        public static int copy_container = 0x7f0a1c80;
        public static int copy_iv = 0x7f0a1c81;
        public static int copy_ly = 0x7f0a060b;
        public static int copy_to_book_ly = 0x7f0a1c82;
        public static int copy_tv = 0x7f0a060d;
        public static int corp_rl = 0x7f0a1c83;
        public static int corporation_container = 0x7f0a1c84;
        public static int corporation_tv = 0x7f0a1c85;
        public static int count_tv = 0x7f0a1c86;
        public static int couponRv = 0x7f0a0645;
        public static int coverIv = 0x7f0a1962;
        public static int createBtn = 0x7f0a1c87;
        public static int createDefaultBookLl = 0x7f0a1c88;
        public static int current_month_iv = 0x7f0a1c89;
        public static int current_month_ll = 0x7f0a1c8a;
        public static int current_month_tv1 = 0x7f0a1c8b;
        public static int current_month_tv2 = 0x7f0a1c8c;
        public static int current_year_iv = 0x7f0a1c8d;
        public static int current_year_ll = 0x7f0a1c8e;
        public static int current_year_tv1 = 0x7f0a1c8f;
        public static int current_year_tv2 = 0x7f0a1c90;
        public static int custom = 0x7f0a1c91;
        public static int custom_day_ll = 0x7f0a1c92;
        public static int custom_iv = 0x7f0a1c93;
        public static int custom_time_end_ll = 0x7f0a1c94;
        public static int custom_time_end_tv1 = 0x7f0a1c95;
        public static int custom_time_end_tv2 = 0x7f0a1c96;
        public static int custom_time_start_ll = 0x7f0a1c97;
        public static int custom_time_start_tv1 = 0x7f0a1c98;
        public static int custom_time_start_tv2 = 0x7f0a1c99;
        public static int custom_tv1 = 0x7f0a1c9a;
        public static int customs_time_ll = 0x7f0a1c9b;
        public static int cv_open_background1 = 0x7f0a1c9c;
        public static int cv_open_background2 = 0x7f0a1c9d;
        public static int cv_open_background3 = 0x7f0a1c9e;
        public static int cv_open_foreground1 = 0x7f0a1c9f;
        public static int cv_open_foreground2 = 0x7f0a1ca0;
        public static int cv_open_foreground3 = 0x7f0a1ca1;
        public static int data_export_status_ll = 0x7f0a1ca2;
        public static int data_export_status_right_tv = 0x7f0a1ca3;
        public static int data_export_status_tv = 0x7f0a1ca4;
        public static int data_permission_rl = 0x7f0a1ca5;
        public static int data_permission_tv = 0x7f0a1ca6;
        public static int dateCl = 0x7f0a1ca7;
        public static int dateContentTv = 0x7f0a1ca8;
        public static int dateExpandLl = 0x7f0a1ca9;
        public static int dateGroup = 0x7f0a1caa;
        public static int dateLabelTv = 0x7f0a1cab;
        public static int dateMonthDecreaseIv = 0x7f0a1cac;
        public static int dateMonthIncreaseIv = 0x7f0a1cad;
        public static int dateMonthYearTv = 0x7f0a1cae;
        public static int dateNumTv = 0x7f0a1caf;
        public static int dateRv = 0x7f0a1cb0;
        public static int dateTv = 0x7f0a06e9;
        public static int dateWheelModePicker = 0x7f0a1cb1;
        public static int date_info_ly = 0x7f0a1cb2;
        public static int date_interval_str_tv = 0x7f0a1cb3;
        public static int date_next_btn = 0x7f0a1cb4;
        public static int date_picker = 0x7f0a197f;
        public static int date_picker_container_ly = 0x7f0a1980;
        public static int date_pre_btn = 0x7f0a1cb5;
        public static int date_tv = 0x7f0a1982;
        public static int dayWv = 0x7f0a1cb6;
        public static int day_of_month_tv = 0x7f0a1cb7;
        public static int debt_account_ll = 0x7f0a1cb8;
        public static int debt_account_tv = 0x7f0a1cb9;
        public static int default_currency_rl = 0x7f0a1989;
        public static int default_rate_rl = 0x7f0a198b;
        public static int deleteTv = 0x7f0a0739;
        public static int delete_area_ly = 0x7f0a1cba;
        public static int delete_container = 0x7f0a1cbb;
        public static int delete_iv = 0x7f0a0744;
        public static int delete_ly = 0x7f0a0746;
        public static int delete_rl = 0x7f0a0747;
        public static int delete_role_tv = 0x7f0a1cbc;
        public static int delete_tv = 0x7f0a074a;
        public static int deposit_btn = 0x7f0a1cbd;
        public static int descTv = 0x7f0a0755;
        public static int desc_tv = 0x7f0a0757;
        public static int detailContentTv = 0x7f0a1cbe;
        public static int detailImageIv = 0x7f0a1cbf;
        public static int detailTitleTv = 0x7f0a1cc0;
        public static int dialogContentLy = 0x7f0a1cc1;
        public static int dialog_view_bg = 0x7f0a1cc2;
        public static int discount_btn = 0x7f0a1cc3;
        public static int div = 0x7f0a1cc4;
        public static int divide = 0x7f0a1cc5;
        public static int divider = 0x7f0a0789;
        public static int dividerLine = 0x7f0a1996;
        public static int divider_short = 0x7f0a1cc6;
        public static int divider_view = 0x7f0a1997;
        public static int dotTv = 0x7f0a1cc7;
        public static int drawer_indicator = 0x7f0a1cc8;
        public static int drawer_title = 0x7f0a1cc9;
        public static int edit_iv = 0x7f0a07db;
        public static int edit_ly = 0x7f0a07dc;
        public static int ellipsis_view = 0x7f0a19a5;
        public static int emptyLayout = 0x7f0a07f0;
        public static int empty_tip_tv = 0x7f0a1cca;
        public static int errorLayout = 0x7f0a081e;
        public static int exchangeTipsTv = 0x7f0a082a;
        public static int exit_btn = 0x7f0a1ccb;
        public static int expandBtn = 0x7f0a1ccc;
        public static int expandCv = 0x7f0a1ccd;
        public static int export_page = 0x7f0a1cce;
        public static int export_tab_layout = 0x7f0a1ccf;
        public static int eyeIv = 0x7f0a1cd0;
        public static int failed_container_cl = 0x7f0a1cd1;
        public static int filterConditionCell = 0x7f0a1cd2;
        public static int filter_iv = 0x7f0a1cd3;
        public static int filter_set_ly = 0x7f0a1cd4;
        public static int filter_tv = 0x7f0a1cd5;
        public static int fl_recharge_item = 0x7f0a1cd6;
        public static int flatWithDrawerLl = 0x7f0a1cd7;
        public static int flowTabLy = 0x7f0a1cd8;
        public static int footerDividerView = 0x7f0a1cd9;
        public static int footer_layout = 0x7f0a19dd;
        public static int forty_eight_hours = 0x7f0a1cda;
        public static int fragmentContainer = 0x7f0a1cdb;
        public static int fromAccountSp = 0x7f0a1cdc;
        public static int fromAccountTv = 0x7f0a1cdd;
        public static int fromTipsTv = 0x7f0a1cde;
        public static int gift_bay_right_count_tv = 0x7f0a1cdf;
        public static int gift_bay_right_tv = 0x7f0a1ce0;
        public static int goto_activity = 0x7f0a1ce1;
        public static int group_divider_view = 0x7f0a1ce2;
        public static int group_month_ly = 0x7f0a1ce3;
        public static int guard_iv = 0x7f0a1ce4;
        public static int guideLayout = 0x7f0a1ce5;
        public static int guide_action_btn = 0x7f0a1ce6;
        public static int guide_line_for_discount = 0x7f0a1ce7;
        public static int headBarRl = 0x7f0a1ce8;
        public static int head_back_ly = 0x7f0a1ce9;
        public static int head_bar_fl = 0x7f0a1cea;
        public static int headerLayout = 0x7f0a09d3;
        public static int header_container = 0x7f0a1ceb;
        public static int header_layout = 0x7f0a09e3;
        public static int hide_container = 0x7f0a1cec;
        public static int hide_iv = 0x7f0a1ced;
        public static int hide_tv = 0x7f0a1cee;
        public static int hierarchyNotSupportCell = 0x7f0a1cef;
        public static int iconIv = 0x7f0a0a33;
        public static int icon_cell = 0x7f0a1cf0;
        public static int icon_head_iv = 0x7f0a1cf1;
        public static int icon_iv = 0x7f0a0a3b;
        public static int icon_right_arrow = 0x7f0a1cf2;
        public static int icon_tab_iv = 0x7f0a1cf3;
        public static int icon_tab_tv = 0x7f0a1cf4;
        public static int icon_trumpet = 0x7f0a1cf5;
        public static int income_tv = 0x7f0a0a8b;
        public static int indicator = 0x7f0a1cf6;
        public static int indicatorIv = 0x7f0a1cf7;
        public static int indicatorShadow = 0x7f0a1cf8;
        public static int indicator_iv = 0x7f0a1cf9;
        public static int invest_account_sriv = 0x7f0a1cfa;
        public static int invitation_create_member_btn = 0x7f0a1cfb;
        public static int inviteCreateDivider = 0x7f0a1cfc;
        public static int inviteLl = 0x7f0a1cfd;
        public static int inviteTagLl = 0x7f0a1cfe;
        public static int is_master_iv = 0x7f0a1cff;
        public static int itemIv = 0x7f0a1d00;
        public static int itemTitleTv = 0x7f0a1d01;
        public static int item_asic_data_multi_edit_ll = 0x7f0a1d02;
        public static int item_book = 0x7f0a1d03;
        public static int item_close = 0x7f0a1d04;
        public static int item_cloud_book_keeper = 0x7f0a1d05;
        public static int item_content_rl = 0x7f0a1d06;
        public static int item_copy_ly = 0x7f0a1d07;
        public static int item_delete_fl = 0x7f0a0b1d;
        public static int item_drag_iv = 0x7f0a1d08;
        public static int item_edit_ly = 0x7f0a0b2b;
        public static int item_function_ly = 0x7f0a1d09;
        public static int item_long_divider = 0x7f0a1d0a;
        public static int item_recover_ly = 0x7f0a1d0b;
        public static int item_short_divider = 0x7f0a1d0c;
        public static int item_sw_btn = 0x7f0a1d0d;
        public static int item_title_tv = 0x7f0a1d0e;
        public static int ivEdit = 0x7f0a1d0f;
        public static int ivSelected = 0x7f0a1d10;
        public static int ivSort = 0x7f0a1d11;
        public static int iv_add_trans_item_right_icon = 0x7f0a1d12;
        public static int iv_close = 0x7f0a1a26;
        public static int iv_creator_head = 0x7f0a1d13;
        public static int iv_icon = 0x7f0a0b79;
        public static int iv_open_user_photo = 0x7f0a1d14;
        public static int iv_select = 0x7f0a1d15;
        public static int keyboardComposeView = 0x7f0a1d16;
        public static int keyboardContainer = 0x7f0a0bb6;
        public static int label1Tv = 0x7f0a1d17;
        public static int label2Tv = 0x7f0a1d18;
        public static int label3Tv = 0x7f0a1d19;
        public static int last_month_iv = 0x7f0a1d1a;
        public static int last_month_ll = 0x7f0a1d1b;
        public static int last_month_tv1 = 0x7f0a1d1c;
        public static int last_month_tv2 = 0x7f0a1d1d;
        public static int last_year_iv = 0x7f0a1d1e;
        public static int last_year_ll = 0x7f0a1d1f;
        public static int last_year_tv1 = 0x7f0a1d20;
        public static int last_year_tv2 = 0x7f0a1d21;
        public static int left_button = 0x7f0a1d22;
        public static int liabilities_account_ll = 0x7f0a1d23;
        public static int liabilities_account_tv = 0x7f0a1d24;
        public static int limited_free_tv = 0x7f0a1d25;
        public static int list_view_empty_tips_ly = 0x7f0a0c2e;
        public static int listview_empty_ll = 0x7f0a1d26;
        public static int listview_scroll_tip_iv = 0x7f0a1d27;
        public static int ll_add_trans_panel_tab = 0x7f0a1d28;
        public static int loadingCompleteTv = 0x7f0a1d29;
        public static int loadingEndTv = 0x7f0a1d2a;
        public static int loadingFailTv = 0x7f0a1d2b;
        public static int loadingTv = 0x7f0a1d2c;
        public static int loading_iv = 0x7f0a1d2d;
        public static int location_cell = 0x7f0a1a6d;
        public static int logRefresh = 0x7f0a1d2e;
        public static int lv_empty_lvet = 0x7f0a1d2f;
        public static int mainAmountEmptyView = 0x7f0a1d30;
        public static int mainAmountExpressSv = 0x7f0a1d31;
        public static int mainAmountExpressTv = 0x7f0a1d32;
        public static int mainAmountTv = 0x7f0a0ce0;
        public static int mainAmountTypeBg = 0x7f0a1d33;
        public static int mainAmountTypeGroup = 0x7f0a1d34;
        public static int mainAmountTypeTv = 0x7f0a1d35;
        public static int main_bottom_nav_button_first = 0x7f0a1d36;
        public static int main_bottom_nav_button_second = 0x7f0a1d37;
        public static int main_bottom_nav_button_third = 0x7f0a1d38;
        public static int main_top_nav_button_first = 0x7f0a1a86;
        public static int main_top_nav_button_forth = 0x7f0a1a87;
        public static int main_top_nav_button_second = 0x7f0a1a88;
        public static int main_top_nav_button_third = 0x7f0a1a89;
        public static int manual_sriv = 0x7f0a1d39;
        public static int mask = 0x7f0a1d3a;
        public static int master_tv = 0x7f0a1d3b;
        public static int memberItem = 0x7f0a0d54;
        public static int memberItemClose = 0x7f0a1d3c;
        public static int memberItemTv = 0x7f0a1d3d;
        public static int member_batch_edit_ll = 0x7f0a1d3e;
        public static int member_container = 0x7f0a1d3f;
        public static int member_ll = 0x7f0a1d40;
        public static int member_num_tv = 0x7f0a0d75;
        public static int member_rl = 0x7f0a1d41;
        public static int member_rv = 0x7f0a1d42;
        public static int memoLy = 0x7f0a0d86;
        public static int menuRightTv = 0x7f0a1d43;
        public static int menuSaveLy = 0x7f0a1d44;
        public static int merchantItem = 0x7f0a1d45;
        public static int merchantItemClose = 0x7f0a1d46;
        public static int merchantItemTv = 0x7f0a1d47;
        public static int message_tv = 0x7f0a0dc8;
        public static int middleDividerLine = 0x7f0a1d48;
        public static int mike_cell = 0x7f0a1aaf;
        public static int money_rv = 0x7f0a1d49;
        public static int money_tv = 0x7f0a0def;
        public static int monthWv = 0x7f0a1d4a;
        public static int month_label_tv = 0x7f0a1d4b;
        public static int more_opt_ll = 0x7f0a1d4c;
        public static int more_opt_tv = 0x7f0a1d4d;
        public static int move_view = 0x7f0a1ab8;
        public static int msg_activity_layout = 0x7f0a1d4e;
        public static int multi_edit_ok_btn = 0x7f0a1d4f;
        public static int nameEt = 0x7f0a0e5d;
        public static int nameLabel = 0x7f0a1d50;
        public static int nameMaxHintTv = 0x7f0a1d51;
        public static int nameTv = 0x7f0a0e65;
        public static int name_tv = 0x7f0a0e72;
        public static int nestedScrollView = 0x7f0a1d52;
        public static int netErrorStub = 0x7f0a1ac2;
        public static int newBookNameTitleTv = 0x7f0a1d53;
        public static int new_user_notice_ly = 0x7f0a1d54;
        public static int nicknameTv = 0x7f0a1d55;
        public static int no_action_btn = 0x7f0a1d56;
        public static int no_search_result = 0x7f0a1d57;
        public static int ok_btn = 0x7f0a1ad0;
        public static int openIgnoreRechargeTv = 0x7f0a1d58;
        public static int openResultStateIv = 0x7f0a1d59;
        public static int openResultTip1Tv = 0x7f0a1d5a;
        public static int openResultTip2Tv = 0x7f0a1d5b;
        public static int openResultTitleTv = 0x7f0a1d5c;
        public static int openRv = 0x7f0a1d5d;
        public static int openSubTitleTv = 0x7f0a1d5e;
        public static int operationCv = 0x7f0a1d5f;
        public static int operationLogRv = 0x7f0a1d60;
        public static int operationLy = 0x7f0a1d61;
        public static int operationProjectTv = 0x7f0a1d62;
        public static int operationSpaceView = 0x7f0a1d63;
        public static int operationTimeTv = 0x7f0a1d64;
        public static int operationTv = 0x7f0a1d65;
        public static int operation_delete_iv = 0x7f0a1d66;
        public static int operation_space_view = 0x7f0a1d67;
        public static int operatorTv = 0x7f0a1d68;
        public static int opt_item_ll = 0x7f0a1d69;
        public static int options_ly = 0x7f0a0f4c;
        public static int panelAddEditDivideView = 0x7f0a1d6a;
        public static int panelAddIv = 0x7f0a1d6b;
        public static int panelAddRedPoint = 0x7f0a1d6c;
        public static int panelCollapseIv = 0x7f0a1d6d;
        public static int panelContent = 0x7f0a0f72;
        public static int panelDatePickerNormalLl = 0x7f0a1d6e;
        public static int panelEditIv = 0x7f0a1d6f;
        public static int panelEditRedPoint = 0x7f0a1d70;
        public static int panelEditSearchDivideView = 0x7f0a1d71;
        public static int panelOptionDrawerLy = 0x7f0a1d72;
        public static int panelSaveBtn = 0x7f0a1d73;
        public static int panelSearchIv = 0x7f0a1d74;
        public static int panel_layout = 0x7f0a1d75;
        public static int payable_tv = 0x7f0a1d76;
        public static int payout_tv = 0x7f0a0fb1;
        public static int permissionDetailLl = 0x7f0a1d77;
        public static int permissionGradientView = 0x7f0a1d78;
        public static int permissionOpenFloatLl = 0x7f0a1d79;
        public static int permissionOpenTv = 0x7f0a1d7a;
        public static int photo_album_cell = 0x7f0a1ae5;
        public static int picPreviewCountGroup = 0x7f0a1d7b;
        public static int picPreviewCountTv = 0x7f0a1d7c;
        public static int picPreviewCountUnitTv = 0x7f0a1d7d;
        public static int picPreviewIv = 0x7f0a1d7e;
        public static int picPreviewLl = 0x7f0a1d7f;
        public static int picPreviewShadowBigIv = 0x7f0a1d80;
        public static int picPreviewShadowSmallIv = 0x7f0a1d81;
        public static int pickPhotoLl = 0x7f0a1d82;
        public static int pieAmount = 0x7f0a1d83;
        public static int pieArrow = 0x7f0a1d84;
        public static int pieCategory = 0x7f0a1d85;
        public static int pieDetailInfo = 0x7f0a1d86;
        public static int piePercent = 0x7f0a1d87;
        public static int pie_empty_tv = 0x7f0a1d88;
        public static int pie_tab_tv = 0x7f0a1d89;
        public static int priceTipTv = 0x7f0a1d8a;
        public static int price_tv = 0x7f0a1d8b;
        public static int privacyCb = 0x7f0a1d8c;
        public static int privacy_cb = 0x7f0a103c;
        public static int privacy_setting_tips = 0x7f0a1af2;
        public static int progress_container = 0x7f0a1af3;
        public static int projectItem = 0x7f0a1d8d;
        public static int projectItemClose = 0x7f0a1d8e;
        public static int projectItemTv = 0x7f0a1d8f;
        public static int project_container = 0x7f0a1d90;
        public static int project_rl = 0x7f0a1d91;
        public static int project_tv = 0x7f0a1d92;
        public static int protocolTv = 0x7f0a1d93;
        public static int recharge_btn = 0x7f0a1d94;
        public static int recharge_result_iv = 0x7f0a1d95;
        public static int recharge_top = 0x7f0a1d96;
        public static int recharge_tv = 0x7f0a1d97;
        public static int recommend_cl = 0x7f0a1d98;
        public static int recommend_iv = 0x7f0a1b03;
        public static int recommend_tv_1 = 0x7f0a1d99;
        public static int recommend_tv_2 = 0x7f0a1d9a;
        public static int recommendation_cell = 0x7f0a1b04;
        public static int recyclerView = 0x7f0a10e0;
        public static int recycler_rl = 0x7f0a1d9b;
        public static int recycler_view = 0x7f0a10e2;
        public static int red_point_iv = 0x7f0a1d9c;
        public static int remain_day_desc_tv = 0x7f0a1d9d;
        public static int remain_day_tv = 0x7f0a1d9e;
        public static int remain_day_unit_tv = 0x7f0a1d9f;
        public static int remarkTv = 0x7f0a1118;
        public static int remove_tv = 0x7f0a1da0;
        public static int reportBottom = 0x7f0a1da1;
        public static int report_cl = 0x7f0a1da2;
        public static int report_date_container_ll = 0x7f0a1da3;
        public static int report_lv = 0x7f0a1da4;
        public static int report_nb = 0x7f0a1da5;
        public static int reverseBtn = 0x7f0a1da6;
        public static int rightArrowIv = 0x7f0a1159;
        public static int right_arrow_iv = 0x7f0a1da7;
        public static int right_ll = 0x7f0a1178;
        public static int right_switch = 0x7f0a1b1d;
        public static int robotAddIv = 0x7f0a1da8;
        public static int robotAddLy = 0x7f0a1da9;
        public static int robotIconIv = 0x7f0a1daa;
        public static int robotJobHintTv = 0x7f0a1dab;
        public static int robotMoneyPerDayTv = 0x7f0a1dac;
        public static int robotNameTv = 0x7f0a1dad;
        public static int robotStatusTagTv = 0x7f0a1dae;
        public static int role2_tv = 0x7f0a1daf;
        public static int role3_tv = 0x7f0a1db0;
        public static int role_avatar_rv = 0x7f0a1db1;
        public static int role_desc_et = 0x7f0a1db2;
        public static int role_desc_tv = 0x7f0a1db3;
        public static int role_dialog_ll = 0x7f0a1db4;
        public static int role_name_et = 0x7f0a1db5;
        public static int role_permission_tv = 0x7f0a1db6;
        public static int role_rv = 0x7f0a1db7;
        public static int role_status_iv = 0x7f0a1db8;
        public static int role_tag_tv = 0x7f0a1db9;
        public static int role_tv = 0x7f0a1dba;
        public static int role_tv2 = 0x7f0a1dbb;
        public static int rootView = 0x7f0a1dbc;
        public static int rvContent = 0x7f0a1dbd;
        public static int rv_recycle_bin = 0x7f0a1dbe;
        public static int saveBtn = 0x7f0a11f4;
        public static int saveIv = 0x7f0a1dbf;
        public static int save_iv = 0x7f0a11fe;
        public static int save_tv = 0x7f0a1dc0;
        public static int scrollEsv = 0x7f0a1dc1;
        public static int sealingAccountBtn = 0x7f0a1dc2;
        public static int sealingAccountPeriodTv = 0x7f0a1dc3;
        public static int sealing_account_tag_btn = 0x7f0a1dc4;
        public static int sealing_title_rl = 0x7f0a1dc5;
        public static int search_close_iv = 0x7f0a1dc6;
        public static int search_data_fragment = 0x7f0a1dc7;
        public static int search_et = 0x7f0a1b31;
        public static int search_keyword_et = 0x7f0a1dc8;
        public static int search_more_data_fragment = 0x7f0a1dc9;
        public static int second_chart_sort_briv = 0x7f0a1dca;
        public static int section_title_tv = 0x7f0a1dcb;
        public static int selectBookTv = 0x7f0a1dcc;
        public static int select_all_tv = 0x7f0a1dcd;
        public static int select_iv = 0x7f0a1272;
        public static int select_result_count_tv = 0x7f0a1dce;
        public static int select_time_ll = 0x7f0a1dcf;
        public static int setting_carry_over_tv = 0x7f0a1dd0;
        public static int setting_content = 0x7f0a1dd1;
        public static int setting_label = 0x7f0a1dd2;
        public static int setting_name = 0x7f0a1dd3;
        public static int setting_right_tip = 0x7f0a1dd4;
        public static int seventy_two_hours = 0x7f0a1dd5;
        public static int shadow_view = 0x7f0a12b7;
        public static int share_book_tip_tv = 0x7f0a1dd6;
        public static int share_ly = 0x7f0a1dd7;
        public static int showHierarchySwitchCell = 0x7f0a1dd8;
        public static int showIconSwitchCell = 0x7f0a1dd9;
        public static int show_type_briv = 0x7f0a1dda;
        public static int singleChoiceItemView = 0x7f0a1ddb;
        public static int singleLineModeCl = 0x7f0a1ddc;
        public static int slide_item_view = 0x7f0a1ddd;
        public static int sortLl = 0x7f0a1dde;
        public static int sort_iv = 0x7f0a1ddf;
        public static int spaceTipLl = 0x7f0a1de0;
        public static int spaceTipTv = 0x7f0a1de1;
        public static int srl_refresh = 0x7f0a1de2;
        public static int startCarryOverBtn = 0x7f0a1de3;
        public static int state_bar_copy = 0x7f0a1de4;
        public static int state_bar_copy_to_book = 0x7f0a1de5;
        public static int state_bar_copy_to_book_tv = 0x7f0a1de6;
        public static int state_bar_copy_tv = 0x7f0a1de7;
        public static int state_bar_delete = 0x7f0a1de8;
        public static int state_bar_delete_tv = 0x7f0a1de9;
        public static int state_bar_edit = 0x7f0a1dea;
        public static int state_bar_edit_tv = 0x7f0a1deb;
        public static int state_bar_share = 0x7f0a1dec;
        public static int state_bar_share_tv = 0x7f0a1ded;
        public static int submitBtn = 0x7f0a1dee;
        public static int submitMarkTv = 0x7f0a1def;
        public static int submitTipTv = 0x7f0a1df0;
        public static int subtitle = 0x7f0a13b7;
        public static int subtitleTv = 0x7f0a1df1;
        public static int subtitle_tv = 0x7f0a13ba;
        public static int sui_protocol_ll = 0x7f0a1df2;
        public static int sui_service_protocol = 0x7f0a13d4;
        public static int sui_toolbar_back_iv = 0x7f0a1df3;
        public static int sui_toolbar_back_title = 0x7f0a13d8;
        public static int support_view = 0x7f0a1df4;
        public static int switch_sc = 0x7f0a1df5;
        public static int tabPanelCollapseIv = 0x7f0a1df6;
        public static int tab_container = 0x7f0a1df7;
        public static int tab_layout = 0x7f0a1436;
        public static int tab_time_end_btn = 0x7f0a1b8f;
        public static int tab_time_start_btn = 0x7f0a1b90;
        public static int tagTv = 0x7f0a144d;
        public static int tagsLy = 0x7f0a1df8;
        public static int targetCell = 0x7f0a1df9;
        public static int templateItemLy = 0x7f0a1dfa;
        public static int template_pager = 0x7f0a1dfb;
        public static int timeCl = 0x7f0a1dfc;
        public static int timeExpandLl = 0x7f0a1dfd;
        public static int timeExpandPicker = 0x7f0a1dfe;
        public static int timeItem = 0x7f0a14e3;
        public static int timeItemTv1 = 0x7f0a1dff;
        public static int timeItemTv2 = 0x7f0a1e00;
        public static int timePanelTv = 0x7f0a1e01;
        public static int timeSwitchSw = 0x7f0a1e02;
        public static int timeTv = 0x7f0a1e03;
        public static int timeWheelModePicker = 0x7f0a1e04;
        public static int time_briv = 0x7f0a1e05;
        public static int time_line_widget = 0x7f0a1bac;
        public static int time_lv = 0x7f0a1e06;
        public static int time_ly = 0x7f0a1e07;
        public static int time_panel = 0x7f0a1e08;
        public static int time_period_tv = 0x7f0a1e09;
        public static int time_set_ly = 0x7f0a1e0a;
        public static int time_tv = 0x7f0a1511;
        public static int tipMoreTv = 0x7f0a1e0b;
        public static int tip_contact_customer_tv = 0x7f0a1e0c;
        public static int tip_iv = 0x7f0a1e0d;
        public static int tip_tv = 0x7f0a1520;
        public static int tips_tv = 0x7f0a1baf;
        public static int title = 0x7f0a1526;
        public static int titleEt = 0x7f0a1e0e;
        public static int titleTabLayout = 0x7f0a1530;
        public static int titleTv = 0x7f0a1531;
        public static int title_tv = 0x7f0a153f;
        public static int toAccountSp = 0x7f0a1e0f;
        public static int toAccountTv = 0x7f0a1e10;
        public static int toTipsTv = 0x7f0a1e11;
        public static int toolbarView = 0x7f0a1e12;
        public static int topSpace = 0x7f0a1e13;
        public static int top_div_block = 0x7f0a1e14;
        public static int top_middle_line = 0x7f0a1e15;
        public static int top_notification_fl = 0x7f0a1e16;
        public static int total_amount_tv = 0x7f0a1e17;
        public static int transAmountCell = 0x7f0a15b3;
        public static int transOptionWheelPicker = 0x7f0a1e18;
        public static int transPanelDateModeLl = 0x7f0a1e19;
        public static int transPanelDateNormalLl = 0x7f0a1e1a;
        public static int transPanelDateNormalSubmitTv = 0x7f0a1e1b;
        public static int transPanelHeaderTabLl = 0x7f0a1e1c;
        public static int trans_fl = 0x7f0a1e1d;
        public static int trans_icon = 0x7f0a1e1e;
        public static int trans_icon_iv = 0x7f0a15d2;
        public static int trans_item = 0x7f0a1e1f;
        public static int trans_item_ly = 0x7f0a1e20;
        public static int trans_month_tv = 0x7f0a1e21;
        public static int trans_panel_date_header_ll = 0x7f0a1e22;
        public static int trans_panel_date_rv_item_content_tv = 0x7f0a1e23;
        public static int trans_panel_date_rv_item_today_bg_iv = 0x7f0a1e24;
        public static int trans_panel_forward_indicator = 0x7f0a1e25;
        public static int trans_panel_time_divider_view = 0x7f0a1e26;
        public static int trans_rv = 0x7f0a1e27;
        public static int trans_title = 0x7f0a1e28;
        public static int trans_type_tv = 0x7f0a1e29;
        public static int trans_year_tv = 0x7f0a1e2a;
        public static int transferFromAmountTv = 0x7f0a1e2b;
        public static int transferFromCurrencyTv = 0x7f0a1e2c;
        public static int transferFromEmptyView = 0x7f0a1e2d;
        public static int transferFromExpressSv = 0x7f0a1e2e;
        public static int transferFromExpressTv = 0x7f0a1e2f;
        public static int transferFromInputAreaCl = 0x7f0a1e30;
        public static int transferFromLl = 0x7f0a1e31;
        public static int transferFromTypeBg = 0x7f0a1e32;
        public static int transferFromTypeGroup = 0x7f0a1e33;
        public static int transferFromTypeTv = 0x7f0a1e34;
        public static int transferToAmountTv = 0x7f0a1e35;
        public static int transferToCurrencyRate = 0x7f0a1e36;
        public static int transferToCurrencyTv = 0x7f0a1e37;
        public static int transferToEmptyView = 0x7f0a1e38;
        public static int transferToExpressSv = 0x7f0a1e39;
        public static int transferToExpressTv = 0x7f0a1e3a;
        public static int transferToInputAreaCl = 0x7f0a1e3b;
        public static int transferToLl = 0x7f0a1e3c;
        public static int transferToTypeBg = 0x7f0a1e3d;
        public static int transferToTypeGroup = 0x7f0a1e3e;
        public static int transferToTypeTv = 0x7f0a1e3f;
        public static int transfer_tv = 0x7f0a1e40;
        public static int tvDel = 0x7f0a1e41;
        public static int tvDes = 0x7f0a1e42;
        public static int tv_count = 0x7f0a168d;
        public static int tv_coupon_desc = 0x7f0a1e43;
        public static int tv_coupon_extra = 0x7f0a1e44;
        public static int tv_coupon_title = 0x7f0a1e45;
        public static int tv_creator = 0x7f0a1bde;
        public static int tv_delete_time = 0x7f0a1e46;
        public static int tv_extra_text = 0x7f0a1e47;
        public static int tv_load_more = 0x7f0a1e48;
        public static int tv_money = 0x7f0a16c7;
        public static int tv_nickname = 0x7f0a1e49;
        public static int tv_open_role1 = 0x7f0a1e4a;
        public static int tv_open_role2 = 0x7f0a1e4b;
        public static int tv_open_role3 = 0x7f0a1e4c;
        public static int tv_open_username = 0x7f0a1e4d;
        public static int tv_remark = 0x7f0a1e4e;
        public static int tv_suiMoney = 0x7f0a1e4f;
        public static int tv_title = 0x7f0a1707;
        public static int tv_trans_time = 0x7f0a1e50;
        public static int twelve_hours = 0x7f0a1e51;
        public static int twenty_four_hours = 0x7f0a1e52;
        public static int twoLinesModeCl = 0x7f0a1e53;
        public static int type_container = 0x7f0a1e54;
        public static int unblockBtn = 0x7f0a1e55;
        public static int update_rl = 0x7f0a1e56;
        public static int update_time_tv = 0x7f0a1c0f;
        public static int value1Tv = 0x7f0a1e57;
        public static int value2Tv = 0x7f0a1e58;
        public static int value3Tv = 0x7f0a1e59;
        public static int viewTypeCompleteCell = 0x7f0a1e5a;
        public static int viewTypeStandardCell = 0x7f0a1e5b;
        public static int view_add_trans_item_line = 0x7f0a1e5c;
        public static int view_bottom_blank = 0x7f0a1e5d;
        public static int view_error = 0x7f0a17ac;
        public static int view_line = 0x7f0a1e5e;
        public static int view_pager = 0x7f0a17b7;
        public static int view_rl = 0x7f0a1e5f;
        public static int view_space = 0x7f0a1e60;
        public static int vip_gift_ll = 0x7f0a1e61;
        public static int vip_level_icon_iv = 0x7f0a1e62;
        public static int wallet_balance_tv = 0x7f0a1e63;
        public static int wallet_name_tv = 0x7f0a1e64;
        public static int wechat_subscription_close_iv = 0x7f0a1e65;
        public static int wechat_subscription_desc_tv = 0x7f0a1e66;
        public static int wechat_subscription_go_tv = 0x7f0a1e67;
        public static int wechat_subscription_icon = 0x7f0a1e68;
        public static int wechat_subscription_title_tv = 0x7f0a1e69;
        public static int week_start_briv = 0x7f0a1e6a;
        public static int wheelLl = 0x7f0a1e6b;
        public static int widget_content_empty_ly = 0x7f0a1c2e;
        public static int widget_item_rv = 0x7f0a1c2f;
        public static int widget_title_container = 0x7f0a1c30;
        public static int widget_title_tv = 0x7f0a1c31;
        public static int yearWv = 0x7f0a1e6c;
        public static int year_month_tv = 0x7f0a1855;
        public static int yun_tip_tv = 0x7f0a1e6d;

        public static int newBookNameTipTv = 0x7f0a2a00;
        public static int switchBookBtn = 0x7f0a2a01;
        public static int data_icon_iv = 0x7f0a1f72;
        public static int main_title_tv = 0x7f0a20c7;
        public static int sub_title_tv = 0x7f0a1b79;
        public static int default_currency_code_tv = 0x7f0a1985;
        public static int default_currency_icon_iv = 0x7f0a1986;
        public static int default_currency_ly = 0x7f0a2a02;
        public static int default_currency_name_tv = 0x7f0a1987;
        public static int default_currency_rate_tv = 0x7f0a1988;
        public static int go_detail_iv = 0x7f0a19ec;
        public static int bottom_layout_container_ly = 0x7f0a1ecd;
        public static int icon_recycle_view = 0x7f0a201d;
        public static int default_open_page_item_rv = 0x7f0a2a03;
        public static int currency_rate_et = 0x7f0a1f5f;
        public static int set_currency_rat_line_v = 0x7f0a21c7;
        public static int set_currency_rate_ly = 0x7f0a21c8;
        public static int mainRv = 0x7f0a1a75;
        public static int view_empty = 0x7f0a1c1f;
        public static int sealingAccountRecordsRv = 0x7f0a2a04;
        public static int composeView_container = 0x7f0a2a05;
        public static int errorLy = 0x7f0a081f;
        public static int frameLayout = 0x7f0a2a06;
        public static int guideContainerFl = 0x7f0a2a07;
        public static int reloadBtn = 0x7f0a2a08;
        public static int addAccountLy = 0x7f0a2a09;
        public static int addAccountTv = 0x7f0a2a0a;
        public static int addCorpLy = 0x7f0a2a0b;
        public static int addCorpTv = 0x7f0a2a0c;
        public static int addMemberLy = 0x7f0a2a0d;
        public static int addMemberTv = 0x7f0a2a0e;
        public static int addProjectLy = 0x7f0a2a0f;
        public static int addProjectTv = 0x7f0a2a10;
        public static int addTradeTimeLy = 0x7f0a0124;
        public static int addTradeTimeTv = 0x7f0a0125;
        public static int styleChooseBtn = 0x7f0a2a11;
        public static int styleExhibitIv = 0x7f0a2a12;
        public static int drawerBgView = 0x7f0a2a13;
        public static int drawerLl = 0x7f0a2a14;
        public static int accountItemLy = 0x7f0a005b;
        public static int accountTransferStub = 0x7f0a2a15;
        public static int all_time = 0x7f0a18c9;
        public static int all_time_iv = 0x7f0a2a16;
        public static int all_time_tv1 = 0x7f0a2a17;
        public static int all_time_tv2 = 0x7f0a2a18;
        public static int autoTemplateTransItem = 0x7f0a2a19;
        public static int childWv = 0x7f0a2a1a;
        public static int contentContainerScrollView = 0x7f0a05dd;
        public static int content_rv = 0x7f0a05f9;
        public static int convertToTransferBtn = 0x7f0a2a1b;
        public static int drawerRv = 0x7f0a2a1c;
        public static int flatRv = 0x7f0a2a1d;
        public static int footerAddLl = 0x7f0a2a1e;
        public static int header_item_ll = 0x7f0a2a1f;
        public static int hourOfDayWv = 0x7f0a2a20;
        public static int imageView = 0x7f0a1a0e;
        public static int imageView4 = 0x7f0a2a21;
        public static int imageView5 = 0x7f0a2a22;
        public static int lenderItemLy = 0x7f0a2a23;
        public static int memoEt = 0x7f0a0d83;
        public static int memoTitleTv = 0x7f0a0d87;
        public static int minuteWv = 0x7f0a2a24;
        public static int parentWv = 0x7f0a2a25;
        public static int robotRemindTimeLy = 0x7f0a2a26;
        public static int robotTimeLayout = 0x7f0a2a27;
        public static int saveAndNewBtn = 0x7f0a11f3;
        public static int saveLoadingIv = 0x7f0a2a28;
        public static int saveLy = 0x7f0a11f7;
        public static int saveTextTv = 0x7f0a2a29;
        public static int templateRemindTimeLy = 0x7f0a2a2a;
        public static int templateTimeLayout = 0x7f0a2a2b;
        public static int template_name_et = 0x7f0a220b;
        public static int template_name_tv = 0x7f0a1b98;
        public static int textView2 = 0x7f0a2a2c;
        public static int transTimeItem = 0x7f0a15bc;
        public static int up_to_date = 0x7f0a2a2d;
        public static int up_to_date_iv = 0x7f0a2a2e;
        public static int up_to_date_tv1 = 0x7f0a2a2f;
        public static int up_to_date_tv2 = 0x7f0a2a30;
        public static int view_remind_time_item_line = 0x7f0a22d5;
        public static int voiceInputIv = 0x7f0a17e2;
        private id() {
        }
    }
}
