/*
 * SyncException subtype that adds no fields or behaviour. Its three constructors forward a
 * BaseException, a message plus cause, or a plain message directly to SyncException.
 */
package com.beltezo.sync.exception;

import com.beltezo.exception.BaseException;

public class SyncReplaceAndCheckDbException extends SyncException {
    private static final long serialVersionUID = 7999576092650785243L;

    public SyncReplaceAndCheckDbException(BaseException e) {
        super(e);
    }

    public SyncReplaceAndCheckDbException(String desc, Throwable t) {
        super(desc, t);
    }

    public SyncReplaceAndCheckDbException(String desc) {
        super(desc);
    }
}
