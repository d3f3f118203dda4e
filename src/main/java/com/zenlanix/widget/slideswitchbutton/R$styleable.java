package com.zenlanix.widget.slideswitchbutton;

public final class R$styleable {

    private R$styleable() {
    }

    /**
     * obtainStyledAttributes returns values in this array's order, so each constant below is a
     * position in it. For example, switch_text_size is the 14th id and has index 13.
     */
    public static int[] SlideSwitchButton = {2130970272, 2130970273, 2130970274, 2130970275, 2130970276, 2130970277, 2130970278, 2130970279, 2130970280, 2130970281, 2130970282, 2130970283, 2130970284, 2130970285};
    public static int SlideSwitchButton_switch_border_color = 0;
    public static int SlideSwitchButton_switch_border_width = 1;
    public static int SlideSwitchButton_switch_friction = 2;
    public static int SlideSwitchButton_switch_off_color = 3;
    public static int SlideSwitchButton_switch_off_text = 4;
    public static int SlideSwitchButton_switch_off_text_color = 5;
    public static int SlideSwitchButton_switch_on_color = 6;
    public static int SlideSwitchButton_switch_on_text = 7;
    public static int SlideSwitchButton_switch_on_text_color = 8;
    public static int SlideSwitchButton_switch_spot_color = 9;
    public static int SlideSwitchButton_switch_tension = 10;
    public static int SlideSwitchButton_switch_text_auto_width = 11;
    public static int SlideSwitchButton_switch_text_enable = 12;
    public static int SlideSwitchButton_switch_text_size = 13;
}
