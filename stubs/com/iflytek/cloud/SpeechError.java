// Stand-in for the iFlytek speech SDK (com.iflytek), which no registry serves: a recognition error.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    /** ErrorCode.ERROR_ENGINE_NOT_SUPPORTED: no speech engine on this device. */
    public static final int ERROR_ENGINE_NOT_SUPPORTED = 21001;

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (" + errorCode + ")" : getMessage();
    }

    static SpeechError noEngine() {
        return new SpeechError(ERROR_ENGINE_NOT_SUPPORTED, "speech engine not available");
    }
}
