/*
 * Static entry point for push logging. Each factory method returns a LogBuilder that has the
 * requested level only while debug is on, and NONE otherwise. The builder collects extra and body
 * lines, and print sends the text to LogHelper according to that level.
 */
package com.beltezo.pushlibrary;

import unnamed.LogHelper;

/**
 * 推送消息日志
 *
 */
public final class Message {
    private static final String TAG = "MPUSH";
    /**
     * Starts false, so until setDebug(true) is called every factory returns a NONE builder and
     * nothing is printed.
     */
    private static boolean isDebug = false;

    private Message() {
        throw new RuntimeException("impermissible construction");
    }

    public static class LogBuilder {
        public static final int NONE = 0;
        public static final int ERROR = 1;
        public static final int WARN = 2;
        public static final int INFO = 3;
        public static final int DEBUG = 4;
        public static final int VERBOSE = 5;
        private StringBuilder sb = new StringBuilder();
        private int level;
        private Throwable e;

        public LogBuilder(int level) {
            this.level = level;
        }

        public LogBuilder addExtra(String key, Object value) {
            // Each call adds one line, and entries keep call order; addExtra("id", 5) appends
            // "Extra[Key:id,Value:5]" and a newline.
            sb.append("Extra[").append("Key:").append(key).append(",Value:").append(value).append("]").append("\n");
            return this;
        }

        public LogBuilder addBody(String body) {
            sb.append("Body[").append(body).append("]").append("\n");
            return this;
        }

        public LogBuilder setThrowable(Throwable e) {
            this.e = e;
            return this;
        }

        /**
         * NONE and any other unlisted level match no case, so nothing is logged. Only the ERROR
         * branch passes the throwable from setThrowable, and that throwable is null if it was
         * never set.
         */
        public void print() {
            switch (level) {
                case VERBOSE:
                case DEBUG:
                    LogHelper.logWarn("Push", TAG, sb.toString());
                    break;
                case INFO:
                    LogHelper.logTag("Push", TAG, sb.toString());
                    break;
                case WARN:
                    LogHelper.logInfo("Push", TAG, sb.toString());
                    break;
                case ERROR:
                    LogHelper.logException("Push", "Push", TAG, sb.toString(), e);
                    break;
            }
        }
    }

    public static LogBuilder e() {
        return new LogBuilder(isDebug ? LogBuilder.ERROR : LogBuilder.NONE);
    }

    public static LogBuilder w() {
        return new LogBuilder(isDebug ? LogBuilder.WARN : LogBuilder.NONE);
    }

    public static LogBuilder i() {
        return new LogBuilder(isDebug ? LogBuilder.INFO : LogBuilder.NONE);
    }

    public static LogBuilder d() {
        return new LogBuilder(isDebug ? LogBuilder.DEBUG : LogBuilder.NONE);
    }

    public static LogBuilder v() {
        return new LogBuilder(isDebug ? LogBuilder.VERBOSE : LogBuilder.NONE);
    }

    /**
     * Affects only builders created after this call, since each builder fixes its level in its
     * constructor.
     */
    public static void setDebug(boolean isDebug) {
        Message.isDebug = isDebug;
    }
}
