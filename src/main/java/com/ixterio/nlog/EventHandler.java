/*
 * Handler contract: canHandle filters events, and handle processes one within its ExecuteContext.
 */
package com.ixterio.nlog;

public interface EventHandler {
    boolean canHandle(LogEvent logEvent);

    void handle(ExecuteContext executeContext, LogEvent logEvent);
}
