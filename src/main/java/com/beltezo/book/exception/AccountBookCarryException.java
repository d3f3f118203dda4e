/*
 * A BaseException subtype built only from a message, with serialVersionUID fixed at 1.
 */
package com.beltezo.book.exception;

import com.beltezo.exception.BaseException;

/**
 * 收支结转异常
 */
public class AccountBookCarryException extends BaseException {
    private static final long serialVersionUID = 1L;

    public AccountBookCarryException(String msg) {
        super(msg);
    }
}
