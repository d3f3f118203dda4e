/*
 * Network exception for an expired token; all three constructors defer to NetworkException
 * unchanged.
 */
package com.beltezo.exception;

public class ExpiredTokenException extends NetworkException {
	
	public ExpiredTokenException(String detailMsg){
		super(detailMsg);
	}
	
	public ExpiredTokenException(BaseException e){
		super (e);
	}
	
	public ExpiredTokenException(String detailMsg,Throwable throwable){
		super (detailMsg,throwable);
	}
}
