package unnamed;

import android.content.Context;

/**
 * The tracking id reported with the device's base info (the signed-in user's id once set); kept in
 * preferences so a restart reports the same one. "" until set.
 */
public class ChannelHelper {

    public static String getTrackingId() {
        return BaseApplication.application.getSharedPreferences("channel_helper", Context.MODE_PRIVATE)
                .getString("tracking_id", "");
    }

    public static void setTrackingId(String trackingId) {
        BaseApplication.application.getSharedPreferences("channel_helper", Context.MODE_PRIVATE)
                .edit().putString("tracking_id", trackingId).apply();
    }
}
