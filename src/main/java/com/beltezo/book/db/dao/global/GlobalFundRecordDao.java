/*
 * Declares bulk insert, delete-all, count, list-all and lookup by code for Fund records. The list
 * methods use the concrete ArrayList type.
 */
package com.beltezo.book.db.dao.global;

import com.beltezo.book.db.model.invest.Fund;

import java.util.ArrayList;

/**
 * 存储基金数据
 */
public interface GlobalFundRecordDao {
    boolean insertFunds(ArrayList<Fund> fundList);

    boolean deleteAllFunds();

    int countFunds();

    ArrayList<Fund> getAllFunds();

    Fund getFundByCode(String fundCode);
}
