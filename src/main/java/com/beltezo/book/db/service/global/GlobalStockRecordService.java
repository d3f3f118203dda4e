/*
 * Declares storage for the global stock list: lookup by code, whole-list replace, count and full
 * read.
 */
package com.beltezo.book.db.service.global;

import com.beltezo.book.db.model.invest.StockVo;

import java.util.ArrayList;

public interface GlobalStockRecordService {
    StockVo getStockByCode(String code);

    boolean replaceAllStocks(ArrayList<StockVo> result);

    int countStocks();

    ArrayList<StockVo> getAllStocks();
}
