/*
 * Checked exception for XML-RPC failures; each constructor passes straight to BaseException.
 */
package com.beltezo.exception;

public class XMLRPCException extends BaseException {

	private static final long serialVersionUID = 7499675036625522379L;

	public XMLRPCException(String message){
		super(message);
	}
	
	public XMLRPCException(BaseException e){
		super(e);
	}

	public XMLRPCException(String detailMsg, Throwable throwable) {
		super(detailMsg, throwable);
	}
}
