/*
 * Gson-mapped status bar settings, where SerializedName ties each JSON key to a field. When a key
 * is absent, the initialisers give empty colours and status "default", hidden stays false, and
 * transparent stays null. TransparentStyle pairs a starting and an end value for offset,
 * background colour, status and menu colour; its ints default to 0 and its strings to null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class StatusBarConfig {
    @SerializedName("hide")
    public boolean hidden;

    @SerializedName("bgColor")
    public String bgColor = "";

    @SerializedName("status")
    public String status = "default";

    @SerializedName("menuColor")
    public String menuColor = "";

    @SerializedName("transparent")
    public TransparentStyle transparent;

    public static class TransparentStyle {
        @SerializedName("starting_offset")
        public int startingOffset;
        @SerializedName("end_offset")
        public int endOffset;
        @SerializedName("starting_bg_color")
        public String startingBgColor;
        @SerializedName("end_bg_color")
        public String endBgColor;
        @SerializedName("starting_status")
        public String startingStatus;
        @SerializedName("end_status")
        public String endStatus;
        @SerializedName("starting_menu_color")
        public String startingMenuColor;
        @SerializedName("end_menu_color")
        public String endMenuColor;
    }
}
