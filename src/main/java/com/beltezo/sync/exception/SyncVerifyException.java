/*
 * SyncException subtype that only forwards its constructors: a wrapped BaseException, a message
 * with a cause, or a message alone, all handled by SyncException.
 */
package com.beltezo.sync.exception;

import com.beltezo.exception.BaseException;

public class SyncVerifyException extends SyncException {

    private static final long serialVersionUID = -8813336520971873692L;

    public SyncVerifyException(BaseException e) {
        super(e);
    }

    public SyncVerifyException(String desc, Throwable t) {
        super(desc, t);
    }

    public SyncVerifyException(String desc) {
        super(desc);
    }
}
