package com.beltezo.book.db.dao.global;

import com.beltezo.model.LoginAccount;

/**
 * 全局用户数据库操作
 */
public interface GlobalUserDao {
    LoginAccount getLoginAccount(String accountId);

    /**
     * Saving returns a LoginAccount rather than a flag.
     */
    LoginAccount saveLoginAccount(LoginAccount account);
}
