package com.cn21.edrive.sdk;

/**
 * A failed cloud-drive request. The code says where it failed (-4: the request itself).
 */
public class EdriveException extends Exception {
	private final int code;

	public EdriveException(int code, String message) {
		super(message);
		this.code = code;
	}

	public EdriveException(int code, Throwable cause) {
		super(cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
