/*
 * Declares the storage operations for StockTransaction records. Inserting returns a long, while
 * update and delete report success as a boolean. Reads go by transaction id, by stock account id,
 * or over the whole set, and a count is available per account. Note that getTransactionsByAccount
 * returns the concrete ArrayList type, while getAllStockTransactions returns a List.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.invest.StockTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过该接口{@link StockTransactionDao}可实现对{@link StockTransaction}的增删改查操作
 */
public interface StockTransactionDao {
    boolean deleteStockTransaction(long transactionId);

    boolean updateStockTransaction(StockTransaction transaction);

    StockTransaction getStockTransaction(long transactionId);

    /**
     * 获取指定股票账户的交易记录
     *
     * @param stockAccountId 股票账户ID
     */
    ArrayList<StockTransaction> getTransactionsByAccount(long stockAccountId);

    /**
     * 获取所有的股票交易记录
     */
    List<StockTransaction> getAllStockTransactions();

    /**
     * 获取股票交易总数
     *
     * @param targetAccountId 股票账户ID
     */
    long getCountByAccount(long targetAccountId);

    /**
     * 插入新的股票交易记录
     *
     * @param stockTransItem 股票交易记录
     */
    long insertStockTransaction(StockTransaction stockTransItem);
}
