package com.beltezo;

public final class R {
    private R() {
    }

    /**
     * Animation resource IDs. Each value packs the 0x7f package byte, the 0x01 type byte and an entry
     * index.
     */
    public static final class anim {
        /**
         * Not final, so not a compile-time constant: it cannot serve as a switch case label or
         * annotation value.
         */
        public static int home_popup_in = 0x7f010055;
        public static int home_popup_out = 0x7f010056;
        public static int item_enter = 0x7f010059;
        public static int pre_splash_fade_out = 0x7f01007a;
        public static int rotate_anim = 0x7f01007c;
        public static int rv_item_add_anim = 0x7f01007d;
        public static int scale_small_in_center = 0x7f01007e;
        public static int slide_in_from_right = 0x7f010085;
        public static int slide_out_from_left = 0x7f01008b;
        public static int splash_fade_in = 0x7f010094;
        public static int splash_fade_out = 0x7f010095;

        private anim() {
        }
    }

    public static final class array {
        /**
         * Array resource ID with type byte 0x03, e.g. entry 0x000b here.
         */
        public static int trans_corp_project_select_way = 0x7f03000b;

        private array() {
        }
    }

    /**
     * Attribute resource IDs. The fields are not final, so they are not compile-time constants. They
     * cannot be switch case labels or annotation values, and each read goes through the field at run
     * time.
     */
    public static final class attr {
        /**
         * Type byte 0x04. Entry indexes here ascend in ASCII order of the names, e.g. adjustPriority
         * 0x3b comes before animSnap 0x4e.
         */
        public static int adjustPriority = 0x7f04003b;
        public static int animSnap = 0x7f04004e;
        public static int aspect = 0x7f04005f;
        public static int centered = 0x7f040128;
        public static int circle_progress_background_color = 0x7f04014f;
        public static int circle_progress_end_color = 0x7f040150;
        public static int circle_progress_shader = 0x7f040151;
        public static int circle_progress_start_color = 0x7f040152;
        public static int circle_progress_start_degree = 0x7f040153;
        public static int circle_progress_stroke_cap = 0x7f040154;
        public static int circle_progress_stroke_width = 0x7f040155;
        public static int circle_progress_text_color = 0x7f040156;
        public static int circle_progress_text_enable = 0x7f040157;
        public static int circle_progress_text_size = 0x7f040158;
        public static int corner_radius = 0x7f0401f5;
        public static int downloadProgressBarStyle = 0x7f040243;
        public static int drawBackgroundOutsideProgress = 0x7f040248;
        public static int drawButton = 0x7f040249;
        public static int fillColor = 0x7f0402a9;
        public static int format = 0x7f0402ec;
        public static int gapSpace = 0x7f0402f0;
        public static int hidden = 0x7f04030b;
        public static int keepRatio = 0x7f04038a;
        public static int line_count = 0x7f04040a;
        public static int line_width = 0x7f04040b;
        public static int minHeight = 0x7f04048d;
        public static int minRetainRatio = 0x7f04048f;
        public static int minRetainSize = 0x7f040490;
        public static int pageColor = 0x7f040504;
        public static int progress_background_color = 0x7f040532;
        public static int progress_bg_color = 0x7f040533;
        public static int progress_color = 0x7f040534;
        public static int progress_complete_text_color = 0x7f040535;
        public static int progress_current = 0x7f040536;
        public static int progress_default_drawable = 0x7f040537;
        public static int progress_default_text_color = 0x7f040538;
        public static int progress_max = 0x7f040539;
        public static int progress_reached_bar_height = 0x7f04053a;
        public static int progress_reached_color = 0x7f04053b;
        public static int progress_state_complete_text = 0x7f04053c;
        public static int progress_state_error_text = 0x7f04053d;
        public static int progress_state_idle_text = 0x7f04053e;
        public static int progress_state_view_text = 0x7f04053f;
        /**
         * ASCII order puts 'C' before '_', so progress_textColor gets 0x540 and progress_text_color
         * gets 0x541. They are two separate attributes.
         */
        public static int progress_textColor = 0x7f040540;
        public static int progress_text_color = 0x7f040541;
        public static int progress_text_offset = 0x7f040542;
        public static int progress_text_size = 0x7f040543;
        public static int progress_un_enable_drawable = 0x7f040544;
        public static int progress_unreached_bar_height = 0x7f040545;
        public static int progress_unreached_color = 0x7f040546;
        public static int pullUpTip = 0x7f040548;
        public static int radius = 0x7f040551;
        public static int rotateDegree = 0x7f04057b;
        public static int roundCornerBackgroundColor = 0x7f04057e;
        public static int roundCornerRadius = 0x7f04057f;
        public static int scaleAnchor = 0x7f04058e;
        public static int scaleRatio = 0x7f040590;
        public static int selectRadius = 0x7f04059f;
        public static int snap = 0x7f0405dd;
        public static int strokeColor = 0x7f040670;
        /**
         * strokeWidth 0x671 and stroke_width 0x672 are distinct attributes. Reading one does not pick
         * up the other.
         */
        public static int strokeWidth = 0x7f040671;
        public static int stroke_width = 0x7f040672;
        public static int style = 0x7f040673;
        public static int text = 0x7f0406d1;
        public static int time = 0x7f04072c;

        /**
         * Private so the class only serves as a holder of static IDs and is never instantiated.
         */
        private attr() {
        }
    }

    /**
     * Color resource IDs with type byte 0x06. These fields are not final either, so they cannot be
     * used as switch case labels.
     */
    public static final class color {
        public static int acc_book_add_account_tip_color_v12 = 0x7f060023;
        public static int appwdiget_title_text = 0x7f060075;
        public static int color_home_nav_item_tint = 0x7f0600d5;
        public static int color_nav_item = 0x7f0600d8;
        public static int color_tag_stroke = 0x7f060119;
        public static int coupon_expired_color = 0x7f060126;
        /**
         * Start and end colors of each coupon pair sit on adjacent entries, e.g. 0x127 and 0x128.
         */
        public static int coupon_finance_e_color = 0x7f060127;
        public static int coupon_finance_s_color = 0x7f060128;
        public static int coupon_item_category = 0x7f060129;
        public static int coupon_item_condition = 0x7f06012a;
        public static int coupon_item_receive_bg = 0x7f06012b;
        public static int coupon_item_used_bg = 0x7f06012c;
        public static int coupon_qq_e_color = 0x7f06012d;
        public static int coupon_qq_s_color = 0x7f06012e;
        public static int coupon_weili_e_color = 0x7f06012f;
        public static int coupon_weili_s_color = 0x7f060130;
        public static int e_color = 0x7f060184;
        public static int feedback_textcolor = 0x7f06018d;
        public static int header_coupon_item_condition = 0x7f0601a9;
        public static int home_text_selector = 0x7f0601ad;
        public static int link_text_color_with_click = 0x7f0601d5;
        public static int main_drawer_add_text_color_v12 = 0x7f06039e;
        public static int main_drawer_finish_text_color_v12 = 0x7f06039f;
        public static int main_top_progress_bg = 0x7f0603a1;
        public static int month_card_end_color = 0x7f06045d;
        public static int month_card_start_color = 0x7f06045e;
        public static int permission_close_text_color = 0x7f0604d5;
        public static int permission_open_text_color = 0x7f0604d6;
        public static int popup_activity_bg_color = 0x7f0604da;
        public static int recharge_text = 0x7f0604ed;
        public static int recharge_text_color = 0x7f0604ee;
        public static int recharge_text_color_click = 0x7f0604ef;
        public static int recommend_template_btn_color = 0x7f0604f0;
        public static int security_dialog_tv_cancel_color = 0x7f060501;
        public static int security_dialog_tv_positive_color = 0x7f060502;
        public static int security_text_color = 0x7f060503;
        public static int switch_suite_btn_text = 0x7f060523;
        public static int tag_change_text_selector = 0x7f06052b;
        public static int template_market_bg = 0x7f06052c;
        public static int template_market_black_40 = 0x7f06052d;
        public static int template_market_black_80 = 0x7f06052e;
        public static int text_enable_and_disable_color = 0x7f06053b;
        public static int theme_state_color_selector_v12 = 0x7f06053d;
        public static int tips_background_color = 0x7f06053f;
        public static int tips_text_color = 0x7f060540;
        public static int today_dynamic_before_bg_color = 0x7f060543;
        public static int top_board_edit_btn_color_v12 = 0x7f06054a;
        public static int upgrade_dialog_message_color = 0x7f06055e;
        /**
         * Digits in names are not entry indexes: v12_template_1 and v12_template_4 get consecutive
         * entries 0x56b and 0x56c.
         */
        public static int v12_template_1 = 0x7f06056b;
        public static int v12_template_4 = 0x7f06056c;
        public static int v12_template_market_bg1 = 0x7f06056d;
        public static int v12_template_market_bg2 = 0x7f06056e;

        /**
         * Private constructor keeps this a holder of static IDs only.
         */
        private color() {
        }
    }

    public static final class dimen {
        /**
         * Dimension IDs use type byte 0x07. Digits in names like dimen_12_dip or sp_16 are not the ID
         * values.
         */
        public static int credit_task_item_divider_margin = 0x7f0700a9;
        public static int dimen_12_dip = 0x7f0700f9;
        public static int dimen_8_dip = 0x7f0700fa;
        public static int guide_recycler_padding_right = 0x7f070128;
        public static int perm_text1_size = 0x7f070401;
        public static int seperate_height = 0x7f07040a;
        public static int sp_12 = 0x7f07040b;
        public static int sp_16 = 0x7f07040d;
        public static int tips_padding = 0x7f070418;

        private dimen() {
        }
    }

    /**
     * Holder of drawable resource IDs for the com.beltezo package. Each value packs three fields as
     * 0xPPTTEEEE: package 0x7f (the app's own resources, as opposed to 0x01 for the framework), a type
     * byte 0x08 that every field here shares, and a 16-bit entry index. A value means something only
     * to the Resources of the build it was generated with. Never persist it, send it off the device or
     * compare it across builds; store the field name instead if a lasting key is needed.
     */
    public static final class drawable {
        /**
         * Worked example: 0x7f080087 splits into package 0x7f, type 0x08 and entry 0x0087, which is 135.
         * The fields are static but not final. Callers therefore read the value at run time instead of
         * having it inlined at compile time. They also cannot use these fields as switch case labels,
         * which need constant expressions, so compare with if/else instead. Because the top byte is
         * 0x7f, below 0x80, every value is a positive int. None is 0, which Android treats as "no
         * resource", so 0 can safely mean "unset" in code that holds one of these.
         */
        public static int about_icon = 0x7f080087;
        /**
         * IDs rise in the same order as the field names, but they are not consecutive. Here the step
         * from 0x0087 to 0x0089 skips an entry. Do not compute a neighbour's ID by adding 1 to another
         * field.
         */
        public static int acc_book_carry_icon = 0x7f080089;
        public static int acc_book_carry_new = 0x7f08008a;
        public static int acc_book_carry_step_finish = 0x7f08008b;
        public static int acc_book_carry_success = 0x7f08008c;
        public static int account_book_cover_thumbnail_placeholder = 0x7f08008f;
        public static int account_merge_logo = 0x7f08009a;
        public static int activity_create_template_guide_ok_buttom_top_line = 0x7f0800a1;
        public static int activity_voice_bill_background = 0x7f0800a2;
        /**
         * Entry 0x0183 (387) follows 0x00a2 (162) on the line above, a gap of 225 entries. Arithmetic or
         * range checks between two fields are therefore meaningless.
         */
        public static int app_widget_add_trans_income = 0x7f080183;
        public static int app_widget_add_trans_payout = 0x7f080184;
        public static int app_widget_bookkeeping_days_add_trans = 0x7f080185;
        public static int app_widget_bookkeeping_days_bg = 0x7f080186;
        public static int app_widget_bookkeeping_days_divider_bg = 0x7f080187;
        public static int app_widget_bookkeeping_days_preview = 0x7f080188;
        public static int app_widget_month_income_payout_bg = 0x7f080189;
        public static int app_widget_month_income_payout_mark_line = 0x7f08018a;
        public static int app_widget_month_income_payout_preview = 0x7f08018b;
        public static int app_widget_preview_bg_white_20dp = 0x7f08018c;
        public static int app_widget_preview_gray70_2dp_bg = 0x7f08018d;
        public static int app_widget_today_income_bg = 0x7f08018e;
        public static int app_widget_today_income_preview = 0x7f08018f;
        public static int app_widget_today_payout_bg = 0x7f080190;
        public static int app_widget_today_payout_preview = 0x7f080191;
        /**
         * The appwidget_* IDs may be read by a home-screen widget host in another process through
         * RemoteViews. Such a value stays valid only while the installed build stays the same.
         */
        public static int appwidget_bg = 0x7f080192;
        public static int appwidget_income = 0x7f080193;
        /**
         * appwidget_income, appwidget_income_normal and appwidget_income_pressed are three distinct
         * entries (0x0193, 0x0194, 0x0195). Passing the wrong one of the three is not caught at compile
         * time, because all three are plain ints.
         */
        public static int appwidget_income_normal = 0x7f080194;
        public static int appwidget_income_pressed = 0x7f080195;
        public static int appwidget_main_btn = 0x7f080196;
        public static int appwidget_payout = 0x7f080197;
        public static int appwidget_payout_normal = 0x7f080198;
        public static int appwidget_payout_pressed = 0x7f080199;
        public static int appwidget_template = 0x7f08019a;
        public static int appwidget_template_normal = 0x7f08019b;
        public static int appwidget_template_pressed = 0x7f08019c;
        public static int bbs_thread_topic_bg = 0x7f080235;
        public static int bg_add_account_book = 0x7f08024e;
        public static int bg_award_ad = 0x7f080253;
        public static int bg_gray_round = 0x7f08026d;
        public static int bg_month_card = 0x7f080275;
        public static int bg_month_card_click = 0x7f080276;
        public static int bg_month_card_normal = 0x7f080277;
        public static int bg_round_back = 0x7f08028b;
        public static int bg_share_book_add_friend = 0x7f08028d;
        public static int bg_yellow_round = 0x7f0802b6;
        public static int bottom_board_ad_close = 0x7f0802d3;
        public static int bottom_board_wallet_icon = 0x7f0802d5;
        public static int bottom_nav_default_popup_ad = 0x7f0802d6;
        public static int btn_minor_grey_bg = 0x7f0802f0;
        public static int btn_textbtn_bg = 0x7f0802f9;
        public static int btn_theme_round_board = 0x7f0802fb;
        public static int btn_yellow_right = 0x7f0802fc;
        public static int btn_yellow_right_click = 0x7f0802fd;
        public static int btn_yellow_right_normal = 0x7f0802fe;
        public static int btn_yellow_round = 0x7f0802ff;
        public static int btn_yellow_round_board = 0x7f080300;
        public static int btn_yellow_round_click = 0x7f080301;
        public static int btn_yellow_round_normal = 0x7f080302;
        public static int budget_card_simple_total_tab_background = 0x7f080309;
        public static int cell_bg_selector = 0x7f080331;
        public static int common_num_bg = 0x7f0803ee;
        public static int common_ongoing_bullets_tv_bg = 0x7f0803ef;
        public static int coupon_expired = 0x7f080407;
        public static int coupon_used = 0x7f08040e;
        public static int coupon_white_circle = 0x7f08040f;
        public static int creating_template_progress = 0x7f080415;
        public static int custom_toolbar_item_bg = 0x7f0804a9;
        public static int custome_error_sui = 0x7f0804ab;
        public static int default_banner_placeholder = 0x7f080512;
        public static int delete_accbook_member_btn_bg = 0x7f080524;
        public static int dialog_ad_banner_placeholder = 0x7f08052a;
        public static int dialog_material_bg_light = 0x7f080530;
        public static int dot_stroke = 0x7f080550;
        public static int download_btn_bg = 0x7f080551;
        public static int download_btn_un_enable_bg = 0x7f080552;
        public static int download_progress_bg = 0x7f080556;
        public static int feedback_radio_bg = 0x7f080595;
        public static int festival_popup_close_v12 = 0x7f080596;
        public static int figure_bg = 0x7f080597;
        public static int fingerprint = 0x7f080604;
        public static int float_consultant_layout_bg = 0x7f080605;
        public static int go_add_income_btn = 0x7f080638;
        public static int go_add_income_btn_normal = 0x7f080639;
        public static int go_add_income_btn_selected = 0x7f08063a;
        public static int go_add_payout_btn = 0x7f08063b;
        public static int go_add_payout_btn_normal = 0x7f08063c;
        public static int go_add_payout_btn_selected = 0x7f08063d;
        public static int go_add_transfer_btn = 0x7f08063e;
        public static int go_add_transfer_btn_normal = 0x7f08063f;
        public static int go_add_transfer_btn_selected = 0x7f080640;
        public static int go_trans_template_btn = 0x7f080641;
        public static int go_trans_template_btn_normal = 0x7f080642;
        public static int go_trans_template_btn_selected = 0x7f080643;
        public static int guide_dialog_blue_gradient_bg = 0x7f08064f;
        public static int guide_dialog_loading = 0x7f080650;
        public static int guide_dialog_orange_gradient_bg = 0x7f080651;
        public static int guide_gray_round_bg = 0x7f080653;
        public static int guide_template_flow_item = 0x7f080654;
        public static int guide_top_bg = 0x7f080655;
        public static int guide_top_gradient_bg = 0x7f080656;
        public static int home_book_icon_selector = 0x7f080677;
        public static int home_book_local_bg = 0x7f080678;
        public static int home_community_icon_selector = 0x7f080679;
        public static int home_date_card_bg = 0x7f08067a;
        public static int home_dialog_create_more_book = 0x7f08067b;
        public static int home_dialog_create_more_book_pressed = 0x7f08067c;
        public static int home_item_bg = 0x7f08067d;
        public static int home_main_dialog_bg = 0x7f08067e;
        public static int home_main_icon_selector = 0x7f08067f;
        public static int home_main_tag_bg = 0x7f080680;
        public static int home_month_card_btn_bg = 0x7f080683;
        public static int home_recommend_bg = 0x7f080684;
        public static int home_search_reload_bg = 0x7f080686;
        public static int home_search_service_item_bg = 0x7f080687;
        public static int home_template_icon_selector = 0x7f080688;
        public static int home_user_favorite_btn = 0x7f080689;
        public static int home_user_icon_selector = 0x7f08068a;
        public static int hot_post_item_type_bg = 0x7f08068c;
        public static int ic_off_line = 0x7f0806fe;
        public static int ic_person_center_top_notice = 0x7f080705;
        public static int ic_red_package_coupon = 0x7f08070e;
        public static int ic_share_book_add_friend_nor = 0x7f080722;
        public static int ic_share_book_add_friend_pressed = 0x7f080723;
        public static int ic_sui_book = 0x7f080730;
        public static int icon_about = 0x7f08074d;
        public static int icon_accbook_owner = 0x7f08074f;
        public static int icon_accbook_share_default = 0x7f080751;
        public static int icon_account_book_detail = 0x7f080756;
        public static int icon_add = 0x7f080786;
        public static int icon_advanced_add_trans = 0x7f08079f;
        public static int icon_alarm = 0x7f0807a3;
        public static int icon_avatar_not_net = 0x7f0807b5;
        public static int icon_backup_sync = 0x7f0807bf;
        public static int icon_bat_data_operation = 0x7f0807c8;
        public static int icon_bms_bottom_default = 0x7f0807e3;
        public static int icon_bms_top_default = 0x7f0807e4;
        public static int icon_bottom_board_activity_center = 0x7f0807ec;
        public static int icon_bottom_board_activity_v12 = 0x7f0807ed;
        public static int icon_bottom_board_add_v12 = 0x7f0807ee;
        public static int icon_bottom_board_arrow_v12 = 0x7f0807ef;
        public static int icon_bottom_board_bbs = 0x7f0807f0;
        public static int icon_bottom_board_bbs_v12 = 0x7f0807f1;
        public static int icon_bottom_board_credits_center = 0x7f0807f2;
        public static int icon_bottom_board_daily_sign = 0x7f0807f3;
        public static int icon_bottom_board_day_v12 = 0x7f0807f4;
        public static int icon_bottom_board_finance_service = 0x7f0807f5;
        public static int icon_bottom_board_month_v12 = 0x7f0807f6;
        public static int icon_bottom_board_new_guide = 0x7f0807f7;
        public static int icon_bottom_board_new_guide_v12 = 0x7f0807f8;
        public static int icon_bottom_board_qq_run_v12 = 0x7f0807f9;
        public static int icon_bottom_board_short_term_budget = 0x7f0807fb;
        public static int icon_bottom_board_template_v12 = 0x7f0807fc;
        public static int icon_bottom_board_wallet_v12 = 0x7f0807fd;
        public static int icon_bottom_board_week_v12 = 0x7f0807fe;
        public static int icon_bottom_board_year_v12 = 0x7f0807ff;
        public static int icon_bottom_credit_wallet = 0x7f080800;
        public static int icon_bottom_credit_wallet_v12 = 0x7f080801;
        public static int icon_bottom_credits_center_v12 = 0x7f080802;
        public static int icon_bottom_daily_sign_v12 = 0x7f080803;
        public static int icon_budget = 0x7f08080c;
        public static int icon_cancel = 0x7f080815;
        public static int icon_cancel_close = 0x7f080816;
        public static int icon_cancel_close_press = 0x7f080817;
        public static int icon_cloud_book_dialog_close = 0x7f080838;
        public static int icon_cloud_book_play = 0x7f080839;
        public static int icon_component_add_trans_bg = 0x7f080846;
        public static int icon_corp_new = 0x7f08084e;
        public static int icon_creditor = 0x7f080854;
        public static int icon_cross_book_report = 0x7f080855;
        public static int icon_cross_book_report_nav = 0x7f080856;
        public static int icon_default_user_avater = 0x7f08085c;
        public static int icon_delete_accbook_member = 0x7f08085f;
        public static int icon_edit_text_clear = 0x7f080866;
        public static int icon_empty_status = 0x7f080869;
        public static int icon_exchange = 0x7f08086c;
        public static int icon_feedback = 0x7f080875;
        public static int icon_finance = 0x7f080879;
        public static int icon_float_entry_close = 0x7f08087e;
        public static int icon_float_view = 0x7f08087f;
        public static int icon_grow_moment_category = 0x7f080888;
        public static int icon_grow_moment_pic1 = 0x7f080889;
        public static int icon_grow_moment_pic2 = 0x7f08088a;
        public static int icon_grow_moment_pic3 = 0x7f08088b;
        public static int icon_grow_moment_pic4 = 0x7f08088c;
        public static int icon_grow_moment_pic5 = 0x7f08088d;
        public static int icon_guide_template_preview = 0x7f08088f;
        public static int icon_help = 0x7f080890;
        public static int icon_history_data = 0x7f080893;
        public static int icon_home_add_btn = 0x7f080894;
        public static int icon_home_book_empty = 0x7f080895;
        public static int icon_home_book_normal = 0x7f080896;
        public static int icon_home_book_selected = 0x7f080897;
        public static int icon_home_book_tab = 0x7f080898;
        public static int icon_home_community_normal = 0x7f080899;
        public static int icon_home_community_selected = 0x7f08089a;
        public static int icon_home_dialog_cancel = 0x7f08089b;
        public static int icon_home_main_empty = 0x7f08089c;
        public static int icon_home_main_normal = 0x7f08089d;
        public static int icon_home_main_people = 0x7f08089e;
        public static int icon_home_main_person = 0x7f08089f;
        public static int icon_home_main_selected = 0x7f0808a0;
        public static int icon_home_search = 0x7f0808a3;
        public static int icon_home_tag_bg = 0x7f0808a4;
        public static int icon_home_template_normal = 0x7f0808a5;
        public static int icon_home_template_selected = 0x7f0808a6;
        public static int icon_home_user_normal = 0x7f0808a7;
        public static int icon_home_user_selected = 0x7f0808a8;
        public static int icon_home_video_btn = 0x7f0808a9;
        public static int icon_hot_line = 0x7f0808aa;
        public static int icon_investment_new = 0x7f0808be;
        public static int icon_loadding = 0x7f0808e0;
        public static int icon_main_drawer_sync_v12 = 0x7f080912;
        public static int icon_main_load_close = 0x7f080914;
        public static int icon_main_load_warning = 0x7f080915;
        public static int icon_member_new = 0x7f08091a;
        public static int icon_message_budget_alert = 0x7f080922;
        public static int icon_message_budget_v12 = 0x7f080923;
        public static int icon_message_default = 0x7f080924;
        public static int icon_message_default_v12 = 0x7f080925;
        public static int icon_migrate_cloud = 0x7f080927;
        public static int icon_month_week_start = 0x7f08092e;
        public static int icon_more_arrow = 0x7f080930;
        public static int icon_not_bind_phone_warn = 0x7f080949;
        public static int icon_project_new = 0x7f080996;
        public static int icon_project_widget_create = 0x7f080998;
        public static int icon_red_play = 0x7f0809ba;
        public static int icon_report = 0x7f0809c6;
        public static int icon_report_list_new = 0x7f0809cf;
        public static int icon_report_set = 0x7f0809d7;
        public static int icon_right_arrow = 0x7f0809de;
        public static int icon_right_black_arrow = 0x7f0809e2;
        public static int icon_right_yellow_arrow = 0x7f0809e4;
        public static int icon_round_right_allow = 0x7f0809e9;
        public static int icon_search_add_book_template = 0x7f0809f7;
        public static int icon_search_right_arrow = 0x7f0809fd;
        public static int icon_search_tag_delete = 0x7f0809fe;
        public static int icon_search_test = 0x7f0809ff;
        public static int icon_security = 0x7f080a03;
        public static int icon_setting_compatible_v12 = 0x7f080a1c;
        public static int icon_setting_corporation_manage_cloud = 0x7f080a1e;
        public static int icon_setting_creditor_cloud = 0x7f080a24;
        public static int icon_setting_good_comment_v12 = 0x7f080a2b;
        public static int icon_setting_income_category_cloud = 0x7f080a2f;
        public static int icon_setting_income_category_v12 = 0x7f080a30;
        public static int icon_setting_member_manage_cloud = 0x7f080a36;
        public static int icon_setting_payout_category_cloud = 0x7f080a3d;
        public static int icon_setting_payout_category_v12 = 0x7f080a3e;
        public static int icon_setting_project_manage_cloud = 0x7f080a43;
        public static int icon_share_center = 0x7f080a61;
        public static int icon_share_white = 0x7f080a65;
        public static int icon_sina_weibo_circle = 0x7f080a73;
        public static int icon_switch_add_trans = 0x7f080a96;
        public static int icon_switch_main_drawer = 0x7f080a97;
        public static int icon_sync_new = 0x7f080a98;
        public static int icon_template_cover_shadow = 0x7f080a9d;
        public static int icon_template_item = 0x7f080a9e;
        public static int icon_template_market_add = 0x7f080a9f;
        public static int icon_top_board_bg_vip = 0x7f080aab;
        public static int icon_top_board_photo_download = 0x7f080aac;
        public static int icon_trans = 0x7f080aaf;
        public static int icon_trans_default = 0x7f080ab1;
        public static int icon_trans_item_month = 0x7f080ab5;
        public static int icon_trans_item_week = 0x7f080ab6;
        public static int icon_trans_template_new = 0x7f080aba;
        public static int icon_wave = 0x7f080ae4;
        public static int icon_weixin_circle = 0x7f080ae8;
        public static int icon_yellow_arrow = 0x7f080b05;
        public static int img_hook_bar = 0x7f080b2d;
        public static int img_hook_calendar = 0x7f080b2e;
        public static int img_hook_histogram = 0x7f080b2f;
        public static int img_hook_line = 0x7f080b30;
        public static int img_hook_pie = 0x7f080b31;
        public static int img_hook_sheet = 0x7f080b32;
        public static int invite_dialog_bg = 0x7f080b4c;
        public static int item_security_bg = 0x7f080b55;
        public static int iv_banana_month_card = 0x7f080b58;
        public static int join_share_acc_book_logo = 0x7f080b5a;
        public static int line_stroke = 0x7f080b70;
        public static int line_vertical = 0x7f080b71;
        /**
         * Entry 0x0c1d is 12 * 256 + 29 = 3101. The int type does not tell the compiler which resource
         * type a field belongs to. Passing this value where a string, layout or color ID is expected
         * still compiles, and at run time it fails to resolve or resolves to the wrong kind of resource.
         */
        public static int loading = 0x7f080c1d;
        public static int loading_gray = 0x7f080c1f;
        public static int lockpattern_btn_code_lock_default_holo = 0x7f080c2d;
        public static int lockpattern_btn_code_lock_touched_holo = 0x7f080c2e;
        public static int lockpattern_indicator_code_lock_point_area_default_holo = 0x7f080c2f;
        public static int lockpattern_indicator_code_lock_point_area_green_holo = 0x7f080c30;
        public static int lockpattern_indicator_code_lock_point_area_red_holo = 0x7f080c31;
        public static int logo_about_pro = 0x7f080c3b;
        public static int main_activity_hide_money_false = 0x7f080c70;
        public static int main_activity_hide_money_true = 0x7f080c71;
        public static int main_drawer_bg_v12 = 0x7f080c74;
        public static int main_drawer_bottom_bg_v12 = 0x7f080c75;
        public static int main_drawer_item_book_bg_v12 = 0x7f080c76;
        public static int main_drawer_item_book_drag_bg_v12 = 0x7f080c77;
        public static int main_drawer_item_book_selected_bg_v12 = 0x7f080c78;
        public static int main_drawer_item_member_num_bg = 0x7f080c79;
        public static int main_nav_arrow = 0x7f080c7a;
        public static int main_nav_arrow_new = 0x7f080c7b;
        public static int main_nav_circle = 0x7f080c7c;
        public static int main_page_setting_card_bg = 0x7f080c7d;
        public static int main_pop_icon_edit_bottom_board = 0x7f080c7e;
        public static int main_pop_icon_edit_top_board = 0x7f080c7f;
        public static int main_pop_icon_scan = 0x7f080c80;
        public static int main_pop_icon_super_trans = 0x7f080c81;
        public static int main_pop_icon_sync = 0x7f080c82;
        public static int main_pop_menu_bg_shape = 0x7f080c83;
        public static int main_pop_menu_bottom_bg_shape = 0x7f080c84;
        public static int main_today = 0x7f080c85;
        public static int main_top_nav_shadow_line_bg = 0x7f080c8b;
        public static int main_top_navigation_progress_bg = 0x7f080c8c;
        public static int medal_share_card_oval_rectangle_background = 0x7f080c9c;
        public static int message_center_task_icon = 0x7f080cb6;
        public static int message_detail_apply_bg = 0x7f080cb7;
        public static int message_red_point = 0x7f080cb8;
        public static int message_thumbnail_default = 0x7f080cbc;
        public static int more_book_bg = 0x7f080cc3;
        public static int more_page_grey_point = 0x7f080cc5;
        public static int more_page_top_bg = 0x7f080cc6;
        public static int my_credit_activity_header_bg = 0x7f080cf4;
        public static int my_credit_btn_bg = 0x7f080cf5;
        public static int my_credit_icon_help = 0x7f080cf6;
        public static int my_credit_lottery_btn = 0x7f080cf7;
        public static int my_credit_section_indicator = 0x7f080cf8;
        public static int mz_push_notification_small_icon = 0x7f080cfa;
        public static int nav_report = 0x7f080d0c;
        public static int nav_setting = 0x7f080d0d;
        public static int new_guide_template_name_tv_bg = 0x7f080d31;
        public static int new_guide_top_bg = 0x7f080d32;
        public static int new_year_bubble = 0x7f080d43;
        public static int personal_splash_btn_background = 0x7f080d7d;
        public static int personal_splash_fragment_circle_background = 0x7f080d7e;
        /**
         * Every field here is public and writable. Assigning to one changes it for every caller in the
         * process, because nothing in this class restores the value.
         */
        public static int pre_splash_image = 0x7f080dac;
        public static int progress_message_loading_animate = 0x7f080db8;
        public static int progressbar_horizontal_yellow = 0x7f080db9;
        public static int qr_login_icon = 0x7f080dc7;
        public static int radius_8dp_white_bg = 0x7f080dca;
        public static int recommend_template_btn_bg = 0x7f080dd2;
        public static int rectangle_white = 0x7f080dd4;
        public static int red_package_coupon_bg = 0x7f080ded;
        public static int security_dialog_btn_cancel_bg = 0x7f080e33;
        public static int security_dialog_btn_sure_bg = 0x7f080e34;
        public static int setting_account_book_add_trans_v12 = 0x7f080e43;
        public static int setting_account_book_bottom_board_v12 = 0x7f080e44;
        public static int setting_account_book_cal_time_v12 = 0x7f080e45;
        public static int setting_account_book_currency_rate_v12 = 0x7f080e46;
        public static int setting_account_book_default_open_v12 = 0x7f080e47;
        public static int setting_account_book_main_navigation_v12 = 0x7f080e48;
        public static int setting_account_book_report_setting_v12 = 0x7f080e49;
        public static int setting_account_book_share_v12 = 0x7f080e4a;
        public static int setting_account_book_trans_show_v12 = 0x7f080e4d;
        public static int setting_add_trans_keyboard = 0x7f080e4e;
        public static int setting_add_trans_label = 0x7f080e4f;
        public static int setting_add_trans_tab_type = 0x7f080e50;
        public static int setting_advance_advance_trans_v12 = 0x7f080e51;
        public static int setting_advance_backup_sync_v12 = 0x7f080e53;
        public static int setting_advance_batch_handle_v12 = 0x7f080e54;
        public static int setting_advance_download_accountbook_v12 = 0x7f080e55;
        public static int setting_advance_key_sound_cloud = 0x7f080e56;
        public static int setting_advance_key_sound_v12 = 0x7f080e57;
        public static int setting_advance_password_protect_v12 = 0x7f080e58;
        public static int setting_advance_restore_account_book_v12 = 0x7f080e59;
        public static int setting_advance_trans_data_v12 = 0x7f080e5a;
        public static int setting_code_scan_v12 = 0x7f080e5c;
        public static int setting_super_trans_v12 = 0x7f080e65;
        public static int setting_top_gradient_bg_v12 = 0x7f080e67;
        public static int share_account_book_begin = 0x7f080e99;
        public static int share_qq_icon = 0x7f080eaa;
        public static int share_sina_weibo_icon = 0x7f080eab;
        public static int share_weixin_icon = 0x7f080ead;
        public static int share_weixin_time_line_icon = 0x7f080eae;
        public static int share_with_friend_contect = 0x7f080eaf;
        public static int share_with_friend_pengyouquan = 0x7f080eb0;
        public static int share_with_friend_weixin = 0x7f080eb1;
        public static int shortcut_icon_account = 0x7f080eb8;
        public static int shortcut_icon_bill = 0x7f080eb9;
        public static int shortcut_icon_expense = 0x7f080eba;
        public static int shortcut_icon_finance = 0x7f080ebb;
        public static int skip_iv_bg = 0x7f080ebf;
        public static int special_topic_title_bg = 0x7f080ecc;
        public static int splash_emotional_icon_blackboard = 0x7f080ecd;
        public static int splash_emotional_icon_bottle = 0x7f080ece;
        public static int splash_emotional_icon_camera = 0x7f080ecf;
        public static int splash_emotional_icon_cup = 0x7f080ed0;
        public static int splash_emotional_icon_dog = 0x7f080ed1;
        public static int splash_emotional_icon_dumbbell = 0x7f080ed2;
        public static int splash_emotional_icon_egg = 0x7f080ed3;
        public static int splash_emotional_icon_gamehandle = 0x7f080ed4;
        public static int splash_emotional_icon_goldbag = 0x7f080ed5;
        public static int splash_emotional_icon_icecream = 0x7f080ed6;
        public static int splash_emotional_icon_sofa = 0x7f080ed7;
        public static int splash_emotional_icon_trunk = 0x7f080ed8;
        public static int splash_personal_head_background = 0x7f080edb;
        public static int splash_personal_mark_begin = 0x7f080edc;
        public static int splash_personal_mark_end = 0x7f080edd;
        public static int switch_suite_indicator = 0x7f080f40;
        public static int template_download_btn_bg = 0x7f080f6e;
        public static int template_market_avatar_default = 0x7f080f6f;
        public static int template_market_tag_bg = 0x7f080f73;
        public static int template_market_tag_bg_business = 0x7f080f74;
        public static int template_market_tag_bg_family = 0x7f080f75;
        public static int template_market_tag_bg_flavor = 0x7f080f76;
        public static int template_market_tag_bg_person = 0x7f080f77;
        public static int template_market_tag_bg_v12 = 0x7f080f78;
        public static int template_share_btn_bg = 0x7f080f7e;
        public static int theme_edit_unselect_icon = 0x7f080f83;
        public static int theme_new_year_dinner_thumb = 0x7f080f84;
        public static int theme_preview_bg = 0x7f080f85;
        public static int theme_preview_shadow = 0x7f080f86;
        public static int theme_select_icon = 0x7f080f87;
        public static int trio_next_ad_button_background = 0x7f080fd5;
        public static int upload_ani = 0x7f080ff8;
        public static int upload_anim0 = 0x7f080ff9;
        public static int upload_anim1 = 0x7f080ffa;
        public static int upload_anim2 = 0x7f080ffb;
        public static int v12_home_guide = 0x7f08100a;
        public static int view_share_download_qc = 0x7f081014;
        public static int voice_add_trans_board_background = 0x7f081017;
        /**
         * This is the highest ID in the class: entry 0x106a, which is 4096 + 106 = 4202. It still fits
         * in the 16-bit entry field, whose largest value is 0xffff (65535).
         */
        public static int yun_book_dialog_placeholder = 0x7f08106a;

        /**
         * The private constructor keeps the class from being instantiated, because it only carries
         * static fields.
         */
        private drawable() {
        }
    }

    public static final class layout {
        public static int about_activity = 2131558428;
        public static int about_pro_activity = 2131558429;
        public static int accbook_carry_activity = 2131558430;
        public static int accbook_carry_result_activity = 2131558431;
        public static int accbook_member_gv_footer = 2131558432;
        public static int account_book_basic_setting_fragment_v12 = 2131558436;
        public static int account_book_convert_to_share_accbook = 2131558437;
        public static int account_book_share_invitation_activity = 2131558440;
        public static int activity_add_trans_setting = 2131558491;
        public static int activity_advanced_compatible = 2131558492;
        public static int activity_bar_chart_widget_dimension_setting = 2131558496;
        public static int activity_bar_chart_widget_setting = 2131558497;
        public static int activity_bar_chart_widget_time_setting = 2131558498;
        public static int activity_book_more = 2131558512;
        public static int activity_book_template_list = 2131558513;
        public static int activity_budget_card_setting = 2131558514;
        public static int activity_card_coupons = 2131558517;
        public static int activity_category_label_setting = 2131558518;
        public static int activity_cloud_demo_acc_book = 2131558528;
        public static int activity_data_export = 2131558554;
        public static int activity_edit_main_top_board = 2131558557;
        public static int activity_finance_news = 2131558560;
        public static int activity_home = 2131558564;
        public static int activity_home_page_setting = 2131558565;
        public static int activity_keyboard_sound = 2131558567;
        public static int activity_main_setting = 2131558569;
        public static int activity_main_top_board_custombg = 2131558570;
        public static int activity_main_top_board_phtot_download = 2131558571;
        public static int activity_main_v12 = 2131558572;
        public static int activity_more = 2131558578;
        public static int activity_my_favorite_book = 2131558580;
        public static int activity_my_new_guide = 2131558581;
        public static int activity_new_guide_loading = 2131558582;
        public static int activity_privacy_setting = 2131558590;
        public static int activity_recommendation_setting = 2131558592;
        public static int activity_search_account_book = 2131558601;
        public static int activity_search_across_book = 2131558603;
        public static int activity_service_health = 2131558612;
        public static int activity_setting_add_trans_keyboard = 2131558614;
        public static int activity_setting_add_trans_label = 2131558615;
        public static int activity_setting_add_trans_tab = 2131558616;
        public static int activity_setting_exchange_rate_v12 = 2131558622;
        public static int activity_template_local = 2131558636;
        public static int activity_theme_category = 2131558637;
        public static int activity_theme_manager_v12 = 2131558638;
        public static int activity_theme_preview = 2131558639;
        public static int activity_theme_select_v12 = 2131558640;
        public static int activity_v12_setting = 2131558647;
        public static int activity_v12_setting_account_custom = 2131558648;
        public static int activity_v12_setting_advance = 2131558649;
        public static int activity_voice_bill = 2131558653;
        public static int adapter_account_book_item = 2131558655;
        public static int adapter_template_book = 2131558656;
        public static int adapter_template_market_add = 2131558657;
        public static int adapter_template_market_group_title = 2131558658;
        public static int adapter_template_market_local = 2131558659;
        public static int add_suite_activity = 2131558681;
        public static int app_widget_layout_bookkeeping_days = 2131558850;
        public static int app_widget_layout_month_income_payout = 2131558851;
        public static int app_widget_layout_today_income = 2131558852;
        public static int app_widget_layout_today_payout = 2131558853;
        public static int appwidget_layout = 2131558854;
        public static int bbs_forum_card_item = 2131558904;
        public static int board_setting_list_item_category_layout = 2131558940;
        public static int board_setting_list_item_panel_layout = 2131558941;
        public static int bottom_board_bbs_item = 2131558944;
        public static int bottom_board_finance_item = 2131558945;
        public static int bottom_board_list_item_finance_layout_v12 = 2131558946;
        public static int bottom_board_list_item_function_layout_v12 = 2131558947;
        public static int bottom_board_list_item_news_footer_layout_v12 = 2131558948;
        public static int bottom_board_list_item_trans_layout_v12 = 2131558949;
        public static int bottom_board_trans_item = 2131558950;
        public static int choose_acc_book_template_activity = 2131558972;
        public static int choose_suite_list_item_layout_v12 = 2131558979;
        public static int common_generic_text_cell = 2131558998;
        public static int corner_mark_layout = 2131559010;
        public static int coupon_item_layout = 2131559021;
        public static int cross_book_entry_layout = 2131559030;
        public static int dialog_custom_banner_for_main_activity = 2131559089;
        public static int dialog_fingerprint = 2131559090;
        public static int dialog_home_create_book = 2131559091;
        public static int download_progress_dialog = 2131559102;
        public static int duplicate_trans_lv_item = 2131559103;
        public static int edit_main_top_board_header = 2131559111;
        public static int festival_popup_activity = 2131559126;
        public static int figure_input_panel = 2131559127;
        public static int finance_forum_my_credit_detail_activity = 2131559141;
        public static int fragment_account_book = 2131559194;
        public static int fragment_biz_main = 2131559200;
        public static int fragment_books = 2131559201;
        public static int fragment_budget_card_list_items = 2131559202;
        public static int fragment_budget_card_setting = 2131559203;
        public static int fragment_budget_card_simple_total_setting = 2131559204;
        public static int fragment_card_container = 2131559205;
        public static int fragment_cloud_main = 2131559207;
        public static int fragment_cloud_main_guide_dialog = 2131559208;
        public static int fragment_cloud_main_new = 2131559209;
        public static int fragment_common_coupon_list = 2131559215;
        public static int fragment_dialog_security = 2131559216;
        public static int fragment_home = 2131559218;
        public static int fragment_home_navigation_setting = 2131559219;
        public static int fragment_home_page_flow_setting = 2131559220;
        public static int fragment_main = 2131559221;
        public static int fragment_recommend = 2131559231;
        public static int fragment_template_market_local = 2131559234;
        public static int fragment_user = 2131559236;
        public static int guide_help_dialog = 2131559254;
        public static int guide_item_list_template = 2131559255;
        public static int guide_item_more = 2131559256;
        public static int guide_item_top = 2131559257;
        public static int guide_layout_home = 2131559258;
        public static int guide_template_category = 2131559259;
        public static int guide_template_detail_dialog = 2131559260;
        public static int guide_template_more = 2131559261;
        public static int header_coupon_item_layout = 2131559262;
        public static int home_flow_list_item_aid_feed_layout = 2131559269;
        public static int home_flow_list_item_breast_feed_layout = 2131559270;
        public static int home_flow_list_item_excrement_layout = 2131559271;
        public static int home_flow_list_item_grow_line_layout = 2131559272;
        public static int home_flow_list_item_grow_moment_layout = 2131559273;
        public static int home_flow_list_item_latest_bills_layout = 2131559274;
        public static int home_flow_list_item_latest_trans_layout = 2131559275;
        public static int home_flow_list_item_overtime_trans_layout = 2131559277;
        public static int home_flow_list_item_project_trans_widget_layout = 2131559279;
        public static int home_flow_list_item_setting_layout = 2131559280;
        public static int home_flow_list_item_sleep_layout = 2131559281;
        public static int home_flow_list_item_time_line_layout = 2131559282;
        public static int home_flow_list_item_todo_card_layout = 2131559283;
        public static int home_flow_list_item_top_board_layout = 2131559284;
        public static int home_flow_list_item_vaccine_layout = 2131559285;
        public static int home_flow_setting_list_item_add_super_trans = 2131559286;
        public static int home_flow_setting_list_item_add_todo_card_layout = 2131559287;
        public static int home_flow_setting_list_item_aid_feed_layout = 2131559288;
        public static int home_flow_setting_list_item_bar_chart_layout = 2131559289;
        public static int home_flow_setting_list_item_bottom_board_layout = 2131559290;
        public static int home_flow_setting_list_item_breast_feed_layout = 2131559291;
        public static int home_flow_setting_list_item_budget_card_view_layout = 2131559292;
        public static int home_flow_setting_list_item_excrement_layout = 2131559293;
        public static int home_flow_setting_list_item_feed_layout = 2131559294;
        public static int home_flow_setting_list_item_forum_card_layout = 2131559295;
        public static int home_flow_setting_list_item_grow_line_layout = 2131559296;
        public static int home_flow_setting_list_item_grow_moment_layout = 2131559297;
        public static int home_flow_setting_list_item_latest_bills_layout = 2131559298;
        public static int home_flow_setting_list_item_latest_trans_layout = 2131559299;
        public static int home_flow_setting_list_item_overtime_trans_layout = 2131559300;
        public static int home_flow_setting_list_item_project_widget_layout = 2131559301;
        public static int home_flow_setting_list_item_sleep_layout = 2131559302;
        public static int home_flow_setting_list_item_target_card_layout = 2131559303;
        public static int home_flow_setting_list_item_time_line_layout = 2131559304;
        public static int home_flow_setting_list_item_todo_card_layout = 2131559305;
        public static int home_flow_setting_list_item_top_board_layout = 2131559306;
        public static int home_flow_setting_list_item_vaccine_layout = 2131559307;
        public static int hot_post_list_item = 2131559308;
        public static int hot_post_list_item_v12 = 2131559309;
        public static int hot_topic_list_item = 2131559310;
        public static int hot_topic_list_item_v12 = 2131559311;
        public static int import_accbook_filter_activity = 2131559325;
        public static int import_accbook_history_activity = 2131559326;
        public static int import_accbook_history_list_item = 2131559327;
        public static int import_accbook_select_book_activity = 2131559328;
        public static int invite_show_message_activity = 2131559356;
        public static int item_across_book_search_child_common = 2131559358;
        public static int item_across_book_search_child_trans = 2131559359;
        public static int item_across_book_search_group = 2131559360;
        public static int item_across_book_search_load_more = 2131559361;
        public static int item_across_book_search_parent_group = 2131559362;
        public static int item_create_book = 2131559387;
        public static int item_home_main_adapter = 2131559405;
        public static int item_home_main_flow_ad = 2131559406;
        public static int item_home_main_flow_ad_ = 2131559407;
        public static int item_home_main_recommend = 2131559408;
        public static int item_home_main_tag = 2131559409;
        public static int item_home_main_template = 2131559410;
        public static int item_home_user_info_loading = 2131559411;
        public static int item_home_user_info_v1 = 2131559412;
        public static int item_home_user_info_v2 = 2131559413;
        public static int item_rv_activity_notify = 2131559442;
        public static int item_search_footer_more = 2131559448;
        public static int item_search_header = 2131559449;
        public static int item_search_recommend = 2131559450;
        public static int item_search_service = 2131559451;
        public static int item_search_tag = 2131559452;
        public static int item_search_trans = 2131559453;
        public static int item_swich_account_security = 2131559471;
        public static int join_invite_acc_book_activity = 2131559486;
        public static int join_share_acc_book_activity = 2131559487;
        public static int layout_exception_catch = 2131559502;
        public static int layout_load_failure = 2131559504;
        public static int lock_screen_dialog_layout = 2131559561;
        public static int lookup_message_activity = 2131559569;
        public static int main_bottom_navigation_layout_v12 = 2131559578;
        public static int main_drawer_bottom_layout_v12 = 2131559579;
        public static int main_drawer_item_book_v12 = 2131559580;
        public static int main_drawer_item_creating_book_v12 = 2131559581;
        public static int main_drawer_item_recommend_v12 = 2131559582;
        public static int main_drawer_item_section_v12 = 2131559583;
        public static int main_drawer_layout_v12 = 2131559585;
        public static int main_drawer_top_layout_v12 = 2131559586;
        public static int main_fragment_no_data_layout = 2131559587;
        public static int main_guide_layout = 2131559588;
        public static int main_hidden_refresh_header = 2131559589;
        public static int main_news_footer_layout = 2131559590;
        public static int main_over_time_trans_tip_layout = 2131559591;
        public static int main_page_bar_chart_widget_empty_layout = 2131559592;
        public static int main_page_bar_chart_widget_item_layout = 2131559593;
        public static int main_page_bar_chart_widget_item_preview_layout = 2131559594;
        public static int main_page_base_card_widget_layout = 2131559595;
        public static int main_page_forum_card_widget_empty_layout = 2131559596;
        public static int main_page_grow_moment_widget_empty_layout = 2131559597;
        public static int main_page_latest_bills_widget_bill_item_layout = 2131559598;
        public static int main_page_latest_bills_widget_empty_layout = 2131559599;
        public static int main_page_latest_bills_widget_header_item_layout = 2131559600;
        public static int main_page_overtime_trans_widget_empty_layout = 2131559605;
        public static int main_page_project_widget_empty_layout = 2131559607;
        public static int main_page_project_widget_header_item_layout = 2131559608;
        public static int main_page_project_widget_trans_empty_layout = 2131559609;
        public static int main_page_project_widget_trans_item_layout = 2131559610;
        public static int main_page_project_widget_trans_more_footer_layout = 2131559611;
        public static int main_page_setting_grow_moment_widget_item_layout = 2131559612;
        public static int main_page_target_widget_empty_layout = 2131559614;
        public static int main_page_todo_card_widget_empty_layout = 2131559619;
        public static int main_page_todo_card_widget_main_header_item_layout = 2131559620;
        public static int main_page_todo_card_widget_main_item_layout = 2131559621;
        public static int main_page_todo_card_widget_setting_empty_layout = 2131559622;
        public static int main_page_todo_card_widget_setting_item_layout = 2131559623;
        public static int main_pop_menu_item_layout_v12 = 2131559625;
        public static int main_pop_menu_layout_v12 = 2131559626;
        public static int main_sync_layout = 2131559627;
        public static int main_top_board_bg_crop_activity = 2131559628;
        public static int main_top_navigation_layout_v12 = 2131559630;
        public static int market_category_adapter_v12 = 2131559631;
        public static int market_category_panel_adapter_v12 = 2131559632;
        public static int market_detail_tag_adapter = 2131559633;
        public static int medal_share_layout = 2131559648;
        public static int message_center_activity_v12 = 2131559683;
        public static int message_center_hot_post_footer = 2131559684;
        public static int message_center_middle_mixed_item = 2131559685;
        public static int message_center_readed_activity_v12 = 2131559686;
        public static int message_center_refresh_recommend_thread_ly = 2131559687;
        public static int message_center_today_focus_layout_v12 = 2131559688;
        public static int message_center_today_focus_nonetwork_layout = 2131559689;
        public static int message_detail_activity = 2131559690;
        public static int message_list_item_v12 = 2131559694;
        public static int more_category_item_layout = 2131559699;
        public static int more_header_item_layout = 2131559700;
        public static int my_create_template_guide_activity = 2131559748;
        public static int my_credit_activity = 2131559749;
        public static int my_credit_banner_item_view = 2131559750;
        public static int my_credit_banner_view = 2131559751;
        public static int my_credit_footer_view = 2131559752;
        public static int my_credit_header_view = 2131559753;
        public static int my_credit_lottery_view = 2131559754;
        public static int my_credit_module_item_view = 2131559755;
        public static int my_credit_module_view = 2131559756;
        public static int my_credit_section_header_view = 2131559757;
        public static int my_credit_task_activity = 2131559758;
        public static int my_credit_task_footer_view = 2131559759;
        public static int my_credit_task_header_view = 2131559760;
        public static int my_credit_task_item_view = 2131559761;
        public static int my_credit_welfare_item_view = 2131559762;
        public static int my_credit_welfare_view = 2131559763;
        public static int my_threads_activity = 2131559764;
        public static int new_guide_empty_item = 2131559784;
        public static int new_guide_page_ad_view = 2131559785;
        public static int new_guide_template_item = 2131559786;
        public static int news_following_activity = 2131559802;
        public static int personal_center_activity = 2131559855;
        public static int personal_center_detail_fragment = 2131559856;
        public static int personal_center_item_finance_wallet = 2131559857;
        public static int personal_center_item_img_title = 2131559858;
        public static int personal_center_item_normal = 2131559859;
        public static int personal_center_item_reddot = 2131559860;
        public static int privacy_dialog = 2131559878;
        public static int qrcode_login_activity = 2131559888;
        public static int qrcode_scan_activity = 2131559889;
        public static int repair_mode_activity = 2131559904;
        public static int security_login_activity = 2131559939;
        public static int security_login_short_activity = 2131559940;
        public static int security_verify_password_activity = 2131559941;
        public static int select_main_top_board_item_activity_v12 = 2131559952;
        public static int setting_account_trans_handle_way_activity = 2131559966;
        public static int setting_add_trans_default_set_activity = 2131559967;
        public static int setting_batch_handle_activity = 2131559974;
        public static int setting_compatibility_activity = 2131559975;
        public static int setting_confirm_lock_pattern = 2131559976;
        public static int setting_currency_rate_activity = 2131559977;
        public static int setting_custom_toolbar_activity_v12 = 2131559980;
        public static int setting_data_handle_activity = 2131559981;
        public static int setting_default_income_fragment = 2131559982;
        public static int setting_default_open_activity = 2131559983;
        public static int setting_default_payout_fragment = 2131559984;
        public static int setting_export_data_to_excel_activity = 2131559986;
        public static int setting_feedback_activity = 2131559987;
        public static int setting_feedback_main_activity = 2131559988;
        public static int setting_find_lock_pattern = 2131559989;
        public static int setting_header_layout = 2131559990;
        public static int setting_help_base_activity = 2131559991;
        public static int setting_help_common_list_activity = 2131559992;
        public static int setting_help_search_activity = 2131559993;
        public static int setting_import_scenes_data_activity = 2131559994;
        public static int setting_lock_pattern_activity = 2131559995;
        public static int setting_merge_account_summary_activity = 2131559996;
        public static int setting_merge_account_tips_activity = 2131559997;
        public static int setting_merge_account_trans_activity = 2131559998;
        public static int setting_nickname_activity = 2131560002;
        public static int setting_notice_record_select_activity_v12 = 2131560003;
        public static int setting_notice_remind_activity_v12 = 2131560004;
        public static int setting_password_and_email_activity = 2131560005;
        public static int setting_security_activity = 2131560009;
        public static int setting_security_figure_activity = 2131560010;
        public static int setting_security_type_activity = 2131560011;
        public static int setting_select_account_activity = 2131560012;
        public static int setting_sync_acceleration_activity = 2131560013;
        public static int setting_sync_activity = 2131560014;
        public static int setting_sync_backup_activity = 2131560015;
        public static int setting_trans_pic_quality_select_activity = 2131560018;
        public static int setting_trans_title_layout = 2131560019;
        public static int setting_trans_user_defined_layout_v12 = 2131560020;
        public static int share_accbook_member_item = 2131560021;
        public static int share_center_activity = 2131560025;
        public static int share_center_fragment = 2131560026;
        public static int share_to_forum_activity = 2131560032;
        public static int share_with_friend_activity = 2131560033;
        public static int splash_emotional_view_layout = 2131560049;
        public static int splash_personal_view_layout = 2131560050;
        public static int splash_screen_fragment = 2131560053;
        public static int splash_snap_layout = 2131560054;
        public static int spread_create_template_activity = 2131560055;
        public static int suishouji_agreement_activity = 2131560094;
        public static int template_list_item_layout_v12 = 2131560175;
        public static int template_market_detail_layout = 2131560177;
        public static int template_market_layout_v12 = 2131560178;
        public static int template_market_main_layout = 2131560179;
        public static int template_market_share_preview_layout = 2131560180;
        public static int template_photo_wall_item_layout = 2131560181;
        public static int text_check_item_layout = 2131560184;
        public static int theme_list_banner_item = 2131560185;
        public static int theme_list_big_style_item = 2131560186;
        public static int theme_list_category_layout_v12 = 2131560187;
        public static int theme_list_hori_style_item = 2131560188;
        public static int theme_list_item_hori_container = 2131560189;
        public static int theme_list_items_layout_v12 = 2131560190;
        public static int theme_list_small_style_item = 2131560191;
        public static int theme_preview_item_layout = 2131560192;
        public static int top_board_photo_download_nav_item = 2131560198;
        public static int top_board_photo_header_item_layout = 2131560199;
        public static int top_board_photo_items_layout = 2131560200;
        public static int top_board_widget_layout = 2131560201;
        public static int trans_template_remind_activity = 2131560268;
        public static int transaction_share_activity = 2131560272;
        public static int update_share_accbook_guide_activity = 2131560330;
        public static int upgrade_account_book_activity = 2131560331;
        public static int upgrade_account_book_item_book = 2131560332;
        public static int upgrade_dialog_activity = 2131560333;
        public static int upgrade_local_acc_book_guide_activity = 2131560336;
        public static int user_feedback_guide_activity = 2131560340;
        public static int view_home_action_bar = 2131560346;
        public static int view_search_action_bar = 2131560353;
        public static int vip_buy_wizard_activity = 2131560354;
        public static int widget_aid_feed_line_card_layout = 2131560374;
        public static int widget_breast_feed_line_card_layout = 2131560377;
        public static int widget_budget_card_widget_layout = 2131560378;
        public static int widget_excrement_line_card_layout = 2131560383;
        public static int widget_grow_line_card_layout = 2131560384;
        public static int widget_sleep_line_card_layout = 2131560391;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_error_activity = 2131689472;

        private menu() {
        }
    }

    public static final class raw {
        public static int keep = 2131886084;
        public static int voice_bill_error = 2131886096;
        public static int voice_bill_listen = 2131886097;
        public static int voice_bill_success = 2131886098;

        private raw() {
        }
    }

    /**
     * Holds one public static int per string resource. Each value is a packed Android resource ID
     * meant for calls such as Context.getString or Resources.getString. The class is final and its
     * only constructor is private, so it is never instantiated or subclassed. The fields are static
     * but not final, so they are not constant expressions. Other classes read them at run time after
     * this class is initialized, and they cannot be used as case labels in a switch; branch on them
     * with if/else instead.
     */
    public static final class string {
        /**
         * Every value here follows the 0xPPTTEEEE layout of Android resource IDs. The top byte 0x7f
         * marks the application's own package, the next byte 0x13 is the type slot shared by every
         * field in this class, and the low 16 bits are the entry index within that type. For this
         * field, 0x7f130003 splits into package 0x7f, type 0x13 and entry 0x0003, which is entry 3.
         * All fields are assigned together when the class is initialized, and the first read of any
         * one of them triggers that initialization.
         */
        public static int AccbookCarryActivity_res_id_3 = 0x7f130003;
        /**
         * Values rise strictly down the list, so no two fields share an ID and a value maps back to
         * exactly one field name. An ID absent from the packaged resource table makes
         * Resources.getString throw Resources.NotFoundException. An ID that exists but points at a
         * different entry returns that entry's text with no error, so a wrong number here shows up
         * only as wrong text.
         */
        public static int AccountBookBasicSettingFragment_res_id_15 = 0x7f130004;
        public static int AccountBookBasicSettingFragment_res_id_21 = 0x7f130005;
        public static int AccountBookBasicSettingFragment_res_id_8 = 0x7f130006;
        public static int AccountBookBasicSettingFragment_res_id_9 = 0x7f130007;
        /**
         * The sequence is not dense. 0x7f130004 through 0x7f130007 run consecutively, then this field
         * jumps to 0x7f13000e, skipping six indices. Never derive an ID by adding an offset to a
         * neighbouring field. An index computed that way can name an entry that has no field in this
         * class, or a string other than the one intended.
         */
        public static int AccountBookConvertToShareAccBook_res_id_2 = 0x7f13000e;
        /**
         * Another jump, from 0x7f13000e to 0x7f130037, a step of 0x29 = 41 indices. Position in this
         * list says nothing about the size of the gap to the next value.
         */
        public static int AccountDataGroup_res_id_0 = 0x7f130037;
        public static int AddTransRemindReceiver_res_id_0 = 0x7f1300f6;
        public static int AddTransRemindReceiver_res_id_1 = 0x7f1300f7;
        public static int AndroidManifest_res_id_0 = 0x7f1300fa;
        public static int AnnuallyDataGroup_res_id_0 = 0x7f1300fc;
        public static int AnnuallyDataGroup_res_id_1 = 0x7f1300fd;
        public static int AnnuallyDataGroup_res_id_2 = 0x7f1300fe;
        public static int AnnuallyDataGroup_res_id_3 = 0x7f1300ff;
        public static int ApplicationContext_res_id_0 = 0x7f130100;
        public static int AssetsDataGroup_res_id_0 = 0x7f130104;
        public static int AssetsDataGroup_res_id_1 = 0x7f130105;
        public static int AssetsDataGroup_res_id_2 = 0x7f130106;
        public static int AssetsDataGroup_res_id_3 = 0x7f130107;
        public static int BabyDataGroup_res_id_0 = 0x7f130111;
        public static int BabyDataGroup_res_id_1 = 0x7f130112;
        public static int BabyDataGroup_res_id_2 = 0x7f130113;
        public static int ChooseAccBookTemplateActivity_res_id_2 = 0x7f1301da;
        public static int ChooseAccBookTemplateActivity_res_id_3 = 0x7f1301db;
        public static int ChooseAccBookTemplateActivity_res_id_8 = 0x7f1301dc;
        public static int CommonDialogActivity_res_id_0 = 0x7f130200;
        public static int CommonDialogActivity_res_id_1 = 0x7f130201;
        public static int CommonDialogActivity_res_id_2 = 0x7f130202;
        public static int CommonDialogActivity_res_id_4 = 0x7f130203;
        public static int CoreService_res_id_1 = 0x7f130206;
        public static int CoreService_res_id_7 = 0x7f130207;
        public static int DailyDataGroup_res_id_0 = 0x7f130229;
        public static int DailyDataGroup_res_id_1 = 0x7f13022a;
        public static int DailyDataGroup_res_id_2 = 0x7f13022b;
        public static int DailyDataGroup_res_id_3 = 0x7f13022c;
        public static int DownloadProgressDialog_res_id_0 = 0x7f13026b;
        public static int DownloadProgressDialog_res_id_6 = 0x7f13026c;
        public static int DumpDataHelper_res_id_0 = 0x7f13026e;
        public static int DumpDataHelper_res_id_2 = 0x7f13026f;
        public static int DumpDataHelper_res_id_3 = 0x7f130270;
        public static int DumpDataHelper_res_id_4 = 0x7f130271;
        public static int EditMainTopBoardTemplateActivity_res_id_1 = 0x7f13027c;
        public static int EditMainTopBoardTemplateActivity_res_id_10 = 0x7f13027d;
        public static int EditMainTopBoardTemplateActivity_res_id_14 = 0x7f13027e;
        public static int EditMainTopBoardTemplateActivity_res_id_6 = 0x7f13027f;
        public static int EditMainTopBoardTemplateActivity_res_id_7 = 0x7f130280;
        public static int EmotionalSplashPresent_res_id_10 = 0x7f13029c;
        public static int EmotionalSplashPresent_res_id_11 = 0x7f13029d;
        public static int EmotionalSplashPresent_res_id_5 = 0x7f13029e;
        public static int EmotionalSplashPresent_res_id_6 = 0x7f13029f;
        public static int EmotionalSplashPresent_res_id_7 = 0x7f1302a0;
        public static int EmotionalSplashPresent_res_id_8 = 0x7f1302a1;
        public static int EmotionalSplashPresent_res_id_9 = 0x7f1302a2;
        public static int Feedback_res_id_0 = 0x7f1302af;
        /**
         * Suffixes other than res_id_N sort in the same character order as the rest.
         * "has_rewarded_credit_text" precedes "res_id_51" because 'h' comes before 'r'. Its value
         * 0x7f1302b5 is one below the 0x7f1302b6 of the next field.
         */
        public static int FinanceForumMyCreditActivity_has_rewarded_credit_text = 0x7f1302b5;
        public static int FinanceForumMyCreditActivity_res_id_51 = 0x7f1302b6;
        public static int FinanceForumMyCreditDetailActivity_res_id_0 = 0x7f1302b7;
        public static int FinanceForumMyCreditDetailActivity_res_id_1 = 0x7f1302b8;
        public static int FinanceForumMyCreditDetailActivity_res_id_17 = 0x7f1302b9;
        public static int FinanceForumMyCreditDetailActivity_res_id_2 = 0x7f1302ba;
        public static int FinanceForumMyCreditDetailActivity_res_id_3 = 0x7f1302bb;
        public static int FinanceForumMyCreditDetailActivity_res_id_4 = 0x7f1302bc;
        public static int FinanceForumMyCreditDetailActivity_res_id_6 = 0x7f1302bd;
        public static int FinanceForumMyCreditDetailActivity_res_id_7 = 0x7f1302be;
        public static int FinanceForumMyCreditDetailActivity_res_id_8 = 0x7f1302bf;
        public static int ForumShareHandler_res_id_0 = 0x7f1302fe;
        public static int ForumShareHandler_res_id_1 = 0x7f1302ff;
        public static int GuideCreateTemplateActivity_res_id_0 = 0x7f13031d;
        public static int GuideCreateTemplateActivity_res_id_4 = 0x7f13031e;
        public static int HomePopupsRequester_res_id_0 = 0x7f130325;
        public static int HotPostListAdapter_res_id_0 = 0x7f130326;
        public static int HotTopicListAdapter_res_id_0 = 0x7f130327;
        public static int ImportAccbookFilterActivity_res_id_1 = 0x7f13032b;
        public static int ImportAccbookFilterActivity_res_id_11 = 0x7f13032c;
        public static int ImportAccbookFilterActivity_res_id_13 = 0x7f13032d;
        public static int ImportAccbookFilterActivity_res_id_16 = 0x7f13032e;
        public static int ImportAccbookFilterActivity_res_id_19 = 0x7f13032f;
        public static int ImportAccbookFilterActivity_res_id_23 = 0x7f130330;
        public static int ImportAccbookFilterActivity_res_id_24 = 0x7f130331;
        public static int ImportAccbookFilterActivity_res_id_28 = 0x7f130332;
        public static int ImportAccbookFilterActivity_res_id_29 = 0x7f130333;
        public static int ImportAccbookFilterActivity_res_id_30 = 0x7f130334;
        public static int ImportAccbookFilterActivity_res_id_32 = 0x7f130335;
        public static int ImportAccbookFilterActivity_res_id_33 = 0x7f130336;
        public static int ImportAccbookFilterActivity_res_id_36 = 0x7f130337;
        public static int ImportAccbookFilterActivity_res_id_37 = 0x7f130338;
        public static int ImportAccbookFilterActivity_res_id_38 = 0x7f130339;
        public static int ImportAccbookFilterActivity_res_id_43 = 0x7f13033a;
        public static int ImportAccbookFilterActivity_res_id_44 = 0x7f13033b;
        public static int ImportAccbookHistoryActivity_res_id_0 = 0x7f13033c;
        public static int ImportAccbookHistoryActivity_res_id_1 = 0x7f13033d;
        public static int ImportAccbookHistoryActivity_res_id_10 = 0x7f13033e;
        public static int ImportAccbookHistoryActivity_res_id_4 = 0x7f13033f;
        public static int ImportAccbookHistoryActivity_res_id_8 = 0x7f130340;
        public static int ImportAccbookHistoryActivity_res_id_9 = 0x7f130341;
        public static int ImportAccbookSelectBookActivity_res_id_0 = 0x7f130342;
        public static int ImportAccbookSelectBookActivity_res_id_2 = 0x7f130343;
        public static int ImportAccbookSelectBookActivity_res_id_3 = 0x7f130344;
        public static int ImportAccbookSelectBookActivity_res_id_4 = 0x7f130345;
        public static int InvitationMessageHelper_res_id_0 = 0x7f13038a;
        public static int InvitationMessageHelper_res_id_1 = 0x7f13038b;
        public static int InviteShowMessageActivity_res_id_0 = 0x7f130392;
        public static int InviteShowMessageActivity_res_id_1 = 0x7f130393;
        public static int InviteShowMessageActivity_res_id_2 = 0x7f130394;
        public static int InviteShowMessageActivity_res_id_3 = 0x7f130395;
        public static int JoinInviteAccBookActivity_res_id_0 = 0x7f130396;
        public static int JoinInviteAccBookActivity_res_id_1 = 0x7f130397;
        public static int LockScreenNotificationActivity_res_id_0 = 0x7f1303ca;
        public static int LookupMessageActivity_res_id_0 = 0x7f1303d5;
        public static int LookupMessageActivity_res_id_1 = 0x7f1303d6;
        public static int LookupMessageActivity_res_id_10 = 0x7f1303d7;
        public static int LookupMessageActivity_res_id_11 = 0x7f1303d8;
        public static int LookupMessageActivity_res_id_12 = 0x7f1303d9;
        public static int LookupMessageActivity_res_id_9 = 0x7f1303da;
        public static int MainActivityTipsHelper_res_id_1 = 0x7f1303ed;
        public static int MainActivityTipsHelper_res_id_2 = 0x7f1303ee;
        /**
         * Fields are listed in plain character order of their names, not in numeric order of the
         * trailing digits, and values rise with that character order. So MainDrawer_res_id_10
         * (0x7f1303ef) sits before MainDrawer_res_id_4 (0x7f1303f7), even though 4 is the smaller
         * number. The digits in a name do not predict whether its value is larger or smaller than a
         * sibling's.
         */
        public static int MainDrawer_res_id_10 = 0x7f1303ef;
        public static int MainDrawer_res_id_11 = 0x7f1303f0;
        public static int MainDrawer_res_id_12 = 0x7f1303f1;
        public static int MainDrawer_res_id_13 = 0x7f1303f2;
        public static int MainDrawer_res_id_14 = 0x7f1303f3;
        public static int MainDrawer_res_id_15 = 0x7f1303f4;
        public static int MainDrawer_res_id_16 = 0x7f1303f5;
        public static int MainDrawer_res_id_17 = 0x7f1303f6;
        /**
         * MainDrawer_res_id_4 comes after _17 because '4' follows '1' as a character. Its value
         * 0x7f1303f7 is one above _17's 0x7f1303f6.
         */
        public static int MainDrawer_res_id_4 = 0x7f1303f7;
        public static int MainDrawer_res_id_6 = 0x7f1303f8;
        public static int MainDrawer_res_id_7 = 0x7f1303f9;
        public static int MainDrawer_res_id_8 = 0x7f1303fa;
        public static int MainDrawer_res_id_9 = 0x7f1303fb;
        public static int MainTopBoardBgClipActivity_res_id_0 = 0x7f1303fc;
        public static int MainTopBoardBgClipActivity_res_id_1 = 0x7f1303fd;
        public static int MainTopBoardBgClipActivity_res_id_2 = 0x7f1303fe;
        public static int MainTopBoardBgClipActivity_res_id_3 = 0x7f1303ff;
        public static int MainTopBoardBgClipActivity_res_id_4 = 0x7f130400;
        public static int MainTopBoardBgClipActivity_res_id_7 = 0x7f130401;
        public static int MainTopBoardBgClipActivity_res_id_8 = 0x7f130402;
        public static int MainTopBoardBgClipActivity_res_id_9 = 0x7f130403;
        public static int MainTopBoardCustomBgActivity_res_id_0 = 0x7f130404;
        public static int MainTopBoardCustomBgActivity_res_id_1 = 0x7f130405;
        public static int MainTopBoardCustomBgActivity_res_id_2 = 0x7f130406;
        public static int MainTopBoardPhotoDownloadActivity_res_id_0 = 0x7f130407;
        public static int MainTopBoardPreview_res_id_0 = 0x7f130408;
        public static int MedalSplashShareActivity_res_id_0 = 0x7f130409;
        public static int MemberAdapter_res_id_0 = 0x7f13040a;
        public static int MergeAccountSummary_res_id_0 = 0x7f13040c;
        public static int MergeAccountSummary_res_id_1 = 0x7f13040d;
        public static int MergeAccountSummary_res_id_2 = 0x7f13040e;
        public static int MergeAccountSummary_res_id_4 = 0x7f13040f;
        public static int MessageCenterActivity_res_id_0 = 0x7f130410;
        public static int MessageCenterActivity_res_id_1 = 0x7f130411;
        public static int MessageCenterActivity_res_id_10 = 0x7f130412;
        public static int MessageCenterActivity_res_id_14 = 0x7f130413;
        public static int MessageCenterActivity_res_id_15 = 0x7f130414;
        public static int MessageCenterListViewAdapter_res_id_10 = 0x7f130415;
        public static int MessageCenterListViewAdapter_res_id_11 = 0x7f130416;
        public static int MessageCenterListViewAdapter_res_id_7 = 0x7f130417;
        public static int MessageCenterReadedActivity_res_id_0 = 0x7f130418;
        public static int MessageCenterReadedActivity_res_id_4 = 0x7f130419;
        public static int MessageCenterReadedActivity_res_id_9 = 0x7f13041a;
        public static int MessageDetailActivity_res_id_0 = 0x7f13041b;
        public static int MessageDetailActivity_res_id_10 = 0x7f13041c;
        public static int MessageHandleHelper_res_id_0 = 0x7f13041d;
        public static int MessageWebViewActivity_res_id_0 = 0x7f13041f;
        public static int MonthlyDataGroup_res_id_0 = 0x7f130424;
        public static int NewGuideFragment_res_id_10 = 0x7f1304a9;
        public static int NotificationMessageManager_res_id_0 = 0x7f1304d6;
        public static int NotificationMessageManager_res_id_1 = 0x7f1304d7;
        public static int NotificationMessageManager_res_id_2 = 0x7f1304d8;
        public static int NotificationMessageManager_res_id_3 = 0x7f1304d9;
        public static int NotificationMessageManager_res_id_4 = 0x7f1304da;
        public static int OvertimeDataGroup_res_id_0 = 0x7f1304e8;
        public static int OvertimeDataGroup_res_id_1 = 0x7f1304e9;
        public static int OvertimeDataGroup_res_id_2 = 0x7f1304ea;
        public static int OvertimeDataGroup_res_id_3 = 0x7f1304eb;
        public static int PersonalCenterActivity_res_id_item_finance_service = 0x7f13050c;
        public static int PersonalCenterDetailFragment_res_id_11 = 0x7f13050d;
        public static int ProjectDataGroup_res_id_0 = 0x7f130534;
        public static int ProjectDataGroup_res_id_1 = 0x7f130535;
        public static int ProjectDataGroup_res_id_2 = 0x7f130536;
        public static int PushService_res_id_0 = 0x7f130541;
        public static int QRCodeLoginActivity_res_id_0 = 0x7f130542;
        public static int QRCodeLoginActivity_res_id_1 = 0x7f130543;
        public static int QRCodeLoginActivity_res_id_12 = 0x7f130544;
        public static int QRCodeLoginActivity_res_id_13 = 0x7f130545;
        public static int QRCodeLoginActivity_res_id_16 = 0x7f130546;
        public static int QRCodeLoginActivity_res_id_17 = 0x7f130547;
        public static int QRCodeLoginActivity_res_id_2 = 0x7f130548;
        public static int QRCodeLoginActivity_res_id_4 = 0x7f130549;
        public static int QRCodeLoginActivity_res_id_8 = 0x7f13054a;
        public static int QRCodeLoginActivity_res_id_9 = 0x7f13054b;
        public static int QRCodeScanActivity_res_id_11 = 0x7f13054c;
        public static int QRCodeScanActivity_res_id_12 = 0x7f13054d;
        public static int QRCodeScanActivity_res_id_13 = 0x7f13054e;
        public static int QRCodeScanActivity_res_id_14 = 0x7f13054f;
        public static int QRCodeScanActivity_res_id_15 = 0x7f130550;
        public static int QRCodeScanActivity_res_id_16 = 0x7f130551;
        public static int QRCodeScanActivity_res_id_3 = 0x7f130552;
        public static int QRCodeScanPresenter_res_id_0 = 0x7f130553;
        public static int QRCodeScanPresenter_res_id_1 = 0x7f130554;
        public static int QRCodeScanPresenter_res_id_2 = 0x7f130555;
        public static int QRCodeScanPresenter_res_id_3 = 0x7f130556;
        public static int QuarterlyDataGroup_res_id_0 = 0x7f130557;
        public static int QuarterlyDataGroup_res_id_1 = 0x7f130558;
        public static int QuarterlyDataGroup_res_id_2 = 0x7f130559;
        public static int QuarterlyDataGroup_res_id_3 = 0x7f13055a;
        public static int RepairModeActivity_res_id_0 = 0x7f130584;
        public static int RepairModeActivity_res_id_1 = 0x7f130585;
        public static int RepairModeActivity_res_id_14 = 0x7f130586;
        public static int RepairModeActivity_res_id_15 = 0x7f130587;
        public static int RepairModeActivity_res_id_2 = 0x7f130588;
        public static int RepairModeActivity_res_id_20 = 0x7f130589;
        public static int RepairModeActivity_res_id_21 = 0x7f13058a;
        public static int RepairModeActivity_res_id_3 = 0x7f13058b;
        public static int RepairModeActivity_res_id_4 = 0x7f13058c;
        public static int RepairModeActivity_res_id_5 = 0x7f13058d;
        public static int RepairModeActivity_res_id_9 = 0x7f13058e;
        public static int SecurityLoginActivity_res_id_0 = 0x7f1305e0;
        public static int SecurityLoginActivity_res_id_1 = 0x7f1305e1;
        public static int SecurityLoginActivity_res_id_12 = 0x7f1305e2;
        public static int SecurityLoginActivity_res_id_2 = 0x7f1305e3;
        /**
         * "switch_book_fail" follows "res_id_2" within the same prefix because 's' comes after 'r'.
         * Its value 0x7f1305e4 continues the run from 0x7f1305e3.
         */
        public static int SecurityLoginActivity_switch_book_fail = 0x7f1305e4;
        public static int SecurityLoginActivity_switch_book_succeed = 0x7f1305e5;
        public static int SecurityVerifyPasswordActivity_res_id_1 = 0x7f1305e6;
        public static int SecurityVerifyPasswordActivity_res_id_2 = 0x7f1305e7;
        public static int SelectMainTopBoardItemActivity_res_id_0 = 0x7f130608;
        public static int SelectMainTopBoardItemActivity_res_id_1 = 0x7f130609;
        public static int SelectMainTopBoardItemActivity_res_id_2 = 0x7f13060a;
        public static int ServerMessageManager_res_id_0 = 0x7f130610;
        public static int ServerMessageManager_res_id_1 = 0x7f130611;
        public static int ServerMessageManager_res_id_5 = 0x7f130612;
        public static int ServerMessageManager_res_id_6 = 0x7f130613;
        public static int ServerMessageService_feedback_msg_content_text = 0x7f130614;
        public static int ServerMessageService_res_id_0 = 0x7f130615;
        public static int ServerMessageService_res_id_1 = 0x7f130616;
        public static int ServerMessageService_res_id_10 = 0x7f130617;
        public static int ServerMessageService_res_id_14 = 0x7f130618;
        public static int ServerMessageService_res_id_4 = 0x7f130619;
        public static int ServerMessageService_res_id_5 = 0x7f13061a;
        public static int ServerMessageService_res_id_6 = 0x7f13061b;
        public static int ServerMessageService_res_id_7 = 0x7f13061c;
        public static int ServerMessageService_res_id_9 = 0x7f13061d;
        public static int SettingAccountCustomActivity_res_id_12 = 0x7f13061e;
        public static int SettingAccountCustomActivity_res_id_23 = 0x7f13061f;
        public static int SettingAccountCustomActivity_res_id_24 = 0x7f130620;
        public static int SettingAccountCustomActivity_res_id_6 = 0x7f130621;
        public static int SettingAccountTransHandleWayActivity_res_id_0 = 0x7f130622;
        public static int SettingAccountTransHandleWayActivity_res_id_12 = 0x7f130623;
        public static int SettingAccountTransHandleWayActivity_res_id_13 = 0x7f130624;
        public static int SettingAccountTransHandleWayActivity_res_id_14 = 0x7f130625;
        public static int SettingAccountTransHandleWayActivity_res_id_5 = 0x7f130626;
        public static int SettingAccountTransHandleWayActivity_res_id_7 = 0x7f130627;
        public static int SettingAccountTransHandleWayActivity_res_id_9 = 0x7f130628;
        public static int SettingAdvancedFragment_res_id_1 = 0x7f130629;
        public static int SettingAdvancedFragment_res_id_13 = 0x7f13062a;
        public static int SettingAdvancedFragment_res_id_24 = 0x7f13062b;
        public static int SettingAdvancedFragment_res_id_27 = 0x7f13062c;
        public static int SettingBatchDataHandleActivity_res_id_0 = 0x7f130654;
        public static int SettingBatchDataHandleActivity_res_id_1 = 0x7f130655;
        /**
         * "res_commend" sorts ahead of "res_id_14" because "res_c" precedes "res_i". It therefore
         * takes the lower value 0x7f13066c.
         */
        public static int SettingCommonFragment_res_commend = 0x7f13066c;
        public static int SettingCommonFragment_res_id_14 = 0x7f13066d;
        public static int SettingCommonFragment_res_id_15 = 0x7f13066e;
        public static int SettingCommonFragment_res_id_16 = 0x7f13066f;
        public static int SettingCommonFragment_res_id_17 = 0x7f130670;
        public static int SettingCommonFragment_res_id_21 = 0x7f130671;
        public static int SettingCommonFragment_res_id_23 = 0x7f130672;
        public static int SettingCommonFragment_res_id_25 = 0x7f130673;
        public static int SettingCommonFragment_res_id_36 = 0x7f130674;
        public static int SettingCommonFragment_res_id_37 = 0x7f130675;
        public static int SettingCommonFragment_res_id_38 = 0x7f130676;
        public static int SettingCommonFragment_res_id_39 = 0x7f130677;
        public static int SettingConfirmLockPatternActivity_res_id_0 = 0x7f130679;
        public static int SettingConfirmLockPatternActivity_res_id_1 = 0x7f13067a;
        public static int SettingConfirmLockPatternActivity_res_id_3 = 0x7f13067b;
        public static int SettingCurrencyRateActivity_res_id_1 = 0x7f13067c;
        public static int SettingCustomToolbarActivity_res_id_13 = 0x7f130685;
        public static int SettingDefaultIncomeFragment_res_id_0 = 0x7f130686;
        public static int SettingDefaultOpenActivity_res_id_0 = 0x7f130687;
        public static int SettingDefaultOpenActivity_res_id_7 = 0x7f130688;
        public static int SettingDefaultPayoutFragment_res_id_0 = 0x7f130689;
        public static int SettingDefaultPayoutFragment_res_id_1 = 0x7f13068a;
        public static int SettingExchangeRateActivity_res_id_12 = 0x7f13069e;
        public static int SettingExchangeRateActivity_res_id_14 = 0x7f13069f;
        public static int SettingExchangeRateActivity_res_id_15 = 0x7f1306a0;
        public static int SettingExchangeRateActivity_res_id_2 = 0x7f1306a1;
        public static int SettingExchangeRateActivity_res_id_4 = 0x7f1306a2;
        public static int SettingExchangeRateActivity_res_id_5 = 0x7f1306a3;
        public static int SettingExportDataToExcelActivity_res_id_0 = 0x7f1306a4;
        public static int SettingExportDataToExcelActivity_res_id_1 = 0x7f1306a5;
        public static int SettingExportDataToExcelActivity_res_id_10 = 0x7f1306a6;
        public static int SettingExportDataToExcelActivity_res_id_11 = 0x7f1306a7;
        public static int SettingExportDataToExcelActivity_res_id_12 = 0x7f1306a8;
        public static int SettingExportDataToExcelActivity_res_id_2 = 0x7f1306a9;
        public static int SettingExportDataToExcelActivity_res_id_3 = 0x7f1306aa;
        public static int SettingExportDataToExcelActivity_res_id_4 = 0x7f1306ab;
        public static int SettingExportDataToExcelActivity_res_id_7 = 0x7f1306ac;
        public static int SettingExportDataToExcelActivity_res_id_8 = 0x7f1306ad;
        public static int SettingExportDataToExcelActivity_res_id_9 = 0x7f1306ae;
        public static int SettingFeedbackActivity_res_id_10 = 0x7f1306af;
        public static int SettingFeedbackActivity_res_id_13 = 0x7f1306b0;
        public static int SettingFeedbackActivity_res_id_14 = 0x7f1306b1;
        public static int SettingFeedbackActivity_res_id_15 = 0x7f1306b2;
        public static int SettingFeedbackActivity_res_id_16 = 0x7f1306b3;
        public static int SettingFeedbackActivity_res_id_17 = 0x7f1306b4;
        public static int SettingFeedbackActivity_res_id_2 = 0x7f1306b5;
        public static int SettingFeedbackActivity_res_id_3 = 0x7f1306b6;
        public static int SettingFeedbackActivity_res_id_4 = 0x7f1306b7;
        public static int SettingFeedbackActivity_res_id_6 = 0x7f1306b8;
        public static int SettingFindLockPatternActivity_res_id_0 = 0x7f1306b9;
        public static int SettingFindLockPatternActivity_res_id_2 = 0x7f1306ba;
        public static int SettingFindLockPatternActivity_res_id_4 = 0x7f1306bb;
        public static int SettingImportScenesDataActivity_res_id_14 = 0x7f1306bc;
        public static int SettingImportScenesDataActivity_res_id_16 = 0x7f1306bd;
        public static int SettingImportScenesDataActivity_res_id_2 = 0x7f1306be;
        public static int SettingImportScenesDataActivity_res_id_20 = 0x7f1306bf;
        public static int SettingMergeAccountSummaryActivity_keep_master_only_text = 0x7f1306c0;
        public static int SettingMergeAccountSummaryActivity_keep_slave_only_text = 0x7f1306c1;
        public static int SettingMergeAccountSummaryActivity_merge_text = 0x7f1306c2;
        public static int SettingMergeAccountSummaryActivity_res_id_0 = 0x7f1306c3;
        public static int SettingMergeAccountSummaryActivity_res_id_1 = 0x7f1306c4;
        public static int SettingMergeAccountSummaryActivity_res_id_14 = 0x7f1306c5;
        public static int SettingMergeAccountSummaryActivity_res_id_15 = 0x7f1306c6;
        public static int SettingMergeAccountSummaryActivity_res_id_16 = 0x7f1306c7;
        public static int SettingMergeAccountSummaryActivity_res_id_18 = 0x7f1306c8;
        public static int SettingMergeAccountTipsActivity_res_id_0 = 0x7f1306c9;
        public static int SettingMergeAccountTransActivity_res_id_0 = 0x7f1306ca;
        public static int SettingMergeAccountTransActivity_res_id_11 = 0x7f1306cb;
        public static int SettingMergeAccountTransActivity_res_id_14 = 0x7f1306cc;
        public static int SettingMergeAccountTransActivity_res_id_15 = 0x7f1306cd;
        public static int SettingMergeAccountTransActivity_res_id_16 = 0x7f1306ce;
        public static int SettingMergeAccountTransActivity_res_id_6 = 0x7f1306cf;
        public static int SettingNicknameActivity_res_id_1 = 0x7f1306d4;
        public static int SettingNicknameActivity_res_id_2 = 0x7f1306d5;
        public static int SettingNicknameActivity_res_id_3 = 0x7f1306d6;
        public static int SettingNicknameActivity_res_id_4 = 0x7f1306d7;
        public static int SettingNicknameActivity_res_id_5 = 0x7f1306d8;
        public static int SettingNoticeRecordSelectActivity_res_id_0 = 0x7f1306df;
        public static int SettingNoticeRecordSelectActivity_res_id_10 = 0x7f1306e0;
        public static int SettingNoticeRecordSelectActivity_res_id_11 = 0x7f1306e1;
        public static int SettingNoticeRecordSelectActivity_res_id_12 = 0x7f1306e2;
        public static int SettingNoticeRecordSelectActivity_res_id_13 = 0x7f1306e3;
        public static int SettingNoticeRecordSelectActivity_res_id_14 = 0x7f1306e4;
        public static int SettingNoticeRecordSelectActivity_res_id_9 = 0x7f1306e5;
        public static int SettingNoticeRemindActivity_home_message_toast_description = 0x7f1306e6;
        public static int SettingNoticeRemindActivity_home_message_toast_title = 0x7f1306e7;
        public static int SettingNoticeRemindActivity_res_id_0 = 0x7f1306e8;
        public static int SettingNoticeRemindActivity_res_id_10 = 0x7f1306e9;
        public static int SettingNoticeRemindActivity_res_id_11 = 0x7f1306ea;
        public static int SettingNoticeRemindActivity_res_id_12 = 0x7f1306eb;
        public static int SettingNoticeRemindActivity_res_id_13 = 0x7f1306ec;
        public static int SettingNoticeRemindActivity_res_id_15 = 0x7f1306ed;
        public static int SettingNoticeRemindActivity_res_id_17 = 0x7f1306ee;
        public static int SettingNoticeRemindActivity_res_id_18 = 0x7f1306ef;
        public static int SettingNoticeRemindActivity_res_id_19 = 0x7f1306f0;
        public static int SettingNoticeRemindActivity_res_id_20 = 0x7f1306f1;
        public static int SettingNoticeRemindActivity_res_id_21 = 0x7f1306f2;
        public static int SettingNoticeRemindActivity_res_id_22 = 0x7f1306f3;
        public static int SettingNoticeRemindActivity_res_id_23 = 0x7f1306f4;
        public static int SettingNoticeRemindActivity_res_id_24 = 0x7f1306f5;
        public static int SettingNoticeRemindActivity_res_id_25 = 0x7f1306f6;
        public static int SettingNoticeRemindActivity_res_id_26 = 0x7f1306f7;
        public static int SettingNoticeRemindActivity_res_id_27 = 0x7f1306f8;
        public static int SettingNoticeRemindActivity_res_id_28 = 0x7f1306f9;
        public static int SettingNoticeRemindActivity_res_id_29 = 0x7f1306fa;
        public static int SettingNoticeRemindActivity_res_id_30 = 0x7f1306fb;
        public static int SettingNoticeRemindActivity_res_id_31 = 0x7f1306fc;
        public static int SettingNoticeRemindActivity_res_id_32 = 0x7f1306fd;
        public static int SettingNoticeRemindActivity_res_id_33 = 0x7f1306fe;
        public static int SettingNoticeRemindActivity_res_id_34 = 0x7f1306ff;
        public static int SettingNoticeRemindActivity_res_id_35 = 0x7f130700;
        public static int SettingNoticeRemindActivity_res_id_36 = 0x7f130701;
        public static int SettingNoticeRemindActivity_res_id_56 = 0x7f130702;
        public static int SettingNoticeRemindActivity_res_id_9 = 0x7f130703;
        public static int SettingOrModifyLockPatternActivity_res_id_0 = 0x7f130704;
        public static int SettingOrModifyLockPatternActivity_res_id_1 = 0x7f130705;
        public static int SettingOrModifyLockPatternActivity_res_id_10 = 0x7f130706;
        public static int SettingOrModifyLockPatternActivity_res_id_11 = 0x7f130707;
        public static int SettingOrModifyLockPatternActivity_res_id_2 = 0x7f130708;
        public static int SettingOrModifyLockPatternActivity_res_id_4 = 0x7f130709;
        public static int SettingOrModifyLockPatternActivity_res_id_7 = 0x7f13070a;
        public static int SettingOrModifyLockPatternActivity_res_id_9 = 0x7f13070b;
        public static int SettingPasswordAndEmailActivity_res_id_10 = 0x7f13070c;
        public static int SettingPasswordAndEmailActivity_res_id_16 = 0x7f13070d;
        public static int SettingPasswordAndEmailActivity_res_id_2 = 0x7f13070e;
        public static int SettingPasswordAndEmailActivity_res_id_26 = 0x7f13070f;
        public static int SettingPasswordAndEmailActivity_res_id_27 = 0x7f130710;
        public static int SettingPasswordAndEmailActivity_res_id_28 = 0x7f130711;
        public static int SettingPasswordAndEmailActivity_res_id_3 = 0x7f130712;
        public static int SettingPasswordAndEmailActivity_res_id_30 = 0x7f130713;
        public static int SettingPasswordAndEmailActivity_res_id_31 = 0x7f130714;
        public static int SettingPasswordAndEmailActivity_res_id_33 = 0x7f130715;
        public static int SettingPasswordAndEmailActivity_res_id_34 = 0x7f130716;
        public static int SettingPasswordAndEmailActivity_res_id_36 = 0x7f130717;
        public static int SettingPasswordAndEmailActivity_res_id_37 = 0x7f130718;
        public static int SettingPasswordAndEmailActivity_res_id_38 = 0x7f130719;
        public static int SettingPasswordAndEmailActivity_res_id_39 = 0x7f13071a;
        public static int SettingPasswordAndEmailActivity_res_id_40 = 0x7f13071b;
        public static int SettingPasswordAndEmailActivity_res_id_41 = 0x7f13071c;
        public static int SettingPasswordAndEmailActivity_res_id_42 = 0x7f13071d;
        public static int SettingPasswordAndEmailActivity_res_id_8 = 0x7f13071e;
        public static int SettingPasswordAndEmailActivity_res_id_9 = 0x7f13071f;
        public static int SettingSecurityActivity_res_id_11 = 0x7f130727;
        public static int SettingSecurityActivity_res_id_12 = 0x7f130728;
        public static int SettingSecurityActivity_res_id_13 = 0x7f130729;
        public static int SettingSecurityActivity_res_id_14 = 0x7f13072a;
        public static int SettingSecurityActivity_res_id_15 = 0x7f13072b;
        public static int SettingSecurityActivity_res_id_18 = 0x7f13072c;
        public static int SettingSecurityActivity_res_id_19 = 0x7f13072d;
        public static int SettingSecurityActivity_res_id_20 = 0x7f13072e;
        public static int SettingSecurityActivity_res_id_21 = 0x7f13072f;
        public static int SettingSecurityActivity_res_id_22 = 0x7f130730;
        public static int SettingSecurityActivity_res_id_23 = 0x7f130731;
        public static int SettingSecurityActivity_res_id_24 = 0x7f130732;
        public static int SettingSecurityActivity_res_id_25 = 0x7f130733;
        public static int SettingSecurityActivity_res_id_27 = 0x7f130734;
        public static int SettingSecurityActivity_res_id_28 = 0x7f130735;
        public static int SettingSecurityActivity_res_id_29 = 0x7f130736;
        public static int SettingSecurityActivity_res_id_3 = 0x7f130737;
        public static int SettingSecurityActivity_res_id_30 = 0x7f130738;
        public static int SettingSecurityFigureActivity_res_id_3 = 0x7f130739;
        public static int SettingSecurityFigureActivity_res_id_4 = 0x7f13073a;
        public static int SettingSecurityFigureActivity_res_id_7 = 0x7f13073b;
        public static int SettingSelectAccountActivity_res_id_10 = 0x7f13073c;
        public static int SettingSelectAccountActivity_res_id_3 = 0x7f13073d;
        public static int SettingSelectAccountActivity_res_id_4 = 0x7f13073e;
        public static int SettingSelectAccountActivity_res_id_5 = 0x7f13073f;
        public static int SettingSelectAccountActivity_res_id_7 = 0x7f130740;
        public static int SettingSelectAccountActivity_res_id_8 = 0x7f130741;
        public static int SettingSelectAccountActivity_res_id_9 = 0x7f130742;
        public static int SettingSyncAccelerationActivity_res_id_12 = 0x7f130743;
        public static int SettingSyncAccelerationActivity_res_id_13 = 0x7f130744;
        public static int SettingSyncAccelerationActivity_res_id_6 = 0x7f130745;
        public static int SettingSyncAccelerationActivity_res_id_7 = 0x7f130746;
        public static int SettingSyncAccelerationActivity_res_id_8 = 0x7f130747;
        public static int SettingSyncActivity_res_id_0 = 0x7f130748;
        public static int SettingSyncAndBackupActivity_res_id_0 = 0x7f130749;
        public static int SettingSyncAndBackupActivity_res_id_1 = 0x7f13074a;
        public static int SettingSyncAndBackupActivity_res_id_10 = 0x7f13074b;
        public static int SettingSyncAndBackupActivity_res_id_11 = 0x7f13074c;
        public static int SettingSyncAndBackupActivity_res_id_12 = 0x7f13074d;
        public static int SettingSyncAndBackupActivity_res_id_13 = 0x7f13074e;
        public static int SettingSyncAndBackupActivity_res_id_15 = 0x7f13074f;
        public static int SettingSyncAndBackupActivity_res_id_16 = 0x7f130750;
        public static int SettingSyncAndBackupActivity_res_id_20 = 0x7f130751;
        public static int SettingSyncAndBackupActivity_res_id_21 = 0x7f130752;
        public static int SettingSyncAndBackupActivity_res_id_22 = 0x7f130753;
        public static int SettingSyncAndBackupActivity_res_id_24 = 0x7f130754;
        public static int SettingSyncAndBackupActivity_res_id_25 = 0x7f130755;
        public static int SettingSyncAndBackupActivity_res_id_26 = 0x7f130756;
        public static int SettingSyncAndBackupActivity_res_id_27 = 0x7f130757;
        public static int SettingSyncAndBackupActivity_res_id_28 = 0x7f130758;
        public static int SettingSyncAndBackupActivity_res_id_31 = 0x7f130759;
        public static int SettingSyncAndBackupActivity_res_id_9 = 0x7f13075a;
        public static int SettingTransCorpProjectSelectActivity_res_id_0 = 0x7f130763;
        public static int SettingTransPicQualitySelectActivity_res_id_0 = 0x7f130764;
        public static int SettingTransPicQualitySelectActivity_res_id_1 = 0x7f130765;
        public static int SettingTransPicQualitySelectActivity_res_id_2 = 0x7f130766;
        public static int SettingTransUIUserDefinedActivity_res_id_0 = 0x7f130767;
        public static int SettingTransUIUserDefinedActivity_res_id_2 = 0x7f130768;
        public static int SettingTransUIUserDefinedActivity_res_id_3 = 0x7f130769;
        public static int SettingTransUIUserDefinedActivity_res_id_5 = 0x7f13076a;
        public static int ShareAccBookToForumActivity_res_id_0 = 0x7f13076b;
        public static int ShareAccBookToForumActivity_res_id_17 = 0x7f13076c;
        public static int ShareAccBookToForumActivity_res_id_18 = 0x7f13076d;
        public static int ShareAccBookToForumActivity_res_id_19 = 0x7f13076e;
        public static int ShareAccBookToForumActivity_res_id_20 = 0x7f13076f;
        public static int ShareAccBookToForumActivity_res_id_21 = 0x7f130770;
        public static int ShareAccBookToForumActivity_res_id_22 = 0x7f130771;
        public static int ShareAccBookToForumActivity_res_id_24 = 0x7f130772;
        public static int ShareAccBookToForumActivity_res_id_25 = 0x7f130773;
        public static int ShareCenterActivity_res_id_0 = 0x7f13078d;
        public static int ShareCenterFragment_res_id_0 = 0x7f13078e;
        public static int ShareCenterFragment_res_id_10 = 0x7f13078f;
        public static int ShareCenterFragment_res_id_11 = 0x7f130790;
        public static int ShareCenterFragment_res_id_13 = 0x7f130791;
        public static int ShareCenterFragment_res_id_15 = 0x7f130792;
        public static int ShareCenterFragment_res_id_2 = 0x7f130793;
        public static int ShareCenterFragment_res_id_3 = 0x7f130794;
        public static int ShareCenterFragment_res_id_4 = 0x7f130795;
        public static int ShareCenterFragment_res_id_6 = 0x7f130796;
        public static int SimplifiedMainTopBoardView_res_id_0 = 0x7f1307a3;
        public static int SplashScreenActivity_res_id_4 = 0x7f1307a6;
        public static int StickNotificationService_res_id_0 = 0x7f1307ba;
        public static int StoreAccountBookManager_res_id_0 = 0x7f1307c5;
        public static int StoreAccountBookManager_res_id_1 = 0x7f1307c6;
        public static int StoreAccountBookManager_res_id_5 = 0x7f1307c7;
        public static int StoreAccountBookManager_res_id_6 = 0x7f1307c8;
        public static int SyncService_res_id_0 = 0x7f130821;
        public static int SyncService_res_id_1 = 0x7f130822;
        public static int SyncService_res_id_2 = 0x7f130823;
        public static int SyncService_res_id_3 = 0x7f130824;
        public static int SyncService_res_id_4 = 0x7f130825;
        public static int SyncService_res_id_5 = 0x7f130826;
        public static int SyncService_res_id_6 = 0x7f130827;
        public static int TemplateListAdapter_res_id_0 = 0x7f130832;
        public static int TemplateMarketDetailActivity_res_id_0 = 0x7f130833;
        public static int TemplateMarketDetailActivity_res_id_12 = 0x7f130834;
        public static int TemplateMarketDetailActivity_res_id_13 = 0x7f130835;
        public static int TemplateMarketDetailActivity_res_id_14 = 0x7f130836;
        public static int TemplateMarketDetailActivity_res_id_15 = 0x7f130837;
        public static int TemplateMarketDetailActivity_res_id_17 = 0x7f130838;
        public static int TemplateMarketDetailActivity_res_id_19 = 0x7f130839;
        public static int TemplateMarketDetailActivity_res_id_22 = 0x7f13083a;
        public static int TodayLastestTransLoader_res_id_0 = 0x7f13085f;
        public static int TodayLastestTransLoader_res_id_1 = 0x7f130860;
        public static int TodayLastestTransLoader_res_id_2 = 0x7f130861;
        public static int TodayLastestTransLoader_res_id_8 = 0x7f130862;
        public static int TodayLastestTransLoader_res_id_9 = 0x7f130863;
        public static int TodayView_res_id_1 = 0x7f130864;
        public static int TransView_res_id_0 = 0x7f1308a5;
        public static int TransView_res_id_8 = 0x7f1308a6;
        public static int TransactionShareActivity_res_id_0 = 0x7f1308b6;
        public static int TransactionShareActivity_res_id_12 = 0x7f1308b7;
        public static int TransactionShareActivity_res_id_23 = 0x7f1308b8;
        public static int TransactionShareActivity_res_id_24 = 0x7f1308b9;
        public static int TransactionShareActivity_res_id_25 = 0x7f1308ba;
        public static int TransactionShareActivity_res_id_26 = 0x7f1308bb;
        public static int TransactionShareActivity_res_id_27 = 0x7f1308bc;
        public static int TransactionShareActivity_res_id_28 = 0x7f1308bd;
        public static int TransactionShareActivity_res_id_29 = 0x7f1308be;
        public static int TransactionShareActivity_res_id_30 = 0x7f1308bf;
        public static int TransactionShareActivity_res_id_32 = 0x7f1308c0;
        public static int TransactionShareActivity_res_id_33 = 0x7f1308c1;
        public static int TransactionShareHelper_res_id_1 = 0x7f1308c2;
        public static int UpgradeAccountBookActivity_res_id_0 = 0x7f1308d7;
        public static int UpgradeAccountBookActivity_res_id_1 = 0x7f1308d8;
        public static int UpgradeAccountBookActivity_res_id_2 = 0x7f1308d9;
        public static int UpgradeAccountBookActivity_res_id_3 = 0x7f1308da;
        public static int UpgradeDialogActivity_res_id_0 = 0x7f1308df;
        public static int UpgradeDialogActivity_res_id_2 = 0x7f1308e0;
        public static int UpgradeDialogActivity_res_id_3 = 0x7f1308e1;
        public static int UpgradeDialogActivity_res_id_4 = 0x7f1308e2;
        public static int UpgradeDialogActivity_res_id_5 = 0x7f1308e3;
        public static int UpgradeForTransShareActivity_res_id_0 = 0x7f1308e7;
        public static int UpgradeForTransShareActivity_res_id_2 = 0x7f1308e8;
        public static int UpgradeForTransShareActivity_res_id_3 = 0x7f1308e9;
        public static int UpgradeForTransShareActivity_res_id_4 = 0x7f1308ea;
        public static int UpgradeForTransShareActivity_res_id_5 = 0x7f1308eb;
        public static int UpgradeLocalAccBookGuideActivity_res_id_0 = 0x7f1308ec;
        public static int UpgradeLocalAccBookGuideActivity_res_id_3 = 0x7f1308ed;
        public static int UpgradeLocalAccBookGuideActivity_res_id_4 = 0x7f1308ee;
        public static int UpgradeLocalAccBookGuideActivity_res_id_5 = 0x7f1308ef;
        public static int UpgradeLocalAccBookGuideActivity_res_id_6 = 0x7f1308f0;
        public static int VIPBuyWizardActivity_res_id_0 = 0x7f1308f1;
        public static int WeeklyDataGroup_res_id_0 = 0x7f130901;
        public static int WeeklyDataGroup_res_id_1 = 0x7f130902;
        public static int WeeklyDataGroup_res_id_2 = 0x7f130903;
        public static int WeeklyDataGroup_res_id_3 = 0x7f130904;
        /**
         * Names starting with a lowercase letter begin here. In character order every uppercase letter
         * precedes every lowercase one ('W' is 0x57, 'a' is 0x61). So WeeklyDataGroup_res_id_3 at
         * 0x7f130904 is followed by this field at 0x7f130923, a step of 0x1f = 31 indices.
         */
        public static int about_activity_download_cancel = 0x7f130923;
        public static int about_activity_download_new_version_text = 0x7f130924;
        public static int about_activity_download_ok = 0x7f130925;
        public static int about_activity_find_new_version_text = 0x7f130926;
        public static int about_activity_formal_server_text = 0x7f130927;
        public static int about_activity_international_version_text = 0x7f130928;
        public static int about_activity_latest_version_text = 0x7f130929;
        public static int about_activity_layout_beta_feature_text = 0x7f13092a;
        public static int about_activity_layout_concern_sina_weibo_text = 0x7f13092b;
        public static int about_activity_layout_concern_weixin_text = 0x7f13092c;
        public static int about_activity_layout_copyright_text = 0x7f13092d;
        public static int about_activity_layout_desc = 0x7f13092e;
        public static int about_activity_layout_protocol_text = 0x7f13092f;
        public static int about_activity_layout_suishouwang_text = 0x7f130930;
        public static int about_activity_layout_upgrade_to_latest_btn_text = 0x7f130931;
        public static int about_activity_msg_getting_latest_version_info = 0x7f130932;
        public static int about_activity_msg_network_not_available = 0x7f130933;
        public static int about_activity_msg_not_wifi = 0x7f130934;
        public static int about_activity_pro_version_text = 0x7f130935;
        public static int about_activity_standard_version_text = 0x7f130936;
        public static int about_activity_test_server_text = 0x7f130937;
        public static int about_activity_upgrade_to_the_latest_version_text = 0x7f130938;
        public static int about_pro_activity_layout_download_btn_text = 0x7f130939;
        public static int about_pro_activity_title_text = 0x7f13093a;
        public static int acc_book_add_input_hint = 0x7f13093b;
        public static int acc_book_add_no_network_tip = 0x7f13093c;
        public static int accbook_carry_activity_and = 0x7f13093e;
        public static int accbook_carry_activity_go_on = 0x7f13093f;
        public static int accbook_carry_activity_layout_carry_forward_time = 0x7f130940;
        public static int accbook_carry_activity_layout_copy_account_and_balance = 0x7f130941;
        public static int accbook_carry_activity_layout_copy_basic_data = 0x7f130942;
        public static int accbook_carry_activity_layout_copy_category = 0x7f130943;
        public static int accbook_carry_activity_layout_copy_trans = 0x7f130944;
        public static int accbook_carry_activity_layout_msg_tv_text = 0x7f130945;
        public static int accbook_carry_activity_msg_carry_failed = 0x7f130946;
        public static int accbook_carry_activity_msg_carrying = 0x7f130947;
        public static int accbook_carry_activity_msg_multiple_use = 0x7f130948;
        public static int accbook_carry_activity_msg_open_network = 0x7f130949;
        public static int accbook_carry_activity_prefix = 0x7f13094a;
        public static int accbook_carry_activity_res_id_0 = 0x7f13094b;
        public static int accbook_carry_activity_right_menu_text = 0x7f13094c;
        public static int accbook_carry_result_activity_book_name_text = 0x7f13094d;
        public static int accbook_carry_result_activity_layout_check_new_account_book = 0x7f13094e;
        public static int accbook_carry_result_activity_layout_reinvite = 0x7f13094f;
        public static int accbook_carry_result_activity_layout_set_name = 0x7f130950;
        public static int accbook_carry_result_activity_layout_success = 0x7f130951;
        public static int accbook_carry_result_activity_layout_to_new_account_book = 0x7f130952;
        public static int accbook_carry_result_activity_msg_carry_failed = 0x7f130953;
        public static int accbook_carry_result_activity_msg_switch_failed = 0x7f130954;
        public static int accbook_carry_result_activity_msg_switching = 0x7f130955;
        public static int accbook_member_gv_footer_layout_exit_delete = 0x7f130956;
        public static int accbook_member_gv_footer_res_id_0 = 0x7f130957;
        /**
         * This name is a prefix of the next one, and a prefix always sorts first. So "..._tv_text"
         * gets 0x7f13096a and "..._tv_text1" gets 0x7f13096b.
         */
        public static int account_book_basic_setting_fragment_layout_main_top_board_title_tv_text = 0x7f13096a;
        public static int account_book_basic_setting_fragment_layout_main_top_board_title_tv_text1 = 0x7f13096b;
        public static int account_book_convert_to_share_accbook_layout_begin_share = 0x7f13096d;
        public static int account_book_convert_to_share_accbook_layout_tip = 0x7f13096e;
        public static int account_book_convert_to_share_accbook_layout_together_text = 0x7f13096f;
        public static int account_can_use_charge_theme = 0x7f13097b;
        public static int account_cancel_message = 0x7f13097d;
        public static int account_personality_setting = 0x7f130997;
        public static int account_update_title = 0x7f1309a4;
        public static int activity_main_top_board_custombg_res_id_1 = 0x7f1309de;
        public static int activity_main_top_board_custombg_res_id_2 = 0x7f1309df;
        public static int activity_main_top_board_custombg_res_id_3 = 0x7f1309e0;
        /**
         * The agc_ names are used as they stand. Their suffix is part of the identifier, and nothing
         * in this class reads meaning from it. The agc_ run is contiguous from 0x7f130a01 to
         * 0x7f130a1a, which is 0x1a - 0x01 + 1 = 26 fields.
         */
        public static int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f130a01;
        public static int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f130a02;
        public static int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 0x7f130a03;
        public static int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f130a04;
        public static int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f130a05;
        public static int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f130a06;
        public static int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f130a07;
        public static int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 0x7f130a08;
        public static int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f130a09;
        public static int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f130a0a;
        public static int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f130a0b;
        public static int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 0x7f130a0c;
        public static int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f130a0d;
        public static int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f130a0e;
        public static int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f130a0f;
        public static int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 0x7f130a10;
        public static int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f130a11;
        public static int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f130a12;
        public static int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f130a13;
        public static int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f130a14;
        public static int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f130a15;
        public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 0x7f130a16;
        public static int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f130a17;
        public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 0x7f130a18;
        public static int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 0x7f130a19;
        public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 0x7f130a1a;
        /**
         * The agc_plugin_ run starts immediately after, at 0x7f130a1b, and ends at 0x7f130a32: 0x32 -
         * 0x1b + 1 = 24 fields. It sorts after every agc_ field because 'p' follows the digits and
         * uppercase letters that start the agc_ suffixes. The two runs are not one-to-one. Many
         * suffixes occur under both prefixes, but some appear under only one, so code that builds one
         * name from the other cannot count on a matching field.
         */
        public static int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f130a1b;
        public static int agc_plugin_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f130a1c;
        public static int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3 = 0x7f130a1d;
        public static int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f130a1e;
        public static int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f130a1f;
        public static int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f130a20;
        public static int agc_plugin_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f130a21;
        public static int agc_plugin_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 0x7f130a22;
        public static int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f130a23;
        public static int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f130a24;
        public static int agc_plugin_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f130a25;
        public static int agc_plugin_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 0x7f130a26;
        public static int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f130a27;
        public static int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f130a28;
        public static int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f130a29;
        public static int agc_plugin_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 0x7f130a2a;
        public static int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f130a2b;
        public static int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f130a2c;
        public static int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f130a2d;
        public static int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f130a2e;
        public static int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f130a2f;
        public static int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f130a30;
        public static int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4 = 0x7f130a31;
        public static int agc_plugin_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 0x7f130a32;
        /**
         * The value jumps from 0x7f130a32 to 0x7f130ace, a gap of 0x9c = 156 indices. The agc_ runs
         * are a dense block, not a sign that the values around them are dense.
         */
        public static int app_name = 0x7f130ace;
        public static int app_widget_bookkeeping_days_desc = 0x7f130acf;
        public static int app_widget_month_income_payout_desc = 0x7f130ad0;
        public static int app_widget_today_income_desc = 0x7f130ad1;
        public static int app_widget_today_payout_desc = 0x7f130ad2;
        public static int appwidget_layout_res_id_2 = 0x7f130ad7;
        public static int baby_breast_feed_empty_tip = 0x7f130ae5;
        public static int bind_activity_law_1 = 0x7f130b8d;
        public static int bind_activity_law_2 = 0x7f130b8e;
        public static int bind_activity_law_3 = 0x7f130b8f;
        public static int bottom_board_finance_item_res_id_1 = 0x7f130bae;
        public static int bottom_board_trans_item_res_id_1 = 0x7f130baf;
        public static int buy_svip_to_use_theme = 0x7f130bc5;
        public static int buy_theme_success = 0x7f130bc6;
        public static int card_category_finance = 0x7f130bd7;
        public static int card_category_mycashnow = 0x7f130bd8;
        public static int card_category_recent = 0x7f130bd9;
        public static int card_category_recommend = 0x7f130bda;
        public static int card_category_unknown = 0x7f130bdb;
        public static int card_category_weili = 0x7f130bdc;
        public static int choose_acc_book_template_action_bar_res_id_0 = 0x7f130c2d;
        public static int choose_acc_book_template_activity_res_id_0 = 0x7f130c2e;
        public static int choose_acc_book_template_activity_res_id_1 = 0x7f130c2f;
        public static int choose_suite_list_item_layout_res_id_0 = 0x7f130c32;
        public static int coupon_can_not_used = 0x7f130c62;
        public static int coupon_center_not_login_tip = 0x7f130c63;
        public static int coupon_days_expired = 0x7f130c65;
        public static int coupon_finance_rate_days = 0x7f130c6f;
        public static int coupon_finance_type = 0x7f130c70;
        public static int coupon_get = 0x7f130c71;
        public static int coupon_loan_type = 0x7f130c72;
        public static int coupon_receive_failed = 0x7f130c73;
        public static int coupon_use = 0x7f130c75;
        public static int create_acc_book_template_action_bar_res_id_0 = 0x7f130c77;
        public static int create_acc_book_template_list_item_title_res_id_0 = 0x7f130c78;
        public static int create_template_guide_activity_res_id_0 = 0x7f130c7b;
        public static int cross_book_report = 0x7f130c80;
        public static int default_theme_name = 0x7f130c9d;
        public static int default_theme_type = 0x7f130c9e;
        public static int delete_suite_book_dialog_layout_btn_text_set_pwd = 0x7f130ca5;
        public static int delete_suite_book_dialog_layout_msg_set_pwd = 0x7f130ca6;
        public static int delete_suite_book_dialog_layout_msg_set_pwd_2 = 0x7f130ca7;
        public static int dialog_double_cash_layout_amount_now_is = 0x7f130cb1;
        public static int dialog_double_cash_layout_amount_will_be = 0x7f130cb2;
        public static int dialog_double_cash_layout_btn_failed = 0x7f130cb3;
        public static int dialog_double_cash_layout_btn_success = 0x7f130cb4;
        public static int dialog_double_cash_layout_btn_tip = 0x7f130cb5;
        public static int dialog_double_cash_layout_res_id_1 = 0x7f130cb6;
        public static int dialog_double_cash_layout_res_id_4 = 0x7f130cb7;
        public static int dialog_double_cash_layout_title = 0x7f130cb8;
        public static int dialog_double_cash_layout_title_failed = 0x7f130cb9;
        public static int dialog_double_cash_layout_title_success = 0x7f130cba;
        public static int dialog_rule_layout_title = 0x7f130cbb;
        public static int download_again = 0x7f130cc8;
        public static int download_progress_dialog_res_id_0 = 0x7f130cc9;
        public static int download_progress_dialog_res_id_1 = 0x7f130cca;
        public static int download_progress_dialog_res_id_2 = 0x7f130ccb;
        public static int download_progress_dialog_res_id_3 = 0x7f130ccc;
        public static int download_progress_dialog_res_id_4 = 0x7f130ccd;
        public static int download_progress_dialog_res_id_5 = 0x7f130cce;
        public static int duplicate_rss_opt = 0x7f130cea;
        public static int duplicate_rss_tips = 0x7f130ceb;
        public static int edit_email_binding_activity_res_id_0 = 0x7f130cff;
        public static int edit_email_binding_activity_res_id_1 = 0x7f130d00;
        public static int edit_email_binding_activity_res_id_10 = 0x7f130d01;
        public static int edit_email_binding_activity_res_id_11 = 0x7f130d02;
        public static int edit_email_binding_activity_res_id_2 = 0x7f130d03;
        public static int edit_email_binding_activity_res_id_4 = 0x7f130d04;
        public static int edit_email_binding_activity_res_id_5 = 0x7f130d05;
        public static int edit_email_binding_activity_res_id_7 = 0x7f130d06;
        public static int edit_main_top_board_background_select_layout_res_id_2 = 0x7f130d07;
        public static int exception_catch_close = 0x7f130d1f;
        public static int exception_catch_copy = 0x7f130d20;
        public static int exception_catch_error_details = 0x7f130d21;
        public static int exception_catch_error_details_clipboard_label = 0x7f130d22;
        public static int exception_catch_error_details_copied = 0x7f130d23;
        public static int exception_catch_error_occurred = 0x7f130d24;
        public static int exception_catch_feedback = 0x7f130d25;
        public static int exception_catch_restart = 0x7f130d26;
        public static int export_data_csv_info = 0x7f130d29;
        public static int finance_forum_my_credit_adapter_res_id_1 = 0x7f130d47;
        public static int finance_forum_my_credit_adapter_res_id_2 = 0x7f130d48;
        public static int free_for_sui_member = 0x7f130d97;
        /**
         * getThemeOrder is camel-cased, unlike its neighbours, but it still follows character order.
         * 'g' comes after the 'f' of free_for_sui_member, and getThemeOrder precedes getThemeOrderFail
         * because a prefix sorts first.
         */
        public static int getThemeOrder = 0x7f130da3;
        public static int getThemeOrderFail = 0x7f130da4;
        public static int has_not_download_theme = 0x7f130dbe;
        public static int has_pay = 0x7f130dbf;
        public static int header_coupon_content = 0x7f130dc0;
        public static int header_coupon_date = 0x7f130dc1;
        public static int header_coupon_name = 0x7f130dc2;
        public static int header_coupon_use = 0x7f130dc3;
        public static int hello_blank_fragment = 0x7f130dc4;
        public static int home_page_custom = 0x7f130df4;
        public static int home_page_flow_group_not_selected = 0x7f130df5;
        public static int home_page_flow_group_selected = 0x7f130df6;
        public static int home_page_flow_setting = 0x7f130df7;
        public static int home_page_flow_setting_add_super = 0x7f130df8;
        public static int home_page_flow_setting_add_todo_list = 0x7f130df9;
        public static int home_page_go_add_widget = 0x7f130dfa;
        public static int home_page_latest_trans_empty = 0x7f130dfb;
        public static int home_page_latest_trans_empty_tips = 0x7f130dfc;
        public static int home_page_navigation_setting = 0x7f130dfd;
        public static int home_page_no_data = 0x7f130dfe;
        public static int home_page_no_data_tip = 0x7f130dff;
        public static int home_page_setting = 0x7f130e00;
        public static int hot_post_list_item_res_id_0 = 0x7f130e01;
        public static int hot_post_list_item_res_id_1 = 0x7f130e02;
        public static int hot_post_list_item_res_id_2 = 0x7f130e03;
        public static int hot_post_list_item_res_id_3 = 0x7f130e04;
        public static int hot_topic_list_item_res_id_0 = 0x7f130e05;
        public static int hot_topic_list_item_res_id_1 = 0x7f130e06;
        public static int huaweipro_theme = 0x7f130e15;
        public static int import_accbook_history_activity_res_id_0 = 0x7f130e1e;
        public static int import_accbook_history_list_item_res_id_0 = 0x7f130e1f;
        public static int import_accbook_history_list_item_res_id_1 = 0x7f130e20;
        public static int invite_show_message_activity_res_id_0 = 0x7f130e4f;
        public static int invite_show_message_activity_res_id_1 = 0x7f130e50;
        public static int is_not_support_custom_config = 0x7f130e54;
        public static int join_invite_acc_book_activity_res_id_0 = 0x7f130e56;
        public static int join_invite_acc_book_activity_res_id_1 = 0x7f130e57;
        public static int join_invite_acc_book_activity_res_id_2 = 0x7f130e58;
        public static int join_invite_acc_book_activity_res_id_3 = 0x7f130e59;
        public static int join_invite_acc_book_activity_res_id_4 = 0x7f130e5a;
        public static int join_invite_acc_book_activity_res_id_5 = 0x7f130e5b;
        public static int join_share_acc_book_activity_res_id_0 = 0x7f130e5c;
        public static int join_share_acc_book_activity_res_id_1 = 0x7f130e5d;
        public static int key_board_sound = 0x7f130e68;
        public static int load_theme_fail = 0x7f130f7b;
        public static int loading = 0x7f130f7c;
        public static int lock_pattern_area = 0x7f130fa0;
        public static int lock_pattern_cleared = 0x7f130fa1;
        public static int lock_pattern_detected = 0x7f130fa2;
        public static int lock_screen_dialog_layout_res_id_1 = 0x7f130fa3;
        public static int lock_screen_dialog_layout_res_id_2 = 0x7f130fa4;
        public static int lock_screen_dialog_layout_res_id_3 = 0x7f130fa5;
        public static int lookup_message_activity_res_id_0 = 0x7f130fb6;
        public static int lookup_message_activity_res_id_1 = 0x7f130fb7;
        public static int main_drawer_item_creating_book_res_id_0 = 0x7f130fd0;
        public static int main_drawer_top_layout_res_id_0 = 0x7f130fd2;
        public static int main_hidden_board_pull_up_tip = 0x7f130fd4;
        public static int main_hidden_board_refresh_success = 0x7f130fd6;
        public static int main_page_navigation = 0x7f130fd7;
        public static int main_popup_title_content_layout_res_id_0 = 0x7f130fd8;
        public static int main_popup_title_content_layout_res_id_1 = 0x7f130fd9;
        public static int main_popup_title_content_layout_res_id_2 = 0x7f130fda;
        public static int main_top_board_bg_crop_activity_res_id_0 = 0x7f130fdc;
        public static int main_top_board_item_res_id_1 = 0x7f130fdd;
        public static int main_top_board_popup_window_layout_res_id_4 = 0x7f130fde;
        public static int main_top_board_popup_window_layout_res_id_5 = 0x7f130fdf;
        public static int main_top_board_popup_window_layout_res_id_6 = 0x7f130fe0;
        public static int main_top_board_popup_window_layout_res_id_7 = 0x7f130fe1;
        public static int medal_share_layout_res_id_0 = 0x7f130ffb;
        public static int medal_share_layout_res_id_3 = 0x7f130ffc;
        public static int member_privilege_detail_activity_res_id_0 = 0x7f13100e;
        public static int member_privilege_detail_activity_res_id_1 = 0x7f13100f;
        public static int member_privilege_detail_activity_res_id_2 = 0x7f131010;
        public static int member_privilege_detail_activity_res_id_21 = 0x7f131011;
        public static int member_privilege_detail_activity_res_id_8 = 0x7f131012;
        public static int member_privilege_detail_activity_res_id_9 = 0x7f131013;
        public static int message_center_activity_res_id_0 = 0x7f131016;
        public static int message_center_hot_post_footer_res_id_0 = 0x7f131017;
        public static int message_center_hot_post_footer_res_id_1 = 0x7f131018;
        public static int message_center_middle_mixed_item_res_id_0 = 0x7f131019;
        public static int message_center_middle_mixed_item_res_id_1 = 0x7f13101a;
        public static int message_center_middle_mixed_item_res_id_2 = 0x7f13101b;
        public static int message_center_middle_mixed_item_res_id_3 = 0x7f13101c;
        public static int message_center_readed_activity_res_id_0 = 0x7f13101d;
        public static int message_center_refresh_recommend_thread_ly_res_id_0 = 0x7f13101e;
        public static int message_center_refresh_recommend_thread_ly_res_id_1 = 0x7f13101f;
        public static int message_center_refresh_recommend_thread_ly_res_id_2 = 0x7f131020;
        public static int message_center_today_focus_layout_res_id_0 = 0x7f131021;
        public static int message_center_today_focus_layout_res_id_1 = 0x7f131022;
        public static int message_center_today_focus_layout_res_id_2 = 0x7f131023;
        public static int message_center_today_focus_layout_res_id_3 = 0x7f131024;
        public static int message_center_today_focus_layout_res_id_5 = 0x7f131025;
        public static int message_center_today_focus_layout_res_id_6 = 0x7f131026;
        public static int message_center_today_focus_nonetwork_layout_res_id_0 = 0x7f131027;
        public static int message_center_today_focus_nonetwork_layout_res_id_1 = 0x7f131028;
        public static int message_center_today_focus_nonetwork_layout_res_id_2 = 0x7f131029;
        public static int message_detail_activity_res_id_0 = 0x7f13102a;
        public static int message_detail_activity_res_id_1 = 0x7f13102b;
        public static int message_list_item_res_id_0 = 0x7f13102c;
        public static int message_list_item_res_id_2 = 0x7f13102d;
        public static int message_list_item_res_id_3 = 0x7f13102e;
        public static int message_list_item_res_id_6 = 0x7f13102f;
        public static int msg_loading = 0x7f13103a;
        public static int multi_account_invite_loading_tips = 0x7f13108e;
        public static int must_login_for_this_book = 0x7f131095;
        public static int my_credit_activity_footer_text = 0x7f131096;
        public static int my_credit_activity_header_tip = 0x7f131097;
        public static int my_credit_activity_module_btn = 0x7f131098;
        public static int my_credit_activity_task_btn_normal = 0x7f131099;
        public static int my_credit_activity_task_btn_pressed = 0x7f13109a;
        public static int my_credit_activity_task_footer_text = 0x7f13109b;
        public static int my_credit_activity_task_title = 0x7f13109c;
        public static int my_credit_activity_title = 0x7f13109d;
        public static int my_themes = 0x7f13109f;
        public static int my_threads_activity_custom_action_bar_res_id_1 = 0x7f1310a0;
        public static int my_threads_activity_custom_action_bar_res_id_2 = 0x7f1310a1;
        public static int mymoney_common_res_id_0 = 0x7f1310a2;
        public static int mymoney_common_res_id_1 = 0x7f1310a3;
        public static int mymoney_common_res_id_100 = 0x7f1310a4;
        public static int mymoney_common_res_id_101 = 0x7f1310a5;
        public static int mymoney_common_res_id_104 = 0x7f1310a6;
        public static int mymoney_common_res_id_106 = 0x7f1310a7;
        /**
         * Here the value skips from 0x7f1310a7 to 0x7f1310a9, while the name jumps from _106 to _117.
         * Neither the name numbers nor the values are consecutive within this group.
         */
        public static int mymoney_common_res_id_117 = 0x7f1310a9;
        public static int mymoney_common_res_id_118 = 0x7f1310aa;
        public static int mymoney_common_res_id_119 = 0x7f1310ab;
        public static int mymoney_common_res_id_120 = 0x7f1310ac;
        public static int mymoney_common_res_id_121 = 0x7f1310ad;
        public static int mymoney_common_res_id_122 = 0x7f1310ae;
        public static int mymoney_common_res_id_123 = 0x7f1310af;
        public static int mymoney_common_res_id_124 = 0x7f1310b0;
        public static int mymoney_common_res_id_125 = 0x7f1310b1;
        public static int mymoney_common_res_id_126 = 0x7f1310b2;
        public static int mymoney_common_res_id_127 = 0x7f1310b3;
        public static int mymoney_common_res_id_129 = 0x7f1310b4;
        public static int mymoney_common_res_id_130 = 0x7f1310b5;
        public static int mymoney_common_res_id_133 = 0x7f1310b6;
        public static int mymoney_common_res_id_134 = 0x7f1310b7;
        public static int mymoney_common_res_id_135 = 0x7f1310b8;
        public static int mymoney_common_res_id_136 = 0x7f1310b9;
        public static int mymoney_common_res_id_138 = 0x7f1310ba;
        public static int mymoney_common_res_id_139 = 0x7f1310bb;
        public static int mymoney_common_res_id_140 = 0x7f1310bc;
        public static int mymoney_common_res_id_141 = 0x7f1310bd;
        public static int mymoney_common_res_id_142 = 0x7f1310be;
        public static int mymoney_common_res_id_143 = 0x7f1310bf;
        public static int mymoney_common_res_id_144 = 0x7f1310c0;
        public static int mymoney_common_res_id_146 = 0x7f1310c1;
        public static int mymoney_common_res_id_147 = 0x7f1310c2;
        public static int mymoney_common_res_id_149 = 0x7f1310c3;
        public static int mymoney_common_res_id_151 = 0x7f1310c4;
        public static int mymoney_common_res_id_152 = 0x7f1310c5;
        public static int mymoney_common_res_id_153 = 0x7f1310c6;
        public static int mymoney_common_res_id_154 = 0x7f1310c7;
        public static int mymoney_common_res_id_155 = 0x7f1310c8;
        public static int mymoney_common_res_id_156 = 0x7f1310c9;
        public static int mymoney_common_res_id_157 = 0x7f1310ca;
        public static int mymoney_common_res_id_158 = 0x7f1310cb;
        public static int mymoney_common_res_id_159 = 0x7f1310cc;
        /**
         * _160 is 0x7f1310ce and _159 is 0x7f1310cc, so one index is skipped between adjacent names.
         */
        public static int mymoney_common_res_id_160 = 0x7f1310ce;
        public static int mymoney_common_res_id_162 = 0x7f1310cf;
        public static int mymoney_common_res_id_167 = 0x7f1310d0;
        public static int mymoney_common_res_id_168 = 0x7f1310d1;
        public static int mymoney_common_res_id_170 = 0x7f1310d2;
        public static int mymoney_common_res_id_172 = 0x7f1310d3;
        public static int mymoney_common_res_id_173 = 0x7f1310d4;
        public static int mymoney_common_res_id_176 = 0x7f1310d5;
        public static int mymoney_common_res_id_177 = 0x7f1310d6;
        public static int mymoney_common_res_id_178 = 0x7f1310d7;
        public static int mymoney_common_res_id_179 = 0x7f1310d8;
        /**
         * mymoney_common_res_id_18 sits between _179 and _181. "18" follows "179" because '8' is
         * greater than '7', and it precedes "181" because the shorter prefix comes first. Its value
         * 0x7f1310d9 fits that position.
         */
        public static int mymoney_common_res_id_18 = 0x7f1310d9;
        public static int mymoney_common_res_id_181 = 0x7f1310da;
        public static int mymoney_common_res_id_182 = 0x7f1310db;
        public static int mymoney_common_res_id_183 = 0x7f1310dc;
        public static int mymoney_common_res_id_184 = 0x7f1310dd;
        public static int mymoney_common_res_id_190 = 0x7f1310de;
        public static int mymoney_common_res_id_191 = 0x7f1310df;
        public static int mymoney_common_res_id_192 = 0x7f1310e0;
        public static int mymoney_common_res_id_193 = 0x7f1310e1;
        public static int mymoney_common_res_id_197 = 0x7f1310e2;
        public static int mymoney_common_res_id_198 = 0x7f1310e3;
        /**
         * _2 appears after _198 for the same reason: '2' follows '1' as a character. Its value
         * 0x7f1310e4 continues the ascending run.
         */
        public static int mymoney_common_res_id_2 = 0x7f1310e4;
        public static int mymoney_common_res_id_205 = 0x7f1310e7;
        public static int mymoney_common_res_id_206 = 0x7f1310e8;
        public static int mymoney_common_res_id_219 = 0x7f1310e9;
        public static int mymoney_common_res_id_22 = 0x7f1310ea;
        public static int mymoney_common_res_id_220 = 0x7f1310eb;
        public static int mymoney_common_res_id_229 = 0x7f1310ec;
        public static int mymoney_common_res_id_23 = 0x7f1310ed;
        public static int mymoney_common_res_id_231 = 0x7f1310ee;
        public static int mymoney_common_res_id_234 = 0x7f1310ef;
        public static int mymoney_common_res_id_235 = 0x7f1310f0;
        public static int mymoney_common_res_id_236 = 0x7f1310f1;
        public static int mymoney_common_res_id_237 = 0x7f1310f2;
        public static int mymoney_common_res_id_24 = 0x7f1310f4;
        public static int mymoney_common_res_id_241 = 0x7f1310f5;
        public static int mymoney_common_res_id_243 = 0x7f1310f6;
        public static int mymoney_common_res_id_244 = 0x7f1310f7;
        public static int mymoney_common_res_id_245 = 0x7f1310f8;
        public static int mymoney_common_res_id_246 = 0x7f1310f9;
        public static int mymoney_common_res_id_247 = 0x7f1310fa;
        public static int mymoney_common_res_id_248 = 0x7f1310fb;
        /**
         * mymoney_common_res_id_24_1 falls after _248 rather than next to _24. '_' is 0x5f, which is
         * above every digit (0x30 to 0x39), so "24_" sorts after "248". Its value 0x7f1310fc follows
         * the 0x7f1310fb of _248 accordingly. To find a field in this group by number, search by name
         * rather than by numeric position.
         */
        public static int mymoney_common_res_id_24_1 = 0x7f1310fc;
        public static int mymoney_common_res_id_25 = 0x7f1310fd;
        public static int mymoney_common_res_id_250 = 0x7f1310fe;
        public static int mymoney_common_res_id_252 = 0x7f1310ff;
        public static int mymoney_common_res_id_253 = 0x7f131100;
        public static int mymoney_common_res_id_254 = 0x7f131101;
        public static int mymoney_common_res_id_257 = 0x7f131102;
        public static int mymoney_common_res_id_259 = 0x7f131103;
        public static int mymoney_common_res_id_26 = 0x7f131104;
        public static int mymoney_common_res_id_261 = 0x7f131105;
        public static int mymoney_common_res_id_263 = 0x7f131106;
        public static int mymoney_common_res_id_264 = 0x7f131107;
        public static int mymoney_common_res_id_265 = 0x7f131108;
        public static int mymoney_common_res_id_267 = 0x7f131109;
        public static int mymoney_common_res_id_269 = 0x7f13110a;
        public static int mymoney_common_res_id_27 = 0x7f13110b;
        public static int mymoney_common_res_id_28 = 0x7f13110e;
        public static int mymoney_common_res_id_29 = 0x7f131113;
        public static int mymoney_common_res_id_291 = 0x7f131115;
        public static int mymoney_common_res_id_309 = 0x7f131116;
        public static int mymoney_common_res_id_311 = 0x7f131117;
        public static int mymoney_common_res_id_312 = 0x7f131118;
        public static int mymoney_common_res_id_330 = 0x7f131119;
        public static int mymoney_common_res_id_334 = 0x7f13111b;
        public static int mymoney_common_res_id_335 = 0x7f13111c;
        public static int mymoney_common_res_id_336 = 0x7f13111d;
        public static int mymoney_common_res_id_339 = 0x7f13111e;
        public static int mymoney_common_res_id_340 = 0x7f13111f;
        public static int mymoney_common_res_id_341 = 0x7f131120;
        public static int mymoney_common_res_id_36 = 0x7f131129;
        public static int mymoney_common_res_id_38 = 0x7f13112e;
        public static int mymoney_common_res_id_389 = 0x7f13112f;
        public static int mymoney_common_res_id_392 = 0x7f131130;
        public static int mymoney_common_res_id_394 = 0x7f131131;
        public static int mymoney_common_res_id_395 = 0x7f131132;
        public static int mymoney_common_res_id_396 = 0x7f131133;
        public static int mymoney_common_res_id_40 = 0x7f131135;
        public static int mymoney_common_res_id_401 = 0x7f131136;
        public static int mymoney_common_res_id_417 = 0x7f13113c;
        public static int mymoney_common_res_id_418 = 0x7f13113d;
        public static int mymoney_common_res_id_42 = 0x7f13113e;
        public static int mymoney_common_res_id_422 = 0x7f13113f;
        public static int mymoney_common_res_id_423 = 0x7f131140;
        public static int mymoney_common_res_id_424 = 0x7f131141;
        public static int mymoney_common_res_id_425 = 0x7f131142;
        public static int mymoney_common_res_id_428 = 0x7f131143;
        public static int mymoney_common_res_id_429 = 0x7f131144;
        public static int mymoney_common_res_id_43 = 0x7f131145;
        public static int mymoney_common_res_id_430 = 0x7f131146;
        public static int mymoney_common_res_id_431 = 0x7f131147;
        public static int mymoney_common_res_id_432 = 0x7f131148;
        public static int mymoney_common_res_id_434 = 0x7f131149;
        public static int mymoney_common_res_id_435 = 0x7f13114a;
        public static int mymoney_common_res_id_436 = 0x7f13114b;
        public static int mymoney_common_res_id_437 = 0x7f13114c;
        public static int mymoney_common_res_id_438 = 0x7f13114d;
        public static int mymoney_common_res_id_441 = 0x7f13114e;
        public static int mymoney_common_res_id_442 = 0x7f13114f;
        public static int mymoney_common_res_id_45 = 0x7f131152;
        public static int mymoney_common_res_id_450 = 0x7f131153;
        public static int mymoney_common_res_id_451 = 0x7f131154;
        public static int mymoney_common_res_id_453 = 0x7f131155;
        public static int mymoney_common_res_id_455 = 0x7f131156;
        public static int mymoney_common_res_id_456 = 0x7f131157;
        public static int mymoney_common_res_id_457 = 0x7f131158;
        public static int mymoney_common_res_id_458 = 0x7f131159;
        public static int mymoney_common_res_id_459 = 0x7f13115a;
        public static int mymoney_common_res_id_460 = 0x7f13115b;
        public static int mymoney_common_res_id_462 = 0x7f13115d;
        public static int mymoney_common_res_id_47 = 0x7f13115f;
        public static int mymoney_common_res_id_470 = 0x7f131160;
        public static int mymoney_common_res_id_474 = 0x7f131161;
        public static int mymoney_common_res_id_475 = 0x7f131162;
        public static int mymoney_common_res_id_479 = 0x7f131163;
        public static int mymoney_common_res_id_484 = 0x7f131165;
        public static int mymoney_common_res_id_485 = 0x7f131166;
        public static int mymoney_common_res_id_486 = 0x7f131167;
        public static int mymoney_common_res_id_487 = 0x7f131168;
        public static int mymoney_common_res_id_488 = 0x7f131169;
        /**
         * mymoney_common_res_id_5 sits after _488 and before _500, because "5" is a prefix of "500".
         * It takes 0x7f131172, then _500 follows at 0x7f131173.
         */
        public static int mymoney_common_res_id_5 = 0x7f131172;
        public static int mymoney_common_res_id_500 = 0x7f131173;
        public static int mymoney_common_res_id_514 = 0x7f131181;
        public static int mymoney_common_res_id_523 = 0x7f131186;
        public static int mymoney_common_res_id_524 = 0x7f131187;
        public static int mymoney_common_res_id_526 = 0x7f131188;
        public static int mymoney_common_res_id_527 = 0x7f131189;
        public static int mymoney_common_res_id_528 = 0x7f13118a;
        public static int mymoney_common_res_id_529 = 0x7f13118b;
        public static int mymoney_common_res_id_530 = 0x7f13118d;
        public static int mymoney_common_res_id_531 = 0x7f13118e;
        public static int mymoney_common_res_id_532 = 0x7f13118f;
        public static int mymoney_common_res_id_533 = 0x7f131190;
        public static int mymoney_common_res_id_540 = 0x7f131194;
        public static int mymoney_common_res_id_541 = 0x7f131195;
        public static int mymoney_common_res_id_543 = 0x7f131196;
        public static int mymoney_common_res_id_544 = 0x7f131197;
        public static int mymoney_common_res_id_545 = 0x7f131198;
        public static int mymoney_common_res_id_549 = 0x7f131199;
        public static int mymoney_common_res_id_550 = 0x7f13119b;
        public static int mymoney_common_res_id_551 = 0x7f13119c;
        public static int mymoney_common_res_id_552 = 0x7f13119d;
        public static int mymoney_common_res_id_554 = 0x7f13119e;
        public static int mymoney_common_res_id_555 = 0x7f13119f;
        public static int mymoney_common_res_id_556 = 0x7f1311a0;
        public static int mymoney_common_res_id_557 = 0x7f1311a1;
        public static int mymoney_common_res_id_558 = 0x7f1311a2;
        public static int mymoney_common_res_id_559 = 0x7f1311a3;
        public static int mymoney_common_res_id_560 = 0x7f1311a5;
        public static int mymoney_common_res_id_561 = 0x7f1311a6;
        public static int mymoney_common_res_id_562 = 0x7f1311a7;
        public static int mymoney_common_res_id_563 = 0x7f1311a8;
        public static int mymoney_common_res_id_565 = 0x7f1311a9;
        public static int mymoney_common_res_id_567 = 0x7f1311aa;
        public static int mymoney_common_res_id_569 = 0x7f1311ab;
        public static int mymoney_common_res_id_570 = 0x7f1311ad;
        public static int mymoney_common_res_id_571 = 0x7f1311ae;
        public static int mymoney_common_res_id_572 = 0x7f1311af;
        public static int mymoney_common_res_id_573 = 0x7f1311b0;
        public static int mymoney_common_res_id_574 = 0x7f1311b1;
        public static int mymoney_common_res_id_575 = 0x7f1311b2;
        public static int mymoney_common_res_id_576 = 0x7f1311b3;
        public static int mymoney_common_res_id_577 = 0x7f1311b4;
        public static int mymoney_common_res_id_578 = 0x7f1311b5;
        public static int mymoney_common_res_id_579 = 0x7f1311b6;
        public static int mymoney_common_res_id_581 = 0x7f1311b8;
        public static int mymoney_common_res_id_583 = 0x7f1311b9;
        public static int mymoney_common_res_id_584 = 0x7f1311ba;
        public static int mymoney_common_res_id_586 = 0x7f1311bb;
        public static int mymoney_common_res_id_587 = 0x7f1311bc;
        public static int mymoney_common_res_id_588 = 0x7f1311bd;
        public static int mymoney_common_res_id_589 = 0x7f1311be;
        public static int mymoney_common_res_id_59 = 0x7f1311bf;
        public static int mymoney_common_res_id_590 = 0x7f1311c0;
        public static int mymoney_common_res_id_591 = 0x7f1311c1;
        public static int mymoney_common_res_id_592 = 0x7f1311c2;
        public static int mymoney_common_res_id_593 = 0x7f1311c3;
        public static int mymoney_common_res_id_594 = 0x7f1311c4;
        public static int mymoney_common_res_id_596 = 0x7f1311c5;
        public static int mymoney_common_res_id_597 = 0x7f1311c6;
        public static int mymoney_common_res_id_598 = 0x7f1311c7;
        public static int mymoney_common_res_id_599 = 0x7f1311c8;
        public static int mymoney_common_res_id_6 = 0x7f1311c9;
        public static int mymoney_common_res_id_600 = 0x7f1311ca;
        public static int mymoney_common_res_id_601 = 0x7f1311cb;
        public static int mymoney_common_res_id_602 = 0x7f1311cc;
        public static int mymoney_common_res_id_603 = 0x7f1311cd;
        public static int mymoney_common_res_id_605 = 0x7f1311ce;
        public static int mymoney_common_res_id_606 = 0x7f1311cf;
        public static int mymoney_common_res_id_607 = 0x7f1311d0;
        public static int mymoney_common_res_id_608 = 0x7f1311d1;
        public static int mymoney_common_res_id_609 = 0x7f1311d2;
        public static int mymoney_common_res_id_614 = 0x7f1311d3;
        public static int mymoney_common_res_id_615 = 0x7f1311d4;
        public static int mymoney_common_res_id_616 = 0x7f1311d5;
        public static int mymoney_common_res_id_617 = 0x7f1311d6;
        public static int mymoney_common_res_id_618 = 0x7f1311d7;
        public static int mymoney_common_res_id_620 = 0x7f1311d8;
        public static int mymoney_common_res_id_63 = 0x7f1311d9;
        public static int mymoney_common_res_id_631 = 0x7f1311da;
        public static int mymoney_common_res_id_632 = 0x7f1311db;
        public static int mymoney_common_res_id_635 = 0x7f1311dc;
        public static int mymoney_common_res_id_636 = 0x7f1311dd;
        public static int mymoney_common_res_id_637 = 0x7f1311de;
        public static int mymoney_common_res_id_638 = 0x7f1311df;
        public static int mymoney_common_res_id_639 = 0x7f1311e0;
        public static int mymoney_common_res_id_641 = 0x7f1311e1;
        public static int mymoney_common_res_id_662 = 0x7f1311e3;
        public static int mymoney_common_res_id_663 = 0x7f1311e4;
        public static int mymoney_common_res_id_664 = 0x7f1311e5;
        public static int mymoney_common_res_id_665 = 0x7f1311e6;
        public static int mymoney_common_res_id_667 = 0x7f1311e7;
        public static int mymoney_common_res_id_670 = 0x7f1311e8;
        public static int mymoney_common_res_id_672 = 0x7f1311ea;
        public static int mymoney_common_res_id_673 = 0x7f1311eb;
        public static int mymoney_common_res_id_674 = 0x7f1311ec;
        public static int mymoney_common_res_id_675 = 0x7f1311ed;
        public static int mymoney_common_res_id_676 = 0x7f1311ee;
        public static int mymoney_common_res_id_677 = 0x7f1311ef;
        public static int mymoney_common_res_id_7 = 0x7f1311f0;
        public static int mymoney_common_res_id_70 = 0x7f1311f1;
        public static int mymoney_common_res_id_82 = 0x7f1311f9;
        public static int mymoney_common_res_id_83 = 0x7f1311fa;
        public static int mymoney_common_res_id_84 = 0x7f1311fb;
        public static int mymoney_common_res_id_85 = 0x7f1311fc;
        public static int mymoney_common_res_id_87 = 0x7f1311fd;
        public static int mymoney_common_res_id_89 = 0x7f1311fe;
        public static int mymoney_common_res_id_94 = 0x7f131200;
        public static int mymoney_common_res_id_95 = 0x7f131201;
        public static int mymoney_common_res_id_97 = 0x7f131202;
        public static int mymoney_common_res_id_98 = 0x7f131203;
        public static int need_login_for_create_book = 0x7f131214;
        public static int need_network_for_create_book = 0x7f131215;
        public static int new_guide_page_view_res_id_1 = 0x7f131225;
        public static int new_guide_page_view_res_id_2 = 0x7f131226;
        public static int news_following_activity_custom_action_bar_res_id_2 = 0x7f131232;
        public static int no_network_tips = 0x7f131236;
        public static int no_pick_coupons_tips = 0x7f131239;
        public static int no_usable_coupons_tips = 0x7f13123c;
        public static int normal_use = 0x7f13123f;
        public static int not_bind_phone_warn = 0x7f131242;
        public static int page_title_main_page = 0x7f1312fa;
        public static int pc_card_coupons = 0x7f131308;
        public static int permission_home_guide_dialog_content = 0x7f13130b;
        public static int permission_home_guide_dialog_title = 0x7f13130c;
        public static int permission_request_dialog_scan_rationale = 0x7f13131a;
        public static int personal_center_activity_res_id_1 = 0x7f131328;
        public static int personal_center_activity_res_id_15 = 0x7f131329;
        public static int pre_launch_splash_loading_message = 0x7f13133c;
        public static int privacy_setting_tips = 0x7f13133f;
        public static int privacy_setting_title = 0x7f131340;
        public static int qrcode_login_activity_res_id_0 = 0x7f131362;
        public static int qrcode_login_activity_res_id_1 = 0x7f131363;
        public static int qrcode_login_activity_res_id_2 = 0x7f131364;
        public static int qrcode_login_activity_res_id_3 = 0x7f131365;
        public static int qrcode_scan_activity_res_id_0 = 0x7f131366;
        public static int recommendation_tips1 = 0x7f131384;
        public static int recommendation_tips2 = 0x7f131385;
        public static int recommendation_tips3 = 0x7f131386;
        public static int remote_repair_db_file_activity_res_id_0 = 0x7f13138f;
        public static int remote_repair_db_file_activity_res_id_1 = 0x7f131390;
        public static int repair_mode_activity_res_id_0 = 0x7f131391;
        public static int repair_mode_activity_res_id_1 = 0x7f131392;
        public static int repair_mode_activity_res_id_2 = 0x7f131393;
        public static int repair_mode_activity_res_id_3 = 0x7f131394;
        public static int restore_account_book = 0x7f1313ab;
        public static int safety_tips = 0x7f1313ca;
        public static int security_login_activity_res_id_0 = 0x7f1313df;
        public static int security_login_short_activity_res_id_0 = 0x7f1313e0;
        public static int security_verify_password_activity_res_id_1 = 0x7f1313e1;
        public static int setting_account_trans_handle_way_activity_res_id_0 = 0x7f131406;
        public static int setting_advanced_fragment_res_id_2 = 0x7f131407;
        public static int setting_advanced_fragment_res_id_3 = 0x7f131408;
        public static int setting_advanced_fragment_res_id_4 = 0x7f131409;
        /**
         * setting_common_debug precedes setting_common_debug_desc because a name that is a prefix of
         * another sorts first. Their values are 0x7f13140c and 0x7f13140d.
         */
        public static int setting_common_debug = 0x7f13140c;
        public static int setting_common_debug_desc = 0x7f13140d;
        public static int setting_confirm_lock_pattern_res_id_0 = 0x7f13140e;
        public static int setting_currency_rate_activity_res_id_0 = 0x7f13140f;
        public static int setting_customer_service = 0x7f131412;
        public static int setting_default_income_fragment_res_id_0 = 0x7f131413;
        public static int setting_default_pay_fragment_item_title = 0x7f131414;
        public static int setting_default_payout_fragment_res_id_0 = 0x7f131415;
        public static int setting_export_data_to_excel_activity_res_id_0 = 0x7f131416;
        public static int setting_feedback_account_charge_service = 0x7f131418;
        public static int setting_feedback_activity_res_id_0 = 0x7f131419;
        public static int setting_feedback_activity_res_id_1 = 0x7f13141a;
        public static int setting_feedback_activity_res_id_4 = 0x7f13141b;
        public static int setting_feedback_activity_res_id_5 = 0x7f13141c;
        public static int setting_feedback_activity_res_id_6 = 0x7f13141d;
        public static int setting_feedback_activity_res_id_8 = 0x7f13141e;
        public static int setting_feedback_customer_service = 0x7f13141f;
        public static int setting_feedback_main_activity_hot_questions = 0x7f131420;
        public static int setting_feedback_main_activity_more_question = 0x7f131421;
        public static int setting_feedback_main_activity_other_help = 0x7f131422;
        public static int setting_feedback_main_activity_relative_questions = 0x7f131423;
        public static int setting_feedback_main_activity_search_hint = 0x7f131424;
        public static int setting_feedback_main_activity_tip_load_hot_questions_failed = 0x7f131425;
        public static int setting_feedback_my_welfare = 0x7f131426;
        public static int setting_full_sync_item_title = 0x7f131427;
        public static int setting_help_question_type_activity_title = 0x7f131428;
        public static int setting_import_scenes_data_activity_res_id_0 = 0x7f131429;
        public static int setting_import_scenes_data_activity_res_id_1 = 0x7f13142a;
        public static int setting_import_scenes_data_activity_res_id_2 = 0x7f13142b;
        public static int setting_lock_pattern_activity_res_id_1 = 0x7f13142d;
        public static int setting_merge_account_summary_activity_res_id_0 = 0x7f13142e;
        public static int setting_merge_account_summary_activity_res_id_1 = 0x7f13142f;
        public static int setting_merge_account_tips_activity_res_id_0 = 0x7f131430;
        public static int setting_merge_account_tips_activity_res_id_1 = 0x7f131431;
        public static int setting_merge_account_tips_activity_res_id_2 = 0x7f131432;
        public static int setting_merge_account_trans_activity_res_id_0 = 0x7f131433;
        public static int setting_nickname_activity_res_id_0 = 0x7f131434;
        public static int setting_password_and_email_activity_res_id_0 = 0x7f131435;
        public static int setting_password_and_email_activity_res_id_1 = 0x7f131436;
        public static int setting_password_and_email_activity_res_id_4 = 0x7f131437;
        public static int setting_password_and_email_activity_res_id_6 = 0x7f131438;
        public static int setting_pwd_activity_res_id_0 = 0x7f131439;
        public static int setting_select_account_activity_res_id_0 = 0x7f13143b;
        public static int setting_select_account_activity_res_id_1 = 0x7f13143c;
        public static int setting_sync_acceleration_tips = 0x7f13143d;
        public static int setting_toolbar_res_id_1 = 0x7f13143e;
        public static int setting_trans_user_defined_layout_res_id_0 = 0x7f131441;
        public static int setting_trans_user_defined_layout_res_id_3 = 0x7f131442;
        public static int setting_verfity_password_dialog_for_security_res_id_1 = 0x7f131443;
        public static int share_center_fragment_res_id_0 = 0x7f13144e;
        public static int share_center_fragment_res_id_1 = 0x7f13144f;
        public static int share_theme_not_unlock = 0x7f13145b;
        public static int share_theme_unlock = 0x7f13145c;
        public static int share_to_forum_activity_res_id_1 = 0x7f13145d;
        public static int share_to_use_theme = 0x7f13145e;
        public static int share_with_friend_activity_res_id_0 = 0x7f131460;
        public static int share_with_friend_activity_res_id_1 = 0x7f131461;
        public static int share_with_friend_activity_res_id_2 = 0x7f131462;
        public static int share_with_friend_activity_res_id_3 = 0x7f131463;
        public static int share_with_friend_activity_res_id_4 = 0x7f131464;
        public static int share_with_friend_activity_title = 0x7f131465;
        public static int share_with_friend_by_sms_content = 0x7f131466;
        public static int share_with_friend_by_weixin_content = 0x7f131467;
        public static int share_with_friend_by_weixin_title = 0x7f131468;
        public static int shortcut_account = 0x7f13147e;
        public static int shortcut_bill = 0x7f13147f;
        public static int shortcut_expense = 0x7f131480;
        public static int shortcut_finance = 0x7f131481;
        public static int splash_emotional_view_layout_res_id_0 = 0x7f13148e;
        public static int splash_emotional_view_layout_res_id_1 = 0x7f13148f;
        public static int splash_init_account_book_toast_message = 0x7f131490;
        public static int st_budget_bottom_board_sub_title = 0x7f1314a2;
        public static int st_budget_bottom_board_tips_content = 0x7f1314a3;
        public static int st_budget_bottom_board_title = 0x7f1314a4;
        public static int suite_template_history_layout_res_id_0 = 0x7f1314cf;
        public static int suite_template_history_layout_res_id_1 = 0x7f1314d0;
        public static int sync_before_forgot_password_tips = 0x7f1314f8;
        public static int template_list_item_layout_res_id_0 = 0x7f131507;
        public static int template_market_detail_layout_res_id_0 = 0x7f131508;
        public static int template_market_detail_layout_res_id_2 = 0x7f131509;
        public static int template_market_detail_layout_res_id_3 = 0x7f13150a;
        public static int template_market_detail_layout_res_id_4 = 0x7f13150b;
        public static int template_market_detail_layout_res_id_5 = 0x7f13150c;
        public static int template_market_detail_layout_res_id_6 = 0x7f13150d;
        public static int theme_delete_error = 0x7f131514;
        public static int theme_delete_message = 0x7f131515;
        public static int theme_delete_process = 0x7f131516;
        public static int theme_downloaded = 0x7f131517;
        public static int theme_from_app = 0x7f131518;
        public static int theme_from_app1 = 0x7f131519;
        public static int theme_from_forum = 0x7f13151a;
        public static int theme_from_forum1 = 0x7f13151b;
        public static int theme_list_title = 0x7f13151c;
        /**
         * theme_list_title_v12 follows theme_list_title by the same prefix rule, at 0x7f13151d
         * directly after 0x7f13151c.
         */
        public static int theme_list_title_v12 = 0x7f13151d;
        public static int theme_more = 0x7f13151e;
        public static int theme_no_charge = 0x7f13151f;
        public static int theme_preview_download = 0x7f131520;
        public static int theme_preview_download_fail = 0x7f131521;
        public static int theme_preview_download_progress = 0x7f131522;
        public static int theme_preview_download_success = 0x7f131523;
        public static int theme_preview_select_btn_text = 0x7f131524;
        public static int theme_preview_title = 0x7f131525;
        public static int theme_selected = 0x7f131526;
        public static int time_expired = 0x7f131532;
        public static int top_board_photo_download_nav_item_res_id_0 = 0x7f131569;
        public static int top_board_photo_header_item_layout_res_id_0 = 0x7f13156a;
        /**
         * Another wide gap, from 0x7f13156a to 0x7f131790, a step of 0x226 = 550 indices. A large jump
         * in value between adjacent names is normal here.
         */
        public static int trans_template_remind_title = 0x7f131790;
        public static int transaction_share_activity_res_id_0 = 0x7f131794;
        public static int transaction_share_activity_res_id_1 = 0x7f131795;
        public static int transaction_share_activity_res_id_2 = 0x7f131796;
        public static int transaction_share_activity_res_id_3 = 0x7f131797;
        public static int update_share_accbook_guide_activity_res_id_0 = 0x7f1317e3;
        public static int update_share_accbook_guide_activity_res_id_1 = 0x7f1317e4;
        public static int update_share_accbook_guide_activity_res_id_2 = 0x7f1317e5;
        public static int update_share_accbook_guide_activity_res_id_3 = 0x7f1317e6;
        public static int upgrade_dialog_btn_ok = 0x7f1317e7;
        public static int upgrade_dialog_btn_title = 0x7f1317e8;
        public static int upgrade_for_share_center_activity_res_id_0 = 0x7f1317ed;
        public static int upgrade_for_share_center_activity_res_id_1 = 0x7f1317ee;
        public static int upgrade_for_share_center_activity_res_id_2 = 0x7f1317ef;
        public static int upgrade_local_acc_book_guide_activity_res_id_0 = 0x7f1317f0;
        public static int upgrade_local_acc_book_guide_activity_res_id_2 = 0x7f1317f1;
        public static int upgrade_start_downloading_new_version = 0x7f1317f3;
        public static int use_theme_fail = 0x7f13180a;
        public static int use_theme_process = 0x7f13180b;
        public static int use_theme_success = 0x7f13180c;
        public static int user_feedback_guide_activity_res_id_0 = 0x7f13180d;
        public static int user_feedback_guide_activity_res_id_1 = 0x7f13180e;
        public static int v12_acc_book_add_tip = 0x7f13180f;
        /**
         * The highest value is 0x7f131825, whose entry index is 0x1825 = 6181. The 16-bit entry field
         * allows 0xffff + 1 = 65536 entries per type, so an index cannot grow past 0xffff. One step
         * beyond 0x7f13ffff would carry into the type byte and give 0x7f140000, which names a
         * different resource type.
         */
        public static int want_to_buy_sui_member = 0x7f131825;

        /**
         * The private constructor is the only one, so plain Java code outside this class cannot create
         * an instance, and all access goes through the static fields. Because the fields are public
         * and not final, any code can assign to them. Such an assignment changes the ID that every
         * later reader in the same process gets, and the field then no longer matches the entry it is
         * named for in the packaged resource table.
         */
        private string() {
        }
    }

    public static final class style {
        public static int AppCompatDialogTheme = 2132017169;
        public static int BaseTheme_AddOrEditSuite = 2132017449;
        public static int BaseTheme_AddOrEditSuite_DropDownListView = 2132017450;
        public static int BaseTheme_Dialog_Upgrade = 2132017457;
        public static int BaseTheme_DropDownListView = 2132017459;
        public static int BaseTheme_MainActivity = 2132017463;
        public static int BaseTheme_MessageCenterActivity = 2132017464;
        public static int BaseTheme_SharePageWithFriendActivity = 2132017473;
        public static int HomePopupDialogStyle = 2132017523;
        public static int HomePopupDialogStyle_AnimationStyle = 2132017524;
        public static int Money_Button_TextBtn = 2132017570;
        public static int MyCreditBtn = 2132017607;
        public static int MyCreditGroupDivider = 2132017608;
        public static int PreSplashScreen = 2132017635;
        public static int compatible_setting_cell_style = 2132018514;
        public static int compatible_setting_main_title_style = 2132018515;
        public static int feedback_radio_style = 2132018523;
        public static int main_top_button_style = 2132018526;
        public static int theme_list_item_status_style = 2132018553;
        public static int theme_list_item_title_style = 2132018554;
        public static int v12_main_bottom_add_trans_button_style = 2132018588;
        public static int v12_main_bottom_button_style = 2132018589;

        private style() {
        }
    }

    /**
     * Each index constant below is a position in the array of the same prefix, and entries in each
     * array run in ascending order. A constant declared without a value holds 0, the first slot.
     */
    public static final class styleable {
        public static int   AdjustVerticalLinearLayout_LayoutParams_adjustPriority;
        public static int   AdjustVerticalLinearLayout_LayoutParams_minHeight = 1;
        public static int   AdjustVerticalLinearLayout_LayoutParams_minRetainRatio = 2;
        public static int   AdjustVerticalLinearLayout_LayoutParams_minRetainSize = 3;
        public static int   AutoScaleLayout_LayoutParams_keepRatio;
        public static int   AutoScaleLayout_LayoutParams_scaleAnchor = 1;
        public static int   AutoScaleLayout_LayoutParams_scaleRatio = 2;
        public static int   CircleProgressBar_circle_progress_background_color;
        public static int   CircleProgressBar_circle_progress_end_color = 1;
        public static int   CircleProgressBar_circle_progress_shader = 2;
        public static int   CircleProgressBar_circle_progress_start_color = 3;
        public static int   CircleProgressBar_circle_progress_start_degree = 4;
        public static int   CircleProgressBar_circle_progress_stroke_cap = 5;
        public static int   CircleProgressBar_circle_progress_stroke_width = 6;
        public static int   CircleProgressBar_circle_progress_text_color = 7;
        public static int   CircleProgressBar_circle_progress_text_enable = 8;
        public static int   CircleProgressBar_circle_progress_text_size = 9;
        public static int   CircleProgressBar_drawBackgroundOutsideProgress = 10;
        public static int   CircleProgressBar_line_count = 11;
        public static int   CircleProgressBar_line_width = 12;
        public static int   CircleProgressBar_style = 13;
        public static int   DownloadProgressBar_downloadProgressBarStyle;
        public static int   DownloadProgressBar_progress_background_color = 1;
        public static int   DownloadProgressBar_progress_complete_text_color = 2;
        public static int   DownloadProgressBar_progress_current = 3;
        public static int   DownloadProgressBar_progress_default_drawable = 4;
        public static int   DownloadProgressBar_progress_default_text_color = 5;
        public static int   DownloadProgressBar_progress_max = 6;
        public static int   DownloadProgressBar_progress_reached_bar_height = 7;
        public static int   DownloadProgressBar_progress_reached_color = 8;
        public static int   DownloadProgressBar_progress_state_complete_text = 9;
        public static int   DownloadProgressBar_progress_state_error_text = 10;
        public static int   DownloadProgressBar_progress_state_idle_text = 11;
        public static int   DownloadProgressBar_progress_state_view_text = 12;
        public static int   DownloadProgressBar_progress_text_color = 13;
        public static int   DownloadProgressBar_progress_text_offset = 14;
        public static int   DownloadProgressBar_progress_text_size = 15;
        public static int   DownloadProgressBar_progress_un_enable_drawable = 16;
        public static int   DownloadProgressBar_progress_unreached_bar_height = 17;
        public static int   DownloadProgressBar_progress_unreached_color = 18;
        public static int   LockPatternView_aspect;
        public static int   MainRefreshFooter_hidden;
        public static int   MainRefreshFooter_pullUpTip = 1;
        public static int   NewGuideCirclePageIndicator_android_background = 1;
        public static int   NewGuideCirclePageIndicator_android_orientation;
        public static int   NewGuideCirclePageIndicator_animSnap = 2;
        public static int   NewGuideCirclePageIndicator_centered = 3;
        public static int   NewGuideCirclePageIndicator_fillColor = 4;
        public static int   NewGuideCirclePageIndicator_gapSpace = 5;
        public static int   NewGuideCirclePageIndicator_pageColor = 6;
        public static int   NewGuideCirclePageIndicator_radius = 7;
        public static int   NewGuideCirclePageIndicator_selectRadius = 8;
        public static int   NewGuideCirclePageIndicator_snap = 9;
        public static int   NewGuideCirclePageIndicator_strokeColor = 10;
        public static int   NewGuideCirclePageIndicator_strokeWidth = 11;
        public static int   ProgressButton_corner_radius;
        public static int   ProgressButton_progress_bg_color = 1;
        public static int   ProgressButton_progress_color = 2;
        public static int   ProgressButton_progress_textColor = 3;
        public static int   ProgressButton_stroke_width = 4;
        public static int   RoundCornerImageView_roundCornerBackgroundColor;
        public static int   RoundCornerImageView_roundCornerRadius = 1;
        public static int   ScrollIndicatorButton_drawButton;
        public static int   ScrollIndicatorButton_rotateDegree = 1;
        public static int   TimerButton_format;
        public static int   TimerButton_text = 1;
        public static int   TimerButton_time = 2;
        /**
         * Four entries, indices 0 to 3, matching the four AdjustVerticalLinearLayout_LayoutParams
         * constants above.
         */
        public static int[] AdjustVerticalLinearLayout_LayoutParams = new int[]{2130968635, 2130969741, 2130969743, 2130969744};
        public static int[] AutoScaleLayout_LayoutParams = new int[]{2130969482, 2130969998, 2130970000};
        /**
         * Fourteen entries, so CircleProgressBar_style = 13 names the last one. Adding an entry means
         * shifting every later index constant.
         */
        public static int[] CircleProgressBar = new int[]{2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130969160, 2130969610, 2130969611, 2130970227};
        /**
         * Nineteen entries, matching DownloadProgressBar_downloadProgressBarStyle (0) through
         * DownloadProgressBar_progress_unreached_color (18).
         */
        public static int[] DownloadProgressBar = new int[]{2130969155, 2130969906, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969921, 2130969922, 2130969923, 2130969924, 2130969925, 2130969926};
        public static int[] LockPatternView = new int[]{2130968671};
        public static int[] MainRefreshFooter = new int[]{2130969355, 2130969928};
        /**
         * The first two entries line up with NewGuideCirclePageIndicator_android_orientation (0) and
         * NewGuideCirclePageIndicator_android_background (1). The rest follow from index 2 upward.
         */
        public static int[] NewGuideCirclePageIndicator = new int[]{16842948, 16842964, 2130968654, 2130968872, 2130969257, 2130969328, 2130969860, 2130969937, 2130970015, 2130970077, 2130970224, 2130970225};
        public static int[] ProgressButton = new int[]{2130969077, 2130969907, 2130969908, 2130969920, 2130970226};
        public static int[] RoundCornerImageView = new int[]{2130969982, 2130969983};
        public static int[] ScrollIndicatorButton = new int[]{2130969161, 2130969979};
        public static int[] TimerButton = new int[]{2130969324, 2130970321, 2130970412};

        private styleable() {
        }
    }

    /**
     * Resource identifiers for XML resources. Each value is an id to look up, not the file's content.
     */
    public static final class xml {
        public static int app_widget_bookkeeping_days = 0x7f160002;
        public static int app_widget_month_income_payout_info = 0x7f160003;
        public static int app_widget_today_income_info = 0x7f160004;
        public static int app_widget_today_payout_info = 0x7f160005;
        public static int file_share = 0x7f16000b;
        public static int mymoney_appwidget = 0x7f16000e;
        public static int network_security_config = 0x7f16000f;
        public static int shortcuts = 0x7f160012;

        private xml() {
        }
    }
}
