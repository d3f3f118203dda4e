/*
 * Turns an action type plus a flat list of key/value arguments into an Action and posts it to a
 * Handler bound to the main looper. When that message is handled, the Action goes to every
 * registered listener in the order they were added. Callers use one shared instance from
 * getInstance, and the listener list belongs to that instance.
 */
package com.beltezo.biz.main.bottomboard.dispatcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlanix.tlog.TLog;
import com.beltezo.biz.main.bottomboard.actions.Action;
import com.beltezo.biz.main.bottomboard.actions.OnActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责转发一次所有的事件，主要用于解耦
 */
public class Dispatcher implements Handler.Callback {
    /**
     * Created lazily by getInstance under a class lock; volatile so the double-checked read sees a
     * fully built instance.
     */
    public static volatile Dispatcher instance;
    public final Handler handler;
    public final List<OnActionListener> listeners;

    public Dispatcher() {
        handler = new Handler(Looper.getMainLooper(), this);
        listeners = new ArrayList<>();
    }

    public static Dispatcher getInstance() {
        if (instance == null) {
            synchronized (Dispatcher.class) {
                if (instance == null) {
                    instance = new Dispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Keys sit at even positions and values at odd ones. For example, dispatch("x", "a", 1, "b",
     * 2) builds an Action of type "x" with a=1 and b=2. A key that is not a String fails the cast
     * with a ClassCastException.
     */
    public void dispatch(String type, Object... data) {
        if (isEmpty(type)) {
            throw new IllegalArgumentException("Type must not be empty");
        }

        if (data.length % 2 != 0) {
            throw new IllegalArgumentException("Data must be a valid list of key,value pairs");
        }

        final Action.Builder builder = Action.builder(type);

        // The index moves forward twice in each pass, once for the key and once for the value. The
        // even-length check above keeps the second step inside the array.
        for (int i = 0; i < data.length; ) {
            final String key = (String) data[i++];
            final Object value = data[i++];
            builder.put(key, value);
        }

        TLog.log("dispatch", "type:" + type + " sysTime:" + System.currentTimeMillis());
        // 4113: message code of a dispatched action
        handler.obtainMessage(4113, builder.build()).sendToTarget();
    }

    public final boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    public final void notifyListeners(Object action) {
        for (OnActionListener listener : listeners) {
            listener.onAction((Action) action);
        }
    }

    /**
     * Duplicates are rejected by equals through contains, so a listener added twice is still
     * notified only once per action.
     */
    public void addListener(OnActionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * This runs on the main looper. Returning true marks the message as handled, so the Handler
     * does no further handling of it.
     */
    @Override
    public boolean handleMessage(Message message) {
        notifyListeners(message.obj);
        return true;
    }
}
