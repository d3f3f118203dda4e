/*
 * Declares bulk insert, delete-all, lookup by code, count and list-all for Stock records. The list
 * methods use the concrete ArrayList type.
 */
package com.beltezo.book.db.dao.global;

import com.beltezo.book.db.model.invest.Stock;

import java.util.ArrayList;

public interface GlobalStockRecordDao {

    boolean insertStocks(ArrayList<Stock> stockList);

    boolean deleteAllStocks();

    Stock getStockByCode(String stockCode);

    int countStocks();

    ArrayList<Stock> getAllStocks();
}
