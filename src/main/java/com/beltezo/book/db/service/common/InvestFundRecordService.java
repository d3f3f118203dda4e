/*
 * Declares storage of fund records and double-valued sums over them. The sums go either by code
 * within a book and account, or by book and account over a time range with an int type.
 */
package com.beltezo.book.db.service.common;

import com.beltezo.book.db.model.invest.InvestFundRecordVo;

import java.util.List;

public interface InvestFundRecordService {
    List<InvestFundRecordVo> listFundRecordsByCode(String code);

    boolean saveFundRecord(InvestFundRecordVo record);

    boolean updateFundRecord(InvestFundRecordVo record);

    boolean removeFundRecord(long id);

    InvestFundRecordVo getFundRecord(long id);

    double sumFundRecordsByCode(String code, long bookId, long accountId);

    double sumFundQuantityByCode(String code, long bookId, long accountId);

    double sumFundAmountByCode(String code, long bookId, long accountId);

    double sumFundFeeByCode(String code, long bookId, long accountId);

    /**
     * Takes one start time and a long named direction, where the calculate methods take a start
     * and an end time.
     */
    double sumFundRecordsByBook(long bookId, long accountId, long startTime, long direction);

    double calculateFundCostBasis(long bookId, long accountId, int type, long startTime, long endTime);

    double calculateFundShares(long bookId, long accountId, long startTime, long endTime);

    /**
     * Unlike the other calculations, this is keyed by code and takes no book or account id.
     */
    double calculateFundValueByCode(String code, int type, long startTime, long endTime);

    double calculateFundGain(long bookId, long accountId, int type, long startTime, long endTime);
}
