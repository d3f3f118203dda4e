/*
 * Checked exception signalling a busy sync web service, built from a message only.
 */
package com.beltezo.exception;

public class SyncWebServiceIsBusyException extends BaseException {
	private static final long serialVersionUID = 1L;

	public SyncWebServiceIsBusyException(String message) {
		super(message);
	}
}
