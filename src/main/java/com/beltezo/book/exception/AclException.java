/*
 * An unchecked exception extending RuntimeException, so callers need not declare it. It can take a
 * message, a message with a cause, or a BaseException as its cause.
 */
package com.beltezo.book.exception;

import com.beltezo.exception.BaseException;

/**
 * ACL runtimeException
 */
public class AclException extends RuntimeException {
    public AclException(String msg) {
        super(msg);
    }

    public AclException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public AclException(BaseException baseException) {
        super(baseException);
    }
}
