/*
 * Declares one operation that takes a source book, a new book name and a start and end time,
 * reports int progress through a nested callback, and may throw either of two checked exceptions.
 */
package com.beltezo.book.db.service.common;

import com.beltezo.book.exception.AccountBookCarryException;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.model.AccountBookVo;

public interface AccountBookCarryService {
    void carryForwardBook(AccountBookVo src, AccountBookCarryProgressListener progressListener,
                          String accountBookName, long startTime, long endTime) throws AccountBookCarryException,AclPermissionException;

    /**
     * Callback that the caller passes in, so an implementation can push progress as an int while
     * the carry runs.
     */
    public static interface AccountBookCarryProgressListener {
        public void onProgress(int progress);
    }
}
