/*
 * Static feature gates; isSyncAllowed needs a ChannelManager channel check to pass and then
 * PreferenceHelper.isFeatureEnabled.
 */
package unnamed;

public class FeatureGateUtil {
    public static boolean isEnabledStub() {
        return false;
    }

    public static boolean isSyncAllowed() {
        return ChannelManager.is360PcChannel() || ChannelManager.is360Channel() ? PreferenceHelper.isFeatureEnabled() : false;
    }
}
