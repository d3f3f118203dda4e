/*
 * Bridges the global stock table and its callers by converting between DAO Stock rows and StockVo
 * objects. Reads take Stock rows from the DAO that GlobalDaoFactory supplies for the same open
 * options and map each row to a StockVo. replaceAllStocks maps the other way and swaps the whole
 * table inside one transaction, using the inherited beginTransaction, setTransactionSuccessful and
 * endTransaction calls. Both mappers copy the same ten fields, so a new field needs adding to
 * each.
 */
package com.beltezo.book.db.service.global.impl;

import com.zenlanix.tlog.TLog;
import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.global.GlobalDaoFactory;
import com.beltezo.book.db.dao.global.GlobalStockRecordDao;
import com.beltezo.book.db.model.invest.Stock;
import com.beltezo.book.db.model.invest.StockVo;
import com.beltezo.book.db.service.global.GlobalStockRecordService;
import com.ixterio.android.extensions.collection.CollectionUtils;

import java.util.ArrayList;

public class GlobalStockRecordServiceImpl extends GlobalBaseServiceImpl implements GlobalStockRecordService {
    public GlobalStockRecordDao stockRecordDao;

    public GlobalStockRecordServiceImpl(SQLiteManager.OpenOptions dbParams) {
        super(dbParams);
        this.stockRecordDao = GlobalDaoFactory.getInstance(dbParams).getStockRecordDao();
    }

    @Override
    public StockVo getStockByCode(String fundCode) {
        // A code with no stored stock gives null, because toStockVo returns null for a null row.
        return toStockVo(this.stockRecordDao.getStockByCode(fundCode));
    }

    @Override
    public boolean replaceAllStocks(ArrayList<StockVo> result) {
        boolean success = false;
        ArrayList<Stock> funds = new ArrayList();
        // A null or empty list skips the transaction and returns false, so this method cannot
        // empty the table.
        if (CollectionUtils.isNotEmpty(result)) {
            try {
                beginTransaction();
                // Delete and insert run in one transaction; an exception skips
                // setTransactionSuccessful, is logged and makes the method return false.
                this.stockRecordDao.deleteAllStocks();
                int size = result.size();
                for (int i = 0; i < size; i++) {
                    StockVo stockVo = (StockVo) result.get(i);
                    // Null entries are skipped rather than inserted.
                    if (stockVo != null) {
                        funds.add(toStock(stockVo));
                    }
                }
                this.stockRecordDao.insertStocks(funds);
                setTransactionSuccessful();
                success = true;
            } catch (Exception e) {
                success = false;
                TLog.logException("", "book", "StockRecordServiceImpl", e);
            } finally {
                endTransaction();
            }
        }
        return success;
    }

    @Override
    public int countStocks() {
        return this.stockRecordDao.countStocks();
    }

    @Override
    public ArrayList<StockVo> getAllStocks() {
        // The DAO read runs before the transaction opens; only the mapping loop is inside it.
        ArrayList<Stock> funds = this.stockRecordDao.getAllStocks();
        ArrayList<StockVo> result = new ArrayList();
        try {
            beginTransaction();
            int size = funds.size();
            for (int i = 0; i < size; i++) {
                Stock fn = (Stock) funds.get(i);
                // Null rows are dropped, so the result can be shorter than the DAO list.
                if (fn != null) {
                    result.add(toStockVo(fn));
                }
            }
            setTransactionSuccessful();
            return result;
        } finally {
            endTransaction();
        }
    }

    /**
     * A null input gives a null output; otherwise every field is copied into a fresh StockVo.
     */
    public final StockVo toStockVo(Stock fund) {
        if (fund != null) {
            StockVo fundVo = new StockVo();
            fundVo.setCode(fund.getCode());
            fundVo.setName(fund.getName());
            fundVo.setMarket(fund.getMarket());
            fundVo.setPinyin(fund.getPinyin());
            fundVo.setType(fund.getType());
            fundVo.setAbbreviation(fund.getAbbreviation());
            fundVo.setCurrency(fund.getCurrency());
            fundVo.setIndustry(fund.getIndustry());
            fundVo.setStatus(fund.getStatus());
            fundVo.setUpdateTime(fund.getUpdateTime());
            return fundVo;
        }
        return null;
    }

    public final Stock toStock(StockVo fundVo) {
        if (fundVo != null) {
            Stock fn = new Stock();
            fn.setCode(fundVo.getCode());
            fn.setName(fundVo.getName());
            fn.setMarket(fundVo.getMarket());
            fn.setPinyin(fundVo.getPinyin());
            fn.setType(fundVo.getType());
            fn.setAbbreviation(fundVo.getAbbreviation());
            fn.setCurrency(fundVo.getCurrency());
            fn.setIndustry(fundVo.getIndustry());
            fn.setStatus(fundVo.getStatus());
            fn.setUpdateTime(fundVo.getUpdateTime());
            return fn;
        }
        return null;
    }
}
