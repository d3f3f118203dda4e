/*
 * Holds one batch of events to upload plus success and fail callbacks. The strategy that sends the
 * batch reports the outcome by calling onSuccess or onFail, which run the matching callbacks in
 * the order they were added.
 */
package com.ixterio.nlog;

import java.util.ArrayList;
import java.util.List;

/**
 * 单次上传事务
 */
public class UploadTransaction {

    public final List<LogEvent> uploadEvents = new ArrayList<>();
    public final List<Callback> successCallbacks = new ArrayList<>();
    public final List<Callback> failCallbacks = new ArrayList<>();
    /**
     * Only setModule assigns it, so it stays null until then.
     */
    private String mModule;

    public interface Callback {
        void onCallback();
    }

    /**
     * addEvent and the callback adders drop null, but addEvents copies the list as is, nulls
     * included; duplicates are always kept.
     */
    public UploadTransaction addEvent(LogEvent event) {
        if (event != null) {
            uploadEvents.add(event);
        }
        return this;
    }

    public UploadTransaction addEvents(List<LogEvent> events) {
        if (events != null) {
            uploadEvents.addAll(events);
        }
        return this;
    }

    public UploadTransaction addFailAction(Callback callback) {
        if (callback != null) {
            failCallbacks.add(callback);
        }
        return this;
    }

    public UploadTransaction addSuccessAction(Callback callback) {
        if (callback != null) {
            successCallbacks.add(callback);
        }
        return this;
    }

    public String getModule() {
        return this.mModule;
    }

    public boolean isEmpty() {
        return this.uploadEvents.isEmpty();
    }

    /**
     * Callbacks run on the caller's thread, and an exception from one stops the ones after it.
     */
    public void onFail() {
        for (Callback callback : this.failCallbacks) {
            if (callback != null) {
                callback.onCallback();
            }
        }
    }

    public void onSuccess() {
        for (Callback callback : this.successCallbacks) {
            if (callback != null) {
                callback.onCallback();
            }
        }
    }

    /**
     * 设置本次事务的 module
     */
    public void setModule(String module) {
        this.mModule = module;
    }

}
