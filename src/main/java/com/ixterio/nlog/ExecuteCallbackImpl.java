/*
 * Callback that logs, at info level through LogContext.DEBUGER, the wrapped event's class name
 * when its handling is intercepted or passed on.
 */
package com.ixterio.nlog;

class ExecuteCallbackImpl implements ExecuteContext.ExecuteCallback {
    final LogEventWrapper event;

    public ExecuteCallbackImpl(LogEventWrapper event) {
        this.event = event;
    }

    @Override
    public void onIntercept() {
        LogContext.DEBUGER.i().addBody("handle event %s onIntercept", this.event.getLogEvent().getClass().getName()).print();
    }

    @Override
    public void onNext() {
        LogContext.DEBUGER.i().addBody("handle event %s onNext", this.event.getLogEvent().getClass().getName()).print();
    }
}
