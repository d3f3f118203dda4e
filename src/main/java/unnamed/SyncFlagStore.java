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
}
