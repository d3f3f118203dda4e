package com.beltezo.bbs;

/**
 * View IDs, shared by every layout that declares the same name. findViewById returns null when the
 * inflated hierarchy has no view with the ID, and returns the first match when several views share
 * it. The fields are not final, so branch on them with if/else, not switch.
 */
public final class R$id {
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
    private R$id() {
    }
}
