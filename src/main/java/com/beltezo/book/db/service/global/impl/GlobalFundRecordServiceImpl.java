/*
 * Bridges the global fund table and its callers by converting between DAO Fund rows and FundVo
 * objects. Reads fetch Fund rows from the DAO that GlobalDaoFactory supplies for the same open
 * options, then map each row to a FundVo. Writes map the other way and replace the whole table
 * inside one transaction, using the inherited beginTransaction, setTransactionSuccessful and
 * endTransaction calls. Both converters copy the same ten fields, so a field added to one model
 * must be added to both mappers.
 */
package com.beltezo.book.db.service.global.impl;

import com.zenlanix.tlog.TLog;
import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.global.GlobalDaoFactory;
import com.beltezo.book.db.dao.global.GlobalFundRecordDao;
import com.beltezo.book.db.model.invest.Fund;
import com.beltezo.book.db.model.invest.FundVo;
import com.beltezo.book.db.service.global.GlobalFundRecordService;
import com.ixterio.android.extensions.collection.CollectionUtils;

import java.util.ArrayList;

public class GlobalFundRecordServiceImpl extends GlobalBaseServiceImpl implements GlobalFundRecordService {
    /**
     * DAO bound to the database that the constructor's options describe; every query and write in
     * this class goes through it.
     */
    public GlobalFundRecordDao fundRecordDao;

    public GlobalFundRecordServiceImpl(SQLiteManager.OpenOptions dbParams) {
        super(dbParams);
        this.fundRecordDao = GlobalDaoFactory.getInstance(dbParams).getFundRecordDao();
    }

    @Override
    public ArrayList<FundVo> getAllFunds() {
        // The DAO read happens before the transaction opens; only the conversion loop runs inside
        // it.
        ArrayList<Fund> funds = this.fundRecordDao.getAllFunds();
        ArrayList<FundVo> result = new ArrayList();
        try {
            beginTransaction();
            int size = funds.size();
            for (int i = 0; i < size; i++) {
                Fund f = (Fund) funds.get(i);
                // Null rows are dropped, so the result can be shorter than the DAO list.
                if (f != null) {
                    result.add(toFundVo(f));
                }
            }
            setTransactionSuccessful();
            return result;
        } finally {
            endTransaction();
        }
    }

    @Override
    public boolean replaceAllFunds(ArrayList<FundVo> result) {
        boolean success = false;
        ArrayList<Fund> funds = new ArrayList();
        // A null or empty input leaves the table untouched and returns false, so an empty list
        // cannot clear the funds.
        if (CollectionUtils.isNotEmpty(result)) {
            try {
                beginTransaction();
                // Delete and insert share one transaction; if either throws,
                // setTransactionSuccessful is skipped, the error is logged and false is returned.
                this.fundRecordDao.deleteAllFunds();
                int size = result.size();
                for (int i = 0; i < size; i++) {
                    FundVo fundVo = (FundVo) result.get(i);
                    if (fundVo != null) {
                        funds.add(toFund(fundVo));
                    }
                }
                this.fundRecordDao.insertFunds(funds);
                setTransactionSuccessful();
                success = true;
            } catch (Exception e) {
                success = false;
                TLog.logException("", "book", "FundServiceImpl", e);
            } finally {
                endTransaction();
            }
        }
        return success;
    }

    /**
     * A null input gives a null output, which lets getFundByKey pass a missed lookup straight
     * through.
     */
    public final com.beltezo.book.db.model.invest.FundVo toFundVo(Fund fund) {
        if (fund != null) {
            FundVo fundVo = new FundVo();
            fundVo.setCode(fund.getCode());
            fundVo.setName(fund.getName());
            fundVo.setCategory(fund.getCategory());
            fundVo.setPinyin(fund.getPinyin());
            fundVo.setAbbreviation(fund.getAbbreviation());
            fundVo.setCompany(fund.getCompany());
            fundVo.setManager(fund.getManager());
            fundVo.setStatus(fund.getStatus());
            fundVo.setRiskLevel(fund.getRiskLevel());
            fundVo.setUpdateTime(fund.getUpdateTime());
            return fundVo;
        }
        return null;
    }

    public final Fund toFund(com.beltezo.book.db.model.invest.FundVo fundVo) {
        if (fundVo != null) {
            Fund fn = new Fund();
            fn.setCode(fundVo.getCode());
            fn.setName(fundVo.getName());
            fn.setCategory(fundVo.getCategory());
            fn.setPinyin(fundVo.getPinyin());
            fn.setAbbreviation(fundVo.getAbbreviation());
            fn.setCompany(fundVo.getCompany());
            fn.setManager(fundVo.getManager());
            fn.setStatus(fundVo.getStatus());
            fn.setRiskLevel(fundVo.getRiskLevel());
            fn.setUpdateTime(fundVo.getUpdateTime());
            return fn;
        }
        return null;
    }

    @Override
    public int countFunds() {
        return this.fundRecordDao.countFunds();
    }

    @Override
    public FundVo getFundByKey(String code) {
        return toFundVo(this.fundRecordDao.getFundByCode(code));
    }
}
