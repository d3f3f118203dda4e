package com.beltezo.book.db.service.global;

import com.beltezo.model.LoginAccount;

public interface UserService {
    LoginAccount getAccountByName(String name);

    /**
     * The caller should use the returned account.
     */
    LoginAccount saveAccount(LoginAccount account);
}
