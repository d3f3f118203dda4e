/*
 * Checked exception for book-creation failures; each constructor passes straight to BaseException.
 */
package com.beltezo.exception;

public class CreateBookException extends BaseException {

	public CreateBookException(String detailMessage) {
		super(detailMessage);
	}
	
	public CreateBookException(BaseException throwable) {
		super(throwable);
	}
	
	public CreateBookException(String detailMessage, Throwable throwable){
		super(detailMessage,throwable);
	}
}
