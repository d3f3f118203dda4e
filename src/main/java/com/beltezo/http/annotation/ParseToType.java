package com.beltezo.http.annotation;

import unnamed.ApiErrorInfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定响应要解析成的模型类型。
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ParseToType {

    // Required, and the compiler limits it to ApiErrorInfo subtypes.
    Class<? extends ApiErrorInfo> value();

}
