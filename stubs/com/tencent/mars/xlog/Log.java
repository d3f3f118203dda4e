// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog), which no registry serves: the appender
// (where and from which level Xlog writes) and the console switch.
package com.tencent.mars.xlog;

import java.io.File;

public class Log {
    static volatile int level = Xlog.LEVEL_NONE;
    static volatile String logDir;
    static volatile String prefix;
    static volatile boolean consoleLogOpen;
    private static Xlog logImp;

    private Log() {
    }

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String nameprefix, int cacheDays) {
        synchronized (Log.class) {
            new File(logDir).mkdirs();
            Log.logDir = logDir;
            Log.prefix = nameprefix;
            Log.level = level;
        }
    }

    public static void appenderClose() {
        synchronized (Log.class) {
            logDir = null;
            level = Xlog.LEVEL_NONE;
        }
    }

    /** Lines are written as they come, so there is nothing left to flush. */
    public static void appenderFlushSync(boolean isSync) {
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }
}
