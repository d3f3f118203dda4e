/*
 * Checked exception base that keeps its own detail message and an optional cause message alongside
 * the standard cause chain. The reporting methods walk past nested BaseException causes to the
 * first other cause. They prefer that cause's message, falling back to stack-trace text, then to
 * the stored messages.
 */
package com.beltezo.exception;

import android.text.TextUtils;
import android.util.Log;

import unnamed.StringUtils5;

public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	private String detailMessage = "";

	private String causeMessage = "";

	public BaseException(String detailMessage) {
		super(detailMessage);
		this.detailMessage = detailMessage;
	}

	/**
	 * Also records e as the cause, so getSourceCause skips e and continues down e's own chain.
	 */
	public BaseException(BaseException e) {
		super(e);
		this.detailMessage = e.detailMessage;
		this.causeMessage = e.causeMessage;
	}

	public BaseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.detailMessage = detailMessage;

		if (throwable instanceof BaseException) {
			BaseException exception = (BaseException) throwable;
			causeMessage = exception.causeMessage;
		}
	}

	/**
	 * Since .+ does not cross line breaks, this yields the rest of the first line after "Caused
	 * by:", or else the trace's first line.
	 */
	private static String getCausedBy(Throwable throwable) {
		String throwableString = Log.getStackTraceString(throwable);
		String causeMsg = StringUtils5.findFirstMatch(throwableString, "(?<=Caused by:).+");
		if (TextUtils.isEmpty(causeMsg)) {
			causeMsg = StringUtils5.findFirstMatch(throwableString, ".+");
		}
		return causeMsg;
	}

	private static Throwable getSourceCause(Throwable throwable) {
		Throwable source = throwable;
		// For BaseException A -> BaseException B -> IOException this returns the IOException; a
		// chain holding only BaseException instances ends at null.
		do {
			if (source instanceof BaseException) {
				source = source.getCause();
			} else {
				break;
			}
		} while (true);
		return source;
	}

	public String getCauseMessage() {
		Throwable source = getSourceCause(getCause());
		if (source != null) {
			String causedBy = source.getMessage();
			if (TextUtils.isEmpty(causedBy)) {
				causedBy = BaseException.getCausedBy(source);
			}
			return causedBy;
		}
		if (!TextUtils.isEmpty(causeMessage)) {
			return causeMessage;
		} else {
			return detailMessage;
		}
	}

	@Override
	public String getMessage() {
		return detailMessage;
	}

	public String getCauseMsg() {
		return causeMessage;
	}

	public void setCauseMessage(String causeMessage) {
		this.causeMessage = causeMessage;
	}

	public String getMessageForSync() {
		StringBuilder sb = new StringBuilder(128);
		sb.append(this.getClass().getSimpleName()).append(" ");

		if (!TextUtils.isEmpty(detailMessage)) {
			sb.append("detailMsg:").append(detailMessage).append(" ");
		}

		if (!TextUtils.isEmpty(causeMessage)) {
			sb.append("causeMsg:").append(causeMessage).append(" ");
		}

		Throwable throwable = getCause();
		Throwable source = getSourceCause(throwable);
		if (source != null) {
			String causedBy = source.getMessage();

			if (TextUtils.isEmpty(causedBy)) {
				try {
					String throwableString = Log.getStackTraceString(source);
					causedBy = StringUtils5.findFirstMatch(throwableString, "(?<=Caused by:).+");
					if (TextUtils.isEmpty(causedBy)) {
						// A 100-character trace is cut to its first 63 characters; a trace of 64
						// or fewer is kept whole.
						if (throwableString.length() > 64) {
							causedBy = throwableString.substring(0, 63);
						} else {
							causedBy = throwableString;
						}
					}
				} catch (Exception e) {
					// null leaves causedBy empty, so no "cause by:" part is appended.
					causedBy = null;
				}
			}

			if (!TextUtils.isEmpty(causedBy)) {
				sb.append("cause by:").append(causedBy).append(" ");
			}
		}

		return sb.toString();
	}
}
