/*
 * SyncException subtype with no state of its own. Its three constructors pass a wrapped
 * BaseException, a message with a cause, or a message alone straight to SyncException.
 */
package com.beltezo.sync.exception;

import com.beltezo.exception.BaseException;

public class HeartbeatServiceException extends SyncException {

    private static final long serialVersionUID = 2174204839059132340L;

    public HeartbeatServiceException(BaseException e) {
        super(e);
    }

    public HeartbeatServiceException(String desc, Throwable t) {
        super(desc, t);
    }

    public HeartbeatServiceException(String desc) {
        super(desc);
    }
}
