package com.cn21.edrive.exception;

/**
 * A failed Tianyi cloud-drive operation, with a message for the user.
 */
public class TianyiException extends Exception {
	public TianyiException(String message) {
		super(message);
	}
}
