/*
 * Declares account lookup by name and account saving for user records.
 */
package com.beltezo.book.db.service.global;

import unnamed.NamedRecord;

public interface UserService {
    NamedRecord getAccountByName(String name);

    NamedRecord saveAccount(NamedRecord account);
}
