package com.beltezo.http.exception;

import java.io.IOException;

import javax.annotation.Nullable;

/**
 * Carries HTTP and response status for a token failure as an IOException. ApiError copies these
 * four fields.
 */
public class TokenInvalidException extends IOException {

    /** http状态码 */
    private int httpCode;

    /** http状态文 */
    private String httpMessage;

    /** 响应状态码 */
    private int responseCode;

    /** 响应消息 */
    private String responseMessage;

    public TokenInvalidException() {
        super();
    }

    public TokenInvalidException(int httpCode, @Nullable String httpMessage, int responseCode, @Nullable String responseMessage) {
        super();
        this.httpCode = httpCode;
        this.httpMessage = httpMessage;
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    /**
     * http状态码
     */
    public int getHttpCode() {
        return httpCode;
    }

    /**
     * http状态文
     */
    @Nullable
    public String getHttpMessage() {
        return httpMessage;
    }

    @Override
    public String getMessage() {
        // Null fields print as "null". For example, 401, "Unauthorized", 0 and a null response
        // message give "401 Unauthorized / 0 null".
        return httpCode + " " + httpMessage + " / " + responseCode + " " + responseMessage;
    }

    /**
     * 响应状态码
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * 响应消息
     */
    @Nullable
    public String getResponseMessage() {
        return responseMessage;
    }
}
