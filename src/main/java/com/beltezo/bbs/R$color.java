package com.beltezo.bbs;

/**
 * Color IDs. The fields are not final, so javac does not inline them at use sites, and none of
 * them can serve as a switch case label.
 */
public final class R$color {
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

    private R$color() {
    }
}
