/*
 * Adapts event-bus delivery to a callback, listening for a group and a set of event names.
 * Identity rests only on key: equals and hashCode ignore names, group and callback, so two
 * observers with the same key count as one in hashed collections.
 */
package com.beltezo.vendor.js.helper;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixterio.event.EventObserver;

import java.util.HashSet;
import java.util.Set;

/**
 * 事件监听者
 */

public final class JsCallEventObserver implements EventObserver {

    public final String key;
    public final Set<String> eventNameSet = new HashSet<>();
    /**
     * Array copy of eventNameSet returned by listEvents, rebuilt after each non-empty
     * addEventNames call.
     */
    public String[] eventNames = new String[0];
    public String group;
    public EventsCallback callback;

    public JsCallEventObserver(String key) {
        this.key = key;
    }

    @Override
    public void onEvent(String s, Bundle bundle) {
        // Events are dropped while no callback is set.
        if (callback != null) callback.onEvent(s, bundle);
    }

    /**
     * Adds to earlier names rather than replacing them; null or empty names are skipped and
     * duplicates collapse, so adding a, b then b, c lists three names in HashSet order.
     */
    public JsCallEventObserver addEventNames(String... eventNames) {
        if (eventNames != null && eventNames.length != 0) {
            for (String eventName : eventNames) {
                if (TextUtils.isEmpty(eventName)) {
                    continue;
                }
                this.eventNameSet.add(eventName);
            }
            this.eventNames = new String[this.eventNameSet.size()];
            this.eventNameSet.toArray(this.eventNames);
        }
        return this;
    }

    public JsCallEventObserver setCallback(EventsCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public String getGroup() {
        return group == null ? "" : group;
    }

    @Override
    public String[] listEvents() {
        return eventNames == null ? new String[0] : eventNames;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JsCallEventObserver observer = (JsCallEventObserver) o;
        return key != null ? key.equals(observer.key) : observer.key == null;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    public interface EventsCallback {
        void onEvent(String eventName, Bundle data);
    }
}
