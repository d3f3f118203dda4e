/*
 * Converts AdEvent records to and from JSONObject, using the field names as keys. toJSON writes
 * the 24 data fields and turns nulls into empty strings, so every key is always present. fromJSON
 * reads them back into a new AdEvent, which keeps the default department and business IDs because
 * those two are not serialized. isSupport ties this formatter to the department and business pair
 * that AdEvent carries by default.
 */
package com.ixterio.nlog;

import com.ixterio.nlog.actlog.ActLogEvent;
import com.ixterio.nlog.actlog.ActLogEventFormatter;

import org.json.JSONException;
import org.json.JSONObject;

class AdEventFormatter implements ActLogEventFormatter {

    public AdEventFormatter() {
    }

    /**
     * Returns null when json is null, or when a required key is missing.
     */
    @Override
    public ActLogEvent fromJSON(JSONObject json, Class<? extends ActLogEvent> clazz) {
        ActLogEvent event = null;
        if (json != null) {
            AdEvent adEvent = new AdEvent();
            try {
                // optString returns an empty string for an absent key, so a missing key becomes ""
                // rather than null. For example, {"udid":"a"} gives udid "a" and userName "".
                adEvent.udid = json.optString("udid");
                adEvent.userName = json.optString("userName");
                adEvent.systemName = json.optString("systemName");
                adEvent.systemVersion = json.optString("systemVersion");
                adEvent.productName = json.optString("productName");
                adEvent.productVersion = json.optString("productVersion");
                adEvent.model = json.optString("model");
                adEvent.did = json.optString("did");
                adEvent.vendor = json.optString("vendor");
                // getString throws JSONException when networkType is absent. Then the whole result
                // is null, unlike the other keys, which default to "".
                adEvent.networkType = json.getString("networkType");
                adEvent.carrier = json.optString("carrier");
                adEvent.latitude = json.optString("latitude");
                adEvent.longitude = json.optString("longitude");
                adEvent.eType = json.optString("eType");
                adEvent.exceptionOpr = json.optString("exceptionOpr");
                adEvent.eventTime = json.optString("eventTime");
                adEvent.fromTag = json.optString("fromTag");
                adEvent.requestId = json.optString("requestId");
                adEvent.planId = json.optString("planId");
                adEvent.origId = json.optString("origId");
                adEvent.positionId = json.optString("positionId");
                adEvent.positionIndex = json.optString("positionIndex");
                adEvent.sessionId = json.optString("sessionId");
                adEvent.origSessionId = json.optString("origSessionId");
                // The event is assigned only after every read succeeds, so a failure never returns
                // a half-filled AdEvent.
                event = adEvent;
            } catch (JSONException je) {
                LogContext.DEBUGER.e().setThrowable(je).print();
            }
        }
        return event;
    }

    /**
     * Returns null when event is not an AdEvent, and also when event is null, because instanceof
     * is false for null.
     */
    @Override
    public JSONObject toJSON(LogEvent event) {
        JSONObject json = null;
        if (event instanceof AdEvent) {
            AdEvent adEvent = (AdEvent) event;
            json = new JSONObject();
            try {
                // Nulls are written as "" because JSONObject.put with a null value removes the key
                // instead of storing it.
                json.put("udid", adEvent.udid != null ? adEvent.udid : "");
                json.put("userName", adEvent.userName != null ? adEvent.userName : "");
                json.put("systemName", adEvent.systemName != null ? adEvent.systemName : "");
                json.put("systemVersion", adEvent.systemVersion != null ? adEvent.systemVersion : "");
                json.put("productName", adEvent.productName != null ? adEvent.productName : "");
                json.put("productVersion", adEvent.productVersion != null ? adEvent.productVersion : "");
                json.put("model", adEvent.model != null ? adEvent.model : "");
                json.put("did", adEvent.did != null ? adEvent.did : "");
                json.put("vendor", adEvent.vendor != null ? adEvent.vendor : "");
                json.put("networkType", adEvent.networkType != null ? adEvent.networkType : "");
                json.put("carrier", adEvent.carrier != null ? adEvent.carrier : "");
                json.put("latitude", adEvent.latitude != null ? adEvent.latitude : "");
                json.put("longitude", adEvent.longitude != null ? adEvent.longitude : "");
                json.put("eType", adEvent.eType != null ? adEvent.eType : "");
                json.put("exceptionOpr", adEvent.exceptionOpr != null ? adEvent.exceptionOpr : "");
                json.put("eventTime", adEvent.eventTime != null ? adEvent.eventTime : "");
                json.put("fromTag", adEvent.fromTag != null ? adEvent.fromTag : "");
                json.put("requestId", adEvent.requestId != null ? adEvent.requestId : "");
                json.put("planId", adEvent.planId != null ? adEvent.planId : "");
                json.put("origId", adEvent.origId != null ? adEvent.origId : "");
                json.put("positionId", adEvent.positionId != null ? adEvent.positionId : "");
                json.put("positionIndex", adEvent.positionIndex != null ? adEvent.positionIndex : "");
                json.put("sessionId", adEvent.sessionId != null ? adEvent.sessionId : "");
                json.put("origSessionId", adEvent.origSessionId != null ? adEvent.origSessionId : "");
            } catch (JSONException je) {
                LogContext.DEBUGER.e().setThrowable(je).print();
                // The partly filled object is discarded, so callers get either a complete object
                // or null.
                json = null;
            }
        }
        return json;
    }

    /**
     * Uses exact, case-sensitive matching; a null argument gives false.
     */
    @Override
    public boolean isSupport(String departmentID, String businessID) {
        return AdEvent.DEPARTMENT_ID.equals(departmentID) && AdEvent.BUSINESS_ID.equals(businessID);
    }
}
