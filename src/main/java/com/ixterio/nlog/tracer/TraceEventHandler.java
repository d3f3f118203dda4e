/*
 * Stamps each trace event with the product, platform, device id and user name from the execute
 * context's global parameters, plus the current wall-clock time in milliseconds.
 */
package com.ixterio.nlog.tracer;

import com.ixterio.nlog.EventHandler;
import com.ixterio.nlog.ExecuteContext;
import com.ixterio.nlog.LogEvent;

public class TraceEventHandler implements EventHandler {
    @Override
    public boolean canHandle(LogEvent event) {
        return event instanceof TraceLogEvent;
    }

    @Override
    public void handle(ExecuteContext executeContext, LogEvent event) {
        // The cast depends on canHandle having accepted the event; any other LogEvent type would
        // throw ClassCastException here.
        TraceLogEvent traceLogEvent = (TraceLogEvent) event;
        traceLogEvent.product = executeContext.globalParams.getProductName();
        traceLogEvent.platform = executeContext.globalParams.getSystemName();
        traceLogEvent.uuid = executeContext.globalParams.getUdid();
        traceLogEvent.userId = executeContext.globalParams.getUserName();
        traceLogEvent.traceTime = System.currentTimeMillis();
    }
}
