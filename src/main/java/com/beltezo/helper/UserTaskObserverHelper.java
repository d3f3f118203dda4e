/*
 * Holds a shared registry of event observers, keyed by int, and an observer type that forwards
 * named events to a listener.
 */
package com.beltezo.helper;

import unnamed.AccountBookManager;

import android.os.Bundle;
import android.util.SparseArray;

import com.ixterio.event.EventObserver;

public class UserTaskObserverHelper {
    public static final SparseArray<EventObserver> observers = new SparseArray<EventObserver>();

    /**
     * getGroup reads the current group from AccountBookManager on each call, so the group follows
     * account switches. Events reach the listener without their bundle and are dropped while
     * changeListener is null.
     */
    public static class MissionObserver implements EventObserver {
        public OnChangeListener changeListener;
        public String[] eventNames;

        @Override
        public String getGroup() {
            return AccountBookManager.getInstance().getCurrentGroup();
        }

        @Override
        public String[] listEvents() {
            return eventNames;
        }

        @Override
        public void onEvent(String eventName, Bundle eventBundle) {
            if (changeListener != null) {
                changeListener.onChanged(eventName);
            }
        }
    }

    public interface OnChangeListener {
        void onChanged(String eventName);
    }
}
