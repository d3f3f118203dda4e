/*
 * Declares importing a list of transactions into a target account book with a boolean result, and
 * a per-id check.
 */
package com.beltezo.book.db.service.common;

import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;

import java.util.List;

public interface ImportTransactionService {
    boolean isTransactionImported(long transactionId);

    boolean importTransactions(List<TransactionVo> transactions, AccountBookVo targetAccountBook);
}
