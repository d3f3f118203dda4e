/*
 * Extending AccountDao means an implementation must also supply every general account method
 * alongside these AccountFund operations.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.invest.AccountFund;

/**
 * 基金账户Dao接口
 * 该接口定义了与基金账户相关的操作，包括增删改查等功能
 */
public interface AccountFundDao extends AccountDao {
   public long insertAccountFund(AccountFund account);
   
   public boolean updateAccountFund(AccountFund accountFund);
   
   public boolean deleteAccountFund(long accountId);
   
   public AccountFund getAccountFund(long accountId);
}
