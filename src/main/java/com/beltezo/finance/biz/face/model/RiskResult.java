/*
 * Generic response wrapper holding integer return and error codes, several description strings and
 * a payload of type T, all reached through plain getters and setters. No method here checks the
 * codes or the payload, so callers decide what counts as success.
 */
package com.beltezo.finance.biz.face.model;

import java.io.Serializable;

public class RiskResult<T> implements Serializable {
    /**
     * Both integer codes start at 0 on a new instance, so a fresh object reports 0 until a setter
     * runs.
     */
    private int returnCode;
    private int errorCode;
    private String returnDesc;
    private String userDesc;
    private String errorReason;
    private String errorDetail;
    private String userCode;
    /**
     * The caller's type argument fixes the payload type; getInfo returns null until setInfo runs.
     */
    private T info;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public T getInfo() {
        return info;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }
}
