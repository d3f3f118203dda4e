/*
 * Contract for converting log events to and from org.json objects; isSupport tells the factory
 * which event classes a formatter takes.
 */
package com.ixterio.nlog;

import org.json.JSONObject;

public interface EventFormatter {
    String BUSINESS_ID = "businessID";
    String DEPARTMENT_ID = "departmentID";

    LogEvent fromJSON(JSONObject json, Class<? extends LogEvent> eventClass);

    boolean isSupport(Class<? extends LogEvent> eventClass);

    JSONObject toJSON(LogEvent logEvent);
}
