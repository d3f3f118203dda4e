package com.cn21.edrive.exception;

/**
 * A Tianyi cloud-drive answer that could not be parsed.
 */
public class TianyiParseException extends TianyiException {
	public TianyiParseException(String message) {
		super(message);
	}
}
