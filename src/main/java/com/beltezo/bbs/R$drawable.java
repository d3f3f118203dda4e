package com.beltezo.bbs;

/**
 * Drawable IDs, ascending in name order. Each value indexes the packaged resource table, so a
 * number edited by hand points lookups at another drawable or at none.
 */
public final class R$drawable {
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
    private R$drawable() {
    }
}
