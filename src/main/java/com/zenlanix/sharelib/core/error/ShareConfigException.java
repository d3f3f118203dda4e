/*
 * Subclass of ShareException whose only constructor keeps the message and sets the fixed code 210.
 */
package com.zenlanix.sharelib.core.error;

public class ShareConfigException extends ShareException {
    public ShareConfigException(String detailMessage) {
        super(detailMessage);
        this.setCode(210);
    }
}
