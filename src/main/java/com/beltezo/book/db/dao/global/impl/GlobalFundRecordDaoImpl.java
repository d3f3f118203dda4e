/*
 * Stores fund records in the t_fund table through query helpers inherited from SqlQueryHelper.
 * Writes go through insertFunds, which loops over insertFund and first renames one specific fund
 * code from a string resource. Reads run a twelve-column SELECT and turn each row into a Fund with
 * getFundFromCursor, which looks columns up by name. deleteAllFunds and countFunds act on the
 * whole table. Every read closes its cursor in a finally block, so an exception while mapping a
 * row does not leave it open.
 */
package com.beltezo.book.db.dao.global.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.beltezo.BaseApplication;
import unnamed.SQLiteManager;
import com.beltezo.book.R;
import com.beltezo.book.db.dao.global.GlobalFundRecordDao;
import com.beltezo.book.db.model.invest.Fund;
import unnamed.SqlQueryHelper;
import com.ixterio.android.extensions.collection.CollectionUtils;

import java.util.ArrayList;

/**
 * 基金查询
 */
public class GlobalFundRecordDaoImpl extends SqlQueryHelper implements GlobalFundRecordDao {

    /**
     * Passes the OpenOptions straight to SqlQueryHelper. Every insert, delete, rawQuery and
     * closeCursor call below runs through that superclass.
     */
    public GlobalFundRecordDaoImpl(SQLiteManager.OpenOptions globalParams) {
        super(globalParams);
    }

    /**
     * Builds a Fund from the cursor's current row, so the caller must already have moved the
     * cursor onto a row. Columns are found by name with getColumnIndex, so the SELECT order does
     * not matter; the queries list buyerRate before sellerRate. However, all twelve names must be
     * in the projection, because getColumnIndex returns -1 for an absent column.
     */
    public final Fund getFundFromCursor(Cursor cursor) {
        Fund fund = new Fund();
        fund.setName(cursor.getString(cursor.getColumnIndex("name")));
        fund.setFundCode(cursor.getString(cursor.getColumnIndex("fundCode")));
        fund.setType(cursor.getInt(cursor.getColumnIndex("type")));
        fund.setNetAsset(cursor.getDouble(cursor.getColumnIndex("netAsset")));
        fund.setNetAssetDate(cursor.getLong(cursor.getColumnIndex("netAssetDate")));
        fund.setAccnav(cursor.getDouble(cursor.getColumnIndex("ACCNAV")));
        fund.setPerMillionFundNetRevenue(cursor.getDouble(cursor.getColumnIndex("perMillionFundNetRevenue")));
        fund.setOnThe7thOfTheYearYield(cursor.getDouble(cursor.getColumnIndex("onThe7thOfTheYearYield")));
        fund.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        fund.setSellerRate(cursor.getDouble(cursor.getColumnIndex("sellerRate")));
        fund.setBuyerRate(cursor.getDouble(cursor.getColumnIndex("buyerRate")));
        fund.setPinyinCode(cursor.getString(cursor.getColumnIndex("pinyinCode")));
        return fund;
    }

    @Override
    public boolean insertFunds(ArrayList<Fund> fundList) {
        // If CollectionUtils.isNotEmpty rejects the list, the method returns false at once and
        // writes nothing.
        if (CollectionUtils.isNotEmpty(fundList)) {
            // 插入失败后不再插入，但仍继续处理剩余基金的名称
            boolean success = true;
            for (Fund fund : fundList) {
                // The rename edits the caller's Fund object in place and reads
                // BaseApplication.context, so that context must be set before this runs.
                if ("000198".equalsIgnoreCase(fund.getFundCode())) {
                    fund.setName(BaseApplication.context.getString(R.string.GlobalFundRecordDaoImpl_res_id_0));
                }
                // Once one insert returns false the flag stays false, so the result is true only
                // when every fund went in. For example, with three funds where the second insert
                // fails: the first row is stored, the third is never attempted, and false is
                // returned. The stored first row is not removed here.
                if (success) {
                    success = insertFund(fund);
                }
            }
            return success;
        } else {
            return false;
        }
    }

    @Override
    public boolean deleteAllFunds() {
        // Passes no where clause and no arguments. The result is true only when the returned count
        // is above zero, so a call on an already empty table reports false.
        int s = delete("t_fund", null, null);
        return s > 0;
    }

    @Override
    public int countFunds() {
        Cursor cur = null;
        try {
            // count(1) without GROUP BY always yields exactly one row. Moving onto it and reading
            // column 0 gives the row total, which is 0 for an empty table.
            cur = rawQuery(" select count(1) from t_fund", null);
            cur.moveToNext();
            return cur.getInt(0);
        } finally {
            closeCursor(cur);
        }
    }

    /**
     * 插入基金数据
     *
     * @param fund 基金信息model，{@link Fund}
     * @return true表示插入成功，否则插入失败
     */
    public final boolean insertFund(Fund fund) {
        // A null fund is reported as a failed insert rather than raising an exception.
        if (fund == null) {
            return false;
        }
        ContentValues cv = new ContentValues(9);
        // These column names match the ones getFundFromCursor reads, so a fund written here reads
        // back field for field.
        cv.put("name", fund.getName());
        cv.put("fundCode", fund.getFundCode());
        cv.put("type", fund.getType());
        cv.put("netAsset", fund.getNetAsset());
        cv.put("netAssetDate", fund.getNetAssetDate());
        cv.put("ACCNAV", fund.getAccnav());
        cv.put("perMillionFundNetRevenue", fund.getPerMillionFundNetRevenue());
        cv.put("onThe7thOfTheYearYield", fund.getOnThe7thOfTheYearYield());
        cv.put("lastUpdateTime", fund.getLastUpdateTime());
        cv.put("sellerRate", fund.getSellerRate());
        cv.put("buyerRate", fund.getBuyerRate());
        cv.put("pinyinCode", fund.getPinyinCode());
        long res = insert("t_fund", null, cv);
        // Only a positive returned row id counts as success.
        return res > 0;
    }

    @Override
    public ArrayList<Fund> getAllFunds() {
        // Starts empty, so a table with no rows yields an empty list, never null.
        ArrayList<Fund> result = new ArrayList<Fund>();
        String sql = "SELECT name,fundCode,type,netAsset,netAssetDate,ACCNAV,perMillionFundNetRevenue,onThe7thOfTheYearYield,lastUpdateTime,buyerRate,sellerRate,pinyinCode FROM t_fund";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            // The query has no ORDER BY, so the list follows whatever order SQLite returns.
            while (cursor.moveToNext()) {
                Fund fund = getFundFromCursor(cursor);
                result.add(fund);
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    @Override
    public Fund getFundByCode(String code) {
        String sql = "SELECT name,fundCode,type,netAsset,netAssetDate,ACCNAV,perMillionFundNetRevenue,onThe7thOfTheYearYield,lastUpdateTime,buyerRate,sellerRate,pinyinCode FROM t_fund where fundCode = ?";
        // The code is bound as a ? argument rather than spliced into the SQL text, so quote
        // characters in it cannot alter the statement.
        String[] selectionArgs = new String[]{code};
        Cursor cursor = null;
        // Stays null when no row matches, and that null is what the caller receives.
        Fund fund = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            // Reads every matching row and keeps the last one. Nothing in insertFund checks for an
            // existing code, so if duplicate codes are stored, the last row returned wins.
            while (cursor.moveToNext()) {
                fund = getFundFromCursor(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return fund;
    }
}
