/*
 * SyncException subtype with no added fields. Its constructors wrap a BaseException, take a
 * message with a cause, or take a message alone, and forward it unchanged.
 */
package com.beltezo.sync.exception;

import com.beltezo.exception.BaseException;

public class SyncCommitException extends SyncException {

    private static final long serialVersionUID = 720026456445084504L;

    public SyncCommitException(BaseException e) {
        super(e);
    }

    public SyncCommitException(String desc, Throwable t) {
        super(desc, t);
    }

    public SyncCommitException(String desc) {
        super(desc);
    }
}
