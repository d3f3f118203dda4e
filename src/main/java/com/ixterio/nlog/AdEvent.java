/*
 * Holds one ad-behaviour log record as string fields. departmentID and businessID default to the
 * pair that AdEventFormatter.isSupport accepts. The record travels between processes as a
 * Parcelable: writeToParcel and the Parcel constructor must read and write the same 26 strings in
 * the same order. Builder fills fields chosen by the caller, then wraps the event with separate
 * extras and passes it to NLogger, either to record or to upload. Fields still null at that point
 * can be filled later by AdEventHandler.
 */
package com.ixterio.nlog;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixterio.nlog.actlog.ActLogEvent;

import java.util.HashMap;
import java.util.Map;

public class AdEvent implements ActLogEvent, Parcelable {

    /**
     * The ETYPE_ constants are the values meant for eType. Nothing checks that eType actually
     * holds one of them.
     */
    public static final String ETYPE_CLICK = "click";

    public static final String ETYPE_VIEW = "view";

    public static final String ETYPE_CLOSE = "close";

    public static final String ETYPE_TIMEOUT = "timeout";

    public static final String ETYPE_EXCEPTION = "exception";

    /**
     * AdEventFormatter matches these exact strings to decide that it formats this event type.
     */
    public static final String DEPARTMENT_ID = "bigdata";

    public static final String BUSINESS_ID = "online_ad_behaviour";

    /**
     * These are instance fields, so a caller can change them. Any other pair would no longer match
     * AdEventFormatter.isSupport.
     */
    public String departmentID = DEPARTMENT_ID;

    public String businessID = BUSINESS_ID;

    /**
     * Device and user fields left null here are filled by AdEventHandler before logging.
     */
    public String udid;
    public String userName;
    public String systemName;
    public String systemVersion;
    public String productName;
    public String productVersion;
    public String model;
    public String did;
    public String vendor;
    public String networkType;
    public String carrier;
    public String latitude;
    public String longitude;
    public String eType;
    public String exceptionOpr;
    /**
     * When AdEventHandler fills this field, it holds the current time in milliseconds since the
     * epoch as a decimal string.
     */
    public String eventTime;
    public String fromTag;
    public String requestId;
    public String planId;
    public String origId;
    public String positionId;
    public String positionIndex;
    public String sessionId;
    public String origSessionId;

    /**
     * The Builder and AdEventFormatter both start from this empty instance, which carries the
     * default department and business IDs.
     */
    public AdEvent() {

    }

    @Override
    public String module() {
        return "act_log";
    }

    @Override
    public String departmentID() {
        return departmentID;
    }

    @Override
    public String businessID() {
        return businessID;
    }

    /**
     * Always returns true; no field is validated.
     */
    @Override
    public boolean isLegal() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes departmentID, businessID, then the 24 data fields. To add a field, change this method
     * and the Parcel constructor at the same position, or every later field will be read into the
     * wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(departmentID);
        dest.writeString(businessID);
        dest.writeString(udid);
        dest.writeString(userName);
        dest.writeString(systemName);
        dest.writeString(systemVersion);
        dest.writeString(productName);
        dest.writeString(productVersion);
        dest.writeString(model);
        dest.writeString(did);
        dest.writeString(vendor);
        dest.writeString(networkType);
        dest.writeString(carrier);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(eType);
        dest.writeString(exceptionOpr);
        dest.writeString(eventTime);
        dest.writeString(fromTag);
        dest.writeString(requestId);
        dest.writeString(planId);
        dest.writeString(origId);
        dest.writeString(positionId);
        dest.writeString(positionIndex);
        dest.writeString(sessionId);
        dest.writeString(origSessionId);
    }

    /**
     * Android needs this static CREATOR field to rebuild AdEvent instances from a Parcel.
     */
    public static final Parcelable.Creator<AdEvent> CREATOR = new Parcelable.Creator<AdEvent>() {
        @Override
        public AdEvent createFromParcel(Parcel source) {
            return new AdEvent(source);
        }

        @Override
        public AdEvent[] newArray(int size) {
            return new AdEvent[size];
        }
    };

    /**
     * Reads back in exactly the order used by writeToParcel. A null written by writeString is read
     * back as null.
     */
    public AdEvent(Parcel in) {
        departmentID = in.readString();
        businessID = in.readString();
        udid = in.readString();
        userName = in.readString();
        systemName = in.readString();
        systemVersion = in.readString();
        productName = in.readString();
        productVersion = in.readString();
        model = in.readString();
        did = in.readString();
        vendor = in.readString();
        networkType = in.readString();
        carrier = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        eType = in.readString();
        exceptionOpr = in.readString();
        eventTime = in.readString();
        fromTag = in.readString();
        requestId = in.readString();
        planId = in.readString();
        origId = in.readString();
        positionId = in.readString();
        positionIndex = in.readString();
        sessionId = in.readString();
        origSessionId = in.readString();
    }

    /**
     * Wraps a single AdEvent that is created along with the Builder. Every setter changes that
     * same instance, and extras are kept apart from the event.
     */
    public static class Builder {

        private final AdEvent mAdEvent = new AdEvent();

        /**
         * Extras are not fields of AdEvent. They reach the log only through LogEventWrapper in
         * record or upload, so build() leaves them out.
         */
        private final Map<String, Object> mExtras = new HashMap<>();

        public Builder setUdid(String udid) {
            mAdEvent.udid = udid;
            return this;
        }

        public Builder setUserName(String userName) {
            mAdEvent.userName = userName;
            return this;
        }

        public Builder setRequestId(String requestId) {
            mAdEvent.requestId = requestId;
            return this;
        }

        public Builder setPlanId(String planId) {
            mAdEvent.planId = planId;
            return this;
        }

        public Builder setOrigId(String origId) {
            mAdEvent.origId = origId;
            return this;
        }

        public Builder setPositionId(String positionId) {
            mAdEvent.positionId = positionId;
            return this;
        }

        public Builder setPositionIndex(String positionIndex) {
            mAdEvent.positionIndex = positionIndex;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            mAdEvent.sessionId = sessionId;
            return this;
        }

        public Builder setOrignSessionId(String origSessionId) {
            mAdEvent.origSessionId = origSessionId;
            return this;
        }

        public Builder setEType(String eType) {
            mAdEvent.eType = eType;
            return this;
        }

        public Builder setFromTag(String fromTag) {
            mAdEvent.fromTag = fromTag;
            return this;
        }

        public Builder setExceptionOpr(String exceptionOpr) {
            mAdEvent.exceptionOpr = exceptionOpr;
            return this;
        }

        /**
         * A repeated key overwrites the earlier value, because HashMap.put keeps only the last
         * value for a key.
         */
        public Builder addExtra(String key, Object value) {
            mExtras.put(key, value);
            return this;
        }

        /**
         * Returns the Builder's own instance, not a copy, so any setter called after build still
         * changes the returned event.
         */
        public AdEvent build() {
            return mAdEvent;
        }

        /**
         * Each call makes a new wrapper around the same event, so calling record twice logs the
         * event twice.
         */
        public void record() {
            NLogger.record(new LogEventWrapper(mAdEvent).putExtras(mExtras));
        }

        /**
         * Works like record, but hands the wrapper to NLogger.upload instead.
         */
        public void upload() {
            NLogger.upload(new LogEventWrapper(mAdEvent).putExtras(mExtras));
        }
    }
}
