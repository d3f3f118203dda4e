package com.beltezo.widget;

public final class R {
    private R() {
    }

    /**
     * Holds animation resource IDs; load them through the resources, never as raw numbers.
     */
    public static final class anim {
        public static int anim_top_scale_enter = 2130771989;

        private anim() {
        }
    }

    /**
     * Attribute IDs. The R.styleable arrays repeat these numbers as literals rather than reading these
     * fields, so a value changed here does not reach them. For example, BasicCell[0] is 2130968846,
     * the same number as cell_bg.
     */
    public static final class attr {
        /**
         * These fields are static but not final, so they are not constant expressions and cannot be
         * switch case labels. Any assignment changes the ID for every reader.
         */
        public static int cell_arrow_visible = 2130968845;
        public static int cell_bg = 2130968846;
        public static int cell_bottom_shape = 2130968847;
        public static int cell_checkable = 2130968848;
        public static int cell_checked = 2130968849;
        public static int cell_content_height = 2130968850;
        public static int cell_custom_layout = 2130968851;
        public static int cell_custom_view_id = 2130968852;
        public static int cell_primary_icon = 2130968853;
        public static int cell_primary_icon_size = 2130968854;
        public static int cell_primary_title = 2130968855;
        public static int cell_primary_title_color = 2130968856;
        public static int cell_primary_title_size = 2130968857;
        public static int cell_secondary_title = 2130968858;
        public static int cell_secondary_title_color = 2130968859;
        public static int cell_secondary_title_size = 2130968860;
        public static int cell_sub_text1 = 2130968861;
        public static int cell_sub_text1_color = 2130968862;
        public static int cell_sub_text1_digit = 2130968863;
        public static int cell_sub_text1_size = 2130968864;
        public static int cell_sub_text2 = 2130968865;
        public static int cell_sub_text2_color = 2130968866;
        public static int cell_sub_text2_digit = 2130968867;
        public static int cell_sub_text2_size = 2130968868;
        public static int cell_title = 2130968869;
        public static int cell_top_shape = 2130968870;
        /**
         * Values jump from 2130968870 to 2130969336 here, so IDs are not contiguous across names and
         * must not be computed by offset.
         */
        public static int grid_cell_bg = 2130969336;
        public static int grid_cell_bottom_left_shape = 2130969337;
        public static int grid_cell_bottom_right_shape = 2130969338;
        public static int grid_cell_icon = 2130969339;
        public static int grid_cell_title = 2130969340;
        public static int grid_cell_title_color = 2130969341;
        public static int grid_cell_title_size = 2130969342;
        public static int grid_cell_top_left_shape = 2130969343;
        public static int grid_cell_top_right_shape = 2130969344;
        public static int label_cell_editable = 2130969491;
        public static int label_cell_hint = 2130969492;
        public static int label_cell_icon = 2130969493;
        public static int label_cell_label = 2130969494;
        public static int label_cell_label_width = 2130969495;
        public static int label_cell_main = 2130969496;
        public static int label_cell_main_color = 2130969497;
        public static int label_cell_show_bottom_line = 2130969498;
        public static int label_cell_sub = 2130969499;
        public static int member_tips = 2130969731;
        public static int pgvDividerWidth = 2130969877;
        public static int selectcell_select = 2130970019;
        public static int selectcell_select_status = 2130970020;
        public static int selectcell_text = 2130970021;
        public static int styleMode = 2130970228;

        private attr() {
        }
    }

    /**
     * These are color resource IDs, not color values, so resolve each one through the resources before
     * use. Passing 2131099780 straight to a setter that takes an ARGB int would be read as that color,
     * not looked up.
     */
    public static final class color {
        public static int black_20 = 2131099780;
        /**
         * A hex-like suffix is part of the name only. The color it resolves to is whatever the resource
         * defines, and the name does not bind it.
         */
        public static int color_FFF8E2 = 2131099830;
        public static int color_a = 2131099831;
        public static int color_b = 2131099834;
        public static int color_divider_E1 = 2131099849;
        public static int color_divider_EA = 2131099850;
        public static int color_divider_F1 = 2131099851;
        public static int color_divider_F5 = 2131099852;
        public static int color_divider_FC = 2131099853;
        public static int color_g = 2131099856;
        public static int color_mask = 2131099863;
        public static int color_on_surface = 2131099865;
        public static int color_on_surface_16 = 2131099866;
        public static int color_on_surface_312C2C = 2131099867;
        public static int color_on_surface_312F2C = 2131099868;
        public static int color_on_surface_33 = 2131099869;
        public static int color_on_surface_35 = 2131099870;
        public static int color_on_surface_57 = 2131099871;
        public static int color_on_surface_60 = 2131099872;
        public static int color_on_surface_63 = 2131099873;
        public static int color_on_surface_80 = 2131099874;
        public static int color_on_surface_99 = 2131099875;
        public static int color_on_surface_9B = 2131099876;
        public static int color_on_surface_AA = 2131099877;
        public static int color_on_surface_BB = 2131099878;
        public static int color_on_surface_basic = 2131099879;
        public static int color_shadow = 2131099883;
        public static int color_sui_cell_pressed = 2131099884;
        public static int color_sui_num_list_a3 = 2131099899;
        public static int color_surface = 2131099905;
        public static int color_surface_CC = 2131099906;
        public static int color_surface_D4 = 2131099907;
        public static int color_surface_E4 = 2131099908;
        public static int color_surface_EC = 2131099909;
        public static int color_surface_F1 = 2131099910;
        public static int color_surface_F2 = 2131099911;
        public static int color_surface_F3 = 2131099912;
        public static int color_surface_F5 = 2131099913;
        public static int color_surface_F8 = 2131099914;
        public static int color_surface_FA = 2131099915;
        public static int color_surface_FB = 2131099916;
        public static int color_surface_FC = 2131099917;
        public static int color_surface_FD = 2131099918;
        public static int color_surface_FDF2E0 = 2131099919;
        public static int color_surface_FDF6EF = 2131099920;
        public static int color_surface_FE = 2131099921;
        public static int color_surface_alpha_70 = 2131099922;
        public static int color_surface_alpha_98 = 2131099923;
        public static int color_surface_basic = 2131099924;
        public static int color_surface_on_click = 2131099925;
        public static int color_surface_shadow_F7 = 2131099926;
        public static int color_surface_shadow_F9 = 2131099927;
        public static int red_point_color = 2131100916;
        /**
         * transparent is a resource ID, 2131101012, not the Color.TRANSPARENT constant, which is 0. It
         * must be resolved before it can be used as a color.
         */
        public static int transparent = 2131101012;
        public static int ui_kei_time_picker_item_color = 2131101021;
        public static int v12_line_divider_color = 2131101031;
        public static int wheel_view_selected = 2131101046;
        public static int white = 2131101047;
        public static int white_70 = 2131101056;

        private color() {
        }
    }

    /**
     * These are dimension resource IDs; the int is a lookup key, not a size. Read it through
     * getDimension or getDimensionPixelSize to get pixels for the current screen density, and never
     * add or scale the ID itself.
     */
    public static final class dimen {
        public static int default_arrow_margin_end_v12 = 2131165359;
        public static int default_cell_height_v12 = 2131165360;
        public static int default_header_bg_height = 2131165368;
        public static int default_primary_icon_margin_start_v12 = 2131165369;
        public static int default_primary_icon_size_v12 = 2131165370;
        public static int default_primary_title_margin_end_v12 = 2131165371;
        public static int default_primary_title_margin_start_v12 = 2131165372;
        public static int default_primary_title_margin_v12 = 2131165373;
        public static int default_secondary_height_v12 = 2131165374;
        public static int default_secondary_text_margin_end_v12 = 2131165375;
        public static int default_secondary_text_margin_start_v12 = 2131165376;
        public static int default_sub_text_margin_arrow_v12 = 2131165377;
        public static int default_sub_text_margin_end_v12 = 2131165378;
        public static int font_sui_list_sub_txt_c1 = 2131165467;
        public static int font_sui_list_txt_a1 = 2131165469;
        public static int font_sui_list_txt_a2 = 2131165470;
        public static int font_sui_list_txt_c1 = 2131165472;
        public static int font_sui_num_top_board_w3 = 2131165476;

        private dimen() {
        }
    }

    /**
     * Drawable resource IDs, each resolved through the resources when a drawable is needed. The int
     * itself is not a drawable and carries no image data.
     */
    public static final class drawable {
        public static int acc_book_template_qcz = 2131230861;
        public static int cell_bg_bottom_selector_v12 = 2131231527;
        public static int cell_bg_selector_v12 = 2131231538;
        /**
         * cell_bg_selector_v12 and cell_bg_selector_v12_daynight are two distinct IDs, 2131231538 and
         * 2131231539. Swapping one for the other changes which resource loads, even though the numbers
         * differ by one.
         */
        public static int cell_bg_selector_v12_daynight = 2131231539;
        public static int cell_bg_top_selector_v12 = 2131231541;
        public static int cell_bg_transparent_selector_v12 = 2131231542;
        public static int cell_bg_with_corner_selector_v12 = 2131231545;
        public static int cell_bottom_menu_bg_bottom_round_selector = 2131231547;
        public static int cell_bottom_menu_bg_no_round_selector = 2131231548;
        public static int cell_bottom_menu_bg_round_selector = 2131231549;
        public static int cell_bottom_menu_bg_top_round_selector = 2131231550;
        public static int chart_selected_point_bg = 2131231552;
        public static int chart_selected_point_bg_blue = 2131231553;
        public static int chart_selected_point_bg_orange = 2131231554;
        public static int chart_selected_point_bg_purple = 2131231555;
        public static int chart_selected_point_bg_red = 2131231556;
        /**
         * The 64 loading frames are declared in string order (1, 10, 11 ... 19, 2, 20 ...), and the IDs
         * rise in that same order. So frame numbers do not map to consecutive IDs:
         * finance_forum_loading_anim_1 is 2131232168 but finance_forum_loading_anim_2 is 2131232179,
         * eleven later. Building a frame sequence by adding an index to the first ID would play the
         * frames out of order, so reference each field by name.
         */
        public static int finance_forum_loading_anim_1 = 2131232168;
        public static int finance_forum_loading_anim_10 = 2131232169;
        public static int finance_forum_loading_anim_11 = 2131232170;
        public static int finance_forum_loading_anim_12 = 2131232171;
        public static int finance_forum_loading_anim_13 = 2131232172;
        public static int finance_forum_loading_anim_14 = 2131232173;
        public static int finance_forum_loading_anim_15 = 2131232174;
        public static int finance_forum_loading_anim_16 = 2131232175;
        public static int finance_forum_loading_anim_17 = 2131232176;
        public static int finance_forum_loading_anim_18 = 2131232177;
        public static int finance_forum_loading_anim_19 = 2131232178;
        /**
         * Frame 2 comes right after frame 19 here. Its position in this class says nothing about its
         * place in the animation.
         */
        public static int finance_forum_loading_anim_2 = 2131232179;
        public static int finance_forum_loading_anim_20 = 2131232180;
        public static int finance_forum_loading_anim_21 = 2131232181;
        public static int finance_forum_loading_anim_22 = 2131232182;
        public static int finance_forum_loading_anim_23 = 2131232183;
        public static int finance_forum_loading_anim_24 = 2131232184;
        public static int finance_forum_loading_anim_25 = 2131232185;
        public static int finance_forum_loading_anim_26 = 2131232186;
        public static int finance_forum_loading_anim_27 = 2131232187;
        public static int finance_forum_loading_anim_28 = 2131232188;
        public static int finance_forum_loading_anim_29 = 2131232189;
        public static int finance_forum_loading_anim_3 = 2131232190;
        public static int finance_forum_loading_anim_30 = 2131232191;
        public static int finance_forum_loading_anim_31 = 2131232192;
        public static int finance_forum_loading_anim_32 = 2131232193;
        public static int finance_forum_loading_anim_33 = 2131232194;
        public static int finance_forum_loading_anim_34 = 2131232195;
        public static int finance_forum_loading_anim_35 = 2131232196;
        public static int finance_forum_loading_anim_36 = 2131232197;
        public static int finance_forum_loading_anim_37 = 2131232198;
        public static int finance_forum_loading_anim_38 = 2131232199;
        public static int finance_forum_loading_anim_39 = 2131232200;
        public static int finance_forum_loading_anim_4 = 2131232201;
        public static int finance_forum_loading_anim_40 = 2131232202;
        public static int finance_forum_loading_anim_41 = 2131232203;
        public static int finance_forum_loading_anim_42 = 2131232204;
        public static int finance_forum_loading_anim_43 = 2131232205;
        public static int finance_forum_loading_anim_44 = 2131232206;
        public static int finance_forum_loading_anim_45 = 2131232207;
        public static int finance_forum_loading_anim_46 = 2131232208;
        public static int finance_forum_loading_anim_47 = 2131232209;
        public static int finance_forum_loading_anim_48 = 2131232210;
        public static int finance_forum_loading_anim_49 = 2131232211;
        /**
         * Frame 5 follows frame 49 for the same reason, at 2131232212.
         */
        public static int finance_forum_loading_anim_5 = 2131232212;
        public static int finance_forum_loading_anim_50 = 2131232213;
        public static int finance_forum_loading_anim_51 = 2131232214;
        public static int finance_forum_loading_anim_52 = 2131232215;
        public static int finance_forum_loading_anim_53 = 2131232216;
        public static int finance_forum_loading_anim_54 = 2131232217;
        public static int finance_forum_loading_anim_55 = 2131232218;
        public static int finance_forum_loading_anim_56 = 2131232219;
        public static int finance_forum_loading_anim_57 = 2131232220;
        public static int finance_forum_loading_anim_58 = 2131232221;
        public static int finance_forum_loading_anim_59 = 2131232222;
        public static int finance_forum_loading_anim_6 = 2131232223;
        public static int finance_forum_loading_anim_60 = 2131232224;
        public static int finance_forum_loading_anim_61 = 2131232225;
        public static int finance_forum_loading_anim_62 = 2131232226;
        public static int finance_forum_loading_anim_63 = 2131232227;
        public static int finance_forum_loading_anim_64 = 2131232228;
        public static int finance_forum_loading_anim_7 = 2131232229;
        public static int finance_forum_loading_anim_8 = 2131232230;
        public static int finance_forum_loading_anim_9 = 2131232231;
        public static int generic_switch_thumb_v12 = 2131232310;
        public static int generic_switch_track_v12 = 2131232311;
        public static int grid_cell_bg_with_bottom_left_corner_selector_v12 = 2131232329;
        public static int grid_cell_bg_with_bottom_right_corner_selector_v12 = 2131232330;
        public static int grid_cell_bg_with_top_left_corner_selector_v12 = 2131232331;
        public static int grid_cell_bg_with_top_right_corner_selector_v12 = 2131232332;
        public static int icon_arrow_right_v12 = 2131232683;
        public static int icon_category_default = 2131232798;
        public static int icon_eye_close_v12 = 2131232881;
        public static int icon_eye_open_v12 = 2131232883;
        public static int icon_income = 2131232942;
        public static int icon_member_arrow_right = 2131233048;
        public static int icon_member_share = 2131233053;
        public static int icon_payout = 2131233122;
        public static int icon_progress_dark_loading = 2131233171;
        public static int icon_search_frame_copy_v12 = 2131233274;
        public static int icon_share = 2131233374;
        public static int icon_trans_copy = 2131233456;
        public static int icon_trans_edit_light_v12 = 2131233459;
        public static int icon_write_copy_v12 = 2131233515;
        public static int mask_radius_15_dp = 2131233933;
        public static int mask_radius_20_dp = 2131233934;
        public static int mask_radius_22_dp = 2131233935;
        public static int member_tip_delete = 2131233967;
        public static int progress_dark_style = 2131234230;
        /**
         * red_point_shape and red_point_shape_daynight are likewise separate IDs. Code must pick one
         * explicitly.
         */
        public static int red_point_shape = 2131234286;
        public static int red_point_shape_daynight = 2131234287;
        /**
         * The on and off thumb and track drawables are four separate IDs. Nothing in this class ties a
         * thumb to its track.
         */
        public static int switch_thumb_off_v12 = 2131234625;
        public static int switch_thumb_on_v12 = 2131234626;
        public static int switch_track_off_v12 = 2131234627;
        public static int switch_track_on_v12 = 2131234628;
        public static int ui_kit_date_picker_selected_bg = 2131234794;
        public static int ui_kit_icon_delete_member = 2131234795;
        public static int ui_kit_icon_member_add = 2131234796;
        public static int ui_kit_icon_member_remove = 2131234797;
        public static int ui_kit_icon_selected = 2131234798;
        public static int ui_kit_icon_trans_delete = 2131234799;
        public static int ui_kit_member_item_shadow_bg = 2131234800;
        public static int ui_kit_red_point = 2131234801;
        public static int ui_kit_time_line_round_bg = 2131234802;
        public static int ui_kit_time_lines_circle = 2131234803;
        public static int ui_kit_time_lines_circle_bg = 2131234804;
        public static int widget_wheelview_wheel_bg = 2131234874;
        public static int widget_wheelview_wheel_val = 2131234875;

        private drawable() {
        }
    }

    /**
     * Font resource IDs; load them with ResourcesCompat.getFont rather than using the int as a
     * typeface.
     */
    public static final class font {
        public static int sui_cardniu_bold = 2131296256;
        public static int sui_number_regular = 2131296259;

        private font() {
        }
    }

    /**
     * View IDs. findViewById with one of these returns null when the inflated layout has no view with
     * that ID, so a field here does not prove the view exists.
     */
    public static final class id {
        public static int add_image_view = 2131362108;
        public static int arrowIv = 2131362611;
        public static int beast_feed_line_chart_view = 2131362722;
        public static int beast_feed_title_tv = 2131362723;
        public static int bottomLine = 2131362834;
        public static int calendar_scroll_view = 2131363013;
        public static int common_top_board_fbl = 2131363240;
        public static int common_top_board_layout = 2131363241;
        public static int content_cl = 2131363301;
        public static int content_rv = 2131363321;
        public static int content_tv = 2131363326;
        public static int copy_ly = 2131363339;
        public static int copy_tv = 2131363341;
        public static int day_tv = 2131363611;
        public static int delete_fl = 2131363649;
        public static int divider = 2131363721;
        public static int edit_iv = 2131363803;
        public static int edit_ly = 2131363804;
        public static int edit_tv = 2131363807;
        public static int eye_iv = 2131363917;
        public static int fifth_content_tv = 2131363949;
        public static int fifth_label_tv = 2131363950;
        public static int first_content_tv = 2131364079;
        public static int first_label_tv = 2131364083;
        public static int fl_close = 2131364100;
        public static int fourth_content_tv = 2131364160;
        public static int fourth_label_tv = 2131364161;
        public static int hour_label = 2131364388;
        public static int hour_of_day_wv = 2131364389;
        /**
         * iconIv, icon_iv and iv_icon are three different IDs (2131364403, 2131364411, 2131364729). A
         * lookup finds only the one the layout actually declares.
         */
        public static int iconIv = 2131364403;
        public static int icon_iv = 2131364411;
        public static int image_view = 2131364459;
        public static int income_group = 2131364484;
        public static int income_iv = 2131364486;
        public static int income_tv = 2131364491;
        public static int iv_icon = 2131364729;
        public static int labelTv = 2131364800;
        public static int ll_month = 2131364961;
        public static int mainEt = 2131365092;
        public static int mainTv = 2131365096;
        /**
         * match_parent is a view ID, 2131365160, not the layout parameter MATCH_PARENT, which is -1.
         * Used as a width or height, it would be taken as an exact size in pixels.
         */
        public static int match_parent = 2131365160;
        public static int member_head_iv = 2131365221;
        public static int member_head_shadow_iv = 2131365222;
        public static int member_name_tv = 2131365236;
        public static int member_num_tv = 2131365237;
        public static int member_recycler_view = 2131365242;
        public static int memo_tv = 2131365271;
        public static int middle_guideline = 2131365324;
        public static int minute_label = 2131365335;
        public static int minute_wv = 2131365336;
        public static int moment_pgv = 2131365344;
        public static int money_tv = 2131365359;
        public static int more_iv = 2131365394;
        public static int more_ll = 2131365395;
        public static int name = 2131365466;
        public static int options_ly = 2131365708;
        public static int payout_group = 2131365803;
        public static int payout_iv = 2131365806;
        public static int payout_tv = 2131365809;
        public static int photo_grid_view = 2131365862;
        public static int primary_content = 2131365940;
        public static int recycler_view = 2131366114;
        public static int red_dot = 2131366116;
        public static int red_dot_iv = 2131366117;
        public static int refresh_below_tip_tv = 2131366125;
        public static int refresh_beside_tip_tv = 2131366126;
        public static int refresh_down_ly = 2131366127;
        public static int refresh_image_ly = 2131366130;
        public static int refresh_image_view = 2131366131;
        public static int refresh_tip_tv = 2131366136;
        public static int refresh_top_layout = 2131366139;
        public static int second_content_tv = 2131366476;
        public static int second_label_tv = 2131366478;
        public static int secondary_content = 2131366488;
        public static int setting_iv = 2131366562;
        public static int subTv = 2131366823;
        public static int tag_iv = 2131366995;
        public static int tag_tv = 2131367008;
        public static int third_content_tv = 2131367122;
        public static int third_label_tv = 2131367124;
        public static int time_content_tv = 2131367158;
        public static int time_label_tv = 2131367169;
        public static int title_tv = 2131367231;
        public static int top_board_bg_iv = 2131367281;
        public static int trans_pgv = 2131367394;
        public static int tv_content = 2131367563;
        public static int tv_money = 2131367623;
        public static int tv_money_desc = 2131367624;
        public static int tv_sub_title = 2131367661;
        public static int tv_sub_title_2 = 2131367662;
        public static int tv_sure = 2131367668;
        public static int tv_title = 2131367687;
        public static int tv_yearMonth = 2131367707;
        public static int v12_my_custom_button_id = 2131367779;
        public static int v12_my_custom_image_id = 2131367780;
        public static int v12_my_custom_layout_id = 2131367781;
        public static int v12_my_custom_text_id = 2131367782;
        public static int v12_primary_icon_id = 2131367783;
        public static int v12_primary_title_id = 2131367784;
        public static int v12_right_arrow_id = 2131367785;
        public static int v12_right_check_id = 2131367786;
        public static int v12_right_placeholder_id = 2131367787;
        public static int v12_right_switch_id = 2131367788;
        public static int v12_right_text1_id = 2131367789;
        public static int v12_right_text2_id = 2131367790;
        public static int v12_secondary_cell_text_id = 2131367791;
        public static int v12_secondary_title_id = 2131367792;
        public static int vertical_guideline = 2131367829;
        /**
         * week_1 to week_7 are consecutive, 2131367966 to 2131367972, only because their names sort that
         * way. Refer to each field rather than adding a day offset to week_1.
         */
        public static int week_1 = 2131367966;
        public static int week_2 = 2131367967;
        public static int week_3 = 2131367968;
        public static int week_4 = 2131367969;
        public static int week_5 = 2131367970;
        public static int week_6 = 2131367971;
        public static int week_7 = 2131367972;
        public static int week_tv = 2131367975;
        /**
         * The same applies here: wrap_content is 2131368004, while the layout parameter WRAP_CONTENT is
         * -2.
         */
        public static int wrap_content = 2131368004;
        public static int year_month_tv = 2131368021;
        public static int primary_content_tv = 0x7f0a23af;
        public static int tv_sub_title2 = 0x7f0a23b0;
        public static int title = 0x7f0a1526;
        public static int year_month = 0x7f0a23b1;

        private id() {
        }
    }

    /**
     * Layout resource IDs for LayoutInflater.inflate. Each names a whole layout; the view IDs inside
     * it live in R.id, and a view from one layout is not found by searching another.
     */
    public static final class layout {
        public static int money_refresh_header_layout = 2131559697;
        public static int ui_kit_calendar_layout = 2131560288;
        public static int ui_kit_common_top_board_layout = 2131560289;
        public static int ui_kit_custom_layout = 2131560290;
        /**
         * Each generic cell variant has its own layout ID, paired by name only with a styleable array
         * (GenericCheckCell, GenericSwitchCell and so on). Renaming one side does not update the other.
         */
        public static int ui_kit_generic_check_cell = 2131560292;
        public static int ui_kit_generic_custom_cell = 2131560293;
        public static int ui_kit_generic_switch_cell = 2131560294;
        public static int ui_kit_generic_text_cell = 2131560295;
        public static int ui_kit_grid_cell_layout = 2131560297;
        public static int ui_kit_label_cell = 2131560299;
        public static int ui_kit_member_list_item_layout = 2131560300;
        public static int ui_kit_member_list_layout = 2131560301;
        public static int ui_kit_moment_trans_view_item_moment = 2131560302;
        public static int ui_kit_moment_trans_view_item_more = 2131560303;
        public static int ui_kit_moment_trans_view_item_tip = 2131560304;
        public static int ui_kit_moment_trans_view_item_title_of_day = 2131560305;
        public static int ui_kit_moment_trans_view_item_title_of_year = 2131560306;
        public static int ui_kit_moment_trans_view_item_trans = 2131560307;
        public static int ui_kit_moment_trans_view_layout = 2131560308;
        public static int ui_kit_photo_add_item_view_layout = 2131560309;
        public static int ui_kit_photo_empty_item_view_layout = 2131560310;
        public static int ui_kit_photo_grid_view_layout = 2131560311;
        public static int ui_kit_photo_item_view_layout = 2131560312;
        public static int ui_kit_photo_square_item_view_layout = 2131560313;
        public static int ui_kit_photo_time_lines_layout = 2131560314;
        public static int ui_kit_photo_time_lines_photo_item_layout = 2131560315;
        public static int ui_kit_photo_time_lines_time_item_layout = 2131560316;
        public static int ui_kit_photo_time_lines_year_item_layout = 2131560317;
        public static int ui_kit_secondary_cell = 2131560320;
        public static int ui_kit_time_line_income_item_view_layout = 2131560321;
        public static int ui_kit_time_line_item_header_layout = 2131560322;
        public static int ui_kit_time_line_item_view_layout = 2131560323;
        public static int ui_kit_time_line_year_month_item_view_layout = 2131560324;
        public static int ui_kit_time_picker_item_layout = 2131560325;
        public static int ui_kit_time_picker_layout = 2131560326;
        public static int ui_kit_todo_card_view_item_layout = 2131560327;
        public static int ui_kit_trans_item_header_layout = 2131560328;
        public static int ui_kit_trans_item_view_layout = 2131560329;
        public static int widget_beast_feed_widget_layout = 2131560376;

        private layout() {
        }
    }

    /**
     * String resource IDs; read them with getString, which returns the text, not this number.
     */
    public static final class string {
        public static int ui_kit_member_add = 2131957719;
        public static int ui_kit_member_layout_member_count = 2131957720;
        public static int ui_kit_member_remove = 2131957721;

        private string() {
        }
    }

    /**
     * This is a style resource ID, a reference applied through the resources rather than a style
     * object.
     */
    public static final class style {
        public static int common_top_board_label_style = 2132018513;

        private style() {
        }
    }

    /**
     * Each int[] lists attribute IDs in ascending order, and each Name_attr constant is that
     * attribute's position in its array. These constants index the TypedArray returned by
     * obtainStyledAttributes. For example, BasicCell_cell_top_shape is 11, and BasicCell[11] is
     * 2130968870, the value of R.attr.cell_top_shape. Adding an ID to an array shifts every later
     * index, so the constants must change with it.
     */
    public static final class styleable {
        public static int[] BasicCell = {
            2130968846, 2130968847, 2130968850, 2130968853, 2130968854, 2130968855, 2130968856,
            2130968857, 2130968858, 2130968859, 2130968860, 2130968870
          };
        public static int BasicCell_cell_bg = 0;
        public static int BasicCell_cell_bottom_shape = 1;
        public static int BasicCell_cell_content_height = 2;
        public static int BasicCell_cell_primary_icon = 3;
        public static int BasicCell_cell_primary_icon_size = 4;
        public static int BasicCell_cell_primary_title = 5;
        public static int BasicCell_cell_primary_title_color = 6;
        public static int BasicCell_cell_primary_title_size = 7;
        public static int BasicCell_cell_secondary_title = 8;
        public static int BasicCell_cell_secondary_title_color = 9;
        public static int BasicCell_cell_secondary_title_size = 10;
        public static int BasicCell_cell_top_shape = 11;
        public static int[] GenericCheckCell = {
            2130968849
          };
        /**
         * cell_checked (2130968849) is index 0 here but index 1 in GenericSwitchCell. An index is valid
         * only with the array it was named for.
         */
        public static int GenericCheckCell_cell_checked = 0;
        public static int[] GenericCustomCell = {
            2130968851, 2130968852
          };
        public static int GenericCustomCell_cell_custom_layout = 0;
        public static int GenericCustomCell_cell_custom_view_id = 1;
        public static int[] GenericSwitchCell = {
            2130968848, 2130968849
          };
        public static int GenericSwitchCell_cell_checkable = 0;
        public static int GenericSwitchCell_cell_checked = 1;
        public static int[] GenericTextCell = {
            2130968845, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865,
            2130968866, 2130968867, 2130968868
          };
        public static int GenericTextCell_cell_arrow_visible = 0;
        public static int GenericTextCell_cell_sub_text1 = 1;
        public static int GenericTextCell_cell_sub_text1_color = 2;
        public static int GenericTextCell_cell_sub_text1_digit = 3;
        public static int GenericTextCell_cell_sub_text1_size = 4;
        public static int GenericTextCell_cell_sub_text2 = 5;
        public static int GenericTextCell_cell_sub_text2_color = 6;
        public static int GenericTextCell_cell_sub_text2_digit = 7;
        public static int GenericTextCell_cell_sub_text2_size = 8;
        public static int[] GridCell = {
            2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341,
            2130969342, 2130969343, 2130969344
          };
        public static int GridCell_grid_cell_bg = 0;
        public static int GridCell_grid_cell_bottom_left_shape = 1;
        public static int GridCell_grid_cell_bottom_right_shape = 2;
        public static int GridCell_grid_cell_icon = 3;
        public static int GridCell_grid_cell_title = 4;
        public static int GridCell_grid_cell_title_color = 5;
        public static int GridCell_grid_cell_title_size = 6;
        public static int GridCell_grid_cell_top_left_shape = 7;
        public static int GridCell_grid_cell_top_right_shape = 8;
        public static int[] LabelCell = {
            2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496,
            2130969497, 2130969498, 2130969499
          };
        public static int LabelCell_label_cell_editable = 0;
        public static int LabelCell_label_cell_hint = 1;
        public static int LabelCell_label_cell_icon = 2;
        public static int LabelCell_label_cell_label = 3;
        public static int LabelCell_label_cell_label_width = 4;
        public static int LabelCell_label_cell_main = 5;
        public static int LabelCell_label_cell_main_color = 6;
        public static int LabelCell_label_cell_show_bottom_line = 7;
        public static int LabelCell_label_cell_sub = 8;
        public static int[] MemberListLayout = {
            2130969731
          };
        public static int MemberListLayout_member_tips = 0;
        /**
         * The order is pgvDividerWidth then styleMode, matching their ascending IDs 2130969877 and
         * 2130970228.
         */
        public static int[] PhotoGridViewCoil = {
            2130969877, 2130970228
          };
        public static int PhotoGridViewCoil_pgvDividerWidth = 0;
        public static int PhotoGridViewCoil_styleMode = 1;
        public static int[] SecondaryCell = {
            2130968850, 2130968869
          };
        /**
         * cell_content_height sits at index 0 here and at index 2 in BasicCell. Reading it with
         * BasicCell_cell_content_height from a SecondaryCell TypedArray would fetch the wrong slot.
         */
        public static int SecondaryCell_cell_content_height = 0;
        public static int SecondaryCell_cell_title = 1;
        public static int[] SelectCell = {
            2130970019, 2130970020, 2130970021
          };
        public static int SelectCell_selectcell_select = 0;
        public static int SelectCell_selectcell_select_status = 1;
        public static int SelectCell_selectcell_text = 2;

        private styleable() {
        }
    }
}
