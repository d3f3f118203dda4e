/*
 * SyncException subtype adding nothing beyond its serialVersionUID. Its three constructors forward
 * a BaseException, a message and cause, or a message.
 */
package com.beltezo.sync.exception;

import com.beltezo.exception.BaseException;

public class SyncZipException extends SyncException {

    private static final long serialVersionUID = 8314682573122708468L;

    public SyncZipException(BaseException e) {
        super(e);
    }

    public SyncZipException(String desc, Throwable t) {
        super(desc, t);
    }

    public SyncZipException(String desc) {
        super(desc);
    }
}
