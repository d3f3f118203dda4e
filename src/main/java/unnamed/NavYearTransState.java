package unnamed;

/**
 * The year list's "show last year" entry: a stored switch and how many times the entry was offered.
 */
public class NavYearTransState {

    public static boolean isShowLastYearEnabled() {
        return CommonPreferences.prefs.getBoolean("nav_year_show_last_year", true);
    }

    public static void setShowLastYearEnabled(boolean enabled) {
        CommonPreferences.editor.putBoolean("nav_year_show_last_year", enabled).commit();
    }

    public static int getShowCount() {
        return CommonPreferences.prefs.getInt("nav_year_show_last_year_count", 0);
    }

    public static void increaseShowCount() {
        CommonPreferences.editor.putInt("nav_year_show_last_year_count", getShowCount() + 1).commit();
    }
}
