package com.beltezo.cloud;

/**
 * Holds one int id per layout resource. Each field name matches its resource name exactly,
 * spellings like item_recharge_munber and activity_recycer_view_page included, so callers must use
 * the names as spelled here.
 */
public final class R$layout {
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
    private R$layout() {
    }
}
