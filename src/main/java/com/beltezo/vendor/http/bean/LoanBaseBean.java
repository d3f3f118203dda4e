/*
 * Generic response envelope holding a status code, a message and a payload of type T. @Keep keeps
 * the class and its members through code shrinking.
 */
package com.beltezo.vendor.http.bean;

import androidx.annotation.Keep;

@Keep
public class LoanBaseBean<T> {
    public String statusCode;
    public String message;

    public T info;


    @Override
    public String toString() {
        return "LoanBaseBean{" +
                "statusCode='" + statusCode + '\'' +
                ", message='" + message + '\'' +
                ", info=" + info +
                '}';
    }
}
