/*
 * Result of the style request, holding the server's errCode and errMsg plus an optional
 * StyleConfig. The two-argument constructor leaves items null, as StyleResponseConverter does for
 * an empty body and for parse failures. Through that converter, items can be non-null only when
 * errCode equals CODE_OK.
 */
package com.beltezo.biz.precisionad.display.bean;

import java.io.Serializable;

import unnamed.StyleConfig;

/**
 * 样式接口应答
 */
public class StyleResponse implements Serializable {

    /**
     * 请求成功
     */
    public static final int CODE_OK = 0;

    /**
     * 发生未定义错误
     */
    public static final int CODE_ERROR = 1;

    /**
     * 接口调用出错，可尝试刷新
     */
    public static final int CODE_ERROR_AND_TRY_REFRESH = 3;

    private static final String TAG = "StyleResponse";

    private int errCode;
    private String errMsg;
    /**
     * Because the class is Serializable, Java serialization of a response succeeds only if the
     * StyleConfig held here is serializable too.
     */
    private StyleConfig items;

    public StyleResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public StyleConfig getItems() {
        return items;
    }

    public StyleResponse(int errCode, String errMsg, StyleConfig items) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.items = items;
    }
}
