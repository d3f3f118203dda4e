/*
 * Data holder that Gson fills from a JSON body with code, detail and message keys, exposing them
 * through the ApiErrorInfo getters.
 */
package com.beltezo.http.model;

import com.google.gson.annotations.SerializedName;
import unnamed.ApiErrorInfo;

public class RESTfulBaseModel implements ApiErrorInfo {
    @SerializedName(value = "code")
    private int code;

    @SerializedName(value = "detail")
    private String detailMessage;

    @SerializedName(value = "message")
    private String message;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDetailMessage() {
        return detailMessage;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean isApiError() {
        return code != 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
