package com.ixterio.permission;

/**
 * Holds integer handles for layout resources. Every value shares the upper half 0x7f0d and differs
 * only in the low 16 bits, e.g. 0x068e for sui_permission_dialog_layout.
 */
public final class R$layout {
    /**
     * The private constructor stops instantiation; the class only carries static fields.
     */
    private R$layout() {}

    /**
     * These fields are static but not final, so javac does not inline them into callers. Code that
     * reads them sees the current value, not a copy fixed at compile time.
     */
    public static int abc_action_bar_title_item = 0x7f0d0000;
    public static int abc_action_bar_up_container = 0x7f0d0001;
    public static int abc_action_menu_item_layout = 0x7f0d0002;
    public static int abc_action_menu_layout = 0x7f0d0003;
    public static int abc_action_mode_bar = 0x7f0d0004;
    public static int abc_action_mode_close_item_material = 0x7f0d0005;
    public static int abc_activity_chooser_view = 0x7f0d0006;
    public static int abc_activity_chooser_view_list_item = 0x7f0d0007;
    public static int abc_alert_dialog_button_bar_material = 0x7f0d0008;
    public static int abc_alert_dialog_material = 0x7f0d0009;
    public static int abc_alert_dialog_title_material = 0x7f0d000a;
    public static int abc_cascading_menu_item_layout = 0x7f0d000b;
    public static int abc_dialog_title_material = 0x7f0d000c;
    public static int abc_expanded_menu_layout = 0x7f0d000d;
    public static int abc_list_menu_item_checkbox = 0x7f0d000e;
    public static int abc_list_menu_item_icon = 0x7f0d000f;
    public static int abc_list_menu_item_layout = 0x7f0d0010;
    public static int abc_list_menu_item_radio = 0x7f0d0011;
    public static int abc_popup_menu_header_item_layout = 0x7f0d0012;
    public static int abc_popup_menu_item_layout = 0x7f0d0013;
    public static int abc_screen_content_include = 0x7f0d0014;
    public static int abc_screen_simple = 0x7f0d0015;
    public static int abc_screen_simple_overlay_action_mode = 0x7f0d0016;
    public static int abc_screen_toolbar = 0x7f0d0017;
    public static int abc_search_dropdown_item_icons_2line = 0x7f0d0018;
    public static int abc_search_view = 0x7f0d0019;
    public static int abc_select_dialog_material = 0x7f0d001a;
    public static int abc_tooltip = 0x7f0d001b;
    /**
     * Values jump from 0x001b to 0x027d here, so ids are not contiguous; never derive one id from
     * another by arithmetic.
     */
    public static int custom_dialog = 0x7f0d027d;
    public static int notification_action = 0x7f0d057c;
    public static int notification_action_tombstone = 0x7f0d057d;
    public static int notification_template_custom_big = 0x7f0d0585;
    public static int notification_template_icon_group = 0x7f0d0586;
    public static int notification_template_part_chronometer = 0x7f0d058a;
    public static int notification_template_part_time = 0x7f0d058b;
    public static int select_dialog_item_material = 0x7f0d0609;
    public static int select_dialog_multichoice_material = 0x7f0d060b;
    public static int select_dialog_singlechoice_material = 0x7f0d060d;
    public static int sui_permission_dialog_layout = 0x7f0d068e;
    public static int sui_permission_screen = 0x7f0d068f;
    public static int support_simple_spinner_dropdown_item = 0x7f0d06dd;
}
