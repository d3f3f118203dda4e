/*
 * Builds multi-line log messages and sends them to LogHelper at a level fixed when the builder is
 * made. Outside debug mode both factories give level 0, which log ignores.
 */
package com.ixterio.android.splash;

import unnamed.LogHelper;

public final class SplashLog {

    //调试模式下输出日志，否则不输出（级别0）
    public static LogBuilder createError() {
        SplashConfig config = SplashSdk.getInstance().getConfigOrDefault();
        return new LogBuilder(config.isDebug() ? 1 : 0);
    }

    /**
     * Level 3, sent through logTag, in debug mode; level 0 otherwise.
     */
    public static LogBuilder createInfo() {
        SplashConfig config = SplashSdk.getInstance().getConfigOrDefault();
        return new LogBuilder(config.isDebug() ? 3 : 0);
    }

    public static class LogBuilder {
        public int level;
        public StringBuilder body = new StringBuilder();
        public Throwable throwable;

        public LogBuilder(int level) {
            this.level = level;
        }

        public LogBuilder appendBody(String body) {
            // Each call adds one line. For example, appendBody("Start") then appendExtra("Seeds",
            // 3) gives "Body[Start]" and "Extra[Key:Seeds,Value:3]" on two lines.
            this.body.append("Body[").append(body).append("]").append("\n");
            return this;
        }

        public LogBuilder setThrowable(Throwable t) {
            this.throwable = t;
            return this;
        }

        public LogBuilder appendExtra(String key, Object value) {
            this.body.append("Extra[")
                    .append("Key:")
                    .append(key)
                    .append(",Value:")
                    .append(value)
                    .append("]")
                    .append("\n");
            return this;
        }

        public void log() {
            // Only level 1 passes the throwable on. Levels 2, 4 and 5 can be set only through the
            // constructor, and any other level writes nothing.
            switch (level) {
                case 1:
                    LogHelper.logException("Splash", "Splash", "MSPLASH", body.toString(), throwable);
                    break;
                case 2:
                    LogHelper.logWarn("Splash", "MSPLASH", body.toString());
                    break;
                case 3:
                    LogHelper.logTag("Splash", "MSPLASH", body.toString());
                    break;
                case 4:
                case 5:
                    LogHelper.logInfo("Splash", "MSPLASH", body.toString());
                    break;
            }
        }
    }
}
