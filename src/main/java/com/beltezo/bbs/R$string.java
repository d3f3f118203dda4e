package com.beltezo.bbs;

/**
 * String IDs; 2131951866 is 0x7F1300FA. getString resolves the text for the current locale and
 * configuration at the time of the call, so keep the ID rather than a cached string wherever the
 * locale can change.
 */
public final class R$string {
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
    private R$string() {
    }
}
