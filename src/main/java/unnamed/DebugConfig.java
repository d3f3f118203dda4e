package unnamed;

import com.beltezo.BaseApplication;

/**
 * Process-wide debug switches: the debug flag the application sets at start (debug logging,
 * router logs, errors rethrown), whether the current entry came from quick add, and the app name.
 */
public class DebugConfig {
    public static String appName = "";
    private static volatile boolean debug;
    private static volatile boolean fromQuickAdd;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static void setEnabled(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    /** Debug builds rethrow the errors of start-up tasks. */
    public static boolean shouldThrowErrors() {
        return debug;
    }

    /** Debug builds fetch the start-up configs again however recent the last fetch. */
    public static boolean isForceFetch() {
        return debug;
    }

    public static boolean isTestEnv() {
        return BaseApplication.isTestEnv;
    }

    public static void setFromQuickAdd(boolean quickAdd) {
        fromQuickAdd = quickAdd;
    }

    public static boolean isQuickAddTrans() {
        return fromQuickAdd;
    }

    public static boolean isQuickAddTransEnabled() {
        return fromQuickAdd;
    }
}
