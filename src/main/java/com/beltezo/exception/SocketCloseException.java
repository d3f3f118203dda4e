/*
 * Network exception for a closed socket; all three constructors defer to NetworkException
 * unchanged.
 */
package com.beltezo.exception;

public class SocketCloseException extends NetworkException {
	
	public SocketCloseException(String messaage){
		super(messaage);
	}
	
	public SocketCloseException(BaseException e){
		super(e);
	}
	
	public SocketCloseException(String detailMsg,Throwable throwable){
		super(detailMsg,throwable);
	}
}
