/*
 * Keeps the current app ID and a map from each app ID to its secret; setTestMode picks the ID and
 * fills the map, so getSecret returns null until it has run.
 */
package unnamed;

import java.util.HashMap;

public final class AppKeyConfig {

    public static String appId;
    public static final HashMap<String, String> secretMap = new HashMap<>();

    public static String getSecret(String str) {
        return secretMap.get(str);
    }

    public static void setTestMode(boolean testMode) {
        if (testMode) {
            appId = "YOUR_TEST_APP_ID";
        } else {
            appId = "YOUR_LIVE_APP_ID";
        }
        secretMap.put("YOUR_LIVE_APP_ID", "YOUR_LIVE_APP_SECRET");
        secretMap.put("YOUR_TEST_APP_ID", "YOUR_TEST_APP_SECRET");
    }
}
