/*
 * Mutable outcome holder that starts as failed, with error code 0, an empty message and no
 * results; callers fill in the flag, code, message and strings through the setters, and it is
 * Serializable so it can be passed where serialization is required.
 */
package com.beltezo.common;

import java.io.Serializable;

/**
 * 返回值
 * 
 */
public class CommonResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean succeed = false;
    private int errCode = 0;
    private String errMsg = "";

    private String[] result = null;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String[] getResults() {
        return result;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * With no arguments this stores an empty array rather than null; the array passed in is kept
     * and later returned as the same reference.
     */
    public void setResult(String... result) {
        this.result = result;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }
}
