/*
 * Wraps any API failure in a single exception type that can report either server status fields or
 * an underlying exception. When no raw error is stored, the error counts as an API error and its
 * suggested message comes from the response message. A token failure is copied into the status
 * fields. Any other exception is stored as the raw error, and the suggested message then comes
 * from the HTTP message, which holds that exception's message.
 */
package com.beltezo.http;

import com.beltezo.http.exception.TokenInvalidException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * 通用的api错误，鉴权错误时由TokenInvalidException的状态信息构造
 */

public class ApiError extends Exception {

    public static final int ERROR_JSON_MALFORMED = 999999;

    /** http状态码 */
    private int httpCode;

    /** http状态文，非api错误时为原始异常的消息 */
    private String httpMessage;

    /** 响应状态码 */
    private int responseCode;

    /** 响应消息 */
    private String responseMessage;

    private String responseDetailMessage;

    /** 对原始数据的包装 */
    @Nullable
    private Object originObj;

    /** 非api错误时的原始异常，否则为null */
    @Nullable
    private Throwable rawError;

    @Nonnull
    public static ApiError from(@Nullable Throwable e) {
        if (e == null) {
            return new ApiError(new NullPointerException());
        } else if (e instanceof ApiError) {
            return (ApiError) e;
        } else {
            return new ApiError(e);
        }
    }

    public ApiError(@Nonnull Throwable rawError) {
        // A token failure keeps rawError null, so it is treated as an API error that carries the
        // server's codes and messages.
        if (rawError instanceof TokenInvalidException) {
            TokenInvalidException e = ((TokenInvalidException) rawError);
            httpCode = e.getHttpCode();
            httpMessage = e.getHttpMessage();
            responseCode = e.getResponseCode();
            responseMessage = e.getResponseMessage();
        } else {
            this.rawError = rawError;
            httpMessage = rawError.getMessage();
        }
    }

    public ApiError(int httpCode, @Nullable String httpMessage, int responseCode, @Nullable String responseMessage, @Nullable String responseDetailMessage, @Nullable Object originObj) {
        this.httpCode = httpCode;
        this.httpMessage = httpMessage;
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.responseDetailMessage = responseDetailMessage;
        this.originObj = originObj;
    }


    public int getHttpCode() {
        return httpCode;
    }

    @Nullable
    public String getHttpMessage() {
        return httpMessage;
    }

    /**
     * 返回最建议显示的消息
     */
    @Override
    public String getMessage() {
        return getSuggestedMessage();
    }

    @Nullable
    public Object getOriginObj() {
        return originObj;
    }

    @Nullable
    public Throwable getRawError() {
        return rawError;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Nullable
    public String getResponseDetailMessage() {
        return responseDetailMessage;
    }

    @Nullable
    public String getResponseMessage() {
        return responseMessage;
    }

    /**
     * 返回用于显示的错误消息。
     * 有原始异常时为原始异常的消息，否则为状态码与各消息的拼接
     */
    public String getShowMessage() {
        if (rawError != null) {
            return rawError.getMessage();
        } else {
            StringBuilder s = new StringBuilder();
            s.append("HttpCode=");
            s.append(httpCode);
            if (httpMessage != null) {
                s.append(", HttpMessage=");
                s.append(httpMessage);
            }
            s.append(", ResponseCode=");
            s.append(responseCode);
            if (responseMessage != null) {
                s.append(", ResponseMessage=");
                s.append(responseMessage);
            }
            if (responseDetailMessage != null) {
                s.append(", ResponseDetailMessage=");
                s.append(responseDetailMessage);
            }

            return s.toString();
        }
    }

    /**
     * Each argument is a fallback returned only when its matching field is null.
     */
    public String getSuggestedMessage(String responseMessage, String httpMessage) {
        if (isApiError()) {
            return getResponseMessage(responseMessage);
        } else {
            return getHttpMessage(httpMessage);
        }
    }

    /**
     * 返回最建议显示的消息
     */
    public String getSuggestedMessage() {
        if (isApiError()) {
            return getResponseMessage();
        } else {
            return getHttpMessage();
        }
    }

    public String getSuggestedMessage(String defaultValue) {
        return getSuggestedMessage(defaultValue, defaultValue);
    }

    public boolean isApiError() {
        return rawError == null;
    }

    /**
     * 是否是token过期的错误
     * <p/>
     * http状态码为401代表没有权限
     */
    public boolean isTokenExpire() {
        return httpCode == 401;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setHttpMessage(String httpMessage) {
        this.httpMessage = httpMessage;
    }

    @Override
    public String toString() {
        return getShowMessage();
    }

    public String getHttpMessage(String nullValue) {
        if (httpMessage != null) {
            return httpMessage;
        } else {
            return nullValue;
        }
    }

    public String getResponseMessage(String nullValue) {
        if (responseMessage != null) {
            return responseMessage;
        } else {
            return nullValue;
        }
    }
}
