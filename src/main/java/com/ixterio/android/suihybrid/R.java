package com.ixterio.android.suihybrid;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int abc_action_bar_title_item = 2131558400;
        public static int abc_action_bar_up_container = 2131558401;
        public static int abc_action_menu_item_layout = 2131558402;
        public static int abc_action_menu_layout = 2131558403;
        public static int abc_action_mode_bar = 2131558404;
        public static int abc_action_mode_close_item_material = 2131558405;
        public static int abc_activity_chooser_view = 2131558406;
        public static int abc_activity_chooser_view_list_item = 2131558407;
        public static int abc_alert_dialog_button_bar_material = 2131558408;
        public static int abc_alert_dialog_material = 2131558409;
        public static int abc_alert_dialog_title_material = 2131558410;
        public static int abc_cascading_menu_item_layout = 2131558411;
        public static int abc_dialog_title_material = 2131558412;
        public static int abc_expanded_menu_layout = 2131558413;
        public static int abc_list_menu_item_checkbox = 2131558414;
        public static int abc_list_menu_item_icon = 2131558415;
        public static int abc_list_menu_item_layout = 2131558416;
        public static int abc_list_menu_item_radio = 2131558417;
        public static int abc_popup_menu_header_item_layout = 2131558418;
        public static int abc_popup_menu_item_layout = 2131558419;
        public static int abc_screen_content_include = 2131558420;
        public static int abc_screen_simple = 2131558421;
        public static int abc_screen_simple_overlay_action_mode = 2131558422;
        public static int abc_screen_toolbar = 2131558423;
        public static int abc_search_dropdown_item_icons_2line = 2131558424;
        public static int abc_search_view = 2131558425;
        public static int abc_select_dialog_material = 2131558426;
        public static int abc_tooltip = 2131558427;
        public static int activity_h5_home = 2131558563;
        public static int custom_dialog = 2131559037;
        public static int default_loading = 2131559063;
        public static int forumview_edit = 2131559189;
        public static int forumview_item_first_column = 2131559190;
        public static int forumview_item_first_header = 2131559191;
        public static int forumview_item_second_column = 2131559192;
        public static int forumview_item_second_header = 2131559193;
        public static int fragment_h5_tab_page = 2131559217;
        public static int fragment_webview_container_layout = 2131559237;
        public static int notification_action = 2131559804;
        public static int notification_action_tombstone = 2131559805;
        public static int notification_media_action = 2131559807;
        public static int notification_media_cancel_action = 2131559808;
        public static int notification_template_big_media = 2131559809;
        public static int notification_template_big_media_custom = 2131559810;
        public static int notification_template_big_media_narrow = 2131559811;
        public static int notification_template_big_media_narrow_custom = 2131559812;
        public static int notification_template_custom_big = 2131559813;
        public static int notification_template_icon_group = 2131559814;
        public static int notification_template_lines_media = 2131559815;
        public static int notification_template_media = 2131559816;
        public static int notification_template_media_custom = 2131559817;
        public static int notification_template_part_chronometer = 2131559818;
        public static int notification_template_part_time = 2131559819;
        public static int select_dialog_item_material = 2131559945;
        public static int select_dialog_multichoice_material = 2131559947;
        public static int select_dialog_singlechoice_material = 2131559949;
        public static int srl_classics_footer = 2131560056;
        public static int srl_classics_header = 2131560057;
        public static int sui_permission_dialog_layout = 2131560078;
        public static int sui_toolbar_layout_v12 = 2131560080;
        public static int sui_ui_alert_dialog = 2131560081;
        public static int sui_ui_alert_dialog_default = 2131560082;
        public static int sui_ui_alert_dialog_text_content_layout = 2131560083;
        public static int sui_ui_center_toast_tip_layout = 2131560085;
        public static int sui_ui_photo_add_item_view_layout = 2131560086;
        public static int sui_ui_photo_empty_item_view_layout = 2131560087;
        public static int sui_ui_photo_grid_view_layout = 2131560088;
        public static int sui_ui_photo_item_view_layout = 2131560089;
        public static int sui_ui_photo_square_item_view_layout = 2131560090;
        public static int sui_ui_popup_item_layout = 2131560091;
        public static int sui_ui_popup_layout = 2131560092;
        public static int sui_ui_progress_dialog = 2131560093;
        public static int support_simple_spinner_dropdown_item = 2131560157;
        public static int tab_bar_item_layout = 2131560167;
        public static int ui_kit_empty_or_error_layout = 2131560291;
        public static int web_toolbar_wrap_layout = 2131560365;

        private layout() {
        }
    }

    public static final class string {
        public static int abc_action_bar_home_description = 2131953928;
        public static int abc_action_bar_up_description = 2131953929;
        public static int abc_action_menu_overflow_description = 2131953930;
        public static int abc_action_mode_done = 2131953931;
        public static int abc_activity_chooser_view_see_all = 2131953932;
        public static int abc_activitychooserview_choose_application = 2131953933;
        public static int abc_capital_off = 2131953934;
        public static int abc_capital_on = 2131953935;
        public static int abc_menu_alt_shortcut_label = 2131953936;
        public static int abc_menu_ctrl_shortcut_label = 2131953937;
        public static int abc_menu_delete_shortcut_label = 2131953938;
        public static int abc_menu_enter_shortcut_label = 2131953939;
        public static int abc_menu_function_shortcut_label = 2131953940;
        public static int abc_menu_meta_shortcut_label = 2131953941;
        public static int abc_menu_shift_shortcut_label = 2131953942;
        public static int abc_menu_space_shortcut_label = 2131953943;
        public static int abc_menu_sym_shortcut_label = 2131953944;
        public static int abc_prepend_shortcut_label = 2131953945;
        public static int abc_search_hint = 2131953946;
        public static int abc_searchview_description_clear = 2131953947;
        public static int abc_searchview_description_query = 2131953948;
        public static int abc_searchview_description_search = 2131953949;
        public static int abc_searchview_description_submit = 2131953950;
        public static int abc_searchview_description_voice = 2131953951;
        public static int abc_shareactionprovider_share_with = 2131953952;
        public static int abc_shareactionprovider_share_with_application = 2131953953;
        public static int abc_toolbar_collapse_description = 2131953954;
        public static int app_name = 2131954382;
        public static int empty_data_desc = 2131954959;
        public static int empty_data_title = 2131954960;
        public static int exception_error_desc = 2131954983;
        public static int exception_error_title = 2131954984;
        public static int forumview_res_id_0 = 2131955088;
        public static int forumview_res_id_1 = 2131955089;
        public static int forumview_res_id_2 = 2131955090;
        public static int forumview_res_id_3 = 2131955091;
        public static int forumview_res_id_4 = 2131955092;
        public static int network_error_desc = 2131956250;
        public static int network_error_reload = 2131956251;
        public static int network_error_title = 2131956252;
        public static int no_permission_desc = 2131956279;
        public static int no_permission_title = 2131956280;
        public static int search_menu_title = 2131956698;
        public static int srl_component_falsify = 2131956881;
        public static int srl_content_empty = 2131956882;
        public static int srl_footer_failed = 2131956883;
        public static int srl_footer_finish = 2131956884;
        public static int srl_footer_loading = 2131956885;
        public static int srl_footer_nothing = 2131956886;
        public static int srl_footer_pulling = 2131956887;
        public static int srl_footer_refreshing = 2131956888;
        public static int srl_footer_release = 2131956889;
        public static int srl_header_failed = 2131956890;
        public static int srl_header_finish = 2131956891;
        public static int srl_header_loading = 2131956892;
        public static int srl_header_pulling = 2131956893;
        public static int srl_header_refreshing = 2131956894;
        public static int srl_header_release = 2131956895;
        public static int srl_header_secondary = 2131956896;
        public static int srl_header_update = 2131956897;
        public static int status_bar_notification_info_overflow = 2131956933;

        private string() {
        }
    }

    public static final class id {
        public static int errorLayout = 0x7f0a081e;
        public static int h5_container = 0x7f0a22f4;
        public static int loading_fl = 0x7f0a0c91;
        public static int text_content_tv = 0x7f0a22f5;
        public static int web_content_wrap = 0x7f0a22f6;
        public static int web_refresh_layout = 0x7f0a22f7;
        public static int web_toolbar = 0x7f0a22f8;
        public static int web_toolbar_wrap = 0x7f0a22f9;
        public static int x5_web_view = 0x7f0a22fa;

        private id() {
        }
    }
}
