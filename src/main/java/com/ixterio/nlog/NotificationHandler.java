/*
 * Base for handlers that accept NotificationEvents by name: canHandle matches the event's name
 * against the subclass's registerNames, and handle forwards to handleNotification.
 */
package com.ixterio.nlog;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public abstract class NotificationHandler implements EventHandler {
    @Override
    public boolean canHandle(LogEvent event) {
        // Returns false for non-notification events, empty names or a null name array; otherwise
        // it is an exact, case-sensitive match, e.g. registerNames {"login"} accepts "login" but
        // not "Login".
        if (event instanceof NotificationEvent) {
            NotificationEvent notificationEvent = (NotificationEvent) event;
            if (!TextUtils.isEmpty(notificationEvent.name)) {
                String[] registerNames = registerNames();
                if (registerNames != null) {
                    List<String> list = Arrays.asList(registerNames);
                    if (list != null) {
                        return list.contains(notificationEvent.name);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void handle(ExecuteContext executeContext, LogEvent event) {
        // The cast expects only events for which canHandle returned true; any other LogEvent
        // throws ClassCastException.
        handleNotification(executeContext, (NotificationEvent) event);
    }

    abstract public void handleNotification(ExecuteContext executeContext, NotificationEvent event);

    abstract public String[] registerNames();
}
