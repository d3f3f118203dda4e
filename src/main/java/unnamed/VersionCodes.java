/*
 * Holds five version strings, chosen as one of two fixed sets by BaseApplication.sInitialized when
 * the class first loads. Later changes to the flag do not re-pick the set, and the fields are not
 * final.
 */
package unnamed;

public final class VersionCodes {
    public static String FIRST_VERSION;
    public static String SECOND_VERSION;
    public static String THIRD_VERSION;
    public static String FOURTH_VERSION;
    public static String FIFTH_VERSION;

    static {
        if (BaseApplication.sInitialized) {
            FIRST_VERSION = "40";
            SECOND_VERSION = "39";
            THIRD_VERSION = "38";
            FOURTH_VERSION = "15";
            FIFTH_VERSION = "355";
        } else {
            FIRST_VERSION = "30";
            SECOND_VERSION = "29";
            THIRD_VERSION = "28";
            FOURTH_VERSION = "12";
            FIFTH_VERSION = "233";
        }
    }
}
