package com.beltezo.vendor.http.auth;

/**
 * What a request's answer says about the access token: actionType 0 nothing to do, 1 the token
 * could not be refreshed (errorMessage tells why), 2 the token was refreshed and the request should
 * be retried.
 */
public class AccessTokenModel {
    private int actionType;
    private int errorCode;
    private String errorMessage;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
