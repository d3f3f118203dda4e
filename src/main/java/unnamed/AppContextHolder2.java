package unnamed;

import android.content.Context;

/**
 * The app identity that the log records (LogEntry, DeviceInfo4, NetworkStatus) carry: what
 * LogHelper.init was given.
 */
public class AppContextHolder2 {
    private static final AppContextHolder2 INSTANCE = new AppContextHolder2();

    public static AppContextHolder2 getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return LogHelper.getContext();
    }

    public String getAppId() {
        return LogHelper.getAppId();
    }

    public String getProductName() {
        return LogHelper.getProductName();
    }

    public String getChannel() {
        return LogHelper.getChannel();
    }

    public boolean isDebug() {
        return LogHelper.isDebugMode();
    }
}
