/*
 * Subclass of ShareException whose only constructor keeps the message and then sets the fixed code
 * 212 through setCode.
 */
package com.zenlanix.sharelib.core.error;

public class ShareContentInvalidException extends ShareException {
    public ShareContentInvalidException(String detailMessage) {
        super(detailMessage);
        this.setCode(212);
    }
}
