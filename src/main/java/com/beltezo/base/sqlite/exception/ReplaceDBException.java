/*
 * BaseException subtype whose three constructors pass straight to the parent, one of them wrapping
 * another BaseException; it keeps no state of its own.
 */
package com.beltezo.base.sqlite.exception;

import com.beltezo.exception.BaseException;

public class ReplaceDBException extends BaseException {
    private static final long serialVersionUID = 1L;

    public ReplaceDBException(BaseException be) {
        super(be);
    }

    public ReplaceDBException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReplaceDBException(String message) {
        super(message);
    }

}
