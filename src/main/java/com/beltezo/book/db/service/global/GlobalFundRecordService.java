/*
 * Declares storage for the global fund list: whole-list replace and read, a count, and single
 * lookup by key.
 */
package com.beltezo.book.db.service.global;

import com.beltezo.book.db.model.invest.FundVo;

import java.util.ArrayList;

public interface GlobalFundRecordService {
    boolean replaceAllFunds(ArrayList<FundVo> result);

    ArrayList<FundVo> getAllFunds();

    int countFunds();

    FundVo getFundByKey(String name);
}
