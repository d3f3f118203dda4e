/*
 * Checked exception for the share library that carries an integer code beside the message. The
 * four listed subclasses leave the code at -1 during super(...) and then set their own fixed value
 * through setCode.
 */
package com.zenlanix.sharelib.core.error;

public class ShareException extends Exception {

	/**
	 * Stays -1 unless setCode or the (String, int) constructor assigns a value; the other
	 * constructors never touch it.
	 */
	private int code = -1;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ShareException(String detailMessage) {
		super(detailMessage);
	}

	public ShareException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ShareException(Throwable throwable) {
		super(throwable);
	}

    public ShareException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.code = errorCode;
    }
}
