/*
 * Static front door to one shared LogContext that init creates. Apart from init,
 * buildNotification, debug and setting, every method does nothing or returns null until init has
 * run and the context reports that it has initialised. record and upload do not handle events
 * themselves; they wrap them and send them to the context's executor with action 1, differing only
 * in the cache flag. flushDisk sends action 22.
 */
package com.ixterio.nlog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class NLogger {
    public static final Debuger DEBUGER = new Debuger(LogSettings.LOG_TAG + "_PART");
    private static LogContext sLogContext;

    public static void addEventFormatter(EventFormatter formatter) {
        if (sLogContext == null || !sLogContext.hasInit()) return;
        if (formatter != null) sLogContext.formatter().addModuleFormatter(formatter);
    }

    public static void addEventHandler(EventHandler handler) {
        if (sLogContext == null || !sLogContext.hasInit()) return;
        if (handler != null) sLogContext.handler().addHandler(handler);
    }

    /**
     * No init check here, so before init the builder receives a null context.
     */
    public static NotificationBuilder buildNotification(String module) {
        return new NotificationBuilder(sLogContext, module);
    }

    public static synchronized Debuger debug() {
        return DEBUGER;
    }

    public static LogSettings.Default setting() {
        return LogSettings.DEFAULT;
    }

    public static void flushDisk() {
        if (sLogContext == null || !sLogContext.hasInit()) return;
        sLogContext.buildExecutor().setAction(22).send();
    }

    /**
     * Each call replaces any earlier context with a new one and returns the shared settings for
     * chained setup.
     */
    public static synchronized LogSettings.Default init(@NonNull Context context) {
        if (context == null) {
            throw new IllegalArgumentException("init fail , context is null");
        }
        sLogContext = new LogContext(context);
        return LogSettings.DEFAULT;
    }

    /**
     * Returns null when the library is not initialised, the name is empty or the callback is null.
     */
    public static <T extends ModuleApi> T initModule(String module, InitModuleCallback<T> callback) {
        if (sLogContext == null || !sLogContext.hasInit()) return null;
        else if (TextUtils.isEmpty(module) || callback == null) return null;
        return sLogContext.initModuleApi(module, callback);
    }

    public static void record(LogEvent event) {
        if (sLogContext == null || !sLogContext.hasInit()) return;
        if (event == null) return;
        LogEventWrapper wrapper;
        // An event that is already wrapped is reused, and its cache flag is overwritten by the
        // call below.
        if (event instanceof LogEventWrapper) {
            wrapper = (LogEventWrapper) event;
        } else {
            wrapper = new LogEventWrapper(event);
        }
        // The cache flag is true here and false in upload; everything else about the two sends is
        // the same.
        sLogContext.buildExecutor().setAction(1)
                .setData(wrapper.setEnableCache(true))
                .send();
    }

    public static LogEvent fromJSON(String json){
        if (sLogContext == null || !sLogContext.hasInit()) return null;
        if (json == null) return null;
        return sLogContext.formatter().fromJSON(json);
    }

    public static JSONObject toJSON(LogEvent event){
        if (sLogContext == null || !sLogContext.hasInit()) return null;
        if (event == null) return null;
        return sLogContext.formatter().toJSON(event,false);
    }

    public static void upload(LogEvent event) {
        if (sLogContext == null || !sLogContext.hasInit()) return;
        if (event == null) return;
        LogEventWrapper wrapper;
        if (event instanceof LogEventWrapper) {
            wrapper = (LogEventWrapper) event;
        } else {
            wrapper = new LogEventWrapper(event);
        }
        sLogContext.buildExecutor().setAction(1)
                .setData(wrapper.setEnableCache(false))
                .send();
    }

    /**
     * Same guards as the name-based overload, keyed by class instead.
     */
    public static <T extends ModuleApi> T initModule(Class<T> module, InitModuleCallback<T> callback) {
        if (sLogContext == null || !sLogContext.hasInit()) return null;
        else if (module == null || callback == null) return null;
        return sLogContext.initModuleApi(module, callback);
    }
}
