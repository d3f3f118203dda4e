/*
 * A BaseException subtype whose three constructors pass a message, a message with a cause, or
 * another BaseException straight to the parent.
 */
package com.beltezo.book.db.occasion.exception;

import com.beltezo.exception.BaseException;

public class DatabaseException extends BaseException {
    public DatabaseException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public DatabaseException(String msg) {
        super(msg);
    }

    public DatabaseException(BaseException e) {
        super(e);
    }
}
