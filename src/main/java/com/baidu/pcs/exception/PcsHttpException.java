package com.baidu.pcs.exception;

/**
 * A PCS request that failed on the network or with an unsuccessful response.
 */
public class PcsHttpException extends PcsException {
	public PcsHttpException(String message) {
		super(message);
	}

	public PcsHttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
