/*
 * Keeps fund holdings in t_invest_fund_holding, with t_invest_fund_holding_delete as a second
 * table whose rows keep their existing ids. Every write goes through saveHold. For the live table
 * it draws a new id from nextId and writes that id back into the given object; for the delete
 * table it keeps the object's id. Lookups map rows through readHold, except the grouped fund-code
 * query, which fills only two fields. The delete methods remove rows by account or by FID and keep
 * no copy.
 */
package com.beltezo.book.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.InvestFundHoldDao;
import com.beltezo.book.db.model.invest.InvestFundHold;
import unnamed.SqlQueryHelper;

import java.util.ArrayList;
import java.util.List;

public class InvestFundHoldDaoImpl extends SqlQueryHelper implements InvestFundHoldDao {

    public InvestFundHoldDaoImpl(SQLiteManager.OpenOptions sqLiteParams) {
        super(sqLiteParams);
    }

    /**
     * Inserts into the live table. The passed object's id and clientId are overwritten with the
     * new id, which is also returned.
     */
    @Override
    public long insertFundHold(InvestFundHold fundHold) {
        return saveHold(fundHold, "t_invest_fund_holding");
    }

    @Override
    public List<InvestFundHold> getAllFundHolds() {
        // No filter or order: every holding of every account is returned.
        String sql = "select * from t_invest_fund_holding";
        Cursor cursor = null;
        List<InvestFundHold> fundHolds;
        try {
            cursor = rawQuery(sql, null);
            fundHolds = new ArrayList<InvestFundHold>(cursor.getCount());
            while (cursor.moveToNext()) {
                InvestFundHold fundHold = readHold(cursor);
                fundHolds.add(fundHold);
            }
        } finally {
            closeCursor(cursor);
        }
        return fundHolds;
    }

    /**
     * The argument is matched against FID, not accountID. Because it is a long, concatenating it
     * always puts a plain number into the SQL.
     */
    @Override
    public InvestFundHold getFundHold(long accountId) {
        String sql = "select * from t_invest_fund_holding where FID = " + accountId;

        Cursor cursor = null;
        InvestFundHold fundHold = null;
        try {
            cursor = rawQuery(sql, null);
            // Only the first match is mapped; no match gives null.
            if (cursor.moveToNext()) {
                fundHold = readHold(cursor);
            }

        } finally {
            closeCursor(cursor);
        }
        return fundHold;
    }

    /**
     * Returns one object per distinct fundcode across all accounts, with only fundCode and
     * providerName set. When a code appears in several rows, SQLite takes providerName from one
     * row of that group.
     */
    @Override
    public List<InvestFundHold> getActiveFundHolds() {
        //按基金代码分组，取出所有持有的基金
        String sql = "select providerName, fundcode from t_invest_fund_holding group by fundcode";

        Cursor cursor = null;
        List<InvestFundHold> fundHolds;
        try {
            cursor = rawQuery(sql, null);
            fundHolds = new ArrayList<InvestFundHold>(cursor.getCount());
            while (cursor.moveToNext()) {
                InvestFundHold fundHold = new InvestFundHold();
                fundHold.setFundCode(cursor.getString(cursor.getColumnIndex("fundcode")));
                fundHold.setProviderName(cursor.getString(cursor.getColumnIndex("providerName")));
                fundHolds.add(fundHold);
            }

        } finally {
            closeCursor(cursor);
        }
        return fundHolds;
    }

    /**
     * Removes every holding of the account in one statement without copying any of them to the
     * delete table; returns true if any row was removed.
     */
    @Override
    public boolean deleteFundHold(long accountId) {
        boolean delResult;
        String whereClause = "accountID = ?";
        String[] selectionArgs = new String[]{
                String.valueOf(accountId)
        };

        delResult = delete("t_invest_fund_holding", whereClause, selectionArgs) > 0;
        return delResult;
    }

    /**
     * The table name decides how the id is set. The exact string t_invest_fund_holding_delete
     * keeps the object's id and clientId; any other name draws a new id from nextId for that
     * table. Example: if nextId returns 20, the object's id and clientId become 20 and FID 20 is
     * inserted. Returns the id, or 0 for null.
     */
    public final long saveHold(InvestFundHold fundHold, String table) {
        long ID = 0;
        if (fundHold != null) {
            if (table.equals("t_invest_fund_holding_delete")) {
                ID = fundHold.getId();
                fundHold.setId(fundHold.getId());
                fundHold.setClientId(fundHold.getClientId());
            } else {
                ID = nextId(table);
                // Written back into the caller's object, so it carries the new id after the
                // insert.
                fundHold.setId(ID);
                fundHold.setClientId(ID);
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put("FID", fundHold.getId());
            contentValues.put("accountID", fundHold.getAccountId());
            contentValues.put("fundcode", fundHold.getFundCode());
            contentValues.put("fundtype", fundHold.getFundType());
            contentValues.put("shares", fundHold.getShares());
            contentValues.put("amount", fundHold.getAmount());
            contentValues.put("providerName", fundHold.getProviderName());
            contentValues.put("memo", fundHold.getMemo());
            // Both timestamps are always the current time, even for copies written to the delete
            // table; the object's own times are ignored.
            contentValues.put("FCreateTime", getCurrentTime());
            contentValues.put("FLastModifyTime", getCurrentTime());
            contentValues.put("clientID", fundHold.getClientId());
            insert(table, null, contentValues);
        }
        return ID;
    }

    /**
     * Returns one account's holding of a given fund code: the first match, or null.
     */
    @Override
    public InvestFundHold getFundHoldByCode(long accountId, String fundCode) {
        String sql = "select * from t_invest_fund_holding where accountID = ? and fundcode = ?";
        String[] selectionArgs = new String[]{
                String.valueOf(accountId),
                fundCode
        };

        Cursor cursor = null;
        InvestFundHold fundHold = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            if (cursor.moveToNext()) {
                fundHold = readHold(cursor);
            }

        } finally {
            closeCursor(cursor);
        }
        return fundHold;
    }

    /**
     * Maps the row at the cursor's current position.
     */
    public final InvestFundHold readHold(Cursor cursor) {
        // The columns are read by name, so the query must supply every column that select *
        // returns.
        InvestFundHold fundHold = new InvestFundHold();
        fundHold.setId(cursor.getLong(cursor.getColumnIndex("FID")));
        fundHold.setAccountId(cursor.getLong(cursor.getColumnIndex("accountID")));
        fundHold.setFundCode(cursor.getString(cursor.getColumnIndex("fundcode")));
        fundHold.setFundType(cursor.getInt(cursor.getColumnIndex("fundtype")));
        fundHold.setShares(cursor.getDouble(cursor.getColumnIndex("shares")));
        fundHold.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
        fundHold.setProviderName(cursor.getString(cursor.getColumnIndex("providerName")));
        fundHold.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
        fundHold.setCreateTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        fundHold.setLastModifyTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        fundHold.setClientId(cursor.getLong(cursor.getColumnIndex("clientID")));
        return fundHold;
    }

    /**
     * Returns all holdings whose accountID equals the argument; the list is empty when there are
     * none.
     */
    @Override
    public List<InvestFundHold> getFundHoldsByBook(long accountId) {
        String sql = "select * from t_invest_fund_holding where accountID = " + accountId;

        List<InvestFundHold> investFundHolds;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            investFundHolds = new ArrayList<InvestFundHold>(cursor.getCount());
            while (cursor.moveToNext()) {
                InvestFundHold fundHold = readHold(cursor);
                investFundHolds.add(fundHold);
            }
        } finally {
            closeCursor(cursor);
        }
        return investFundHolds;
    }

    /**
     * The argument is compared with the fundcode column, so passing a fund code returns that
     * fund's holdings in every account.
     */
    @Override
    public List<InvestFundHold> getFundHoldsByName(String fundName) {
        String sql = " select * from t_invest_fund_holding where fundcode = ? ";
        String[] selectionArgs = new String[]{
                fundName
        };

        List<InvestFundHold> investFundHolds;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            investFundHolds = new ArrayList<InvestFundHold>(cursor.getCount());
            while (cursor.moveToNext()) {
                InvestFundHold fundHold = readHold(cursor);
                investFundHolds.add(fundHold);
            }
        } finally {
            closeCursor(cursor);
        }
        return investFundHolds;
    }

    /**
     * Deletes the holding with this FID and returns true if a row was removed; no copy is kept.
     */
    @Override
    public boolean hasFundHold(long holdId) {
        boolean delResult;
        String whereClause = "FID = ?";
        String[] selectionArgs = new String[]{
                String.valueOf(holdId)
        };

        delResult = delete("t_invest_fund_holding", whereClause, selectionArgs) > 0;
        return delResult;
    }

    /**
     * Writes the holding into t_invest_fund_holding_delete under its current id and clientId with
     * fresh timestamps, and returns that id.
     */
    @Override
    public long saveFundHold(InvestFundHold holding) {
        return saveHold(holding, "t_invest_fund_holding_delete");
    }
}
