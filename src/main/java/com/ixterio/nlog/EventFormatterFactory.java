/*
 * Picks a formatter for each LogEvent class and uses it to turn events into org.json objects and
 * back. Candidates are the registered module formatters plus one optional global formatter. A
 * matching module formatter beats the global one. toJSON writes the event's class name into the
 * JSON so that fromJSON can resolve the class, drop that key and pass the rest on. Unknown
 * classes, missing formatters and malformed text are logged through LogContext.DEBUGER and give
 * null.
 */
package com.ixterio.nlog;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventFormatterFactory {
    /**
     * Caches class names read from JSON against their resolved LogEvent class, so Class.forName
     * runs once per name. It is used only inside the synchronized getEventType.
     */
    private static final Map<String, Class<? extends LogEvent>> EVENT_TYPE_CACHE = new HashMap();
    private static final String EVENT_CLASS_NAME = "act_log_event_class_name";
    private static final EventFormatter SAFE_FAIL_FORMATTER = new DefaultEventFormatter();
    private EventFormatter mGlobalFormatter;
    private final LogContext mLogContext;
    /**
     * Guarded by locking the set itself. Readers copy it under that lock and loop over the copy,
     * so formatters can be added while a lookup runs.
     */
    private final Set<EventFormatter> mModuleEventFormatter = new HashSet();

    public EventFormatterFactory(LogContext logContext) {
        this.mLogContext = logContext;
    }

    /**
     * Stores the event's fully qualified class name under EVENT_CLASS_NAME. A JSONException from
     * put is logged and the JSON is left unchanged.
     */
    private void attachMetadataToJSON(JSONObject json, LogEvent logEvent) {
        if (json != null) {
            try {
                json.put(EVENT_CLASS_NAME, logEvent.getClass().getName());
            } catch (JSONException e) {
                LogContext.DEBUGER.e().setThrowable(e).print();
            }
        }
    }

    /**
     * Returns null in four cases: a null JSON, a missing or empty class name, a class that can't
     * be loaded, or a class that isn't a LogEvent. Only successful lookups are cached.
     */
    private static final synchronized Class<? extends LogEvent> getEventType(JSONObject json) {
        if (json != null) {
            String eventTypeClassName = json.optString(EVENT_CLASS_NAME);
            if (!TextUtils.isEmpty(eventTypeClassName)) {
                Class<? extends LogEvent> eventType = EVENT_TYPE_CACHE.get(eventTypeClassName);
                if (eventType == null) {
                    Class<?> clazz;
                    try {
                        clazz = Class.forName(eventTypeClassName);
                        if (!LogEvent.class.isAssignableFrom(clazz)) {
                            return null;
                        }
                    } catch (Exception e) {
                        LogContext.DEBUGER.e().setThrowable(e).print();
                        return null;
                    }
                    eventType = (Class<? extends LogEvent>) clazz;
                    try {
                        EVENT_TYPE_CACHE.put(eventTypeClassName, eventType);
                    } catch (Exception e2) {
                        LogContext.DEBUGER.e().setThrowable(e2).print();
                    }
                }
                return eventType;
            }
        }
        return null;
    }

    public void addModuleFormatter(EventFormatter eventFormatter) {
        if (eventFormatter != null) {
            synchronized (this.mModuleEventFormatter) {
                this.mModuleEventFormatter.add(eventFormatter);
            }
        }
    }

    public void addModuleFormatter(Collection<EventFormatter> eventFormatterSet) {
        if (eventFormatterSet != null) {
            synchronized (this.mModuleEventFormatter) {
                this.mModuleEventFormatter.addAll(eventFormatterSet);
            }
        }
    }

    /**
     * Example: text from toJSON for a GsonLogEvent class carries that class name. The class is
     * resolved and a registered GsonEventFormatter matches it. The name key is then removed and
     * Gson builds the event. Empty text or malformed JSON gives null.
     */
    public LogEvent fromJSON(String jsonContent) {
        List<EventFormatter> matchEventFormatter = new ArrayList();
        LogEvent logEvent = null;
        if (TextUtils.isEmpty(jsonContent)) {
            LogContext.DEBUGER.e().setThrowable(new IllegalStateException("event formatter from a null config !!!")).print();
        } else {
            Debuger.LogBuilder msg;
            try {
                JSONObject json = new JSONObject(jsonContent);
                // These two values are used only to describe the event in the debug message when
                // its class can't be found. A missing key reads as an empty string.
                String departmentId = json.optString("departmentID");
                String businessId = json.optString("businessID");
                Class<? extends LogEvent> eventType = getEventType(json);
                if (eventType == null) {
                    if (LogSettings.DEBUG) {
                        msg = LogContext.DEBUGER.e();
                        String str = "not find log event data 【 departmentId: %s, businessId: %s 】 class info,  terminate !!!";
                        Object[] objArr = new Object[2];
                        objArr[0] = departmentId;
                        objArr[1] = businessId;
                        msg.addBody(str, objArr).addExtra("event", jsonContent).print();
                    }
                } else {
                    Collection<EventFormatter> allSupportFormatter = new ArrayList();
                    // Copied under the lock so the loop doesn't race with addModuleFormatter. The
                    // copy's order follows HashSet iteration, not registration order.
                    synchronized (this.mModuleEventFormatter) {
                        allSupportFormatter.addAll(this.mModuleEventFormatter);
                    }
                    for (EventFormatter formatter : allSupportFormatter) {
                        if (formatter.isSupport(eventType)) {
                            matchEventFormatter.add(formatter);
                        }
                    }
                    // Only module formatters are counted here. The warning is logged, but the
                    // first match is still used.
                    if (matchEventFormatter.size() > 1) {
                        LogContext.DEBUGER.e().setThrowable(new IllegalStateException(String.format("%s LogEvent support formatter more than 1 !!! Please check formatter !!!", eventType.getName()))).print();
                    }
                    // Added after the module matches, so the global formatter is used only when no
                    // module formatter supports the class. For example, if module A and global G
                    // both support X, the list is [A, G] and A is used.
                    if (!(this.mGlobalFormatter == null || !this.mGlobalFormatter.isSupport(eventType))) {
                        matchEventFormatter.add(this.mGlobalFormatter);
                    }
                    EventFormatter bestToUse = matchEventFormatter.isEmpty() ? null : (EventFormatter) matchEventFormatter.get(0);
                    if (bestToUse == null) {
                        LogContext.DEBUGER.e().setThrowable(new IllegalStateException(String.format("%s LogEvent not find support formatter !!!", eventType.getName()))).print();
                    }
                    if (bestToUse == null) {
                        bestToUse = SAFE_FAIL_FORMATTER;
                    }
                    // Removed so the chosen formatter sees only the event's own fields, not the
                    // class-name key that attachMetadataToJSON added.
                    json.remove(EVENT_CLASS_NAME);
                    logEvent = bestToUse.fromJSON(json, eventType);
                }
            } catch (JSONException e) {
                msg = LogContext.DEBUGER.e();
                msg.setThrowable(e).print();
            }
        }
        return logEvent;
    }

    public EventFormatter getGlobalFormatter() {
        return this.mGlobalFormatter;
    }

    public void setGlobalFormatter(EventFormatter globalEventFormatter) {
        this.mGlobalFormatter = globalEventFormatter;
    }

    /**
     * Uses the same selection as fromJSON but keys it on the event's runtime class. It returns
     * null instead of falling back. An event whose isLegal is false is rejected before any
     * formatter is asked.
     */
    public EventFormatter matchEventFormatter(LogEvent logEvent) {
        if (logEvent == null || !logEvent.isLegal()) {
            LogContext.DEBUGER.e().setThrowable(new IllegalStateException(String.format("%s is illegal, not find support formatter", new Object[]{logEvent == null ? null : logEvent.getClass().getName()}))).print();
            return null;
        }
        Collection<EventFormatter> set = new HashSet();
        synchronized (this.mModuleEventFormatter) {
            set.addAll(this.mModuleEventFormatter);
        }
        List<EventFormatter> allSupportFormatterList = new ArrayList();
        for (EventFormatter formatter : set) {
            if (formatter.isSupport(logEvent.getClass())) {
                allSupportFormatterList.add(formatter);
            }
        }
        if (allSupportFormatterList.size() > 1) {
            LogContext.DEBUGER.e().setThrowable(new IllegalStateException(String.format("%s LogEvent support formatter more than 1 !!! Please check formatter !!!", logEvent.getClass().getName()))).print();
        }
        if (!(this.mGlobalFormatter == null || !this.mGlobalFormatter.isSupport(logEvent.getClass()))) {
            allSupportFormatterList.add(this.mGlobalFormatter);
        }
        EventFormatter bestEventFormatter = allSupportFormatterList.isEmpty() ? null : (EventFormatter) allSupportFormatterList.get(0);
        if (bestEventFormatter == null) {
            LogContext.DEBUGER.e().setThrowable(new IllegalStateException(String.format("%s not find support formatter", new Object[]{logEvent.getClass().getName()}))).print();
        }
        return bestEventFormatter;
    }

    public JSONObject toJSON(LogEvent logEvent) {
        return toJSON(logEvent, true);
    }

    /**
     * With attachMetadata false the class name is left out, so fromJSON can't rebuild the event
     * from the result. With no matching formatter the fallback yields null and no metadata is
     * added.
     */
    public JSONObject toJSON(LogEvent logEvent, boolean attachMetadata) {
        EventFormatter formatter = matchEventFormatter(logEvent);
        if (formatter == null) {
            LogContext.DEBUGER.e().setThrowable(new IllegalStateException(String.format("%s LogEvent not find support formatter !!!", new Object[]{logEvent == null ? null : logEvent.getClass().getName()}))).print();
            formatter = SAFE_FAIL_FORMATTER;
        }
        JSONObject json = formatter.toJSON(logEvent);
        if (json != null && attachMetadata) {
            attachMetadataToJSON(json, logEvent);
        }
        return json;
    }
}
