/*
 * Converts stock holdings between the book's database rows and view objects, and offers lookups,
 * cost and profit totals, inserts and deletes. Rows come from a StockHoldingDao obtained for the
 * bridge's book. Stock names are filled in from the shared global stock record service when a row
 * becomes a view object.
 */
package com.beltezo.book.db.service.common.impl;

import unnamed.ServiceContext;
import unnamed.DataManagerBridge;
import com.beltezo.book.db.dao.DaoFactory;
import com.beltezo.book.db.dao.StockHoldingDao;
import com.beltezo.book.db.model.invest.StockHolding;
import com.beltezo.book.db.model.invest.StockHoldingVo;
import com.beltezo.book.db.model.invest.StockVo;
import com.beltezo.book.db.service.common.StockHoldingService;
import com.beltezo.book.db.service.global.GlobalServiceFactory;
import com.beltezo.book.db.service.global.GlobalStockRecordService;

import java.util.ArrayList;

public class StockHoldingServiceImpl extends DataManagerBridge implements StockHoldingService {
    public StockHoldingDao stockHoldingDao;
    public GlobalStockRecordService globalStockRecordService;

    /**
     * The superclass supplies the beginTransaction, setTransactionSuccessful and endTransaction
     * calls used by listStockHoldings.
     */
    public StockHoldingServiceImpl(ServiceContext businessBridge) {
        super(businessBridge);

        DaoFactory daoFactory = DaoFactory.getInstance(businessBridge.getBook());
        this.stockHoldingDao = daoFactory.getStockHoldingDao();

        GlobalServiceFactory globalServiceFactory = GlobalServiceFactory.getInstance();
        this.globalStockRecordService = globalServiceFactory.getStockRecordService();
    }

    @Override
    public ArrayList<StockHoldingVo> listStockHoldings() {
        // Rows are fetched before the transaction begins; only the per-row conversion, which also
        // queries the global stock records, runs inside it. Null rows are skipped, and
        // endTransaction runs in finally even when a conversion throws.
        ArrayList<StockHolding> values = this.stockHoldingDao.getAllStockHoldings();
        ArrayList<StockHoldingVo> vos = new ArrayList<StockHoldingVo>();
        try {
            beginTransaction();
            for (StockHolding value : values) {
                if (value != null) {
                    vos.add(toHoldingVo(value));
                }
            }

            setTransactionSuccessful();
        } finally {
            endTransaction();
        }

        return vos;
    }

    @Override
    public StockHoldingVo findStockHoldingByCode(String code) {
        StockHolding value = stockHoldingDao.getStockHoldingByCode(code);
        return (value != null ? toHoldingVo(value) : null);
    }

    @Override
    public boolean hasStockHoldings() {
        return this.stockHoldingDao.hasStockHoldings();
    }

    @Override
    public double calculateStockCost(long holdingId, long startTime, long endTime) {
        // Cost is the DAO total with flag true minus the total with flag false over the same time
        // range, for example 1500.0 - 400.0 = 1100.0.
        return this.stockHoldingDao.getStockHoldingCost(holdingId, true, startTime, endTime)
                - this.stockHoldingDao.getStockHoldingCost(holdingId, false, startTime, endTime);
    }

    @Override
    public double calculateStockProfit(long holdingId, long startTime, long endTime) {
        // Profit takes the same difference on holding values, for example 2300.0 - 2000.0 = 300.0.
        return this.stockHoldingDao.getStockHoldingValue(holdingId, true, startTime, endTime)
                - this.stockHoldingDao.getStockHoldingValue(holdingId, false, startTime, endTime);
    }

    @Override
    public StockHoldingVo getStockHolding(long id) {
        StockHolding value = stockHoldingDao.getStockHolding(id);
        return value != null ? toHoldingVo(value) : null;
    }

    public final StockHoldingVo toHoldingVo(StockHolding value) {
        StockHoldingVo vo = new StockHoldingVo();
        vo.setId(value.getId());
        vo.setStockCode(value.getStockCode());
        vo.setShares(value.getShares());
        vo.setCostBasis(value.getCostBasis());
        vo.setMarketValue(value.getMarketValue());
        vo.setProfit(value.getProfit());
        vo.setAccountId(value.getAccountId());
        vo.setUnitPrice(value.getUnitPrice());
        vo.setTotalCost(value.getTotalCost());

        // The name is looked up by code in the global records; when no record exists, the name
        // stays unset.
        StockVo stockVo = this.globalStockRecordService.getStockByCode(value.getStockCode());
        if (stockVo != null) {
            vo.setStockName(stockVo.getName());
        }

        return vo;
    }

    /**
     * The reverse copy leaves out the stock name, so only the fields listed here reach the DAO.
     */
    public final StockHolding toHoldingEntity(StockHoldingVo vo) {
        StockHolding value = new StockHolding();
        value.setId(vo.getId());
        value.setStockCode(vo.getStockCode());
        value.setShares(vo.getShares());
        value.setCostBasis(vo.getCostBasis());
        value.setMarketValue(vo.getMarketValue());
        value.setProfit(vo.getProfit());
        value.setAccountId(vo.getAccountId());
        value.setUnitPrice(vo.getUnitPrice());
        value.setTotalCost(vo.getTotalCost());

        return value;
    }

    @Override
    public long saveStockHolding(StockHoldingVo stockHoldingVo) {
        long id = 0;
        // A null view object returns 0 without touching the DAO.
        if (stockHoldingVo != null) {
            StockHolding value = toHoldingEntity(stockHoldingVo);
            id = stockHoldingDao.insertStockHolding(value);
        }

        return id;
    }

    @Override
    public boolean removeStockHolding(long id) {
        // Id 0 returns false without calling the DAO.
        if (id != 0) {
            return this.stockHoldingDao.deleteStockHolding(id);
        } else {
            return false;
        }
    }
}
