/*
 * Checked exception carrying a message and, optionally, the cause it wraps.
 */
package com.beltezo.common.exception;

public class InvalidArgumentException extends Exception {

	public InvalidArgumentException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidArgumentException(String message) {
		super(message);
	}

}
