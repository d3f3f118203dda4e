/*
 * Each level takes a tag and a message, and only error also takes a Throwable. Two setters switch
 * console and debug output.
 */
package unnamed;

/**
 * 日志记录器接口，定义不同级别日志的输出方法
 */
public interface LogWriter {
    void setConsoleEnabled(boolean enabled);

    void setDebugMode(boolean enabled);

    void error(String tag, String message, Throwable tr);

    void warn(String tag, String message);

    void info(String tag, String message);

    void debug(String tag, String message);

    void trace(String tag, String message);
}
