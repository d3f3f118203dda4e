/*
 * Another BaseException subtype whose three constructors only forward to the parent, letting
 * callers wrap an existing BaseException or give a message with or without a cause.
 */
package com.beltezo.base.sqlite.exception;

import com.beltezo.exception.BaseException;

public class SQLiteNotCloseException extends BaseException {
    private static final long serialVersionUID = 1L;

    public SQLiteNotCloseException(BaseException be) {
        super(be);
    }

    public SQLiteNotCloseException(String message, Throwable cause) {
        super(message, cause);
    }

    public SQLiteNotCloseException(String message) {
        super(message);
    }

}
