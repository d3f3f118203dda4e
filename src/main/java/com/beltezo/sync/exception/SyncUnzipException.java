/*
 * SyncException subtype with no state of its own. It wraps a BaseException, a message with a
 * cause, or a message, and passes each unchanged to SyncException.
 */
package com.beltezo.sync.exception;

import com.beltezo.exception.BaseException;

public class SyncUnzipException extends SyncException {

    private static final long serialVersionUID = 222479979747139421L;

    public SyncUnzipException(BaseException e) {
        super(e);
    }

    public SyncUnzipException(String desc, Throwable t) {
        super(desc, t);
    }

    public SyncUnzipException(String desc) {
        super(desc);
    }
}
