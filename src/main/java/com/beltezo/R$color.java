package com.beltezo;

/**
 * Color resource IDs with type byte 0x06. These fields are not final either, so they cannot be
 * used as switch case labels.
 */
public final class R$color
{

    public static int acc_book_add_account_tip_color_v12 = 0x7f060023;
    public static int appwdiget_title_text = 0x7f060075;
    public static int color_home_nav_item_tint = 0x7f0600d5;
    public static int color_nav_item = 0x7f0600d8;
    public static int color_tag_stroke = 0x7f060119;
    public static int coupon_expired_color = 0x7f060126;
    /**
     * Start and end colors of each coupon pair sit on adjacent entries, e.g. 0x127 and 0x128.
     */
    public static int coupon_finance_e_color = 0x7f060127;
    public static int coupon_finance_s_color = 0x7f060128;
    public static int coupon_item_category = 0x7f060129;
    public static int coupon_item_condition = 0x7f06012a;
    public static int coupon_item_receive_bg = 0x7f06012b;
    public static int coupon_item_used_bg = 0x7f06012c;
    public static int coupon_qq_e_color = 0x7f06012d;
    public static int coupon_qq_s_color = 0x7f06012e;
    public static int coupon_weili_e_color = 0x7f06012f;
    public static int coupon_weili_s_color = 0x7f060130;
    public static int e_color = 0x7f060184;
    public static int feedback_textcolor = 0x7f06018d;
    public static int header_coupon_item_condition = 0x7f0601a9;
    public static int home_text_selector = 0x7f0601ad;
    public static int link_text_color_with_click = 0x7f0601d5;
    public static int main_drawer_add_text_color_v12 = 0x7f06039e;
    public static int main_drawer_finish_text_color_v12 = 0x7f06039f;
    public static int main_top_progress_bg = 0x7f0603a1;
    public static int month_card_end_color = 0x7f06045d;
    public static int month_card_start_color = 0x7f06045e;
    public static int permission_close_text_color = 0x7f0604d5;
    public static int permission_open_text_color = 0x7f0604d6;
    public static int popup_activity_bg_color = 0x7f0604da;
    public static int recharge_text = 0x7f0604ed;
    public static int recharge_text_color = 0x7f0604ee;
    public static int recharge_text_color_click = 0x7f0604ef;
    public static int recommend_template_btn_color = 0x7f0604f0;
    public static int security_dialog_tv_cancel_color = 0x7f060501;
    public static int security_dialog_tv_positive_color = 0x7f060502;
    public static int security_text_color = 0x7f060503;
    public static int switch_suite_btn_text = 0x7f060523;
    public static int tag_change_text_selector = 0x7f06052b;
    public static int template_market_bg = 0x7f06052c;
    public static int template_market_black_40 = 0x7f06052d;
    public static int template_market_black_80 = 0x7f06052e;
    public static int text_enable_and_disable_color = 0x7f06053b;
    public static int theme_state_color_selector_v12 = 0x7f06053d;
    public static int tips_background_color = 0x7f06053f;
    public static int tips_text_color = 0x7f060540;
    public static int today_dynamic_before_bg_color = 0x7f060543;
    public static int top_board_edit_btn_color_v12 = 0x7f06054a;
    public static int upgrade_dialog_message_color = 0x7f06055e;
    /**
     * Digits in names are not entry indexes: v12_template_1 and v12_template_4 get consecutive
     * entries 0x56b and 0x56c.
     */
    public static int v12_template_1 = 0x7f06056b;
    public static int v12_template_4 = 0x7f06056c;
    public static int v12_template_market_bg1 = 0x7f06056d;
    public static int v12_template_market_bg2 = 0x7f06056e;

    /**
     * Private constructor keeps this a holder of static IDs only.
     */
    private R$color()
    {
    }
}
