/*
 * A BaseException subtype carrying only a message, with serialVersionUID fixed at 1.
 */
package com.beltezo.book.exception;

import com.beltezo.exception.BaseException;

/**
 * 不支持的交易类型
 */
public class UnsupportTransTypeException extends BaseException {
    private static final long serialVersionUID = 1L;

    public UnsupportTransTypeException(String msg) {
        super(msg);
    }
}
