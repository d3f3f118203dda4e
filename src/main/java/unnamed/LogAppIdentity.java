package unnamed;

import android.content.Context;

/**
 * The app identity that the log records (LogEntry, LogEnvironment, NetworkStatus) carry: what
 * LogHelper.init was given.
 */
public class LogAppIdentity {
    private static final LogAppIdentity INSTANCE = new LogAppIdentity();

    public static LogAppIdentity getInstance() {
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
