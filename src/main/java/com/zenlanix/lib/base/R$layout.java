package com.zenlanix.lib.base;

/**
 * Holds one int identifier per layout. The fields are static but not final, so they are not
 * compile-time constants. Callers read whatever value the field holds at run time, and these
 * fields cannot be used as switch case labels or annotation arguments.
 */
public final class R$layout {
    /**
     * Field names run in alphabetical order and the values rise with them, from 2131558476 here to
     * 2131560396 at the end. No two fields share a value, so each identifier maps back to exactly
     * one name.
     */
    public static int actionbar_refresh_progress = 2131558476;
    public static int activity_base_toolbar_v12 = 2131558499;
    public static int activity_base_webview = 2131558500;
    public static int activity_share_preview = 2131558626;
    public static int activity_style_popup_display = 2131558630;
    public static int alert_dialog = 2131558730;
    public static int banner_view_item = 2131558883;
    public static int base_data_quick_edit = 2131558885;
    public static int base_row_item_view_layout = 2131558887;
    public static int bottom_sheet_dialog_simple_opt = 2131558951;
    public static int bottom_sheet_dialog_simple_opt_item = 2131558952;
    public static int bottom_tips_panel_view = 2131558953;
    public static int center_choice_dialog_layout = 2131558968;
    public static int check_row_item_view_layout = 2131558970;
    public static int choose_pay_way_item = 2131558974;
    public static int clerk_list_section_item = 2131558983;
    public static int common_edit_row_item_view_layout = 2131558996;
    public static int common_list_item_header_layout = 2131559000;
    public static int common_multi_choice_item_view_layout = 2131559002;
    public static int common_single_choice_item_view_layout = 2131559003;
    public static int common_switch_row_item_view = 2131559004;
    public static int common_text_row_item_view_layout = 2131559005;
    public static int custom_time_picker_dialog = 2131559040;
    public static int custom_toast_layout = 2131559041;
    public static int default_error = 2131559061;
    public static int default_load_more_footer = 2131559062;
    public static int default_loading = 2131559063;
    public static int default_no_network = 2131559064;
    public static int dialog_content_msg_layout = 2131559088;
    public static int dialog_recommend_guide = 2131559094;
    public static int dialog_tt_ad_dislike_list = 2131559098;
    /**
     * Callers refer to this layout by this exact field name, so the spelling stays as it stands.
     * Renaming the field alone would break every reference to it.
     */
    public static int divider_margein_left_18 = 2131559100;
    public static int feed_ad_custom_view = 2131559124;
    public static int feed_tt_ad_custom_view = 2131559125;
    public static int fragment_base_webview = 2131559199;
    public static int general_refresh_header_layout = 2131559243;
    public static int generic_detail_text_cell_v12 = 2131559244;
    public static int group_pile_avert_layout = 2131559250;
    public static int group_row_item_view_layout = 2131559251;
    public static int indexable_list_item_content_layout = 2131559329;
    public static int indexable_list_item_section_layout = 2131559330;
    public static int input_alter_dialog_content = 2131559331;
    public static int item_group_number_image_avert = 2131559395;
    public static int item_group_round_avert = 2131559396;
    public static int item_home_flow_custom_ad = 2131559402;
    public static int item_home_flow_custom_ad_qq = 2131559403;
    public static int item_home_flow_custom_ad_tp = 2131559404;
    public static int item_settting_custom_toolbar = 2131559455;
    public static int item_simple_tag_content = 2131559456;
    public static int key_height_popupwindow = 2131559488;
    public static int keyboard_input = 2131559489;
    public static int lay_base_web_content = 2131559492;
    public static int lay_base_web_toolbar = 2131559493;
    public static int layout_report_share_custom_bottom = 2131559513;
    public static int layout_screenshot_share_qr = 2131559515;
    public static int list_style_choice_dialog_layout_new = 2131559530;
    public static int mail_dropdown_item = 2131559575;
    public static int main_board_background_add_item_v12 = 2131559576;
    public static int main_board_background_item_v12 = 2131559577;
    public static int main_top_board_layout_v12 = 2131559629;
    public static int menu_action_view = 2131559677;
    public static int message_icon_layout = 2131559691;
    public static int message_icon_layout_2 = 2131559692;
    public static int message_icon_layout_3 = 2131559693;
    public static int notification_headsup_layout = 2131559806;
    public static int page_load_pull_footer_view = 2131559847;
    public static int page_refresh_header_view = 2131559848;
    public static int popup_share_gridview_item = 2131559870;
    public static int popup_share_panel = 2131559871;
    public static int radio_dialog = 2131559890;
    public static int select_dialog = 2131559943;
    public static int select_dialog_item = 2131559944;
    public static int select_dialog_multichoice = 2131559946;
    public static int select_dialog_singlechoice = 2131559948;
    public static int share_preview_of_link = 2131560027;
    public static int share_preview_of_long_img = 2131560028;
    public static int share_preview_of_web = 2131560029;
    public static int share_preview_platforms = 2131560030;
    public static int share_qr_screenshot_small_layout = 2131560031;
    public static int simple_group_row_item = 2131560041;
    public static int single_choice_item_view = 2131560044;
    public static int sms_mail_dropdown_item = 2131560045;
    public static int splash_ad_layout_splash = 2131560046;
    public static int splash_ad_layout_splash_content = 2131560047;
    public static int splash_ad_layout_splash_logo = 2131560048;
    public static int splash_screen_activity = 2131560051;
    public static int splash_screen_ad_fragment = 2131560052;
    public static int super_input_cell_layout = 2131560095;
    public static int switch_row_item_view_layout = 2131560164;
    public static int template_recommend_auto_dialog = 2131560182;
    public static int trans_list_ad_card_view_layout = 2131560229;
    public static int tt_feed_ad_custom_view = 2131560280;
    public static int ui_kit_grid_cell_group_layout = 2131560296;
    public static int ui_kit_grid_cell_title_layout = 2131560298;
    public static int ui_kit_row_cell_item_layout = 2131560318;
    public static int ui_kit_row_cell_title_layout = 2131560319;
    public static int web_image_show_activity = 2131560359;
    public static int web_image_show_item = 2131560360;
    public static int widget_banner_view = 2131560375;
    public static int widget_new_time_picker = 2131560386;
    public static int widget_popup_style_display_recommend_item = 2131560389;
    public static int widget_top_yun_space = 2131560392;
    /**
     * Keep this exact spelling as well, since code compiled against the name resolves only to this
     * field.
     */
    public static int year_report_screebshot_share_logo = 2131560396;

    /**
     * The private constructor keeps the class a pure holder of static values that is never
     * instantiated.
     */
    private R$layout() {
    }
}
