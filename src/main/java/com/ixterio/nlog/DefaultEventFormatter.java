/*
 * Fallback formatter that claims to support every event class but converts nothing: both
 * conversion methods return null.
 */
package com.ixterio.nlog;

import org.json.JSONObject;

class DefaultEventFormatter implements EventFormatter {

    public DefaultEventFormatter() {
    }

    public boolean isSupport(Class<? extends LogEvent> eventClass) {
        return true;
    }

    public JSONObject toJSON(LogEvent event) {
        return null;
    }

    public LogEvent fromJSON(JSONObject json, Class<? extends LogEvent> eventClass) {
        return null;
    }
}
