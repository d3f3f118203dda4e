/*
 * Checked exception for account-book failures; each constructor passes its arguments straight to
 * BaseException.
 */
package com.beltezo.exception;

public class AccountBookException extends BaseException {

	private static final long serialVersionUID = 1L;

	public AccountBookException(String detailMsg) {
		super(detailMsg);
	}

	public AccountBookException(BaseException e) {
		super(e);
	}

	public AccountBookException(String detailMsg, Throwable throwable) {
		super(detailMsg, throwable);
	}
}
