package com.zenlanix.widget.slideswitchbutton;

/**
 * Dimension ids. SlideSwitchButton reads none of them.
 */
public final class R$dimen {

    private R$dimen() {
    }

    public static int activity_horizontal_margin = 2131165265;
    public static int activity_vertical_margin = 2131165266;
}
