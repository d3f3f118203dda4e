/*
 * Stores stock holdings in the SQLite table t_invest_stock_holding through SqlQueryHelper's
 * rawQuery, insert and delete. Each query closes its cursor in finally. Most rows become
 * NamedEntity objects through fromCursor, but getHoldingStocks fills only the code and provider
 * name. Writes go through saveHolding, which assigns a fresh FID for the live table and keeps the
 * existing FID when copying into t_invest_stock_holding_delete.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class StockHoldingDao extends SqlQueryHelper implements CategoryRepository {

    public StockHoldingDao(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    @Override
    public List<NamedEntity> getHoldingStocks() {
        // Grouping by stockcode yields one row per code; the stock code is stored as the entity's
        // name.
        String sql = "select providerName, stockcode from t_invest_stock_holding group by stockcode";
        Cursor cursor = null;
        List<NamedEntity> holdings = null;
        try {
            cursor = rawQuery(sql, null);
            // The row count sets the list's starting capacity; an empty table gives an empty list.
            holdings = new ArrayList<NamedEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                NamedEntity holding = new NamedEntity();
                holding.setName(cursor.getString(cursor.getColumnIndex("stockcode")));
                holding.setProviderName(cursor.getString(cursor.getColumnIndex("providerName")));
                holdings.add(holding);
            }
            return holdings;
        } finally {
            closeCursor(cursor);
        }
    }


    @Override
    public boolean deleteByAccountId(long accountId) {
        // True only when at least one row for the account was removed.
        return delete("t_invest_stock_holding", "accountID = ?", new String[]{String.valueOf(accountId)}) > 0;
    }

    @Override
    public long saveDeletedHolding(NamedEntity holding) {
        // Writes into the deletion table, where saveHolding keeps the holding's existing FID and
        // clientID.
        return saveHolding(holding, "t_invest_stock_holding_delete");
    }

    @Override
    public long insertHolding(NamedEntity holding) {
        return saveHolding(holding, "t_invest_stock_holding");
    }

    @Override
    public NamedEntity findByAccountAndCode(long accountId, String stockCode) {
        // accountId is concatenated as a number while stockCode is bound as an argument; only the
        // first matching row is returned, or null if none matches.
        String sql = "select * from t_invest_stock_holding where accountID = " + accountId + " and stockcode = ?";
        Cursor cursor = null;
        NamedEntity holding = null;
        try {
            cursor = rawQuery(sql, new String[]{String.valueOf(stockCode)});
            if (cursor.moveToNext()) {
                holding = fromCursor(cursor);
            }
            return holding;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public List<NamedEntity> findByAccountId(long accountId) {
        String sql = "select * from t_invest_stock_holding where accountID = " + accountId;
        Cursor cursor = null;
        List<NamedEntity> holdings = null;
        try {
            cursor = rawQuery(sql, null);
            holdings = new ArrayList<NamedEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                NamedEntity holding = fromCursor(cursor);
                holdings.add(holding);
            }
            return holdings;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public List<NamedEntity> findByStockCode(String stockCode) {
        String sql = "select * from t_invest_stock_holding where stockcode = ?";
        Cursor cursor = null;
        List<NamedEntity> holdings = null;
        try {
            cursor = rawQuery(sql, new String[]{stockCode});
            holdings = new ArrayList<NamedEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                NamedEntity holding = fromCursor(cursor);
                holdings.add(holding);
            }
            return holdings;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public List<NamedEntity> findAll() {
        String sql = "select * from t_invest_stock_holding";
        Cursor cursor = null;
        List<NamedEntity> holdings = null;
        try {
            cursor = rawQuery(sql, null);
            holdings = new ArrayList<NamedEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                NamedEntity holding = fromCursor(cursor);
                holdings.add(holding);
            }
            return holdings;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * A null holding writes nothing and returns 0.
     */
    public final long saveHolding(NamedEntity holding, String sourceTable) {
        long fid = 0;
        if (holding == null) {
            return fid;
        }
        // For the deletion table the FID and clientID already on the holding are kept; for any
        // other table generateNextId gives a new id, used for both FID and clientID and written
        // back into the holding.
        if (sourceTable.equals("t_invest_stock_holding_delete")) {
            fid = holding.getFid();
            holding.setFid(holding.getFid());
            holding.setClientId(holding.getClientId());
        } else {
            fid = generateNextId(sourceTable);
            holding.setFid(fid);
            holding.setClientId(fid);
        }
        ContentValues values = new ContentValues();
        values.put("FID", holding.getFid());
        values.put("accountID", holding.getAccountId());
        values.put("stockcode", holding.getName());
        values.put("shares", holding.getShares());
        values.put("amount", holding.getAmount());
        values.put("providerName", holding.getProviderName());
        values.put("memo", holding.getMemo());
        // Creation and last-modify time both get the current time.
        values.put("FCreateTime", getCurrentTime());
        values.put("FLastModifyTime", getCurrentTime());
        values.put("clientID", holding.getClientId());
        insert(sourceTable, null, values);

        // Returns the FID chosen above, not the row id reported by insert.
        return fid;
    }

    /**
     * Reads every column by name, so the cursor must come from a select * query and be positioned
     * on a row.
     */
    public final NamedEntity fromCursor(Cursor cursor) {
        NamedEntity holding = new NamedEntity();
        holding.setFid(cursor.getLong(cursor.getColumnIndex("FID")));
        holding.setAccountId(cursor.getLong(cursor.getColumnIndex("accountID")));
        holding.setName(cursor.getString(cursor.getColumnIndex("stockcode")));
        holding.setShares(cursor.getLong(cursor.getColumnIndex("shares")));
        holding.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
        holding.setProviderName(cursor.getString(cursor.getColumnIndex("providerName")));
        holding.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
        holding.setCreateTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        holding.setLastModifyTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        holding.setClientId(cursor.getLong(cursor.getColumnIndex("clientID")));
        return holding;
    }

	@Override
    public NamedEntity findByFid(long fid) {
        // Returns the row with this FID, or null when none exists.
        String sql = "select * from t_invest_stock_holding where FID = " + fid;
        Cursor cursor = null;
        NamedEntity holding = null;
        try {
            cursor = rawQuery(sql, null);
            if (cursor.moveToNext()) {
                holding = fromCursor(cursor);
            }
            return holding;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public boolean deleteByFid(long fid) {
        // True only when a row with this FID was removed.
        return delete("t_invest_stock_holding", "FID = ?", new String[]{String.valueOf(fid)}) > 0;
    }
}
