/*
 * Adds AccountStock insert, update, delete and single fetch on top of AccountDao, whose methods
 * any implementation must also provide.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.invest.AccountStock;

public interface AccountStockDao extends AccountDao {
   public long insertAccountStock(AccountStock accountStock);

   public boolean updateAccountStock(AccountStock accountStock);

   public boolean deleteAccountStock(long accountId);

   public AccountStock getAccountStock(long accountId);

}
