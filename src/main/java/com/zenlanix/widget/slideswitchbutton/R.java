package com.zenlanix.widget.slideswitchbutton;

public final class R {
    private R() {
    }

    /**
     * Attribute ids for SlideSwitchButton. R.styleable.SlideSwitchButton lists the same values in this
     * field order, so its indices match these names.
     */
    public static final class attr {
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

        private attr() {
        }
    }

    /**
     * Dimension ids. SlideSwitchButton reads none of them.
     */
    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;

        private dimen() {
        }
    }

    /**
     * String ids. SlideSwitchButton reads none of them.
     */
    public static final class string {
        public static int action_settings = 2131954132;
        public static int app_name = 2131954382;
        public static int hello_world = 2131955141;

        private string() {
        }
    }

    public static final class styleable {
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

        private styleable() {
        }
    }
}
