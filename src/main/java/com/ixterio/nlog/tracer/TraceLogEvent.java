/*
 * Holds one business trace record whose fields Gson serializes under snake_case names. Callers set
 * the business, data, event and session ids, usually through the nested Builder. TraceEventHandler
 * writes the package-private environment fields directly. isLegal checks only the caller-supplied
 * ids, and toTrance converts the event into the DataTrace message that the upload strategy
 * batches.
 */
package com.ixterio.nlog.tracer;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ixterio.nlog.GsonLogEvent;
import com.ixterio.nlog.NLogger;

import net.zenlanix.data.DataTrace;

public class TraceLogEvent implements GsonLogEvent {
    /**
     * TraceLogUploadStrategy.getModule returns this same value, so events and uploads name one
     * module.
     */
    public static final String MODULE_NAME = "business_trace_log";
    @SerializedName("business_id")
    String businessId;
    @SerializedName("data_id")
    String dataId;
    @SerializedName("event_id")
    String eventId;
    @SerializedName("platform")
    String platform;
    @SerializedName("product")
    String product;
    @SerializedName("session_id")
    String sessionId;
    /**
     * Epoch milliseconds once TraceEventHandler stamps the event; zero until then unless
     * setTraceTime is called.
     */
    @SerializedName("trace_time")
    long traceTime;
    @SerializedName("user_id")
    String userId;
    @SerializedName("uuid")
    String uuid;

    public String getBusinessId() {
        return businessId;
    }

    public String getDataId() {
        return dataId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProduct() {
        return product;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTraceTime() {
        return traceTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean isLegal() {
        // Only the four caller-supplied ids are checked, and a null or empty string in any of them
        // makes the event illegal. Product, platform, uuid, user id and trace time are not
        // required.
        return !TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(dataId) && !TextUtils.isEmpty(businessId) && !TextUtils.isEmpty(sessionId);
    }

    @Override
    public String module() {
        return MODULE_NAME;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTraceTime(long traceTime) {
        this.traceTime = traceTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Each null string becomes an empty string before it reaches the builder. An event that
     * TraceEventHandler never stamped still converts, with empty environment fields and a trace
     * time of zero.
     */
    public DataTrace.Traces.Trace toTrance() {
        return DataTrace.Traces.Trace.newBuilder()
                .setEventId(eventId != null ? eventId : "")
                .setDataId(dataId != null ? dataId : "")
                .setBusinessId(businessId != null ? businessId : "")
                .setUserId(userId != null ? userId : "")
                .setUuid(uuid != null ? uuid : "")
                .setSessionId(sessionId != null ? sessionId : "")
                .setPlatform(platform != null ? platform : "")
                .setProduct(product != null ? product : "")
                .setTraceTime(traceTime)
                .build();
    }

    public static final class Builder {
        /**
         * Each Builder creates a single event instance, so calling record or upload more than once
         * hands the same object to NLogger each time.
         */
        private TraceLogEvent logEvent = new TraceLogEvent();

        public void record() {
            NLogger.record(logEvent);
        }

        public Builder setBusinessId(String businessId) {
            logEvent.businessId = businessId;
            return this;
        }

        public Builder setDataId(String dataId) {
            logEvent.dataId = dataId;
            return this;
        }

        public Builder setEventId(String eventId) {
            logEvent.eventId = eventId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            logEvent.sessionId = sessionId;
            return this;
        }

        public void upload() {
            NLogger.upload(logEvent);
        }
    }
}
