/*
 * Unchecked exception that carries only a detail message and adds no fields or behaviour of its
 * own.
 */
package com.beltezo.base.sqlite.exception;

public class DatabaseDowngradeException extends RuntimeException {
    private static final long serialVersionUID = 1;

    public DatabaseDowngradeException(String detailMessage) {
        super(detailMessage);
    }
}
