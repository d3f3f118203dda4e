/*
 * Checked base for network failures; it adds nothing to BaseException, and several token and
 * socket exceptions extend it.
 */
package com.beltezo.exception;

public class NetworkException extends BaseException {
	
	private static final long serialVersionUID = 1L;

	public NetworkException(String message){
		super(message);
	}
	
	public NetworkException(BaseException e){
		super(e);
	}
	
	public NetworkException(String message, Throwable throwable){
		super(message,throwable);
	}
}
