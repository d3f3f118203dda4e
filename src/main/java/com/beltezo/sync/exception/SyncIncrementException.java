/*
 * SyncException subtype without a serialVersionUID. Its three constructors forward a
 * BaseException, a message with a cause, or a message.
 */
package com.beltezo.sync.exception;

import com.beltezo.exception.BaseException;

public class SyncIncrementException extends SyncException {

    public SyncIncrementException(BaseException e) {
        super(e);
    }

    public SyncIncrementException(String desc, Throwable t) {
        super(desc, t);
    }

    public SyncIncrementException(String desc) {
        super(desc);
    }
}
