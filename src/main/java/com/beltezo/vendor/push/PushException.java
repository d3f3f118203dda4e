/*
 * Reports a push failure by passing either a BaseException or a message straight to the
 * BaseException constructor.
 */
package com.beltezo.vendor.push;

import com.beltezo.exception.BaseException;

/**
 * 推送的异常
 */
public class PushException extends BaseException {
    private static final long serialVersionUID = 6503372669452223536L;

    public PushException(BaseException e) {
        super(e);
    }

    public PushException(String message) {
        super(message);
    }
}
