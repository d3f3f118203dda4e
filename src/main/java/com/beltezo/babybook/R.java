package com.beltezo.babybook;

public final class R {
    private R() {
    }

    /**
     * Generated colour resource IDs. The fields are non-final, so their values are resolved at app
     * build time.
     */
    public static final class color {
        public static int baby_feed_aid_feed_chart_line_color = 2131099766;
        public static int baby_feed_breast_feed_chart_line_color = 2131099767;
        public static int baby_feed_excrement_chart_line_color = 2131099768;
        public static int baby_feed_sleep_chart_line_color = 2131099769;
        /**
         * The values rise with the names' alphabetical order but are not contiguous.
         */
        public static int color_surface_alpha_70 = 2131099922;
        public static int color_surface_shadow_F9_alpha_70 = 2131099928;
        public static int item_normal_bg = 2131100103;
        public static int item_pressed_bg = 2131100105;

        /**
         * Private constructor: constants only.
         */
        private color() {
        }
    }

    /**
     * Generated drawable resource IDs. Each value must match the compiled resource table, so do not
     * edit values by hand.
     */
    public static final class drawable {
        public static int baby_data_selected_bg = 2131231167;
        public static int baby_icon_add_btn = 2131231168;
        public static int baby_vaccine_necessary = 2131231169;
        public static int baby_vaccine_status_add = 2131231170;
        public static int baby_vaccine_status_unadd = 2131231171;
        public static int chart_shadow_bg = 2131231557;
        /**
         * The habit_ entries form one consecutive block: 2131232343 to 2131232359 gives 17 IDs, one per
         * habit icon.
         */
        public static int habit_bdc = 2131232343;
        public static int habit_cy = 2131232344;
        public static int habit_czc = 2131232345;
        public static int habit_hbbs = 2131232346;
        public static int habit_jf = 2131232347;
        public static int habit_js = 2131232348;
        public static int habit_jy = 2131232349;
        public static int habit_jz = 2131232350;
        public static int habit_ks = 2131232351;
        public static int habit_kxw = 2131232352;
        public static int habit_pb = 2131232353;
        public static int habit_phz = 2131232354;
        public static int habit_pxx = 2131232355;
        public static int habit_qzhd = 2131232356;
        public static int habit_qzyd = 2131232357;
        public static int habit_zq = 2131232358;
        public static int habit_zszq = 2131232359;
        /**
         * Across the whole file, the IDs increase in the same order as the names sort.
         */
        public static int icon_aid_other = 2131232674;
        public static int icon_baby_gender = 2131232694;
        public static int icon_baby_head_1 = 2131232696;
        public static int icon_breast_bottle = 2131232774;
        public static int icon_breast_left = 2131232775;
        public static int icon_breast_left_and_right = 2131232776;
        public static int icon_breast_right = 2131232777;
        public static int icon_cell_selected = 2131232802;
        public static int icon_cell_selecting = 2131232803;
        public static int icon_delete_target = 2131232864;
        public static int icon_fruit = 2131232898;
        public static int icon_grow_line_btn_checked = 2131232902;
        public static int icon_grow_line_btn_normal = 2131232903;
        public static int icon_moment_status_failure = 2131233066;
        public static int icon_moment_status_success = 2131233067;
        public static int icon_moment_status_uploading = 2131233068;
        public static int icon_pee = 2131233123;
        public static int icon_poop = 2131233135;
        public static int icon_rice = 2131233243;
        public static int icon_rice_flour = 2131233244;
        public static int icon_sleep = 2131233397;
        public static int icon_snacks = 2131233398;
        public static int icon_swipe_delete_target = 2131233429;
        public static int icon_target_add = 2131233436;
        public static int icon_time = 2131233441;
        public static int icon_vegetable = 2131233499;
        public static int new_cell_bg = 2131234093;
        public static int new_cell_bg_selected = 2131234094;
        public static int photo_share_preview_bg = 2131234195;
        public static int target_clock_in = 2131234659;
        public static int target_clock_in_first = 2131234660;
        public static int target_clockin_toast_bg = 2131234661;
        public static int white_radius_bg = 2131234867;

        /**
         * Private constructor: constants only.
         */
        private drawable() {
        }
    }

    /**
     * Generated view IDs for this module's layouts. Renaming a field means changing the matching
     * android:id in the layout resources.
     */
    public static final class id {
        public static int add_custom_btn = 2131362105;
        public static int add_iv = 2131362110;
        public static int add_target_btn = 2131362128;
        public static int album_panel = 2131362183;
        public static int arrow_iv = 2131362613;
        public static int back_iv = 2131362647;
        public static int back_ll = 2131362648;
        public static int back_rl = 2131362650;
        public static int before_today_ly = 2131362724;
        public static int bg_iv = 2131362779;
        public static int birthDateLl = 2131362789;
        public static int birthDateTv = 2131362790;
        /**
         * These are static but not final, so switch statements on view IDs must use if/else chains
         * instead of case labels.
         */
        public static int body = 2131362799;
        public static int bottomSp = 2131362839;
        public static int category_title_tv = 2131363099;
        public static int clock_in_btn = 2131363193;
        public static int complete_container_ly = 2131363248;
        public static int content_cl = 2131363301;
        public static int content_container_ll = 2131363303;
        public static int content_tv = 2131363326;
        public static int cv_aid_feed = 2131363486;
        public static int cv_breast_feed = 2131363487;
        public static int cv_grow_line = 2131363489;
        public static int dateWheelFl = 2131363562;
        public static int delete_iv = 2131363652;
        public static int delete_ly = 2131363654;
        public static int delete_rl = 2131363655;
        public static int delete_tv = 2131363658;
        public static int edit_iv = 2131363803;
        public static int edit_tv = 2131363807;
        public static int empty_layout = 2131363832;
        public static int empty_layout_wrapper = 2131363834;
        public static int empty_or_error_desc_tv = 2131363838;
        public static int empty_or_error_icon_iv = 2131363839;
        public static int empty_or_error_title_tv = 2131363841;
        public static int genderLl = 2131364214;
        public static int genderTv = 2131364215;
        public static int has_clock_in = 2131364287;
        public static int icon_iv = 2131364411;
        public static int icon_select_ly = 2131364416;
        public static int import_btn = 2131364469;
        public static int inputBabyNameEt = 2131364507;
        public static int inputEt = 2131364508;
        public static int item_delete_fl = 2131364637;
        public static int item_edit_ly = 2131364651;
        public static int iv_breast_count = 2131364708;
        public static int iv_breast_feed = 2131364709;
        public static int iv_height = 2131364727;
        public static int iv_status = 2131364763;
        public static int iv_uploading = 2131364771;
        public static int iv_weight = 2131364773;
        /**
         * line1 to line3 are consecutive values because their names sort next to each other.
         */
        public static int line1 = 2131364877;
        public static int line2 = 2131364878;
        public static int line3 = 2131364879;
        public static int llContentCover = 2131364922;
        public static int ll_breast_count = 2131364940;
        public static int ll_breast_feed = 2131364941;
        public static int ll_height = 2131364954;
        public static int ll_weight = 2131364985;
        public static int major_date = 2131365127;
        public static int menu_ll = 2131365284;
        public static int minor_date = 2131365333;
        public static int momentTransView = 2131365343;
        public static int money_tv = 2131365359;
        public static int nameLl = 2131365474;
        public static int nameTv = 2131365477;
        public static int no_network_layout = 2131365581;
        public static int options_ly = 2131365708;
        public static int panelContent = 2131365746;
        public static int photo_container_ll = 2131365857;
        public static int photo_time_lines = 2131365870;
        public static int recycler_view = 2131366114;
        public static int refresh_footer = 2131366128;
        public static int refresh_header = 2131366129;
        public static int refresh_layout = 2131366132;
        public static int reload_btn = 2131366157;
        public static int right_container = 2131366257;
        public static int right_ll = 2131366264;
        public static int rv_breast_feed = 2131366356;
        public static int rv_grow_line = 2131366358;
        public static int rv_grow_status = 2131366359;
        public static int rv_vaccine = 2131366374;
        public static int save_ll = 2131366399;
        public static int select_cell = 2131366507;
        public static int select_iv = 2131366514;
        public static int select_ll = 2131366515;
        public static int select_tv = 2131366524;
        public static int shadow_view = 2131366583;
        public static int shareTv = 2131366586;
        public static int smartRefreshLayout = 2131366707;
        public static int sort_by_take_photo = 2131366726;
        public static int sort_by_upload = 2131366727;
        public static int status_tv = 2131366807;
        public static int subtitle_tv = 2131366842;
        public static int swipe_operation_container_ly = 2131366906;
        public static int swipe_operation_delete_tv = 2131366908;
        public static int tab_ok_btn = 2131366970;
        public static int tag_tv = 2131367008;
        public static int target_name_tv = 2131367024;
        public static int time_tv = 2131367185;
        public static int title_tv = 2131367231;
        public static int trans_pager = 2131367387;
        public static int trans_type_tsv = 2131367419;
        public static int tv_breast_count = 2131367552;
        public static int tv_breast_feed = 2131367553;
        public static int tv_content = 2131367563;
        public static int tv_count = 2131367565;
        public static int tv_height = 2131367599;
        public static int tv_result = 2131367649;
        public static int tv_subtitle = 2131367663;
        public static int tv_title = 2131367687;
        public static int tv_vaccine_date = 2131367697;
        public static int tv_vaccine_desc = 2131367698;
        public static int tv_vaccine_necessary = 2131367699;
        public static int tv_vaccine_number = 2131367700;
        public static int tv_vaccine_status = 2131367701;
        public static int tv_vaccine_title = 2131367702;
        public static int tv_weight = 2131367704;
        public static int view_error = 2131367852;

        /**
         * Private constructor: constants only.
         */
        private id() {
        }
    }

    /**
     * Generated layout resource IDs. They are non-final and assigned when the app is built.
     */
    public static final class layout {
        public static int activity_add_custom_target = 2131558480;
        public static int activity_add_target = 2131558490;
        public static int activity_all_target = 2131558493;
        public static int activity_target_detail = 2131558635;
        public static int all_target_item_layout = 2131558731;
        public static int baby_album_activity = 2131558867;
        public static int baby_breast_feed_activity = 2131558868;
        public static int baby_data_action_bar = 2131558869;
        public static int baby_data_activity = 2131558870;
        public static int baby_vaccine_action_bar = 2131558871;
        public static int breast_feed_fragment = 2131558954;
        public static int edit_more_target_action_bar = 2131559112;
        public static int grow_line_activity = 2131559252;
        public static int grow_vaccine_activity = 2131559253;
        public static int item_aid_feed_chart = 2131559365;
        public static int item_aid_feed_data = 2131559366;
        public static int item_aid_feed_date = 2131559367;
        public static int item_before_today = 2131559372;
        public static int item_breast_feed_chart = 2131559375;
        public static int item_breast_feed_data = 2131559376;
        public static int item_breast_feed_date = 2131559377;
        public static int item_empty_layout = 2131559390;
        public static int item_excrement_chart = 2131559392;
        public static int item_excrement_data = 2131559393;
        public static int item_excrement_date = 2131559394;
        public static int item_grow_line_body_data = 2131559398;
        public static int item_grow_line_body_header = 2131559399;
        public static int item_grow_line_chart = 2131559400;
        public static int item_grow_line_today = 2131559401;
        public static int item_moment_status = 2131559422;
        public static int item_sleep_data = 2131559457;
        public static int item_sleep_date = 2131559458;
        public static int item_vaccine_content = 2131559483;
        public static int item_vaccine_date = 2131559484;
        public static int moment_trans_activity = 2131559696;
        public static int photo_share_preview_layout = 2131559862;
        /**
         * The target_ layouts take consecutive values, 2131560169 to 2131560174, because their names
         * sort together.
         */
        public static int target_clock_in_item_layout = 2131560169;
        public static int target_clockin_toast_layout = 2131560170;
        public static int target_item_add_custom_item_layout = 2131560171;
        public static int target_item_select_category_layout = 2131560172;
        public static int target_item_select_entry_item_layout = 2131560173;
        public static int target_record_item_layout = 2131560174;

        /**
         * Private constructor: constants only.
         */
        private layout() {
        }
    }

    /**
     * Generated string resource IDs for this module.
     */
    public static final class string {
        /**
         * This is the same value as app_name in com.beltezo.apm.R.string, so both modules resolve to one
         * shared string.
         */
        public static int app_name = 2131954382;
        public static int baby_data = 2131954406;
        public static int baby_data_baby_name = 2131954407;
        public static int baby_data_birth_date = 2131954408;
        public static int baby_data_input_baby_date_tips = 2131954409;
        public static int baby_data_input_baby_gender_tips = 2131954410;
        public static int baby_data_input_baby_name = 2131954411;
        public static int baby_data_input_baby_name_tips = 2131954412;
        public static int baby_data_input_baby_time_tips = 2131954413;
        public static int baby_data_select = 2131954414;
        public static int target_all_selected = 2131956995;
        public static int target_not_all_selected = 2131956996;

        /**
         * Private constructor: constants only.
         */
        private string() {
        }
    }
}
