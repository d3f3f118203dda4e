/*
 * Declares storage of stock records and double-valued sums over them. The sums go either by code
 * within a book and account, or by book and account over a time range with an int type.
 */
package com.beltezo.book.db.service.common;

import com.beltezo.book.db.model.invest.InvestStockRecordVo;

import java.util.List;

public interface InvestStockRecordService {
    List<InvestStockRecordVo> listStockRecordsByCode(String code);

    boolean saveStockRecord(InvestStockRecordVo record);

    boolean updateStockRecord(InvestStockRecordVo record);

    boolean removeStockRecord(long id);

    InvestStockRecordVo getStockRecord(long id);

    double sumStockRecordsByCode(String code, long bookId, long accountId);

    double sumStockQuantityByCode(String code, long bookId, long accountId);

    double sumStockAmountByCode(String code, long bookId, long accountId);

    double sumStockFeeByCode(String code, long bookId, long accountId);

    /**
     * Takes one start time and a long named direction, where the calculate methods take a start
     * and an end time.
     */
    double sumStockRecordsByBook(long bookId, long accountId, long startTime, long direction);

    double calculateStockCostBasis(long bookId, long accountId, int type, long startTime, long endTime);

    double calculateStockShares(long bookId, long accountId, long startTime, long endTime);

    /**
     * Unlike the other calculations, this is keyed by code and takes no book or account id.
     */
    double calculateStockValueByCode(String code, int type, long startTime, long endTime);

    double calculateStockGain(long bookId, long accountId, int type, long startTime, long endTime);
}
