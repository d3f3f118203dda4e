package unnamed;

/**
 * Flags of the sync service kept across runs (common_preference).
 */
public class SyncFlagStore {

    /** Whether the tip about syncing over the mobile network was already shown (it shows once). */
    public static boolean isMobileNetworkTipShown() {
        return CommonPreferences.getBooleanPrefWithDefault("sync_mobile_network_tip_shown", false);
    }

    public static void setMobileNetworkTipShown(boolean shown) {
        CommonPreferences.putBoolean("sync_mobile_network_tip_shown", shown);
    }

    /** Whether push messages are on: the app's push switch (AppPreferences' "is_need_notify_for_push"). */
    public static boolean isPushEnabled() {
        return AppPreferences.isNeedNotifyForPush();
    }

    /** Whether the home page's bottom board settings were opened (the home settings drop their "new" badge). */
    public static boolean isBottomBoardVisited() {
        return CommonPreferences.getBooleanPrefWithDefault("bottom_board_visited", false);
    }

    /** Whether the home page settings page was opened. */
    public static boolean isHomePageSettingVisited() {
        return CommonPreferences.getBooleanPrefWithDefault("home_page_setting_visited", false);
    }
}
