package com.beltezo.book.db.dao.global;

import unnamed.NamedRecord;

/**
 * 全局用户数据库操作
 */
public interface GlobalUserDao {
    NamedRecord getLoginAccount(String accountId);

    /**
     * Saving returns a NamedRecord rather than a flag.
     */
    NamedRecord saveLoginAccount(NamedRecord account);
}
