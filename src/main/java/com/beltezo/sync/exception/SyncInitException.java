/*
 * SyncException subtype with no extra state. Each constructor passes a wrapped BaseException, a
 * message and cause, or a message alone up to SyncException.
 */
package com.beltezo.sync.exception;

import com.beltezo.exception.BaseException;

public class SyncInitException extends SyncException {
    private static final long serialVersionUID = 1455332902554113079L;

    public SyncInitException(BaseException e) {
        super(e);
    }

    public SyncInitException(String desc, Throwable t) {
        super(desc, t);
    }

    public SyncInitException(String desc) {
        super(desc);
    }
}
