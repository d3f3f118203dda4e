/*
 * A BaseException subtype with three constructors: message only, another BaseException, or message
 * with cause. Each only forwards its arguments to the parent, adding no fields or behavior.
 */
package com.beltezo.book.exception;

import com.beltezo.exception.BaseException;

/**
 * 超级模板异常
 */
public class SuperTransactionTemplateException extends BaseException {

    public SuperTransactionTemplateException(String msg) {
        super(msg);
    }

    public SuperTransactionTemplateException(BaseException exception) {
        super(exception);
    }

    public SuperTransactionTemplateException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
