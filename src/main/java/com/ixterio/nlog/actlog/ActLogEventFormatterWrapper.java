/*
 * Serialises ActLogEvents by delegating to child ActLogEventFormatters chosen by department and
 * business ID. When no child produces a result, it falls back to the Gson-based parent for
 * GsonLogEvent types. Children are registered through addChildFormatter and copied under a lock on
 * each lookup. Any non-null serialised output has departmentID and businessID rewritten at top
 * level from the event itself, overriding what the child wrote.
 */
package com.ixterio.nlog.actlog;

import android.text.TextUtils;

import com.ixterio.nlog.GsonEventFormatter;
import com.ixterio.nlog.GsonLogEvent;
import com.ixterio.nlog.LogEvent;
import com.ixterio.nlog.LogSettings;
import com.ixterio.nlog.NLogger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

/**
 * ActLogEvent 序列化工具，开发者可以自定义序列化逻辑
 */
public class ActLogEventFormatterWrapper extends GsonEventFormatter {

    /**
     * JSON keys read in fromJSON and rewritten in toJSON.
     */
    String DEPARTMENT_ID = "departmentID";
    String BUSINESS_ID = "businessID";

    /**
     * A HashSet, so a formatter added twice is kept once and iteration order is unspecified; when
     * several children match, which one wins is therefore not fixed.
     */
    private final Set<ActLogEventFormatter> mChildFormatter = new HashSet<>();

    /**
     * Copies the set under the lock and calls isSupport outside it, so child code never runs while
     * the lock is held; null entries are skipped.
     */
    private Set<ActLogEventFormatter> findSupportFormatter(String departmentId, String businessId) {
        Set<ActLogEventFormatter> tmps = new HashSet<>();
        Set<ActLogEventFormatter> supports = new HashSet<>();
        synchronized (mChildFormatter) {
            tmps.addAll(mChildFormatter);
        }
        for (ActLogEventFormatter tmp : tmps) {
            if (tmp != null && tmp.isSupport(departmentId, businessId)) {
                supports.add(tmp);
            }
        }
        return supports;
    }

    public void addChildFormatter(ActLogEventFormatter formatter) {
        if (formatter != null) {
            synchronized (mChildFormatter) {
                mChildFormatter.add(formatter);
            }
        }
    }

    @Override
    public boolean isSupport(Class<? extends LogEvent> cls) {
        // Accepts any class implementing ActLogEvent, including subinterfaces and implementations.
        return ActLogEvent.class.isAssignableFrom(cls);
    }

    @Override
    public LogEvent fromJSON(JSONObject jsonEvent, Class<? extends LogEvent> cls) {
        if (jsonEvent == null) {
            return null;
        }
        // optString yields an empty string for a missing key, so an absent ID fails the emptiness
        // check below and null is returned.
        String departmentId = jsonEvent.optString(DEPARTMENT_ID);
        String businessId = jsonEvent.optString(BUSINESS_ID);
        if (TextUtils.isEmpty(departmentId) || TextUtils.isEmpty(businessId)) {
            if (LogSettings.DEBUG) {
                NLogger.debug().e()
                        .addBody("form event fail, departmentId or businessId is null").addExtra("event", jsonEvent)
                        .print();
            }
            return null;
        }
        LogEvent event = null;
        Set<ActLogEventFormatter> formatters = findSupportFormatter(departmentId, businessId);
        // The first non-null result wins. Later children are visited only to log in debug builds
        // that they were skipped; in release the loop stops at the first child after an event
        // exists.
        for (ActLogEventFormatter f : formatters) {
            if (event == null) {
                event = f.fromJSON(jsonEvent, (Class<? extends ActLogEvent>) cls);
            } else {
                if (!LogSettings.DEBUG) {
                    break;
                }
                NLogger.debug().i()
                        .addBody("【%s】handle success , the 【%s】 give up handle 。",
                                event.getClass().getName(), f.getClass().getName())
                        .addExtra("event", jsonEvent).print();
            }
        }
        // Fallback only for GsonLogEvent subtypes, e.g. a Gson-backed event whose department has
        // no registered child formatter.
        if (event == null && GsonLogEvent.class.isAssignableFrom(cls)) {
            return super.fromJSON(jsonEvent, cls);
        }
        return event;
    }

    @Override
    public JSONObject toJSON(LogEvent event) {
        if (event == null) {
            return null;
        }
        // The cast assumes the event passed isSupport; a non-ActLogEvent throws ClassCastException
        // here.
        ActLogEvent actEvent = (ActLogEvent) event;
        String departmentId = actEvent.departmentID();
        String businessId = actEvent.businessID();
        if (TextUtils.isEmpty(departmentId) || TextUtils.isEmpty(businessId)) {
            if (LogSettings.DEBUG) {
                NLogger.debug().e()
                        .addBody("form event fail, departmentId or businessId is null")
                        .addExtra("event", actEvent.getClass().getName())
                        .print();
            }
            return null;
        }
        JSONObject result = null;
        Set<ActLogEventFormatter> formatters = findSupportFormatter(departmentId, businessId);
        for (ActLogEventFormatter f : formatters) {
            if (result == null) {
                result = f.toJSON(actEvent);
            } else {
                if (!LogSettings.DEBUG) {
                    break;
                }
                NLogger.debug().i()
                        .addBody("【%s】handle success , the 【%s】 give up handle 。",
                                result.getClass().getName(), f.getClass().getName())
                        .addExtra("event", actEvent.getClass().getName())
                        .print();
            }
        }
        // Tests the event's runtime class, whereas fromJSON tests the requested class.
        if (result == null && GsonLogEvent.class.isAssignableFrom(event.getClass())) {
            result = super.toJSON(event);
        }

        if (result != null) {
            // 调整公用信息
            try {
                // Removes every key equal to departmentID ignoring case, e.g. "departmentId" or
                // "DEPARTMENTID", so the put below leaves one spelling; businessID only replaces
                // the exact-case key.
                Iterator iterator = result.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (!TextUtils.isEmpty(key) && DEPARTMENT_ID.toLowerCase().equals(key.toLowerCase())) {
                        iterator.remove();
                    }
                }
                result.put(DEPARTMENT_ID, actEvent.departmentID());
                result.put(BUSINESS_ID, actEvent.businessID());
            } catch (Exception e) {
                // A failure while rewriting keys is logged, and the partly adjusted result is
                // still returned.
                NLogger.debug().e().setThrowable(e).print();
            }
        }
        return result;
    }
}
