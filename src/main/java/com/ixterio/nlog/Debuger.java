/*
 * Builds a tagged log message in steps and hands it to LogHelper at a chosen level. Each level
 * method on Debuger makes a new LogBuilder. Callers chain addBody, addExtra and setThrowable to
 * fill it, then call print, which picks the LogHelper call from the level. A builder made while
 * debugging is off has level 0 and prints nothing.
 */
package com.ixterio.nlog;

import android.annotation.SuppressLint;

import unnamed.LogHelper;

public final class Debuger {
    private final String tag;
    private boolean isDebug = false;

    @SuppressLint("WrongConstant")
    public Debuger() {
        tag = "ACT_LOG";
    }

    @SuppressLint("WrongConstant")
    public Debuger(String tag) {
        this.tag = tag;
    }

    public LogBuilder d() {
        // The level is fixed when the builder is made, not when it prints. A builder made while
        // isDebug is false stays silent even if setDebug(true) runs before print.
        return new LogBuilder(isDebug ? 4 : 0, this.tag);
    }

    public LogBuilder e() {
        return new LogBuilder(isDebug ? 1 : 0, this.tag);
    }

    public LogBuilder i() {
        return new LogBuilder(isDebug ? 3 : 0, this.tag);
    }

    @SuppressLint("WrongConstant")
    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public LogBuilder v() {
        return new LogBuilder(isDebug ? 5 : 0, this.tag);
    }

    public LogBuilder w() {
        return new LogBuilder(isDebug ? 2 : 0, this.tag);
    }

    /**
     * Collects one message in sb, one bracketed line per addBody or addExtra call. The throwable
     * is used only by the level 1 branch of print.
     */
    public static class LogBuilder {
        public static final int DEBUG = 4;
        public static final int ERROR = 1;
        public static final int INFO = 3;
        public static final int NONE = 0;
        public static final int VERBOSE = 5;
        public static final int WARN = 2;
        private Throwable e;
        private int level;
        private StringBuilder sb = new StringBuilder();
        private String tag;

        public LogBuilder(int level, String tag) {
            this.level = level;
            this.tag = tag;
        }

        public LogBuilder addBody(String msg) {
            this.sb.append("Body[").append(msg).append("]").append("\n");
            return this;
        }

        public LogBuilder addBody(String msg, Object... args) {
            // String.format throws when msg's specifiers don't match args. A call with only msg
            // goes to the one-argument overload, so percent signs there are kept as text.
            this.sb.append("Body[").append(String.format(msg, args)).append("]").append("\n");
            return this;
        }

        public LogBuilder addExtra(String key, Object value) {
            this.sb.append("Extra[").append("Key:").append(key).append(",Value:").append(value).append("]").append("\n");
            return this;
        }

        public void print() {
            // Level 1 logs with the throwable, 2 goes to logInfo, 3 to logTag, and 4 and 5 both go
            // to logWarn. Level 0 and any other value print nothing.
            switch (this.level) {
                case 1:
                    LogHelper.logException("NLog", "NLog", this.tag, this.sb.toString(), this.e);
                    return;
                case 2:
                    LogHelper.logInfo("NLog", this.tag, this.sb.toString());
                    return;
                case 3:
                    LogHelper.logTag("NLog", this.tag, this.sb.toString());
                    return;
                case 4:
                case 5:
                    LogHelper.logWarn("NLog", this.tag, this.sb.toString());
                    return;
                default:
                    return;
            }
        }

        public LogBuilder setThrowable(Throwable e) {
            this.e = e;
            return this;
        }
    }
}
