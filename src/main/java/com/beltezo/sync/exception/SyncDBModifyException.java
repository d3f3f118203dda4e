/*
 * SyncException subtype that can only be built from a message and declares no serialVersionUID.
 */
package com.beltezo.sync.exception;

public class SyncDBModifyException extends SyncException {

    public SyncDBModifyException(String desc) {
        super(desc);
    }
}
