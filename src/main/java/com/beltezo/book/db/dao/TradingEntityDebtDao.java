/*
 * Declares create, read, update and delete by debt id for TradingEntityDebt records, plus a yes/no
 * check per trading entity. updateDebt returns an int, whereas deleteDebt returns a boolean.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.TradingEntityDebt;

import java.util.List;

/**
 * 交易对象应收应付金额
 */
public interface TradingEntityDebtDao {
    long insertDebt(TradingEntityDebt debt);

    int updateDebt(TradingEntityDebt debt);

    boolean deleteDebt(long debtId);

    TradingEntityDebt getDebt(long debtId);

    @Deprecated
    List<TradingEntityDebt> getDebtsByEntity(long tradingEntityId);

    boolean existsDebt(long tradingEntityId);
}
