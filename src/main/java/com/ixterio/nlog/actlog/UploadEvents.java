/*
 * Serialises groups of log events into a JSON array, one object per non-empty group, each with an
 * "events" array and an empty "commons" object. Each event that passes isLegal is converted with
 * NLogger.toJSON; events that fail it or convert to null are left out.
 */
package com.ixterio.nlog.actlog;

import com.ixterio.nlog.LogEvent;
import com.ixterio.nlog.NLogger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadEvents {

    private final List<LogEvent>[] events;

    /**
     * Varargs keeps the caller's array, so isLegal is true whenever at least one list was passed,
     * even if it is null or empty.
     */
    public UploadEvents(List<LogEvent>... events) {
        this.events = events;
    }

    public JSONArray formatJSON() {
        boolean hasContent = false;
        JSONArray result = new JSONArray();
        if (events != null) {
            try {
                for (List<LogEvent> group : events) {
                    JSONObject mainBody = new JSONObject();
                    // A non-empty group is emitted even when none of its events serialise, giving
                    // an empty "events" array.
                    boolean legal = false;
                    if (group != null && !group.isEmpty()) { // 非空分组，添加事件并存储commons属性
                        legal = true;
                        JSONArray events = new JSONArray();
                        for (LogEvent event : group) {
                            if (event.isLegal()) { // 事件合法，参与
                                JSONObject jsonEvent = NLogger.toJSON(event);
                                if (jsonEvent != null) {
                                    events.put(jsonEvent);
                                    hasContent = true;
                                }
                            }
                        }
                        mainBody.put("events", events);
                        JSONObject commons = new JSONObject();
                        mainBody.put("commons", commons);
                    }
                    if (legal) { // 非空分组加入到结果中
                        result.put(mainBody);
                    }
                }
            } catch (Exception e) {
                // Any exception stops all remaining groups; groups already added stay and are
                // returned if one of them had content.
                NLogger.debug().e().setThrowable(e).print();
            }
        }
        // Null unless at least one event serialised, e.g. two groups whose events all fail isLegal
        // yield null instead of an array of empty groups.
        return hasContent ? result : null;
    }

    public boolean isLegal() {
        return this.events != null && this.events.length > 0;
    }
}
