/*
 * Subclass of ShareException whose only constructor keeps the message and sets the fixed code 211.
 */
package com.zenlanix.sharelib.core.error;

public class ShareNotInstallException extends ShareException {
    public ShareNotInstallException(String detailMessage) {
        super(detailMessage);
        this.setCode(211);
    }

}
