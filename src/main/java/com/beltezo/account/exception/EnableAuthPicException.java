/*
 * Exception type whose three constructors each pass straight to BaseException: wrapping another
 * BaseException, a message alone, or a message with its cause.
 */
package com.beltezo.account.exception;

import com.beltezo.exception.BaseException;

/**
 * 开通认证图片失败异常
 *
 */
public class EnableAuthPicException extends BaseException{
     private static final long serialVersionUID = 1L;

    public EnableAuthPicException(BaseException e){
        super(e);
    }

    public EnableAuthPicException(String message){
        super(message);
    }

    public EnableAuthPicException(String message, Throwable cause){
        super(message,cause);
    }



}
