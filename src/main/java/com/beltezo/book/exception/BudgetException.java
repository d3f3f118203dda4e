/*
 * A BaseException subtype with serialVersionUID 1. It is built from another BaseException, a
 * message with a cause, or a message alone, and each constructor just delegates to the parent.
 */
package com.beltezo.book.exception;

import com.beltezo.exception.BaseException;

/**
 * 预算异常
 */
public class BudgetException extends BaseException {
    private static final long serialVersionUID = 1L;

    public BudgetException(BaseException exception) {
        super(exception);
    }

    public BudgetException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public BudgetException(String msg) {
        super(msg);
    }
}
