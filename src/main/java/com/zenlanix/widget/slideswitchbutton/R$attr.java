package com.zenlanix.widget.slideswitchbutton;

/**
 * Attribute ids for SlideSwitchButton. R$styleable.SlideSwitchButton lists the same values in this
 * field order, so its indices match these names.
 */
public final class R$attr {

    private R$attr() {
    }

    public static int switch_border_color = 2130970272;
    public static int switch_border_width = 2130970273;
    public static int switch_friction = 2130970274;
    public static int switch_off_color = 2130970275;
    public static int switch_off_text = 2130970276;
    public static int switch_off_text_color = 2130970277;
    public static int switch_on_color = 2130970278;
    public static int switch_on_text = 2130970279;
    public static int switch_on_text_color = 2130970280;
    public static int switch_spot_color = 2130970281;
    public static int switch_tension = 2130970282;
    public static int switch_text_auto_width = 2130970283;
    public static int switch_text_enable = 2130970284;
    public static int switch_text_size = 2130970285;
}
