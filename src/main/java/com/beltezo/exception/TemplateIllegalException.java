/*
 * Checked exception for an illegal template, built from a message only.
 */
package com.beltezo.exception;

public class TemplateIllegalException extends BaseException {
	
	public TemplateIllegalException(String detailMsg){
		super(detailMsg);
	}

}
