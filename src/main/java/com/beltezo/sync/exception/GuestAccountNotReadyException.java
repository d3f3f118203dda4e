/*
 * Message-only exception that extends BaseException directly, outside the SyncException family.
 */
package com.beltezo.sync.exception;

import com.beltezo.exception.BaseException;

public class GuestAccountNotReadyException extends BaseException {

    public GuestAccountNotReadyException(String message) {
        super(message);
    }
}
