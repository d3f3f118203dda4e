/*
 * A log event carrying only a package-visible name, always reported under module
 * "notification_event" and legal only when that name is non-empty.
 */
package com.ixterio.nlog;

import android.text.TextUtils;

public class NotificationEvent implements LogEvent {

    String name;

    @Override
    public String module() {
        return "notification_event";
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isLegal() {
        return !TextUtils.isEmpty(name);
    }
}
