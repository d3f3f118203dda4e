/*
 * Checked exception for failed logins, offering only BaseException's message and
 * message-with-cause constructors.
 */
package com.beltezo.exception;

public class LoginFailException  extends BaseException {

	private static final long serialVersionUID = 1L;

	public LoginFailException(String detailMsg) {
		super(detailMsg);
	}
	
	public LoginFailException(String detailMsg, Throwable throwable) {
		super(detailMsg,throwable);
	}
}
