/*
 * A distinct SQLiteException subtype, so callers can catch this case apart from other SQLite
 * errors; it adds nothing beyond message and cause.
 */
package com.beltezo.base.sqlite.exception;

import android.database.sqlite.SQLiteException;

public class DatabaseCreateException extends SQLiteException {
    public DatabaseCreateException() { }

    public DatabaseCreateException(String error) {
        super(error);
    }

    public DatabaseCreateException(String error, Throwable cause) {
        super(error, cause);
    }
}
