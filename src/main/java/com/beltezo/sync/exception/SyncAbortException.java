/*
 * SyncException subtype that adds nothing. Each constructor forwards its BaseException, message
 * and cause, or message alone, so a catch for SyncException also catches it.
 */
package com.beltezo.sync.exception;

import com.beltezo.exception.BaseException;

public class SyncAbortException extends SyncException {

    private static final long serialVersionUID = -3893877060763958817L;

    public SyncAbortException(BaseException e) {
        super(e);
    }

    public SyncAbortException(String desc, Throwable t) {
        super(desc, t);
    }

    public SyncAbortException(String desc) {
        super(desc);
    }
}
