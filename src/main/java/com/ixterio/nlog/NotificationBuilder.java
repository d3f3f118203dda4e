/*
 * Collects a notification name, optional extras and a worker name, then wraps a NotificationEvent
 * in a LogEventWrapper flagged as a notification and hands it to an executor from the LogContext
 * with action 1. Nothing is sent unless the context reports it has initialised and the name is
 * non-empty. Extras and the worker must be set before notifyEvent to be included.
 */
package com.ixterio.nlog;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class NotificationBuilder {

    /**
     * Defaults to the same string NotificationEvent.module() returns; setting it to null or empty
     * skips setWorkName, leaving the wrapper's own worker.
     */
    private String worker = "notification_event";
    private final LogContext logContext;
    private final NotificationEvent notificationEvent;
    private final Map<String, Object> extras = new HashMap<>();

    public NotificationBuilder(LogContext logContext, String name) {
        this.logContext = logContext;
        this.notificationEvent = new NotificationEvent();
        this.notificationEvent.name = name;
    }

    public void notifyEvent() {
        if (this.logContext != null && this.logContext.hasInit()
                && this.notificationEvent != null && this.notificationEvent.isLegal()) {
            LogEventWrapper event = new LogEventWrapper(notificationEvent)
                    .setNotificationFlag(true)
                    .putExtras(extras);
            if (!TextUtils.isEmpty(worker)) {
                event.setWorkName(worker);
            }
            this.logContext.buildExecutor()
                    .setData(event)
                    .setAction(1)
                    .send();
        }
    }

    public NotificationBuilder putExtra(String key, Object value) {
        synchronized (extras) {
            extras.put(key, value);
        }
        return this;
    }

    public NotificationBuilder setWorker(String workName) {
        this.worker = workName;
        return this;
    }
}
