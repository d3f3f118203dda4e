package com.beltezo.vendor.autofill;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The reply of the autofill config server (WebAutofillerApi): a result code, a message and the
 * payload.
 */
@Keep
public class AutofillBaseBean<T> implements Serializable {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
