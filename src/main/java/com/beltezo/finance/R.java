package com.beltezo.finance;

public final class R {
    private R() {
    }

    /**
     * Each ID packs package 0x7f, type 0x01 and an entry index: fade_out is entry 0x0051 (81).
     */
    public static final class anim {
        public static int fade_out = 0x7f010051;
        public static int finance_slide_in_from_bottom = 0x7f010052;
        public static int finance_slide_out_from_bottom = 0x7f010053;

        private anim() {
        }
    }

    public static final class attr {
        /**
         * These two IDs reappear in R.styleable.SplashImageView and must stay equal there.
         */
        public static int fitType = 0x7f0302ac;
        public static int gravity = 0x7f0302f6;

        private attr() {
        }
    }

    /**
     * Color IDs use type byte 0x06. The fields are not final, so they cannot serve as switch case
     * labels or annotation values.
     */
    public static final class color {
        public static int BlackAlp6 = 0x7f060000;
        public static int BlackApl50 = 0x7f060001;
        public static int C34 = 0x7f060002;
        public static int C35 = 0x7f060003;
        public static int C35Alp25 = 0x7f060004;
        public static int C35Alp40 = 0x7f060005;
        public static int C36 = 0x7f060006;
        public static int C5 = 0x7f060007;
        public static int C5Alp25 = 0x7f060008;
        public static int WhiteAlp50 = 0x7f060009;
        /**
         * The entry index jumps from 0x0009 to 0x009b; IDs need not be contiguous.
         */
        public static int btn_4a_end_offset_nor = 0x7f06009b;
        public static int btn_4a_end_offset_press = 0x7f06009c;
        public static int btn_4a_start_offset_nor = 0x7f06009d;
        public static int btn_4a_start_offset_press = 0x7f06009e;
        public static int finance_bottom_tab_text_check = 0x7f06018e;
        public static int finance_bottom_tab_text_normal = 0x7f06018f;
        public static int finance_investment_bottom_text = 0x7f060190;
        public static int wallet_detail_refresh_header_ic = 0x7f060574;
        public static int wallet_msg_red_dot = 0x7f060575;

        private color() {
        }
    }

    /**
     * Dimen IDs carry type byte 0x07: 0x7f0700fe splits as package 0x7f, type 0x07, entry 0x00fe
     * (254).
     */
    public static final class dimen {
        public static int activity_horizontal_margin = 0x7f070051;
        public static int activity_vertical_margin = 0x7f070052;
        public static int dp_12 = 0x7f0700fe;
        public static int dp_15 = 0x7f0700ff;
        public static int dp_16 = 0x7f070100;
        public static int dp_17 = 0x7f070101;
        public static int dp_35 = 0x7f070102;
        public static int dp_4 = 0x7f070103;
        /**
         * 0x7f070104 is skipped, so an entry cannot be found by counting fields.
         */
        public static int dp_44 = 0x7f070105;
        public static int dp_7 = 0x7f070106;
        public static int finance_bottom_tab_height = 0x7f07010d;
        public static int finance_content_page_padding_bottom = 0x7f07010e;
        public static int finance_product_detail_module_divider = 0x7f07010f;
        public static int finance_toolbar_height = 0x7f070110;
        public static int finance_waller_header_min_offset = 0x7f070111;
        public static int finance_wallet_bulletin = 0x7f070112;
        public static int finance_wallet_placeholder_height = 0x7f070113;

        private dimen() {
        }
    }

    /**
     * Drawable IDs, all under type byte 0x08. Each field is a plain static int rather than a
     * compile-time constant, so code that needs a constant, such as a switch case label or an
     * annotation argument, cannot use it and has to compare with if/else instead.
     */
    public static final class drawable {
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
        private drawable() {
        }
    }

    /**
     * View IDs, all under type byte 0x0a. Like the other R classes here, the fields are static but not
     * final, so they are read at run time rather than inlined. That rules them out as switch case
     * labels; compare them with if/else instead.
     */
    public static final class id {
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
         * height and width here are view IDs of type 0x0a, not sizes; sizes live in R.dimen with type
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
         * drawable_red_dot in R.drawable is type 0x08. Passing one where the other is expected finds no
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
        private id() {
        }
    }

    /**
     * Layout IDs, type byte 0x0d. The values are static but not final, so they are not compile-time
     * constants and cannot be case labels.
     */
    public static final class layout {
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
        private layout() {
        }
    }

    /**
     * String IDs, type byte 0x13. The fields are not final, so each read happens at run time and none
     * can be used where Java needs a constant expression. Uppercase-initial names are listed first
     * because uppercase letters sort before lowercase.
     */
    public static final class string {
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
        private string() {
        }
    }

    /**
     * Style IDs, type byte 0x14: 0x7f140156 is entry 0x0156 (342).
     */
    public static final class style {
        public static int CustomBottomSheetDialogTheme = 0x7f140156;
        public static int CustomBottomSheetStyle = 0x7f140157;
        public static int PopupWindowAnim = 0x7f1401e1;

        private style() {
        }
    }

    public static final class styleable {
        /**
         * <p>Attributes that can be used with a SplashImageView.
         */
        public static int SplashImageView_fitType = 0;
        public static int SplashImageView_gravity = 1;
        /**
         * Holds the attr IDs in ascending order; the index constants above select from it, so keep both
         * in step.
         */
        public static int[] SplashImageView = { 0x7f0302ac, 0x7f0302f6 };

        private styleable() {
        }
    }
}
