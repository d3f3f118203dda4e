/*
 * Holds the registered event handlers and runs the ones that accept an event, giving each an
 * ExecuteContext whose globalParams are the LogSettings defaults. Before that, the constructor
 * fills LogSettings.DEFAULT with device and app details: system name and version, app version
 * name, model, vendor and a carrier prefix.
 */
package com.ixterio.nlog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.DeviceInfo3;

class EventHandleFactory {
    private final LogSettings.Default mLastDefault;
    private final Set<EventHandler> mEventHandlerCache = new HashSet();
    private final LogContext mLogContext;

    public EventHandleFactory(LogContext logContext) {
        this.mLogContext = logContext;
        init();
        // Read after init, so it refers to the defaults object init has just filled.
        this.mLastDefault = LogSettings.DEFAULT;
    }

    private void init() {
        LogSettings.Default _default = LogSettings.DEFAULT;
        _default.setSystemName("Android");
        _default.setSystemVersion(DeviceInfo3.getOsVersion());
        String packageName = "";
        Context context = this.mLogContext.getApplicationContext();
        try {
            // If the package lookup fails, the version name stays an empty string.
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        _default = LogSettings.DEFAULT;
        _default.setProductVersion(packageName);
        String model = DeviceInfo3.getModel();
        String str = "";
        if (model != null) {
            // Removes all whitespace, so " Pixel 7 " becomes "Pixel7". A null model is stored as
            // an empty string.
            str = model.trim().replaceAll("\\s*", str);
        }
        _default.setModel(str);
        _default.setVendor(Build.MANUFACTURER);
        String imsi = DeviceInfo3.getImsi(this.mLogContext.getApplicationContext());
        // Keeps the first five characters; a null, empty or shorter value is passed on unchanged.
        if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
            imsi = imsi.substring(0, 5);
        }
        _default.setCarrier(imsi);
    }

    public void addHandler(EventHandler handler) {
        synchronized (this.mEventHandlerCache) {
            if (handler != null) {
                this.mEventHandlerCache.add(handler);
            }
        }
    }

    public void addHandler(List<EventHandler> handlers) {
        synchronized (this.mEventHandlerCache) {
            if (handlers != null) {
                this.mEventHandlerCache.addAll(handlers);
            }
        }
    }

    /**
     * Each handler's canHandle is checked again just before it runs. A null list runs nothing.
     */
    public void handle(List<EventHandler> matchEventHandlerList, ExecuteContext executeContext, LogEvent event) {
        executeContext.globalParams = this.mLastDefault;
        if (matchEventHandlerList != null) {
            for (EventHandler matchEventHandler : matchEventHandlerList) {
                if (matchEventHandler.canHandle(event)) {
                    matchEventHandler.handle(executeContext, event);
                }
            }
        }
    }

    /**
     * Matches against a snapshot taken under the cache lock; the order follows HashSet iteration,
     * not registration order.
     */
    public List<EventHandler> matchHandlers(LogEvent event) {
        List<EventHandler> eventHandlerList = new ArrayList();
        synchronized (this.mEventHandlerCache) {
            if (!this.mEventHandlerCache.isEmpty()) {
                for (EventHandler eventHandler : this.mEventHandlerCache) {
                    if (eventHandler.canHandle(event)) {
                        eventHandlerList.add(eventHandler);
                    }
                }
            }
        }
        return eventHandlerList;
    }
}
