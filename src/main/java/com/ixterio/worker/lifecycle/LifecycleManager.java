package com.ixterio.worker.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners registered under an owner id (the owner's identity hash). Once init() has hooked the
 * Application, an activity's resume, pause and destroy reach the listeners of its id as events
 * 1, 2 and 0; destroy also drops them.
 */
public final class LifecycleManager {
    public static final int EVENT_DESTROY = 0;
    public static final int EVENT_FOREGROUND = 1;
    public static final int EVENT_BACKGROUND = 2;

    private static final SparseArray<List<LifecycleListener>> listeners = new SparseArray<>();
    private static boolean initialized;

    private LifecycleManager() {
    }

    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                dispatch(System.identityHashCode(activity), EVENT_FOREGROUND);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                dispatch(System.identityHashCode(activity), EVENT_BACKGROUND);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                dispatch(System.identityHashCode(activity), EVENT_DESTROY);
            }
        });
    }

    public static synchronized void register(int id, LifecycleListener listener) {
        List<LifecycleListener> list = listeners.get(id);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(id, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static synchronized void unregister(int id, LifecycleListener listener) {
        List<LifecycleListener> list = listeners.get(id);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                listeners.remove(id);
            }
        }
    }

    /** Tells every listener of [id] of the event; after EVENT_DESTROY the id is forgotten. */
    public static void dispatch(int id, int type) {
        List<LifecycleListener> copy;
        synchronized (LifecycleManager.class) {
            List<LifecycleListener> list = listeners.get(id);
            if (list == null) {
                return;
            }
            copy = new ArrayList<>(list);
            if (type == EVENT_DESTROY) {
                listeners.remove(id);
            }
        }
        for (LifecycleListener listener : copy) {
            listener.onLifecycleEvent(type);
        }
    }
}
