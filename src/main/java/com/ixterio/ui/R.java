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

    public static final class attr {
        public static int ImportRoundProgressStyle = 0x7f04074c;
        public static int SuiButtonStyle = 0x7f04074d;
        public static int SuiGhostButtonStyle = 0x7f04074e;
        public static int SuiMainButtonStyle = 0x7f04074f;
        public static int SuiMinorButtonStyle = 0x7f040750;
        public static int SuiTabLayoutStyle = 0x7f040751;
        public static int SuiWarnButtonStyle = 0x7f040752;
        public static int sui_main_color = 0x7f040753;
        public static int mhlHeightRatio = 0x7f040754;
        public static int mhlHeightDimen = 0x7f040755;
        public static int pgvDividerWidth = 0x7f040515;
        public static int styleMode = 0x7f040674;
        public static int stlIndicatorColor = 0x7f040756;
        public static int stlIndicatorHeight = 0x7f040757;
        public static int stlIndicatorIcon = 0x7f040758;
        public static int stlIndicatorIconHeight = 0x7f040759;
        public static int stlIndicatorIconMode = 0x7f04075a;
        public static int stlIndicatorIconWidth = 0x7f04075b;
        public static int stlIndicatorWidth = 0x7f04075c;
        public static int stlScrollOffset = 0x7f04075d;
        public static int stlShouldExpand = 0x7f04075e;
        public static int stlTabGravity = 0x7f04075f;
        public static int stlTabLeftRightPadding = 0x7f040760;
        public static int stlTabMaxWidth = 0x7f040761;
        public static int stlTabMinWidth = 0x7f040762;
        public static int stlTabRedDotBg = 0x7f040763;
        public static int stlTabRedDotLeftMargin = 0x7f040764;
        public static int stlTabRedDotSize = 0x7f040765;
        public static int stlTabSelectedTextSize = 0x7f040766;
        public static int stlTabTextColor = 0x7f040767;
        public static int stlTabTextSelectedColor = 0x7f040768;
        public static int stlTabTextSize = 0x7f040769;
        public static int stlUnderlineColor = 0x7f04076a;
        public static int stlUnderlineHeight = 0x7f04076b;
        public static int suiStartColor = 0x7f04076c;
        public static int suiEndColor = 0x7f04076d;
        public static int suiStartColorPressed = 0x7f04076e;
        public static int suiEndColorPressed = 0x7f04076f;
        public static int suiStartColorDisable = 0x7f040770;
        public static int suiEndColorDisable = 0x7f040771;
        public static int suiStartColorSelected = 0x7f040772;
        public static int suiEndColorSelected = 0x7f040773;
        public static int suiOrientation = 0x7f040774;
        public static int suiBorderWidth = 0x7f040775;
        public static int suiBorderColor = 0x7f040776;
        public static int suiBorderColorPressed = 0x7f040777;
        public static int suiBorderColorDisable = 0x7f040778;
        public static int suiBorderColorSelected = 0x7f040779;
        public static int suiIsRadiusAdjustAuto = 0x7f04077a;
        public static int suiRadius = 0x7f04077b;
        public static int suiRadiusTopLeft = 0x7f04077c;
        public static int suiRadiusTopRight = 0x7f04077d;
        public static int suiRadiusBottomLeft = 0x7f04077e;
        public static int suiRadiusBottomRight = 0x7f04077f;
        public static int rpvMaxProgress = 0x7f040780;
        public static int rpvProgressColor = 0x7f040781;
        public static int rpvProgressColorEnd = 0x7f040782;
        public static int rpvSubTitleColor = 0x7f040783;
        public static int rpvTextSize = 0x7f040784;
        public static int rpvTitleColor = 0x7f040785;
        public static int rpvWidth = 0x7f040786;
        public static int civ_border_width = 0x7f040787;
        public static int civ_border_color = 0x7f040788;
        public static int civ_border_overlay = 0x7f040789;
        public static int civ_fill_color = 0x7f04078a;
        public static int civ_show_out_line = 0x7f04078b;
        public static int civ_shadow_color = 0x7f04078c;
        public static int civ_shadow_radius = 0x7f04078d;
        public static int remove_height = 0x7f04078e;
        public static int auto_center = 0x7f04078f;

        private attr() {
        }
    }

    public static final class color {
        public static int main_color = 0x7f060581;
        public static int secondary_text_color1 = 0x7f060582;
        public static int toolbar_title_color = 0x7f060583;
        public static int transparent = 0x7f060554;
        public static int white = 0x7f060577;

        private color() {
        }
    }

    public static final class id {
        public static int category_content_fl = 0x7f0a2304;
        public static int content_icon_iv = 0x7f0a2305;
        public static int content_no_icon = 0x7f0a2306;
        public static int content_text_tv = 0x7f0a2307;
        public static int content_with_icon = 0x7f0a2308;
        public static int emptyGuideTv = 0x7f0a2309;
        public static int empty_or_error_desc_tv = 0x7f0a07fe;
        public static int empty_or_error_icon_iv = 0x7f0a07ff;
        public static int empty_or_error_reload_tv = 0x7f0a230a;
        public static int empty_or_error_title_tv = 0x7f0a0801;
        public static int image_view = 0x7f0a0a6b;
        public static int item_container_ly = 0x7f0a0b15;
        public static int message_tv = 0x7f0a0dc8;
        public static int percent_tv = 0x7f0a1ae4;
        public static int pop_icon_iv = 0x7f0a230b;
        public static int pop_title_tv = 0x7f0a230c;
        public static int progress = 0x7f0a230d;
        public static int recycler_view = 0x7f0a10e2;
        public static int recyclerview = 0x7f0a10e3;
        public static int sui_dialog_button_style1_container = 0x7f0a230e;
        public static int sui_dialog_button_style2_container = 0x7f0a230f;
        public static int sui_dialog_close_iv = 0x7f0a2310;
        public static int sui_dialog_content_container = 0x7f0a2311;
        public static int sui_dialog_negative_btn = 0x7f0a2312;
        public static int sui_dialog_negative_btn_style1 = 0x7f0a2313;
        public static int sui_dialog_negative_btn_style2 = 0x7f0a2314;
        public static int sui_dialog_neutral_btn_style2 = 0x7f0a2315;
        public static int sui_dialog_only_one_btn_style1 = 0x7f0a2316;
        public static int sui_dialog_positive_btn = 0x7f0a2317;
        public static int sui_dialog_positive_btn_style1 = 0x7f0a2318;
        public static int sui_dialog_positive_btn_style2 = 0x7f0a2319;
        public static int sui_dialog_title_container = 0x7f0a231a;
        public static int sui_dialog_title_tv = 0x7f0a231b;
        public static int sui_toolbar_action_menu_view = 0x7f0a231c;
        public static int sui_toolbar_back = 0x7f0a231d;
        public static int sui_toolbar_back_iv = 0x7f0a1df3;
        public static int sui_toolbar_back_title = 0x7f0a13d8;
        public static int sui_toolbar_center_title_tv = 0x7f0a231e;
        public static int sui_toolbar_divider = 0x7f0a231f;
        public static int sui_toolbar_drop_down_menu_container = 0x7f0a2320;
        public static int sui_toolbar_drop_down_menu_iv = 0x7f0a2321;
        public static int sui_toolbar_subtitle = 0x7f0a2322;
        public static int sui_toolbar_tab_layout = 0x7f0a2323;
        public static int sui_ui_tab_red_dot_id = 0x7f0a2324;
        public static int sui_ui_tab_text_view_id = 0x7f0a2325;
        public static int text_content_tv = 0x7f0a22f5;
        public static int title_icon_iv = 0x7f0a2326;

        private id() {
        }
    }

    public static final class layout {
        public static int forumview_edit = 0x7f0d0315;
        public static int sui_toolbar_layout_v12 = 0x7f0d0690;
        public static int sui_ui_alert_dialog = 0x7f0d0691;
        public static int sui_ui_alert_dialog_default = 0x7f0d0692;
        public static int sui_ui_alert_dialog_text_content_layout = 0x7f0d0693;
        public static int sui_ui_photo_add_item_view_layout = 0x7f0d0696;
        public static int sui_ui_photo_empty_item_view_layout = 0x7f0d0697;
        public static int sui_ui_photo_grid_view_layout = 0x7f0d0698;
        public static int sui_ui_photo_item_view_layout = 0x7f0d0699;
        public static int sui_ui_photo_square_item_view_layout = 0x7f0d069a;
        public static int sui_ui_popup_item_layout = 0x7f0d069b;
        public static int sui_ui_popup_layout = 0x7f0d069c;
        public static int sui_ui_progress_dialog = 0x7f0d069d;
        public static int ui_kit_empty_or_error_layout = 0x7f0d0763;

        private layout() {
        }
    }

    public static final class string {
        public static int empty_data_desc = 0x7f130d0f;
        public static int empty_data_title = 0x7f130d10;
        public static int exception_error_desc = 0x7f130d27;
        public static int exception_error_title = 0x7f130d28;
        public static int network_error_desc = 0x7f13121a;
        public static int network_error_title = 0x7f13121c;
        public static int no_permission_desc = 0x7f131237;
        public static int no_permission_title = 0x7f131238;
        public static int forumview_first_title = 0x7f1331e0;
        public static int forumview_second_title = 0x7f1331e1;
        public static int forumview_edit_start = 0x7f1331e2;
        public static int forumview_edit_done = 0x7f1331e3;

        private string() {
        }
    }

    public static final class style {
        public static int Sui_Dialog_AlertDialog = 0x7f1405a8;
        public static int Sui_Dialog_ProgressDialog = 0x7f1405a9;
        public static int TopCenterPopupWindow = 0x7f1405aa;
        public static int TopRightPopupWindow = 0x7f1405ab;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] EmptyOrErrorLayoutV12 = {0x7f04078e, 0x7f04078f};
        public static int EmptyOrErrorLayoutV12_remove_height = 0;
        public static int EmptyOrErrorLayoutV12_auto_center = 1;
        public static int[] CircleImageView = {0x7f040787, 0x7f040788, 0x7f040789, 0x7f04078a, 0x7f04078b, 0x7f04078c, 0x7f04078d};
        public static int CircleImageView_civ_border_width = 0;
        public static int CircleImageView_civ_border_color = 1;
        public static int CircleImageView_civ_border_overlay = 2;
        public static int CircleImageView_civ_fill_color = 3;
        public static int CircleImageView_civ_show_out_line = 4;
        public static int CircleImageView_civ_shadow_color = 5;
        public static int CircleImageView_civ_shadow_radius = 6;
        public static int[] RoundProgressView = {0x7f040780, 0x7f040781, 0x7f040782, 0x7f040783, 0x7f040784, 0x7f040785, 0x7f040786};
        public static int RoundProgressView_rpvMaxProgress = 0;
        public static int RoundProgressView_rpvProgressColor = 1;
        public static int RoundProgressView_rpvProgressColorEnd = 2;
        public static int RoundProgressView_rpvSubTitleColor = 3;
        public static int RoundProgressView_rpvTextSize = 4;
        public static int RoundProgressView_rpvTitleColor = 5;
        public static int RoundProgressView_rpvWidth = 6;
        public static int[] SuiButton = {0x7f04076c, 0x7f04076d, 0x7f04076e, 0x7f04076f, 0x7f040770, 0x7f040771, 0x7f040772, 0x7f040773, 0x7f040774, 0x7f040775, 0x7f040776, 0x7f040777, 0x7f040778, 0x7f040779, 0x7f04077a, 0x7f04077b, 0x7f04077c, 0x7f04077d, 0x7f04077e, 0x7f04077f};
        public static int SuiButton_suiStartColor = 0;
        public static int SuiButton_suiEndColor = 1;
        public static int SuiButton_suiStartColorPressed = 2;
        public static int SuiButton_suiEndColorPressed = 3;
        public static int SuiButton_suiStartColorDisable = 4;
        public static int SuiButton_suiEndColorDisable = 5;
        public static int SuiButton_suiStartColorSelected = 6;
        public static int SuiButton_suiEndColorSelected = 7;
        public static int SuiButton_suiOrientation = 8;
        public static int SuiButton_suiBorderWidth = 9;
        public static int SuiButton_suiBorderColor = 10;
        public static int SuiButton_suiBorderColorPressed = 11;
        public static int SuiButton_suiBorderColorDisable = 12;
        public static int SuiButton_suiBorderColorSelected = 13;
        public static int SuiButton_suiIsRadiusAdjustAuto = 14;
        public static int SuiButton_suiRadius = 15;
        public static int SuiButton_suiRadiusTopLeft = 16;
        public static int SuiButton_suiRadiusTopRight = 17;
        public static int SuiButton_suiRadiusBottomLeft = 18;
        public static int SuiButton_suiRadiusBottomRight = 19;
        public static int[] SuiTabLayout = {0x7f040756, 0x7f040757, 0x7f040758, 0x7f040759, 0x7f04075a, 0x7f04075b, 0x7f04075c, 0x7f04075d, 0x7f04075e, 0x7f04075f, 0x7f040760, 0x7f040761, 0x7f040762, 0x7f040763, 0x7f040764, 0x7f040765, 0x7f040766, 0x7f040767, 0x7f040768, 0x7f040769, 0x7f04076a, 0x7f04076b};
        public static int SuiTabLayout_stlIndicatorColor = 0;
        public static int SuiTabLayout_stlIndicatorHeight = 1;
        public static int SuiTabLayout_stlIndicatorIcon = 2;
        public static int SuiTabLayout_stlIndicatorIconHeight = 3;
        public static int SuiTabLayout_stlIndicatorIconMode = 4;
        public static int SuiTabLayout_stlIndicatorIconWidth = 5;
        public static int SuiTabLayout_stlIndicatorWidth = 6;
        public static int SuiTabLayout_stlScrollOffset = 7;
        public static int SuiTabLayout_stlShouldExpand = 8;
        public static int SuiTabLayout_stlTabGravity = 9;
        public static int SuiTabLayout_stlTabLeftRightPadding = 10;
        public static int SuiTabLayout_stlTabMaxWidth = 11;
        public static int SuiTabLayout_stlTabMinWidth = 12;
        public static int SuiTabLayout_stlTabRedDotBg = 13;
        public static int SuiTabLayout_stlTabRedDotLeftMargin = 14;
        public static int SuiTabLayout_stlTabRedDotSize = 15;
        public static int SuiTabLayout_stlTabSelectedTextSize = 16;
        public static int SuiTabLayout_stlTabTextColor = 17;
        public static int SuiTabLayout_stlTabTextSelectedColor = 18;
        public static int SuiTabLayout_stlTabTextSize = 19;
        public static int SuiTabLayout_stlUnderlineColor = 20;
        public static int SuiTabLayout_stlUnderlineHeight = 21;
        public static int[] PhotoGridView = {0x7f040515, 0x7f040674};
        public static int PhotoGridView_pgvDividerWidth = 0;
        public static int PhotoGridView_styleMode = 1;
        public static int[] MaxHeightLinearLayout = {0x7f040754, 0x7f040755};
        public static int MaxHeightLinearLayout_mhlHeightRatio = 0;
        public static int MaxHeightLinearLayout_mhlHeightDimen = 1;

        private styleable() {
        }
    }
}
