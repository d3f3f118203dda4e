/*
 * Wraps a LogEvent with the routing state LogCoreWorker reads: whether it is a notification,
 * whether it goes through the disk cache (on by default), the handlers still to run, the worker
 * name, a resubmit counter, free-form extras and the ExecuteContext carried between handler
 * passes. Module and validity checks are passed on to the wrapped event, with error logging when
 * the check fails.
 */
package com.ixterio.nlog;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogEventWrapper implements LogEvent {

    private final LogEvent logEvent;

    private boolean isNotification;

    /**
     * Defaults to true, so dispatchEvent writes the event to disk unless setEnableCache(false) is
     * called.
     */
    private boolean isCache = true;

    /**
     * Handlers attached by prepare and drained by removeHandlers; access synchronizes on this
     * list.
     */
    private List<EventHandler> handlers = new ArrayList<>();

    private String workName;

    /**
     * Raised once per prepare pass; prepare drops the event when it exceeds 5.
     */
    private int resubmitCount = 0;

    private final Map<String, Object> extras = new HashMap<>();

    private ExecuteContext executeContext = null;

    public LogEventWrapper(LogEvent logEvent) {
        this.logEvent = logEvent;
    }

    /**
     * Locks this wrapper's own list and the list passed in while copying it.
     */
    public void addHandlers(List<EventHandler> list) {
        synchronized (handlers) {
            synchronized (list) {
                this.handlers.addAll(list);
            }
        }
    }

    /**
     * Returns the map instance itself, not a copy.
     */
    public Map<String, Object> allExtras() {
        return extras;
    }

    public boolean enableCache() {
        return isCache;
    }

    public ExecuteContext getExecuteContext() {
        return executeContext;
    }

    /**
     * Needs an exact class match: a stored Integer asked for as Number returns null, as does a
     * missing key.
     */
    public <T> T getExtraValue(String key, Class<T> valueClass) {
        synchronized (extras) {
            Object value = extras.get(key);
            if (value != null && value.getClass() == valueClass) {
                return (T) value;
            }
            return null;
        }
    }

    public LogEvent getLogEvent() {
        return logEvent;
    }

    public int getResubmitCount() {
        return resubmitCount;
    }

    public String getWorkName() {
        // Without an explicit name, each module gets its own worker name, "USER_EVENT_WORK_FOR_"
        // plus the module.
        return workName == null ? "USER_EVENT_WORK_FOR_" + logEvent.module() : workName;
    }

    public void increaseResubmitCount() {
        resubmitCount++;
    }

    @Override
    public boolean isLegal() {
        // A null, module-less or self-rejected event is illegal; the last two cases are also
        // logged.
        if (logEvent == null) {
            return false;
        }
        if (TextUtils.isEmpty(logEvent.module())) {
            LogContext.DEBUGER.e()
                    .setThrowable(new IllegalStateException(String.format("【 %s 】 event is illegal, the module is null !!!", logEvent.getClass().getName())))
                    .print();
            return false;
        }
        if (!logEvent.isLegal()) {
            LogContext.DEBUGER.e()
                    .setThrowable(new IllegalStateException(String.format("【 %s 】 event is illegal !!!", logEvent.getClass().getName())))
                    .print();
            return false;
        }
        return true;
    }

    public boolean isNotification() {
        return isNotification;
    }

    @Override
    public String module() {
        // Calls through to the wrapped event, so a wrapper around null throws NullPointerException
        // here.
        return logEvent.module();
    }


    public LogEventWrapper putExtra(String key, Object value) {
        synchronized (extras) {
            extras.put(key, value);
        }
        return this;
    }

    public LogEventWrapper putExtras(Map<String, Object> values) {
        synchronized (extras) {
            if (values != null) {
                extras.putAll(values);
            }
        }
        return this;
    }

    /**
     * Returns a snapshot and empties the list, so each handler set runs once per prepare pass.
     */
    public List<EventHandler> removeHandlers() {
        synchronized (handlers) {
            List<EventHandler> list = new ArrayList<>(handlers);
            handlers.clear();
            return list;
        }
    }


    public LogEventWrapper setEnableCache(boolean cache) {
        isCache = cache;
        return this;
    }

    public void setExecuteContext(ExecuteContext executeContext) {
        this.executeContext = executeContext;
    }

    public LogEventWrapper setNotificationFlag(boolean notificationFlag) {
        isNotification = notificationFlag;
        return this;
    }

    public LogEventWrapper setWorkName(String name) {
        workName = name;
        return this;
    }


}
