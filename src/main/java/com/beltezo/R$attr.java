package com.beltezo;

/**
 * Attribute resource IDs. The fields are not final, so they are not compile-time constants. They
 * cannot be switch case labels or annotation values, and each read goes through the field at run
 * time.
 */
public final class R$attr
{

    /**
     * Type byte 0x04. Entry indexes here ascend in ASCII order of the names, e.g. adjustPriority
     * 0x3b comes before animSnap 0x4e.
     */
    public static int adjustPriority = 0x7f04003b;
    public static int animSnap = 0x7f04004e;
    public static int aspect = 0x7f04005f;
    public static int centered = 0x7f040128;
    public static int circle_progress_background_color = 0x7f04014f;
    public static int circle_progress_end_color = 0x7f040150;
    public static int circle_progress_shader = 0x7f040151;
    public static int circle_progress_start_color = 0x7f040152;
    public static int circle_progress_start_degree = 0x7f040153;
    public static int circle_progress_stroke_cap = 0x7f040154;
    public static int circle_progress_stroke_width = 0x7f040155;
    public static int circle_progress_text_color = 0x7f040156;
    public static int circle_progress_text_enable = 0x7f040157;
    public static int circle_progress_text_size = 0x7f040158;
    public static int corner_radius = 0x7f0401f5;
    public static int downloadProgressBarStyle = 0x7f040243;
    public static int drawBackgroundOutsideProgress = 0x7f040248;
    public static int drawButton = 0x7f040249;
    public static int fillColor = 0x7f0402a9;
    public static int format = 0x7f0402ec;
    public static int gapSpace = 0x7f0402f0;
    public static int hidden = 0x7f04030b;
    public static int keepRatio = 0x7f04038a;
    public static int line_count = 0x7f04040a;
    public static int line_width = 0x7f04040b;
    public static int minHeight = 0x7f04048d;
    public static int minRetainRatio = 0x7f04048f;
    public static int minRetainSize = 0x7f040490;
    public static int pageColor = 0x7f040504;
    public static int progress_background_color = 0x7f040532;
    public static int progress_bg_color = 0x7f040533;
    public static int progress_color = 0x7f040534;
    public static int progress_complete_text_color = 0x7f040535;
    public static int progress_current = 0x7f040536;
    public static int progress_default_drawable = 0x7f040537;
    public static int progress_default_text_color = 0x7f040538;
    public static int progress_max = 0x7f040539;
    public static int progress_reached_bar_height = 0x7f04053a;
    public static int progress_reached_color = 0x7f04053b;
    public static int progress_state_complete_text = 0x7f04053c;
    public static int progress_state_error_text = 0x7f04053d;
    public static int progress_state_idle_text = 0x7f04053e;
    public static int progress_state_view_text = 0x7f04053f;
    /**
     * ASCII order puts 'C' before '_', so progress_textColor gets 0x540 and progress_text_color
     * gets 0x541. They are two separate attributes.
     */
    public static int progress_textColor = 0x7f040540;
    public static int progress_text_color = 0x7f040541;
    public static int progress_text_offset = 0x7f040542;
    public static int progress_text_size = 0x7f040543;
    public static int progress_un_enable_drawable = 0x7f040544;
    public static int progress_unreached_bar_height = 0x7f040545;
    public static int progress_unreached_color = 0x7f040546;
    public static int pullUpTip = 0x7f040548;
    public static int radius = 0x7f040551;
    public static int rotateDegree = 0x7f04057b;
    public static int roundCornerBackgroundColor = 0x7f04057e;
    public static int roundCornerRadius = 0x7f04057f;
    public static int scaleAnchor = 0x7f04058e;
    public static int scaleRatio = 0x7f040590;
    public static int selectRadius = 0x7f04059f;
    public static int snap = 0x7f0405dd;
    public static int strokeColor = 0x7f040670;
    /**
     * strokeWidth 0x671 and stroke_width 0x672 are distinct attributes. Reading one does not pick
     * up the other.
     */
    public static int strokeWidth = 0x7f040671;
    public static int stroke_width = 0x7f040672;
    public static int style = 0x7f040673;
    public static int text = 0x7f0406d1;
    public static int time = 0x7f04072c;

    /**
     * Private so the class only serves as a holder of static IDs and is never instantiated.
     */
    private R$attr()
    {
    }
}
