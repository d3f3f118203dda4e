package com.baidu.pcs.exception;

/**
 * A failed Baidu PCS (cloud storage) operation.
 */
public class PcsException extends Exception {
	public PcsException(String message) {
		super(message);
	}

	public PcsException(String message, Throwable cause) {
		super(message, cause);
	}
}
