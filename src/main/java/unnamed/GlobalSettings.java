/*
 * Process-wide mutable static values; lastSyncTime starts at -1 and each string starts empty.
 */
package unnamed;

public class GlobalSettings {
    public static long lastSyncTime = -1L;
    public static String baseUrl = "";
    public static String token = "";
    public static String userId = "";
    public static String deviceId = "";
}
