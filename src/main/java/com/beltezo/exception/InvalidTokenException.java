/*
 * Network exception for an invalid token; all three constructors defer to NetworkException
 * unchanged.
 */
package com.beltezo.exception;

public class InvalidTokenException extends NetworkException {
	
	public InvalidTokenException(String message) {
		super (message);
	}
	
	public InvalidTokenException(BaseException e){
		super (e);
	}
	
	public InvalidTokenException(String detailMsg,Throwable throwable){
		super (detailMsg,throwable);
	}

}
