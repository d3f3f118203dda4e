/*
 * Thrown by SyncUserCheckManager.checkBusy with the server's waiting description when a book's
 * waiting time is negative. Its constructors only forward to SyncException.
 */
package com.beltezo.sync.exception;

import com.beltezo.exception.BaseException;

/**
 * 同步服务返回数据错误异常。
 */
public class SyncServerException extends SyncException {

    private static final long serialVersionUID = 1L;

    public SyncServerException(BaseException e) {
        super(e);
    }

    public SyncServerException(String desc, Throwable t) {
        super(desc, t);
    }

    public SyncServerException(String desc) {
        super(desc);
    }
}
