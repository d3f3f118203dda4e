package com.zenlanix.widget.slideswitchbutton;

/**
 * String ids. SlideSwitchButton reads none of them.
 */
public final class R$string {

    private R$string() {
    }

    public static int action_settings = 2131954132;
    public static int app_name = 2131954382;
    public static int hello_world = 2131955141;
}
