/*
 * Keeps fund holdings in t_fund_holding and derives their totals from transactions in
 * t_fund_trans. The holding lookups select the same eleven aliased columns and turn each row into
 * a FundHolding through cursorToHolding. writeHolding builds the values for an insert, either into
 * t_fund_holding with a fresh id from nextId or, when archiving, into t_fund_holding_delete with
 * the holding's own id and client id. removeFundHolding copies a row into the archive before
 * deleting it, while deleteFundHolding rewrites the buy and sell amounts and shares from sums over
 * the transactions. The sum queries build a type filter from FundTransactionType ordinals and
 * treat -1 as an open date bound.
 */
package com.beltezo.book.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.FundHoldingDao;
import com.beltezo.book.db.model.invest.FundHolding;
import com.beltezo.book.db.model.invest.FundTransaction;
import unnamed.SqlQueryHelper;

import java.util.ArrayList;

public class FundHoldingDaoImpl extends SqlQueryHelper implements FundHoldingDao {
    public FundHoldingDaoImpl(SQLiteManager.OpenOptions sqLiteParams) {
        super(sqLiteParams);
    }

    @Override
    public FundHolding getFundHoldingByCode(String fundCode) {
        Cursor cursor = null;
        FundHolding fundHolding = null;

        String[] strArr = new String[]{fundCode};

        StringBuilder selectStatement = new StringBuilder();
        selectStatement.append("SELECT ");
        selectStatement.append(
            "holding.FID as FID,holding.fundCode as fundCode,holding.fundType as fundType,holding.buyAmount as buyAmount,holding.buyShares as buyShares,holding.sellAmount as sellAmount,holding.sellShares as sellShares,holding.memo as memo,holding.FCreateTime as FCreateTime,holding.FLastModifyTime as FLastModifyTime,holding.clientID as clientID");
        selectStatement.append(" FROM t_fund_holding as holding ");
        selectStatement.append(" where holding.fundCode = ?");
        try {
            cursor = rawQuery(selectStatement.toString(), strArr);
            // If several holdings share the fund code the last row wins; no match leaves null.
            while (cursor.moveToNext()) {
                fundHolding = cursorToHolding(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return fundHolding;
    }

    @Override
    public double getFundHoldingValue(long fundHoldingId, boolean isBuyed, long startDate,
                                      long endDate) {
        StringBuilder selectStatement = new StringBuilder();
        // The case expression turns the null that sum gives over zero matching rows into 0, so an
        // empty history yields 0 shares.
        selectStatement.append(
            "select (case when sum(trans.shares) is null then 0 else sum(trans.shares) end) as shares from t_fund_trans as trans ");
        selectStatement.append("where trans.holdingId = ?");
        // The buy side counts BUY, ADJUST and BONUS_BUY; the sell side counts SELL and BONUS.
        // Types are compared as enum ordinals, so reordering FundTransactionType changes which
        // stored rows match.
        if (isBuyed) {
            selectStatement.append(" and trans.type in (" + FundTransaction.FundTransactionType.FUND_TRANSACTION_BUY.ordinal() + ","
                + FundTransaction.FundTransactionType.FUND_TRANSACTION_ADJUST.ordinal() + ","
                + FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY.ordinal() + ")");
        } else {
            selectStatement.append(" and trans.type in (" + FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL.ordinal() + ","
                + FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS.ordinal() + ")");
        }
        // -1 means no bound; other values become inclusive limits, e.g. startDate 100 and endDate
        // 200 keep rows with 100 <= transTime <= 200.
        if (startDate != -1L) {
            selectStatement.append(" and trans.transTime>=" + startDate);
        }
        if (endDate != -1L) {
            selectStatement.append(" and trans.transTime<=" + endDate);
        }
        Cursor cursor = null;
        try {
            cursor = rawQuery(selectStatement.toString(),
                new String[]{String.valueOf(fundHoldingId)});
            // An aggregate without group by yields one row, and the guard defaults to 0 if the
            // cursor is empty anyway.
            return cursor.moveToNext() ? cursor.getDouble(cursor.getColumnIndex("shares")) : 0.0d;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public boolean hasFundHoldings() {
        Cursor cursor = null;
        try {
            // Loads every row only to test whether the count is above zero.
            cursor = rawQuery("select * from t_fund_holding", new String[0]);
            return cursor.getCount() > 0;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public boolean deleteFundHolding(long fid) {
        // Null from getFundHolding means no row has this id, so nothing is written and false is
        // returned.
        FundHolding fundHolding = getFundHolding(fid);
        if (fundHolding == null) {
            return false;
        }
        // Recompute the totals from the holding's transactions
        double fundHoldingCost = getFundHoldingCost(fid, true, -1L, -1L);
        double fundHoldingCost2 = getFundHoldingCost(fid, false, -1L, -1L);
        double fundHoldingValue = getFundHoldingValue(fid, true, -1L, -1L);
        double fundHoldingValue2 = getFundHoldingValue(fid, false, -1L, -1L);
        // Cost sums feed the amounts and share sums feed the shares; the sell amount counts only
        // SELL, while sell shares also count BONUS.
        fundHolding.setBuyAmount(fundHoldingCost);
        fundHolding.setBuyShares(fundHoldingValue);
        fundHolding.setSellAmount(fundHoldingCost2);
        fundHolding.setSellShares(fundHoldingValue2);
        // A zero last-modify time makes updateHolding stamp the row with getCurrentTime, since it
        // keeps only positive times.
        fundHolding.setLastModifyTime(0L);
        return updateHolding(fundHolding);
    }

    /**
     * Reads columns by alias, so callers must select all eleven aliases; a missing one makes
     * getColumnIndex return -1.
     */
    public final FundHolding cursorToHolding(Cursor cursor) {
        FundHolding fundHolding = new FundHolding();
        fundHolding.setId(cursor.getLong(cursor.getColumnIndex("FID")));
        fundHolding.setFundCode(cursor.getString(cursor.getColumnIndex("fundCode")));
        fundHolding.setFundType(cursor.getInt(cursor.getColumnIndex("fundType")));
        fundHolding.setBuyAmount(cursor.getDouble(cursor.getColumnIndex("buyAmount")));
        fundHolding.setBuyShares(cursor.getDouble(cursor.getColumnIndex("buyShares")));
        fundHolding.setSellAmount(cursor.getDouble(cursor.getColumnIndex("sellAmount")));
        fundHolding.setSellShares(cursor.getDouble(cursor.getColumnIndex("sellShares")));
        fundHolding.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
        fundHolding.setCreateTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        fundHolding.setLastModifyTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        fundHolding.setClientId(cursor.getLong(cursor.getColumnIndex("clientID")));
        return fundHolding;
    }

    /**
     * A null holding writes nothing and returns 0; otherwise the FID that was written is returned,
     * whatever insert reports.
     */
    public long writeHolding(FundHolding fundHolding, boolean isArchive) {
        long nextId;
        long clientID;
        String tableName;
        if (fundHolding != null) {
            // Archived copies keep their ids; new holdings get a fresh id used as client id too
            if (isArchive) {
                nextId = fundHolding.getId();
                clientID = fundHolding.getClientId();
                tableName = "t_fund_holding_delete";
            } else {
                nextId = nextId("t_fund_holding");
                clientID = nextId;
                tableName = "t_fund_holding";
            }

            // Non-positive create or modify times are replaced by getCurrentTime, so passing 0
            // asks for a fresh stamp.
            long currentTime =
                fundHolding.getCreateTime() > 0L ? fundHolding.getCreateTime() : getCurrentTime();
            long currentTime2 =
                fundHolding.getLastModifyTime() > 0L ? fundHolding.getLastModifyTime() : getCurrentTime();
            ContentValues contentValues = new ContentValues(9);
            contentValues.put("FID", Long.valueOf(nextId));
            contentValues.put("fundCode", fundHolding.getFundCode());
            contentValues.put("fundType", Integer.valueOf(fundHolding.getFundType()));
            contentValues.put("buyAmount", Double.valueOf(fundHolding.getBuyAmount()));
            contentValues.put("buyShares", Double.valueOf(fundHolding.getBuyShares()));
            contentValues.put("sellAmount", Double.valueOf(fundHolding.getSellAmount()));
            contentValues.put("sellShares", Double.valueOf(fundHolding.getSellShares()));
            contentValues.put("memo", fundHolding.getMemo());
            contentValues.put("FCreateTime", Long.valueOf(currentTime));
            contentValues.put("FLastModifyTime", Long.valueOf(currentTime2));
            contentValues.put("clientID", Long.valueOf(clientID));
            insert(tableName, null, contentValues);
            return nextId;
        }
        nextId = 0;

        return nextId;
    }

    /**
     * Copies the holding into t_fund_holding_delete under its current id and client id, leaving
     * the live row as it is.
     */
    public final long archiveHolding(FundHolding fundHolding) {
        return writeHolding(fundHolding, true);
    }

    /**
     * Rewrites every column of the row whose FID matches the holding id, FID and clientID
     * included; a null holding or no matching row gives false.
     */
    public final boolean updateHolding(FundHolding fundHolding) {
        if (fundHolding != null) {
            long currentTime;
            long currentTime2;
            // Same timestamp rule as writeHolding: positive times are kept, others are replaced
            // with getCurrentTime.
            if (fundHolding.getCreateTime() > 0L) {
                currentTime = fundHolding.getCreateTime();
            } else {
                currentTime = getCurrentTime();
            }

            if (fundHolding.getLastModifyTime() > 0L) {
                currentTime2 = fundHolding.getLastModifyTime();
            } else {
                currentTime2 = getCurrentTime();
            }

            String tableName = "t_fund_holding";
            ContentValues contentValues = new ContentValues(9);
            contentValues.put("FID", Long.valueOf(fundHolding.getId()));
            contentValues.put("fundCode", fundHolding.getFundCode());
            contentValues.put("fundType", Integer.valueOf(fundHolding.getFundType()));
            contentValues.put("buyAmount", Double.valueOf(fundHolding.getBuyAmount()));
            contentValues.put("buyShares", Double.valueOf(fundHolding.getBuyShares()));
            contentValues.put("sellAmount", Double.valueOf(fundHolding.getSellAmount()));
            contentValues.put("sellShares", Double.valueOf(fundHolding.getSellShares()));
            contentValues.put("memo", fundHolding.getMemo());
            contentValues.put("FCreateTime", Long.valueOf(currentTime));
            contentValues.put("FLastModifyTime", Long.valueOf(currentTime2));
            contentValues.put("clientID", Long.valueOf(fundHolding.getClientId()));
            if (update(
                tableName, contentValues, "FID = ?", new String[]{String.valueOf(fundHolding.getId())}) > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ArrayList<FundHolding> getAllFundHoldings() {
        ArrayList<FundHolding> arrayList = new ArrayList<>();

        Cursor cursor = null;
        StringBuilder selectStatement = new StringBuilder();
        selectStatement.append("SELECT ");
        selectStatement.append(
            "holding.FID as FID,holding.fundCode as fundCode,holding.fundType as fundType,holding.buyAmount as buyAmount,holding.buyShares as buyShares,holding.sellAmount as sellAmount,holding.sellShares as sellShares,holding.memo as memo,holding.FCreateTime as FCreateTime,holding.FLastModifyTime as FLastModifyTime,holding.clientID as clientID");
        selectStatement.append(" FROM t_fund_holding as holding ");
        // No where clause, so every holding is returned; an empty table gives an empty list.
        try {
            cursor = rawQuery(selectStatement.toString(), null);
            while (cursor.moveToNext()) {
                arrayList.add(cursorToHolding(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return arrayList;
    }

    @Override
    public FundHolding getFundHolding(long fundId) {
        Cursor cursor = null;
        FundHolding fundHolding = null;

        String[] strArr = new String[]{String.valueOf(fundId)};

        StringBuilder selectStatement = new StringBuilder();
        selectStatement.append("SELECT ");
        selectStatement.append(
            "holding.FID as FID,holding.fundCode as fundCode,holding.fundType as fundType,holding.buyAmount as buyAmount,holding.buyShares as buyShares,holding.sellAmount as sellAmount,holding.sellShares as sellShares,holding.memo as memo,holding.FCreateTime as FCreateTime,holding.FLastModifyTime as FLastModifyTime,holding.clientID as clientID");
        selectStatement.append(" FROM t_fund_holding as holding ");
        selectStatement.append(" where holding.FID = ?");
        try {
            cursor = rawQuery(selectStatement.toString(), strArr);
            // Last match wins; no match leaves null, which deleteFundHolding checks for.
            while (cursor.moveToNext()) {
                fundHolding = cursorToHolding(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return fundHolding;
    }

    @Override
    public double getFundHoldingCost(long holdingId, boolean isBuyed, long startDate, long endDate) {
        StringBuilder selectStatement = new StringBuilder();
        // Sums amount rather than shares; the buy types match getFundHoldingValue, but the sell
        // side is SELL alone, so BONUS amounts are not part of the sell cost.
        selectStatement.append(
            "select (case when sum(amount) is null then 0 else sum(amount) end) as amount from t_fund_trans as trans ");
        // Only t_fund_trans is in the FROM clause, so the unqualified holdingId is
        // trans.holdingId.
        selectStatement.append(" where holdingId = ?");
        if (isBuyed) {
            selectStatement.append(" and trans.type in (" + FundTransaction.FundTransactionType.FUND_TRANSACTION_BUY.ordinal() + ","
                + FundTransaction.FundTransactionType.FUND_TRANSACTION_ADJUST.ordinal() + ","
                + FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY.ordinal() + ")");
        } else {
            selectStatement.append(
                " and trans.type in (" + FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL.ordinal() + ")");
        }
        if (startDate != -1L) {
            selectStatement.append(" and trans.transTime>=" + startDate);
        }
        if (endDate != -1L) {
            selectStatement.append(" and trans.transTime<=" + endDate);
        }
        Cursor cursor = null;
        try {
            cursor = rawQuery(selectStatement.toString(),
                new String[]{String.valueOf(holdingId)});
            return cursor.moveToNext() ? cursor.getDouble(cursor.getColumnIndex("amount")) : 0.0d;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public boolean removeFundHolding(long fid) {
        Cursor cursor = null;
        FundHolding fundHolding = null;

        String[] strArr = new String[]{String.valueOf(fid)};

        StringBuilder selectStatement = new StringBuilder();
        selectStatement.append("SELECT ");
        selectStatement.append(
            "holding.FID as FID,holding.fundCode as fundCode,holding.fundType as fundType,holding.buyAmount as buyAmount,holding.buyShares as buyShares,holding.sellAmount as sellAmount,holding.sellShares as sellShares,holding.memo as memo,holding.FCreateTime as FCreateTime,holding.FLastModifyTime as FLastModifyTime,holding.clientID as clientID");
        selectStatement.append(" FROM t_fund_holding as holding ");
        selectStatement.append("where ");
        selectStatement.append("holding.FID = ?");
        try {
            // Reads the holding with the same query as getFundHolding so it can be archived before
            // the delete.
            cursor = rawQuery(selectStatement.toString(), strArr);
            while (cursor.moveToNext()) {
                fundHolding = cursorToHolding(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        // Keep a copy in the delete table before removing the row
        if (!(fundHolding == null || fundHolding.getId() <= 0L)) {
            archiveHolding(fundHolding);
        }
        // The delete runs even when nothing was archived; true means a row with this FID was
        // removed.
        if (delete("t_fund_holding", "FID = ?", strArr) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public double getFundHoldingAmount(long holdingId, FundTransaction.FundTransactionType transactionType,
                                       long startDate, long endDate) {
        StringBuilder selectStatement = new StringBuilder();
        selectStatement.append(
            "select (case when sum(amount) is null then 0 else sum(amount) end) as amount from t_fund_trans as trans ");
        selectStatement.append(" where holdingId = ?");
        // Filters on one transaction type by its ordinal, e.g. FUND_TRANSACTION_BONUS sums only
        // bonus amounts; the date bounds follow the same -1 rule.
        selectStatement.append(" and trans.type = " + transactionType.ordinal());
        if (startDate != -1L) {
            selectStatement.append(" and trans.transTime>=" + startDate);
        }
        if (endDate != -1L) {
            selectStatement.append(" and trans.transTime<=" + endDate);
        }
        Cursor cursor = null;
        try {
            cursor = rawQuery(selectStatement.toString(),
                new String[]{String.valueOf(holdingId)});
            return cursor.moveToNext() ? cursor.getDouble(cursor.getColumnIndex("amount")) : 0.0d;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public long insertFundHolding(FundHolding fundHolding) {
        // A non-null holding gets a new FID from nextId, which is also used as its clientID, so
        // any id already on the holding is not used; null gives 0.
        return writeHolding(fundHolding, false);
    }
}
