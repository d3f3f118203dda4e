/*
 * Carries one event through handling. It holds the app context, the event, a synchronized map of
 * extras, and a status code that handlers set through onNext, onIntercept or onReSubmit. onNext
 * and onIntercept also notify an optional ExecuteCallback. resetStatus clears both the code and
 * the callback.
 */
package com.ixterio.nlog;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExecuteContext {
    static final int CODE_INTERCEPTED = 2;
    static final int CODE_NEXT = 1;
    static final int CODE_RESUBMIT = 3;
    static final int CODE_UNKNOWN = 0;
    ExecuteCallback callback;
    /**
     * Holds one of the CODE_ constants; it stays 0 until a handler reports.
     */
    int code;
    public LogSettings.Default globalParams;
    private final Map<String, Object> extras;
    public final Context appContext;
    final LogEvent logEvent;

    public interface ExecuteCallback {
        void onIntercept();

        void onNext();
    }

    public ExecuteContext(Context appContext, LogEvent logEvent, Map<String, Object> extras) {
        // Copied, so later changes to the caller's map don't appear here; a null map gives empty
        // extras.
        this.extras = new HashMap();
        this.appContext = appContext;
        this.logEvent = logEvent;
        if (extras != null) {
            this.extras.putAll(extras);
        }
    }

    public Object getExtraValue(String key) {
        synchronized (this.extras) {
            return this.extras.get(key);
        }
    }

    public LogEvent getLogEvent() {
        return this.logEvent;
    }

    public void onIntercept() {
        this.code = 2;
        if (this.callback != null) {
            this.callback.onIntercept();
        }
    }

    public void onNext() {
        this.code = 1;
        if (this.callback != null) {
            this.callback.onNext();
        }
    }

    public void onReSubmit() {
        // Unlike the other two status calls, this one doesn't notify the callback.
        this.code = 3;
    }

    public Object putExtra(String key, Object value) {
        Object oldValue = null;
        synchronized (this.extras) {
            if (this.extras.containsKey(key)) {
                oldValue = this.extras.remove(key);
            }
            this.extras.put(key, value);
        }
        // Returns the previous value, or null when the key was absent or mapped to null.
        return oldValue;
    }

    public void resetStatus() {
        this.code = 0;
        this.callback = null;
    }

    public void setCallback(ExecuteCallback callback) {
        this.callback = callback;
    }

    public <T> T getExtraValue(String key, Class<T> cls) {
        return getExtraValue(key, cls, null);
    }

    public <T> T getExtraValue(String key, Class<T> cls, T defaultValue) {
        T result = null;
        synchronized (this.extras) {
            Object obj = this.extras.get(key);
            // Requires the exact class, so an Integer requested as Number gives defaultValue. A
            // missing or null value also gives defaultValue.
            if (!(obj == null || obj.getClass() != cls)) {
                T cast = cls.cast(obj);
                result = cast != null ? cast : defaultValue;
            }
        }
        return result != null ? result : defaultValue;
    }
}
