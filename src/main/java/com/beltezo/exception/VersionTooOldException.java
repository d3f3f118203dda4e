/*
 * Network exception for an outdated version, built from a message only.
 */
package com.beltezo.exception;

public class VersionTooOldException extends NetworkException{
	
	public VersionTooOldException(String message) {
		super (message);
	}
	
}
