/*
 * Checked exception for server interface errors that can carry an int error code beside the
 * BaseException messages.
 */
package com.beltezo.exception;

public class ServerInterfaceException extends BaseException {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays -1 unless a constructor taking errorCode is used. The BaseException-copy constructor
	 * copies no code from e.
	 */
	private int mErrorCode = -1;

	public ServerInterfaceException(String message) {
		super(message);
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public ServerInterfaceException(String message, int errorCode) {
		super(message);
		this.mErrorCode = errorCode;
	}

	public ServerInterfaceException(BaseException e) {
		super(e);
	}

	public ServerInterfaceException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ServerInterfaceException(String detailMessage, Throwable throwable, int errorCode) {
		super(detailMessage, throwable);
		this.mErrorCode = errorCode;
	}
}
