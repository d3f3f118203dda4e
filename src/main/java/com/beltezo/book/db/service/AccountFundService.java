/*
 * Extends AccountService, so an implementation must also supply every account operation, and adds
 * fund calls over AccountFundVo, some of which take a table name chosen by the caller.
 */
package com.beltezo.book.db.service;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.invest.AccountFundVo;

/**
 * 基金账户服务层接口
 * */
public interface AccountFundService extends AccountService {
    boolean updateFund(AccountFundVo accountFundVo, String tableName);
    boolean deleteFund(long id);
    AccountFundVo findFund(long id, boolean qianfanFlag);
    long createFundAccount(AccountVo accountVo, AccountFundVo accountFundVo, String tableName);
    long insertFund(AccountFundVo accountFundVo);

}
