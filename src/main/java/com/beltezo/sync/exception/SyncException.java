/*
 * Root of the sync exception family under BaseException. Each constructor hands its arguments
 * unchanged to the matching BaseException constructor.
 */
package com.beltezo.sync.exception;

import com.beltezo.exception.BaseException;

public class SyncException extends BaseException {

    private static final long serialVersionUID = -6738628985150837403L;

    public SyncException(BaseException e) {
        super(e);
    }

    public SyncException(String desc, Throwable t) {
        super(desc, t);
    }

    public SyncException(String desc) {
        super(desc);
    }
}
