/*
 * Subclass of ShareException whose only constructor keeps the message and then sets the fixed code
 * 213 through setCode.
 */
package com.zenlanix.sharelib.core.error;

public class ShareUnSupportedException extends ShareException {
    public ShareUnSupportedException(String detailMessage) {
        super(detailMessage);
        this.setCode(213);
    }
}
