/*
 * SyncException subtype that adds no state. Its three constructors forward a BaseException, a
 * message with a cause, or a bare message to SyncException.
 */
package com.beltezo.sync.exception;

import com.beltezo.exception.BaseException;

public class SyncDataUploadException extends SyncException {
    private static final long serialVersionUID = -3042215151363781467L;

    public SyncDataUploadException(BaseException e) {
        super(e);
    }

    public SyncDataUploadException(String desc, Throwable t) {
        super(desc, t);
    }

    public SyncDataUploadException(String desc) {
        super(desc);
    }
}
