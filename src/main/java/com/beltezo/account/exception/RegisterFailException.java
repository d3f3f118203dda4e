/*
 * Exception type that forwards each constructor form unchanged to BaseException: another
 * BaseException to wrap, a message, or a message plus cause.
 */
package com.beltezo.account.exception;

import com.beltezo.exception.BaseException;

/**
 * 注册失败异常
 *
 */
public class RegisterFailException extends BaseException{
    private static final long serialVersionUID = 1L;

    public RegisterFailException(BaseException e) {
        super(e);
    }

    public RegisterFailException(String message) {
        super(message);
    }

    public RegisterFailException(String message, Throwable cause) {
        super(message, cause);
    }

}
