/*
 * Kept at runtime on methods so it can be read by reflection, with each element naming a converter
 * class.
 */
package com.beltezo.http.annotation;

import unnamed.RequestConverter;
import unnamed.ResponseConverter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在请求中插入额外的转换器。
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectHeadConverter {

    // When left unset, each element holds the base converter type itself.
    Class<? extends RequestConverter> request() default RequestConverter.class;

    Class<? extends ResponseConverter> response() default ResponseConverter.class;

}
