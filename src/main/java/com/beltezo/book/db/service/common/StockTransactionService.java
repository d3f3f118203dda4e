/*
 * Declares listing, counting, reading and changing stock transactions per account.
 * addStockTransaction and insertStockTransaction take the same parameters and both return a long.
 * No method here declares a checked exception.
 */
package com.beltezo.book.db.service.common;

import com.beltezo.book.db.model.invest.StockTransactionVo;

import java.util.ArrayList;

public interface StockTransactionService {
    ArrayList<StockTransactionVo> listStockTransactions(long accountId);

    long addStockTransaction(StockTransactionVo stockTransactionVo, String source);

    boolean updateStockTransaction(StockTransactionVo stockTransactionVo);

    boolean deleteStockTransaction(long id);

    long getStockTransactionCount(long accountId);

    StockTransactionVo getStockTransaction(long id);

    long insertStockTransaction(StockTransactionVo stockTransactionVo, String source);
}
