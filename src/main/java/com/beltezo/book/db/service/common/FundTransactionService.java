/*
 * Declares listing, counting, reading and changing fund transactions per account, with two insert
 * paths that return a long. addFundTransaction takes a source string and may throw the permission
 * exception. insertFundTransaction takes a remark and a sync flag and declares no checked
 * exception.
 */
package com.beltezo.book.db.service.common;

import com.beltezo.book.db.model.invest.FundTransactionVo;
import com.beltezo.book.exception.AclPermissionException;

import java.util.ArrayList;

public interface FundTransactionService {
    ArrayList<FundTransactionVo> listFundTransactions(long accountId);

    long addFundTransaction(FundTransactionVo fundTransactionVo, String source)
            throws AclPermissionException;

    boolean updateFundTransaction(FundTransactionVo fundTransactionVo);

    long getFundTransactionCount(long accountId);

    boolean deleteFundTransaction(long id);

    long insertFundTransaction(FundTransactionVo fundTransactionVo, String remark, boolean sync);

    FundTransactionVo getFundTransaction(long id);
}
