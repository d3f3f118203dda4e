/*
 * Converts GsonLogEvent instances to and from org.json objects by passing them through Gson's JSON
 * text.
 */
package com.ixterio.nlog;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonEventFormatter implements EventFormatter {
    private static final String TAG = "GsonEventFormatter";
    private Gson mGson = new com.google.gson.Gson();

    public boolean isSupport(Class<? extends LogEvent> eventClass) {
        // Matches the marker interface and every class or subinterface that extends it.
        return GsonLogEvent.class.isAssignableFrom(eventClass);
    }

    public Gson getGson() {
        return this.mGson;
    }

    public void setGson(Gson gson) {
        // A null Gson is ignored and the current instance is kept.
        if (gson != null) {
            this.mGson = gson;
        }
    }

    public JSONObject toJSON(LogEvent event) {
        JSONObject jsonBodyMessage = null;
        if (event != null) {
            String jsonText = this.mGson.toJson(event);
            if (!TextUtils.isEmpty(jsonText)) {
                try {
                    // Text that isn't a JSON object, or fails to parse, leaves the result null.
                    jsonBodyMessage = new JSONObject(jsonText);
                } catch (JSONException e) {
                    e.getMessage();
                }
            }
        }
        return jsonBodyMessage;
    }

    public LogEvent fromJSON(JSONObject json, Class<? extends LogEvent> eventClass) {
        if (json != null) {
            // Gson throws on text it can't map to eventClass; a null json gives null.
            return (LogEvent) this.mGson.fromJson(json.toString(), (Class) eventClass);
        }
        return null;
    }
}
