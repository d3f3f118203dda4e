/*
 * Stores fund holdings in t_invest_fund_holding and reads them back as FundAccountVo objects.
 * Every read runs a raw query, maps each row through readHolding and closes the cursor in a
 * finally block, so a failing query or mapping still releases it. Writes go through
 * saveHoldingRecord: insert10 writes to the live table under a freshly generated id, while save
 * inserts the holding, keeping its own id, into t_invest_fund_holding_delete. Rows are removed by
 * row id in delete2 or by account in exists.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FundHoldingDao extends SqlQueryHelper implements ItemDao2 {
    public FundHoldingDao(SQLiteManager.OpenOptions options) {
        super(options);
    }

    @Override
    public List<FundAccountVo> getAll() {
        // Stays null if rawQuery throws, in which case closeCursor in the finally block is handed
        // null.
        Cursor cursor = null;
        try {
            cursor = rawQuery("select * from t_invest_fund_holding", null);
            // getCount only sizes the list up front; rows are then read with moveToNext, which
            // starts from the position before the first row.
            List<FundAccountVo> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(readHolding(cursor));
            }
            return list;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public long insert10(FundAccountVo fundAccountVo) {
        return saveHoldingRecord(fundAccountVo, "t_invest_fund_holding");
    }

    @Override
    public List<FundAccountVo> getAllRecent() {
        Cursor cursor = null;
        try {
            // Grouping by fundcode yields one row per distinct code, and SQLite takes providerName
            // from one row of that group. Only the code and provider are filled in; the other
            // fields keep FundAccountVo's defaults.
            cursor = rawQuery("select providerName, fundcode from t_invest_fund_holding group by fundcode", null);
            List<FundAccountVo> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                FundAccountVo fundAccountVo = new FundAccountVo();
                fundAccountVo.setFundCode(cursor.getString(cursor.getColumnIndex("fundcode")));
                fundAccountVo.setProviderName(cursor.getString(cursor.getColumnIndex("providerName")));
                list.add(fundAccountVo);
            }
            return list;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public FundAccountVo findById(long id) {
        // The long id is appended straight into the SQL text and matched against FID, the column
        // saveHoldingRecord fills with the holding id.
        String sql = "select * from t_invest_fund_holding where FID = " + id;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            FundAccountVo holding = null;
            // Only the first matching row is read, and no match returns null.
            if (cursor.moveToNext()) {
                holding = readHolding(cursor);
            }
            return holding;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public boolean exists(long accountId) {
        // Removes every holding of the given account and returns true when at least one row was
        // removed; nothing is read.
        return delete("t_invest_fund_holding", "accountID = ?", new String[]{String.valueOf(accountId)}) > 0;
    }

    @Override
    public List<FundAccountVo> findAllByParent(long accountId) {
        // No ORDER BY is applied, so rows come back in whatever order SQLite returns them.
        String sql = "select * from t_invest_fund_holding where accountID = " + accountId;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            List<FundAccountVo> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(readHolding(cursor));
            }
            return list;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public FundAccountVo create(long accountId, String fundCode) {
        // The account id is concatenated while the fund code is bound as a parameter.
        // String.valueOf turns a null code into the text "null", so it then matches only a stored
        // code spelled that way.
        String sql = "select * from t_invest_fund_holding where accountID = " + accountId + " and fundcode = ?";
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, new String[]{String.valueOf(fundCode)});
            // Returns the first row for that account and code, or null when none matches.
            return cursor.moveToNext() ? readHolding(cursor) : null;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public List<FundAccountVo> findByName(String fundCode) {
        Cursor cursor = null;
        try {
            // Matches across all accounts, so one code can return holdings belonging to several
            // accounts.
            cursor = rawQuery(" select * from t_invest_fund_holding where fundcode = ? ", new String[]{fundCode});
            List<FundAccountVo> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(readHolding(cursor));
            }
            return list;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public long save(FundAccountVo fundAccountVo) {
        // Writes into t_invest_fund_holding_delete and keeps the holding's existing id instead of
        // generating one.
        return saveHoldingRecord(fundAccountVo, "t_invest_fund_holding_delete");
    }

    /**
     * Returns the id written, or 0 when fundAccountVo is null and nothing is inserted. The result
     * of insert is not checked, so the id is returned even if the row was not stored.
     */
    public final long saveHoldingRecord(FundAccountVo fundAccountVo, String table) {
        long id = 0;
        if (fundAccountVo != null) {
            // Only the table name decides the id rule; any other table gets a new id from
            // generateNextId(table).
            if (table.equals("t_invest_fund_holding_delete")) {
                id = fundAccountVo.getId();
                fundAccountVo.setId(fundAccountVo.getId());
                fundAccountVo.setClientId(fundAccountVo.getClientId());
            } else {
                // FID and clientID both take the new id, and the holding object is updated in
                // place, so the caller sees the id afterwards.
                id = generateNextId(table);
                fundAccountVo.setId(id);
                fundAccountVo.setClientId(id);
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("FID", Long.valueOf(fundAccountVo.getId()));
            contentValues.put("accountID", Long.valueOf(fundAccountVo.getAccountId()));
            contentValues.put("fundcode", fundAccountVo.getFundCode());
            contentValues.put("fundtype", Integer.valueOf(fundAccountVo.getFundType()));
            contentValues.put("shares", Double.valueOf(fundAccountVo.getShares()));
            contentValues.put("amount", Double.valueOf(fundAccountVo.getAmount()));
            contentValues.put("providerName", fundAccountVo.getProviderName());
            contentValues.put("memo", fundAccountVo.getMemo());
            // Both timestamps come from getCurrentTime on every call, so the create time is the
            // insert time even for a holding copied into the delete table. They are two separate
            // calls and may differ slightly.
            contentValues.put("FCreateTime", Long.valueOf(getCurrentTime()));
            contentValues.put("FLastModifyTime", Long.valueOf(getCurrentTime()));
            contentValues.put("clientID", Long.valueOf(fundAccountVo.getClientId()));
            insert(table, null, contentValues);
        }
        return id;
    }

    @Override
    public boolean delete2(long id) {
        // Deletes by row id and returns true when at least one row was removed.
        return delete("t_invest_fund_holding", "FID = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Reads the row the cursor is currently on. Every column named here must be present in the
     * result, which is why each query that feeds this method selects all columns.
     */
    public final FundAccountVo readHolding(Cursor cursor) {
        FundAccountVo fundAccountVo = new FundAccountVo();
        fundAccountVo.setId(cursor.getLong(cursor.getColumnIndex("FID")));
        fundAccountVo.setAccountId(cursor.getLong(cursor.getColumnIndex("accountID")));
        fundAccountVo.setFundCode(cursor.getString(cursor.getColumnIndex("fundcode")));
        fundAccountVo.setFundType(cursor.getInt(cursor.getColumnIndex("fundtype")));
        fundAccountVo.setShares(cursor.getDouble(cursor.getColumnIndex("shares")));
        fundAccountVo.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
        fundAccountVo.setProviderName(cursor.getString(cursor.getColumnIndex("providerName")));
        fundAccountVo.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
        fundAccountVo.setCreateTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        fundAccountVo.setLastModifyTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        fundAccountVo.setClientId(cursor.getLong(cursor.getColumnIndex("clientID")));
        return fundAccountVo;
    }
}
