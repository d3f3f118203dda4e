/*
 * Unchecked exception carrying a string code next to its message; every constructor except the
 * two-argument one sets the code to the CODE constant.
 */
package com.beltezo.exception;

public class RuntimeBizException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final static String CODE = "9999";

    private final String mCode;

    public RuntimeBizException() {
        mCode = CODE;
    }

    public String getCode() {
        return mCode;
    }

    public RuntimeBizException(Throwable e) {
        super(e);
        mCode = CODE;
    }

    public RuntimeBizException(String detailMessage) {
        this(CODE, detailMessage);
    }

    /**
     * The only constructor that takes a caller-chosen code; a null code is stored as given.
     */
    public RuntimeBizException(String code, String detailMessage) {
        super(detailMessage);
        mCode = code;
    }
}
