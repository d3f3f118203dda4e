package com.ixterio.ui;

public final class R {
    private R() {
    }

    /**
     * Holds the integer IDs of drawable resources, one field per resource, named after the resource.
     * The fields are static but not final, so they are not compile-time constants and javac does not
     * copy their values into the classes that read them. Code that needs a constant expression, such
     * as a switch case label, cannot use these fields and must compare with if/else instead.
     */
    public static final class drawable {
        /**
         * An ID packs three parts: the top byte is the package (0x7f), the next byte is the resource
         * type (0x08, shared by every drawable here), and the low 16 bits are the entry index. For
         * example, 0x7f080036 is package 0x7f, type 0x08, entry 0x0036, which is 54.
         */
        public static int abc_ab_share_pack_mtrl_alpha = 0x7f080036;
        public static int abc_action_bar_item_background_material = 0x7f080037;
        public static int abc_btn_borderless_material = 0x7f080038;
        public static int abc_btn_check_material = 0x7f080039;
        public static int abc_btn_check_material_anim = 0x7f08003a;
        public static int abc_btn_check_to_on_mtrl_000 = 0x7f08003b;
        public static int abc_btn_check_to_on_mtrl_015 = 0x7f08003c;
        public static int abc_btn_colored_material = 0x7f08003d;
        public static int abc_btn_default_mtrl_shape = 0x7f08003e;
        public static int abc_btn_radio_material = 0x7f08003f;
        public static int abc_btn_radio_material_anim = 0x7f080040;
        public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080041;
        public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080042;
        public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080043;
        public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080044;
        public static int abc_cab_background_internal_bg = 0x7f080045;
        public static int abc_cab_background_top_material = 0x7f080046;
        public static int abc_cab_background_top_mtrl_alpha = 0x7f080047;
        public static int abc_control_background_material = 0x7f080048;
        public static int abc_dialog_material_background = 0x7f080049;
        public static int abc_edit_text_material = 0x7f08004a;
        /**
         * The entry index jumps here from 0x004a to 0x004c. IDs are sorted but not contiguous, so never
         * derive one drawable's ID by adding an offset to another's.
         */
        public static int abc_ic_ab_back_material = 0x7f08004c;
        public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08004d;
        public static int abc_ic_clear_material = 0x7f08004f;
        public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f080050;
        public static int abc_ic_go_search_api_material = 0x7f080051;
        public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080052;
        public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080053;
        public static int abc_ic_menu_overflow_material = 0x7f080054;
        public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080055;
        public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080056;
        public static int abc_ic_menu_share_mtrl_alpha = 0x7f080057;
        public static int abc_ic_search_api_material = 0x7f080058;
        public static int abc_ic_voice_search_api_material = 0x7f080059;
        public static int abc_item_background_holo_dark = 0x7f08005a;
        public static int abc_item_background_holo_light = 0x7f08005b;
        public static int abc_list_divider_material = 0x7f08005c;
        public static int abc_list_divider_mtrl_alpha = 0x7f08005d;
        public static int abc_list_focused_holo = 0x7f08005e;
        public static int abc_list_longpressed_holo = 0x7f08005f;
        public static int abc_list_pressed_holo_dark = 0x7f080060;
        public static int abc_list_pressed_holo_light = 0x7f080061;
        public static int abc_list_selector_background_transition_holo_dark = 0x7f080062;
        public static int abc_list_selector_background_transition_holo_light = 0x7f080063;
        public static int abc_list_selector_disabled_holo_dark = 0x7f080064;
        public static int abc_list_selector_disabled_holo_light = 0x7f080065;
        public static int abc_list_selector_holo_dark = 0x7f080066;
        public static int abc_list_selector_holo_light = 0x7f080067;
        public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080068;
        public static int abc_popup_background_mtrl_mult = 0x7f080069;
        public static int abc_ratingbar_indicator_material = 0x7f08006a;
        public static int abc_ratingbar_material = 0x7f08006b;
        public static int abc_ratingbar_small_material = 0x7f08006c;
        public static int abc_scrubber_control_off_mtrl_alpha = 0x7f08006d;
        public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08006e;
        public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08006f;
        public static int abc_scrubber_primary_mtrl_alpha = 0x7f080070;
        public static int abc_scrubber_track_mtrl_alpha = 0x7f080071;
        public static int abc_seekbar_thumb_material = 0x7f080072;
        public static int abc_seekbar_tick_mark_material = 0x7f080073;
        public static int abc_seekbar_track_material = 0x7f080074;
        public static int abc_spinner_mtrl_am_alpha = 0x7f080075;
        public static int abc_spinner_textfield_background_material = 0x7f080076;
        public static int abc_star_black_48dp = 0x7f080077;
        public static int abc_star_half_black_48dp = 0x7f080078;
        public static int abc_switch_thumb_material = 0x7f080079;
        public static int abc_switch_track_mtrl_alpha = 0x7f08007a;
        public static int abc_tab_indicator_material = 0x7f08007b;
        public static int abc_tab_indicator_mtrl_alpha = 0x7f08007c;
        public static int abc_text_cursor_material = 0x7f08007d;
        public static int abc_text_select_handle_left_mtrl = 0x7f08007e;
        public static int abc_text_select_handle_middle_mtrl = 0x7f08007f;
        public static int abc_text_select_handle_right_mtrl = 0x7f080080;
        public static int abc_textfield_activated_mtrl_alpha = 0x7f080081;
        public static int abc_textfield_default_mtrl_alpha = 0x7f080082;
        public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080083;
        public static int abc_textfield_search_default_mtrl_alpha = 0x7f080084;
        public static int abc_textfield_search_material = 0x7f080085;
        public static int abc_vector_test = 0x7f080086;
        /**
         * The indices jump sharply here, from 0x0086 to 0x02dd. Only the low 16 bits differ between
         * entries, and order is kept within each name prefix.
         */
        public static int btn_checkbox_checked_mtrl = 0x7f0802dd;
        public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0802de;
        public static int btn_checkbox_unchecked_mtrl = 0x7f0802df;
        public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0802e0;
        public static int btn_radio_off_mtrl = 0x7f0802f4;
        public static int btn_radio_off_to_on_mtrl_animation = 0x7f0802f5;
        public static int btn_radio_on_mtrl = 0x7f0802f6;
        public static int btn_radio_on_to_off_mtrl_animation = 0x7f0802f7;
        public static int forumview_content_divider = 0x7f080617;
        public static int forumview_edit_bg = 0x7f080618;
        public static int forumview_item_bg = 0x7f080619;
        public static int forumview_item_normal_bg = 0x7f08061a;
        public static int forumview_item_pressed_bg = 0x7f08061b;
        public static int ic_call_answer = 0x7f0806b2;
        public static int ic_call_answer_low = 0x7f0806b3;
        public static int ic_call_answer_video = 0x7f0806b4;
        public static int ic_call_answer_video_low = 0x7f0806b5;
        public static int ic_call_decline = 0x7f0806b6;
        public static int ic_call_decline_low = 0x7f0806b7;
        public static int ic_channel_edit = 0x7f0806b9;
        public static int icon_action_bar_back_v12 = 0x7f080776;
        public static int icon_actionbar_drop_down_arrow = 0x7f080780;
        public static int icon_add_photo = 0x7f08078c;
        public static int icon_arrow_right_v12 = 0x7f0807ab;
        public static int icon_empty_data_v12 = 0x7f080868;
        public static int icon_error_exception_v12 = 0x7f08086a;
        public static int icon_error_no_permission = 0x7f08086b;
        public static int icon_no_network_v12 = 0x7f080947;
        public static int icon_placeholder = 0x7f08096a;
        public static int icon_round_right_arrow = 0x7f0809ea;
        public static int icon_triangle_down_gray_v12 = 0x7f080ac5;
        public static int import_progress_bg = 0x7f080b33;
        public static int notification_action_background = 0x7f080d54;
        public static int notification_bg = 0x7f080d55;
        public static int notification_bg_low = 0x7f080d56;
        public static int notification_bg_low_normal = 0x7f080d57;
        public static int notification_bg_low_pressed = 0x7f080d58;
        public static int notification_bg_normal = 0x7f080d59;
        public static int notification_bg_normal_pressed = 0x7f080d5a;
        public static int notification_icon_background = 0x7f080d5b;
        public static int notification_template_icon_bg = 0x7f080d5d;
        public static int notification_template_icon_low_bg = 0x7f080d5e;
        public static int notification_tile_bg = 0x7f080d5f;
        public static int notify_panel_notification_icon_bg = 0x7f080d62;
        public static int sui_ui_alert_dialog_bg = 0x7f080eed;
        public static int sui_ui_alert_dialog_content_bg = 0x7f080eee;
        public static int sui_ui_default_edit_cursor = 0x7f080eef;
        public static int sui_ui_dialog_btn_style1_divider = 0x7f080ef0;
        public static int sui_ui_dialog_btn_style2_divider = 0x7f080ef1;
        public static int sui_ui_dialog_middle_btn_style1_bg_selector = 0x7f080ef2;
        public static int sui_ui_icon_dialog_close = 0x7f080ef3;
        public static int sui_ui_icon_tab_indicator = 0x7f080ef4;
        public static int sui_ui_icon_toast_fail = 0x7f080ef5;
        public static int sui_ui_icon_toast_success = 0x7f080ef6;
        public static int sui_ui_photo_add_item_bg = 0x7f080ef7;
        public static int sui_ui_popup_bg_arrow_center = 0x7f080ef8;
        public static int sui_ui_popup_bg_arrow_right = 0x7f080ef9;
        public static int sui_ui_popup_bg_arrow_top = 0x7f080efa;
        public static int sui_ui_popwindow_item_divider = 0x7f080efb;
        public static int sui_ui_progress_dialog_bg = 0x7f080efc;
        public static int sui_ui_progress_going = 0x7f080efd;
        public static int sui_ui_progress_style = 0x7f080efe;
        public static int sui_ui_red_dot = 0x7f080eff;
        /**
         * Each ID here is still the same type byte 0x08 as every entry above, so any drawable lookup
         * accepts it.
         */
        public static int test_level_drawable = 0x7f080f81;
        public static int tooltip_frame_dark = 0x7f080f90;
        public static int tooltip_frame_light = 0x7f080f91;

        /**
         * The private constructor stops instantiation, because the class only carries static IDs.
         */
        private drawable() {
        }
    }

    /**
     * Font resource IDs use type byte 0x09, not the drawable type 0x08.
     */
    public static final class font {
        /**
         * Entry index 0, so this is the first font.
         */
        public static int sui_cardniu_bold = 0x7f090000;

        private font() {
        }
    }
}
