package com.beltezo.bbs;

public final class R {
    private R() {
    }

    /**
     * Animation IDs; 2130772047 is 0x7F01004F: package 0x7F, type 0x01, entry 0x4F.
     */
    public static final class anim {
        public static int enter_suite_slide_up_in = 2130772047;
        public static int exit_slide_down_out = 2130772048;

        private anim() {
        }
    }

    /**
     * Custom attribute IDs. R.styleable arrays repeat these exact values, so the two classes must
     * change together; ctMode (2130969088) is index 0 of ColorTrackTabViewIndicator.
     */
    public static final class attr {
        public static int ctMode = 2130969088;
        public static int ctTabGravity = 2130969089;
        public static int ctTabIndicatorColor = 2130969090;
        public static int ctTabSelectedTextColor = 2130969091;
        public static int ctTabTextColor = 2130969092;
        public static int ctTabTextSize = 2130969093;
        public static int ctTabWidth = 2130969094;
        public static int ctvDirection = 2130969095;
        public static int ctvProgress = 2130969096;
        public static int ctvText = 2130969097;
        public static int ctvText_change_color = 2130969098;
        public static int ctvText_origin_color = 2130969099;
        public static int ctvText_size = 2130969100;

        private attr() {
        }
    }

    /**
     * Color IDs. The fields are not final, so javac does not inline them at use sites, and none of
     * them can serve as a switch case label.
     */
    public static final class color {
        public static int common_header_bg = 2131099933;
        public static int forum_editable_channel_item_normal_bg = 2131100054;
        public static int forum_editable_channel_item_normal_stroke = 2131100055;
        public static int forum_help_item_bg_normal = 2131100056;
        public static int forum_help_item_bg_pressed = 2131100057;
        public static int forum_post_text_color = 2131100058;
        public static int forum_reply_num_bg_color = 2131100059;
        public static int forum_reply_pressed_color = 2131100060;
        public static int native_forum_thread_tag_text_color = 2131100822;
        public static int toutiao_highlight_color = 2131101004;
        public static int toutiao_item_desc_text_color = 2131101005;
        public static int toutiao_item_title_text_color = 2131101006;

        private color() {
        }
    }

    /**
     * Drawable IDs, ascending in name order. Each value indexes the packaged resource table, so a
     * number edited by hand points lookups at another drawable or at none.
     */
    public static final class drawable {
        public static int article_ad_desc_bg = 2131231134;
        public static int btn_click_bg = 2131231457;
        public static int common_dialog_bg = 2131231723;
        /**
         * The emoji run is contiguous here: emoji_N equals 2131232100 + (N - 1), so emoji_31 is
         * 2131232130 and emoji_delete takes the next value, 2131232131. The resource build assigns
         * these numbers, so code should read each field by name rather than add an offset to emoji_01.
         */
        public static int emoji_01 = 2131232100;
        public static int emoji_02 = 2131232101;
        public static int emoji_03 = 2131232102;
        public static int emoji_04 = 2131232103;
        public static int emoji_05 = 2131232104;
        public static int emoji_06 = 2131232105;
        public static int emoji_07 = 2131232106;
        public static int emoji_08 = 2131232107;
        public static int emoji_09 = 2131232108;
        public static int emoji_10 = 2131232109;
        public static int emoji_11 = 2131232110;
        public static int emoji_12 = 2131232111;
        public static int emoji_13 = 2131232112;
        public static int emoji_14 = 2131232113;
        public static int emoji_15 = 2131232114;
        public static int emoji_16 = 2131232115;
        public static int emoji_17 = 2131232116;
        public static int emoji_18 = 2131232117;
        public static int emoji_19 = 2131232118;
        public static int emoji_20 = 2131232119;
        public static int emoji_21 = 2131232120;
        public static int emoji_22 = 2131232121;
        public static int emoji_23 = 2131232122;
        public static int emoji_24 = 2131232123;
        public static int emoji_25 = 2131232124;
        public static int emoji_26 = 2131232125;
        public static int emoji_27 = 2131232126;
        public static int emoji_28 = 2131232127;
        public static int emoji_29 = 2131232128;
        public static int emoji_30 = 2131232129;
        public static int emoji_31 = 2131232130;
        public static int emoji_delete = 2131232131;
        public static int forum_comment_icon = 2131232264;
        public static int forum_favorite_icon = 2131232265;
        public static int forum_help_item_bg = 2131232266;
        public static int forum_like_icon = 2131232267;
        public static int forum_pick_emoj_icon = 2131232268;
        public static int forum_pick_pic_icon = 2131232269;
        public static int forum_reply_icon = 2131232270;
        public static int forum_reply_num_bg = 2131232271;
        public static int forum_share_icon = 2131232272;
        public static int forum_tag_ad_shape = 2131232273;
        /**
         * Values skip here, from 2131232273 to 2131232275, so two adjacent fields need not hold
         * adjacent numbers.
         */
        public static int forum_thread_pic_add_bg = 2131232275;
        public static int forum_unfavorite_icon = 2131232277;
        public static int forum_unlike_icon = 2131232278;
        public static int home_message_count_bg = 2131232385;
        public static int home_message_icon_bg = 2131232386;
        public static int home_search_bg = 2131232389;
        public static int ic_forum_emoji = 2131232462;
        public static int ic_forum_pic = 2131232463;
        public static int ic_forum_pic_del = 2131232464;
        public static int ic_forum_topic = 2131232465;
        public static int ic_keyboard = 2131232478;
        public static int ic_new_post = 2131232506;
        public static int ic_post_forum_error = 2131232520;
        public static int icon_bbs_author1_sample = 2131232713;
        public static int icon_bbs_author2_sample = 2131232714;
        public static int icon_bbs_card_sample = 2131232715;
        public static int icon_caniu_credit_check_about = 2131232792;
        public static int icon_caniu_credit_check_acc_manage = 2131232793;
        public static int icon_caniu_credit_check_logout = 2131232794;
        public static int icon_for_share_default = 2131232896;
        public static int icon_home_message = 2131232929;
        public static int icon_home_scan = 2131232930;
        public static int icon_home_search = 2131232931;
        public static int icon_main_news_vip = 2131233046;
        public static int load_photo_placeholder = 2131233820;
        public static int photo_edit_close_btn = 2131234183;
        public static int photo_edit_close_btn_normal = 2131234184;
        public static int photo_edit_close_btn_pressed = 2131234185;
        public static int pic_finance_news_one = 2131234204;
        public static int placeholder_widget_circle_shape = 2131234214;
        public static int placeholder_widget_round_corner_shape = 2131234215;
        public static int post_reply_send_btn_bg = 2131234219;
        public static int right_gradient_shape = 2131234320;
        public static int select_group_bg = 2131234362;
        public static int small_ad_buy_btn_bg = 2131234504;
        public static int toutiao_big_ad_buy_btn = 2131234728;

        /**
         * Holds static fields only and is never instantiated.
         */
        private drawable() {
        }
    }

    /**
     * View IDs, shared by every layout that declares the same name. findViewById returns null when the
     * inflated hierarchy has no view with the ID, and returns the first match when several views share
     * it. The fields are not final, so branch on them with if/else, not switch.
     */
    public static final class id {
        /**
         * Names sort by character code, so names starting with a capital come first: Grivity_Center
         * (2131361803, 0x7F0A000B) comes before actionbar_back_iv. Each field name must equal its
         * resource name, so a rename on only one side breaks the build.
         */
        public static int Grivity_Center = 2131361803;
        public static int Grivity_Fill = 2131361804;
        public static int actionbar_back_iv = 2131362029;
        public static int actionbar_ly = 2131362032;
        public static int actionbar_title_tv_mid = 2131362034;
        public static int activity_root = 2131362042;
        public static int ad_btn = 2131362051;
        public static int add_pic_bg = 2131362117;
        public static int appbar_layout = 2131362597;
        public static int article_desc_tv = 2131362615;
        public static int article_title_tv = 2131362616;
        public static int author_tv = 2131362629;
        public static int avatar_iv = 2131362643;
        public static int avatar_layout = 2131362644;
        public static int back_iv = 2131362647;
        public static int back_ly = 2131362649;
        public static int back_title = 2131362651;
        public static int big_image_iv = 2131362781;
        public static int cancel_tv = 2131363039;
        public static int channel_tab_layout = 2131363129;
        public static int channel_tab_rl = 2131363130;
        public static int checkable_iv = 2131363144;
        public static int container = 2131363277;
        public static int content_fl = 2131363309;
        public static int content_foreground = 2131363310;
        public static int custom_action_bar_title_ly = 2131363463;
        public static int divider = 2131363721;
        public static int divider_line = 2131363727;
        public static int dx_forum_post_icon_iv = 2131363786;
        public static int dx_forum_post_ly = 2131363787;
        public static int dx_forum_post_tv = 2131363788;
        public static int emoji_ly = 2131363821;
        public static int favourite_iv = 2131363927;
        public static int finance_actionbar_rl = 2131363987;
        public static int first_thumb_iv = 2131364087;
        public static int fixed = 2131364096;
        public static int fl_message = 2131364109;
        public static int fl_videoLayout = 2131364116;
        public static int forum_fl = 2131364141;
        public static int forum_function_tab_ly = 2131364142;
        public static int forum_help_items_gv = 2131364143;
        public static int forum_pic_iv = 2131364144;
        public static int forum_reply_tab_ly = 2131364145;
        public static int forum_thread_ctrl_ly = 2131364146;
        public static int forum_thread_emoji_btn = 2131364147;
        public static int forum_thread_emoji_ly = 2131364148;
        public static int forum_thread_pic_btn = 2131364149;
        public static int forum_thread_pic_gv = 2131364150;
        public static int forum_thread_pic_ly = 2131364151;
        public static int forum_thread_pic_tv = 2131364152;
        public static int forum_thread_topic_btn = 2131364153;
        public static int forum_web_container = 2131364154;
        public static int frag_container = 2131364162;
        public static int fragment_container = 2131364166;
        public static int group_icon_iv = 2131364248;
        public static int group_lv = 2131364251;
        public static int group_name_tv = 2131364254;
        public static int help_content_wv = 2131364336;
        public static int help_item_name_tv = 2131364337;
        public static int home_bar = 2131364364;
        public static int iv_message = 2131364740;
        public static int iv_qr_scan = 2131364755;
        public static int last_refresh_time_tips = 2131364817;
        public static int left_container = 2131364850;
        public static int left_label_tv = 2131364855;
        public static int left_value_tv = 2131364859;
        public static int ll_search = 2131364974;
        public static int lv_empty_tips = 2131365081;
        public static int max_length_tip_tv = 2131365183;
        public static int middle_label_tv = 2131365325;
        public static int middle_value_tv = 2131365327;
        public static int more_replys_iv = 2131365400;
        public static int more_replys_num_tv = 2131365401;
        public static int news_widget_item = 2131365556;
        public static int no_network_vs = 2131365583;
        public static int num_tv = 2131365623;
        public static int photo_iv = 2131365864;
        public static int placeholder_pic = 2131365904;
        public static int post_content_et = 2131365921;
        public static int post_title_et = 2131365922;
        public static int preview_iv = 2131365928;
        public static int progressLy = 2131365984;
        public static int recommend_threads = 2131366093;
        /**
         * recyclerView (2131366112) and refresh_recyclerview (2131366135) are different IDs. A view
         * declared with one of them is not found by a lookup of the other.
         */
        public static int recyclerView = 2131366112;
        public static int refresh_recyclerview = 2131366135;
        public static int remove_pic_iv = 2131366179;
        public static int reply_et = 2131366186;
        public static int reply_extend_input_ly = 2131366187;
        public static int reply_owner_ly = 2131366188;
        public static int reply_post = 2131366189;
        public static int reply_recommend_iv = 2131366190;
        public static int reply_tv = 2131366191;
        public static int right_label_tv = 2131366263;
        public static int right_value_tv = 2131366271;
        public static int screenshot_fl = 2131366417;
        public static int scrollable = 2131366428;
        public static int second_thumb_iv = 2131366485;
        public static int send_btn = 2131366540;
        /**
         * send_pb and send_progressbar are also separate IDs, and looking up the one a layout does not
         * declare returns null.
         */
        public static int send_pb = 2131366543;
        public static int send_progressbar = 2131366544;
        public static int share_container = 2131366593;
        public static int share_iv = 2131366604;
        public static int shimmer_loading_fl = 2131366630;
        public static int smart_refresh_layout = 2131366710;
        public static int sy_forum_post_btn = 2131366921;
        public static int sy_forum_post_ly = 2131366922;
        public static int sy_post_one_iv = 2131366923;
        public static int sy_post_one_line = 2131366924;
        public static int sy_post_one_ly = 2131366925;
        public static int sy_post_one_tv = 2131366926;
        public static int sy_post_three_iv = 2131366927;
        public static int sy_post_three_ly = 2131366928;
        public static int sy_post_three_tv = 2131366929;
        public static int sy_post_two_iv = 2131366930;
        public static int sy_post_two_line = 2131366931;
        public static int sy_post_two_ly = 2131366932;
        public static int sy_post_two_tv = 2131366933;
        public static int tab_layout = 2131366966;
        public static int tag_tv = 2131367008;
        public static int third_thumb_iv = 2131367125;
        public static int thumb_iv = 2131367131;
        public static int title_container = 2131367219;
        public static int title_tv = 2131367231;
        public static int toolbar = 2131367261;
        public static int topic_lv = 2131367306;
        public static int topic_tv = 2131367307;
        public static int tv_message_count = 2131367620;
        public static int tv_search = 2131367653;
        public static int video_time_tv = 2131367836;
        public static int view_number_tv = 2131367860;
        public static int view_time_tv = 2131367878;
        public static int viewpager = 2131367888;
        public static int vip_iv = 2131367899;
        public static int web_view = 2131367948;

        /**
         * Holds static fields only and is never instantiated.
         */
        private id() {
        }
    }

    /**
     * Layout IDs for inflation; each field name matches one layout resource name. 2131558504 is
     * 0x7F0D0068: package 0x7F, type 0x0D, entry 0x68.
     */
    public static final class layout {
        public static int activity_bbs = 2131558504;
        public static int activity_post_reply = 2131558589;
        public static int activity_select_group = 2131558610;
        public static int activity_select_topic = 2131558611;
        public static int activity_webview_screenshot = 2131558654;
        public static int article_big_ad_layout = 2131558855;
        public static int article_list_fragment_layout = 2131558856;
        public static int article_only_big_image_layout = 2131558857;
        public static int article_only_title_layout = 2131558858;
        public static int article_small_ad_layout = 2131558859;
        public static int article_tag_info_layout = 2131558860;
        public static int article_title_big_image_large_layout = 2131558861;
        public static int article_title_big_image_layout = 2131558862;
        public static int article_title_desc_layout = 2131558863;
        public static int article_title_one_image_layout = 2131558864;
        public static int article_title_three_image_layout = 2131558865;
        public static int article_video_layout = 2131558866;
        public static int bbs_view_home_action_bar = 2131558905;
        public static int detail_bottom_bar_layout = 2131559084;
        public static int finance_forum_fragment = 2131559140;
        public static int forum_detail_activity = 2131559179;
        public static int forum_detail_fragment_activity = 2131559180;
        public static int forum_detail_recommend_head_title = 2131559181;
        public static int forum_emoji_layout = 2131559182;
        public static int forum_external_link_detail_activity = 2131559183;
        public static int forum_help_item = 2131559184;
        public static int forum_thread_tag_info = 2131559185;
        public static int forum_thread_with_big_thumb_item = 2131559186;
        public static int forum_thread_with_small_item = 2131559187;
        public static int forum_video_loading_layout = 2131559188;
        /**
         * Values may skip, as 2131559276 does to 2131559278. Storing any of these integers, for
         * instance in saved state, is unsound, because a rebuild that adds or removes a resource can
         * renumber every later entry.
         */
        public static int home_flow_list_item_news_layout = 2131559276;
        public static int home_flow_list_item_placeholder_layout = 2131559278;
        public static int layout_toutiao_fragment = 2131559527;
        public static int main_page_news_widget_empty_layout = 2131559604;
        public static int main_page_setting_news_widget_item_layout = 2131559613;
        public static int post_reply_custom_actionbar = 2131559873;
        public static int post_thread_activity = 2131559874;
        public static int post_thread_custom_actionbar = 2131559875;
        public static int reply_post_widget_layout = 2131559905;
        public static int select_group_item = 2131559950;
        public static int select_topic_item = 2131559954;
        public static int share_accbook_to_forum_custom_toolbar = 2131560022;
        public static int thread_pic_item = 2131560194;
        public static int toutiao_index_fragment_layout = 2131560202;
        public static int toutiao_last_refresh_divider_item = 2131560203;

        /**
         * Holds static fields only and is never instantiated.
         */
        private layout() {
        }
    }

    /**
     * String IDs; 2131951866 is 0x7F1300FA. getString resolves the text for the current locale and
     * configuration at the time of the call, so keep the ID rather than a cached string wherever the
     * locale can change.
     */
    public static final class string {
        public static int AndroidManifest_res_id_0 = 2131951866;
        public static int ArticleAdapter_res_id_1 = 2131951873;
        public static int ArticleAdapter_res_id_2 = 2131951874;
        public static int ArticleAdapter_res_id_3 = 2131951875;
        /**
         * The res_id suffixes are not sequential, and a suffix does not predict the value; look each
         * field up by its full name.
         */
        public static int FinanceCardNiuDetailActivity_res_id_36 = 2131952305;
        public static int FinanceCardNiuDetailActivity_res_id_37 = 2131952306;
        public static int FinanceCardNiuDetailActivity_res_id_38 = 2131952307;
        public static int FinanceCardNiuDetailActivity_res_id_9 = 2131952308;
        public static int ForumDetailFragment_common_share_title = 2131952360;
        public static int ForumDetailFragment_res_id_12 = 2131952361;
        public static int ForumDetailFragment_res_id_13 = 2131952362;
        public static int ForumDetailFragment_res_id_36 = 2131952363;
        public static int ForumDetailFragment_res_id_52 = 2131952364;
        public static int ForumDetailFragment_res_id_54 = 2131952365;
        public static int ForumDetailFragment_res_id_6 = 2131952366;
        public static int ForumDetailFragment_res_id_64 = 2131952367;
        public static int ForumDetailFragment_res_id_65 = 2131952368;
        public static int ForumDetailFragment_res_id_68 = 2131952369;
        /**
         * Entries are numbered in name-sorted order, and that order is textual, not numeric.
         * ForumDetailPresenter_res_id_10 (2131952371) sits between _1 (2131952370) and _2
         * (2131952375).
         */
        public static int ForumDetailPresenter_res_id_1 = 2131952370;
        public static int ForumDetailPresenter_res_id_10 = 2131952371;
        public static int ForumDetailPresenter_res_id_11 = 2131952372;
        public static int ForumDetailPresenter_res_id_12 = 2131952373;
        public static int ForumDetailPresenter_res_id_19 = 2131952374;
        public static int ForumDetailPresenter_res_id_2 = 2131952375;
        public static int ForumDetailPresenter_res_id_22 = 2131952376;
        public static int ForumDetailPresenter_res_id_3 = 2131952377;
        public static int ForumDetailPresenter_res_id_4 = 2131952378;
        public static int ForumDetailPresenter_res_id_6 = 2131952379;
        public static int ForumDetailPresenter_res_id_7 = 2131952380;
        public static int ForumDetailPresenter_res_id_9 = 2131952381;
        public static int PostThreadActivity_join_topic = 2131952921;
        public static int PostThreadActivity_post_content_limit = 2131952922;
        public static int PostThreadActivity_post_title_limit = 2131952923;
        public static int PostThreadActivity_res_id_25 = 2131952924;
        public static int PostThreadActivity_res_id_26 = 2131952925;
        public static int PostThreadActivity_res_id_27 = 2131952926;
        public static int PostThreadActivity_res_id_4 = 2131952927;
        public static int PostThreadActivity_res_id_5 = 2131952928;
        public static int PostThreadActivity_topic_content_limit = 2131952929;
        public static int article_big_ad_layout_res_id_0 = 2131954392;
        public static int article_big_ad_layout_res_id_1 = 2131954393;
        public static int article_big_ad_layout_res_id_7 = 2131954394;
        public static int article_small_ad_layout_res_id_0 = 2131954395;
        public static int article_small_ad_layout_res_id_1 = 2131954396;
        public static int article_small_ad_layout_res_id_2 = 2131954397;
        public static int article_small_ad_layout_res_id_3 = 2131954398;
        public static int article_tag_info_layout_res_id_0 = 2131954399;
        public static int article_tag_info_layout_res_id_4 = 2131954400;
        public static int article_title_desc_layout_res_id_1 = 2131954401;
        public static int bbs_common_favourite = 2131954504;
        public static int bbs_common_load_empty_data = 2131954505;
        public static int bbs_common_recommend_good = 2131954506;
        public static int bbs_common_reply = 2131954507;
        public static int bbs_common_res_id_0 = 2131954508;
        public static int bbs_common_res_id_1 = 2131954509;
        public static int bbs_common_res_id_2 = 2131954510;
        public static int bbs_common_res_id_25 = 2131954511;
        public static int bbs_common_res_id_26 = 2131954512;
        public static int bbs_common_res_id_27 = 2131954513;
        public static int bbs_common_res_id_28 = 2131954514;
        public static int bbs_common_res_id_29 = 2131954515;
        /**
         * bbs_common_res_id_3 (2131954516) follows _29 (2131954515) because sorting compares
         * characters. Adding a name anywhere shifts every later value by one on rebuild.
         */
        public static int bbs_common_res_id_3 = 2131954516;
        public static int bbs_common_res_id_31 = 2131954517;
        public static int bbs_common_res_id_32 = 2131954518;
        public static int bbs_common_res_id_34 = 2131954519;
        public static int bbs_common_res_id_38 = 2131954520;
        public static int bbs_common_res_id_39 = 2131954521;
        public static int bbs_common_res_id_4 = 2131954522;
        public static int bbs_common_res_id_40 = 2131954523;
        public static int bbs_common_res_id_41 = 2131954524;
        public static int bbs_common_res_id_43 = 2131954525;
        public static int bbs_common_res_id_44 = 2131954526;
        public static int bbs_common_res_id_45 = 2131954527;
        public static int bbs_common_res_id_48 = 2131954528;
        public static int bbs_common_res_id_49 = 2131954529;
        public static int bbs_common_res_id_50 = 2131954530;
        public static int bbs_common_res_id_51 = 2131954531;
        public static int bbs_common_res_id_52 = 2131954532;
        public static int bbs_common_res_id_53 = 2131954533;
        public static int bbs_common_res_id_54 = 2131954534;
        public static int bbs_common_res_id_55 = 2131954535;
        public static int bbs_common_res_id_56 = 2131954536;
        public static int bbs_common_res_id_6 = 2131954537;
        public static int bbs_common_res_id_7 = 2131954538;
        public static int bbs_common_select_group = 2131954539;
        public static int bbs_common_select_group_tip = 2131954540;
        public static int bbs_common_select_topic = 2131954541;
        public static int bbs_has_commend_tip = 2131954542;
        public static int bbs_one_screen_dialog_ok = 2131954543;
        public static int bbs_one_screen_mark_dialog_tips = 2131954544;
        public static int cardniu_detail_actionbar_popup_window_layout_res_id_0 = 2131954655;
        public static int cardniu_detail_actionbar_popup_window_layout_res_id_1 = 2131954656;
        public static int cardniu_detail_actionbar_popup_window_layout_res_id_2 = 2131954657;
        public static int forum_detail_activity_res_id_0 = 2131955085;
        public static int forum_detail_recommend_head_title_res_id_0 = 2131955086;
        public static int forum_video_loading_layout_res_id_0 = 2131955087;
        public static int home_page_category_feed_finance = 2131955184;
        public static int main_hidden_board_no_net = 2131955667;
        public static int main_hidden_board_refresh_no_more = 2131955669;
        public static int post_thread_activity_res_id_0 = 2131956538;
        public static int post_thread_activity_res_id_1 = 2131956539;
        public static int toutiao_last_refresh_divider_item_res_id_0 = 2131957100;

        /**
         * Holds static fields only and is never instantiated.
         */
        private string() {
        }
    }

    /**
     * Style IDs; 2132017449 is 0x7F140129, resource type 0x14.
     */
    public static final class style {
        public static int BaseTheme_AddOrEditSuite = 2132017449;
        public static int ForumBottomTab_Divider_line = 2132017522;
        public static int TouTiaoArticleTagTextStyle = 2132018095;
        public static int TouTiaoArticleTitleStyle = 2132018096;
        public static int TouTiaoItemDividerLine = 2132018097;
        public static int TouTiaoTabTextAppearance = 2132018098;

        private style() {
        }
    }

    public static final class styleable {
        /**
         * Each array lists R.attr IDs, and each index constant is a position in that array; a
         * TypedArray from obtainStyledAttributes uses the same positions. ctMode = 0 reads 2130969088,
         * so reordering an array without its indices reads the wrong attribute.
         */
        public static int[] ColorTrackTabViewIndicator = {2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094};
        public static int ColorTrackTabViewIndicator_ctMode = 0;
        public static int ColorTrackTabViewIndicator_ctTabGravity = 1;
        public static int ColorTrackTabViewIndicator_ctTabIndicatorColor = 2;
        public static int ColorTrackTabViewIndicator_ctTabSelectedTextColor = 3;
        public static int ColorTrackTabViewIndicator_ctTabTextColor = 4;
        public static int ColorTrackTabViewIndicator_ctTabTextSize = 5;
        public static int ColorTrackTabViewIndicator_ctTabWidth = 6;
        /**
         * Indices 0 to 5 map, in order, to ctvDirection through ctvText_size in R.attr.
         */
        public static int[] ColorTrackView = {2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100};
        public static int ColorTrackView_ctvDirection = 0;
        public static int ColorTrackView_ctvProgress = 1;
        public static int ColorTrackView_ctvText = 2;
        public static int ColorTrackView_ctvText_change_color = 3;
        public static int ColorTrackView_ctvText_origin_color = 4;
        public static int ColorTrackView_ctvText_size = 5;

        private styleable() {
        }
    }
}
