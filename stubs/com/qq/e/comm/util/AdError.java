// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: an ad error.
package com.qq.e.comm.util;

public class AdError {
    /** The code with which every request is answered: no ad to show. */
    public static final int NO_FILL_CODE = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static AdError noFill() {
        return new AdError(NO_FILL_CODE, "no fill");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
