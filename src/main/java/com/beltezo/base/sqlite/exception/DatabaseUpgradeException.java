/*
 * Unchecked exception that only forwards its four constructor forms (none, cause, message, message
 * with cause) to RuntimeException, so it can wrap a lower-level failure.
 */
package com.beltezo.base.sqlite.exception;

public class DatabaseUpgradeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DatabaseUpgradeException() {
        super();
    }

    public DatabaseUpgradeException(final Throwable cause) {
        super(cause);
    }

    public DatabaseUpgradeException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public DatabaseUpgradeException(String message) {
        super(message);
    }
}
