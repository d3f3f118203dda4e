package com.beltezo.http.annotation;

import com.beltezo.http.retrofit.converter.IRequestConverter;
import com.beltezo.http.retrofit.converter.IResponseConverter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在请求中插入额外的转换器。
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectTailConverter {

    // Defaults to the bare interface class, which readers can test for to tell that no request
    // converter was given.
    Class<? extends IRequestConverter> request() default IRequestConverter.class;

    Class<? extends IResponseConverter> response() default IResponseConverter.class;

}
