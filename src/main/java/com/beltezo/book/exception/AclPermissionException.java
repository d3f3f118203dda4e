/*
 * A checked exception extending Exception directly, so methods that throw it must declare it. It
 * takes a message, a cause, or both.
 */
package com.beltezo.book.exception;

/**
 * 无权限认证异常
 */
public class AclPermissionException extends Exception {

    public AclPermissionException(String msg) {
        super(msg);
    }
    
    public AclPermissionException(String msg,Throwable throwable) {
        super(msg,throwable);
    }
    
    public AclPermissionException(Throwable throwable) {
        super(throwable);
    }
}
