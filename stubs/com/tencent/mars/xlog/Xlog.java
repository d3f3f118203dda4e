// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog), which no registry serves: the log writer.
// Lines at or above the open appender's level are appended as plain text to
// <logDir>/<prefix>_<yyyyMMdd>.xlog (the real library writes a compressed binary format).
package com.tencent.mars.xlog;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog {
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    /** Above every level: nothing is written. */
    static final int LEVEL_NONE = 6;

    public static final int AppednerModeAsync = 0;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "F"};

    public Xlog() {
    }

    public static void logWrite2(int level, String tag, String filename, String funcname, int line, int pid,
                                 long tid, long maintid, String log) {
        if (level < Log.level || level >= LEVEL_NONE) return;
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + LEVEL_NAMES[Math.max(0, level)] + "/" + tag + " [" + pid + "," + tid
                + (tid == maintid ? "*" : "") + "][" + filename + ":" + line + ", " + funcname + "] " + log + "\n";
        if (Log.consoleLogOpen) android.util.Log.println(Math.min(android.util.Log.ASSERT, level + 2), tag, log);
        synchronized (Log.class) {
            if (Log.logDir == null) return;
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            try (Writer writer = new FileWriter(Log.logDir + "/" + Log.prefix + "_" + day + ".xlog", true)) {
                writer.write(text);
            } catch (IOException ignored) {
                // A log line that can't be written is dropped, as the real appender does.
            }
        }
    }
}
