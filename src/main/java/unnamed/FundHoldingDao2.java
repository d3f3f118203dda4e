/*
 * Stores fund holdings in the SQLite table t_fund_holding and derives their totals from
 * transactions in t_fund_trans, through query, insert, update and delete helpers inherited from
 * BaseDao. Reads share one column list whose aliases readHolding maps back onto a FundHolding.
 * refreshHolding ties the parts together: it loads a holding, sums buy and sell amounts and shares
 * over all time, and writes the totals back through updateHolding. Deletion reads the row first
 * and copies it into t_fund_holding_delete through writeHolding before removing it. In the sum
 * methods a start or end time of -1 means that bound is not applied.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.beltezo.book.db.model.invest.FundHolding;
import com.beltezo.book.db.model.invest.FundTransaction;

import java.util.ArrayList;

/**
 * 基金持仓数据访问层
 */
public class FundHoldingDao2 extends BaseDao implements FundStore {

    public FundHoldingDao2(SQLiteManager.OpenOptions config) {
        super(config);
    }

    @Override
    public long insertHolding(FundHolding holding) {
        // Inserts take a fresh id from generateNextId; any id already on the holding is ignored.
        return writeHolding(holding, false);
    }

    @Override
    public FundHolding findByFundCode(String fundCode) {
        FundHolding fundHolding = null;
        String[] selectionArgs = {fundCode};
        Cursor cursor = null;
        try {
            String sql = "SELECT holding.FID as FID,holding.fundCode as fundCode,holding.fundType as fundType," +
                    "holding.buyAmount as buyAmount,holding.buyShares as buyShares,holding.sellAmount as sellAmount," +
                    "holding.sellShares as sellShares,holding.memo as memo,holding.FCreateTime as FCreateTime," +
                    "holding.FLastModifyTime as FLastModifyTime,holding.clientID as clientID " +
                    "FROM t_fund_holding as holding " +
                    " where holding.fundCode = ?";
            cursor = rawQuery(sql, selectionArgs);
            // If several rows share the fund code the loop keeps the last one read; no match
            // returns null.
            while (cursor.moveToNext()) {
                fundHolding = readHolding(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return fundHolding;
    }

    @Override
    public double sumTransactionAmount(long holdingId, FundTransaction.FundTransactionType type, long startTime, long endTime) {
        StringBuilder builder = new StringBuilder();
        // The case expression turns the null that sum gives over no rows into 0, so an empty match
        // returns 0.0.
        String sql = "select (case when sum(amount) is null then 0 else sum(amount) end) as amount from t_fund_trans as trans " +
                " where holdingId = ?";
        // The type is matched by its enum ordinal written into the SQL, so stored type values
        // follow the declaration order of FundTransactionType.
        builder.append(sql);
        //交易类型
        builder.append(" and trans.type = " + type.ordinal());
        //交易时间
        if (startTime != -1) {
            // Times are inlined as numbers and both bounds are inclusive: start 1000 and end 2000
            // keep rows with transTime 1000 through 2000.
            builder.append(" and trans.transTime>=" + startTime);
        }
        if (endTime != -1) {
            builder.append(" and trans.transTime<=" + endTime);
        }

        // Only the holding id is bound as a parameter.
        String[] selectionArgs = new String[]{String.valueOf(holdingId)};

        double amount = 0.0;
        Cursor cursor = null;
        try {
            cursor = rawQuery(builder.toString(), selectionArgs);
            if (cursor.moveToNext()) {
                amount = cursor.getDouble(cursor.getColumnIndex("amount"));
            }
        } finally {
            closeCursor(cursor);
        }
        return amount;
    }

    @Override
    public double sumTransactionShares(long holdingId, boolean buy, long startTime, long endTime) {
        StringBuilder builder = new StringBuilder();
        String sql = "select (case when sum(trans.shares) is null then 0 else sum(trans.shares) end) as shares from t_fund_trans as trans where trans.holdingId = ?";
        builder.append(sql);

        //交易类型
        if (buy) {
            // Bought shares count BUY, ADJUST and BONUS_BUY rows; sold shares count SELL and BONUS
            // rows, whereas sumAmountByType counts only SELL on the sell side.
            builder.append(" and trans.type in (" + FundTransaction.FundTransactionType.FUND_TRANSACTION_BUY.ordinal() + "," + FundTransaction.FundTransactionType.FUND_TRANSACTION_ADJUST.ordinal() +
                    "," + FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY.ordinal() + ")");
        } else {
            builder.append(" and trans.type in (" + FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL.ordinal() + "," + FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS.ordinal() + ")");
        }

        //交易时间
        if (startTime != -1) {
            builder.append(" and trans.transTime>=" + startTime);
        }
        if (endTime != -1) {
            builder.append(" and trans.transTime<=" + endTime);
        }

        String[] selectionArgs = new String[]{String.valueOf(holdingId)};
        double shares = 0.0;
        Cursor cursor = null;
        try {
            cursor = rawQuery(builder.toString(), selectionArgs);
            if (cursor.moveToNext()) {
                shares = cursor.getDouble(cursor.getColumnIndex("shares"));
            }
        } finally {
            closeCursor(cursor);
        }
        return shares;
    }

    @Override
    public boolean hasHoldings() {
        Cursor cursor = null;
        try {
            String sql = "select * from t_fund_holding";
            cursor = rawQuery(sql, new String[0]);
            // getCount on an unfiltered select decides emptiness; the cursor is still closed in
            // finally after the return value is computed.
            return cursor.getCount() > 0;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public boolean refreshHolding(long id) {
        boolean updated = false;
        // A missing holding returns false without touching transactions.
        FundHolding fundHolding = findById(id);
        if (fundHolding != null) {
            //买入累计金额
            double buyAmount = sumAmountByType(id, true, -1, -1);
            //卖出累计金额
            double sellAmount = sumAmountByType(id, false, -1, -1);
            //买入累计份额
            double buyShares = sumTransactionShares(id, true, -1, -1);
            //卖出累计份额
            double sellShares = sumTransactionShares(id, false, -1, -1);
            // The -1 bounds in the four sums above cover all transaction times, so the totals
            // replace the stored ones rather than adding to them.
            fundHolding.setBuyAmount(buyAmount);
            fundHolding.setBuyShares(buyShares);
            fundHolding.setSellAmount(sellAmount);
            fundHolding.setSellShares(sellShares);
            // An update time of 0 is not positive, so updateHolding stamps getCurrentTime() as the
            // modification time.
            fundHolding.setUpdateTime(0L);
            updated = updateHolding(fundHolding);
        }
        return updated;
    }

    /**
     * 根据id查询指定持仓
     *
     * @param id 持仓id
     */
    @Override
    public FundHolding findById(long id) {
        String sql = "SELECT holding.FID as FID,holding.fundCode as fundCode,holding.fundType as fundType," +
                "holding.buyAmount as buyAmount,holding.buyShares as buyShares,holding.sellAmount as sellAmount," +
                "holding.sellShares as sellShares,holding.memo as memo,holding.FCreateTime as FCreateTime," +
                "holding.FLastModifyTime as FLastModifyTime,holding.clientID as clientID " +
                "FROM t_fund_holding as holding " +
                " where holding.FID = ?";

        String[] selectionArgs = new String[]{String.valueOf(id)};
        Cursor cursor = null;
        FundHolding fundHolding = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                fundHolding = readHolding(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return fundHolding;
    }

    @Override
    public ArrayList<FundHolding> findAll() {
        ArrayList<FundHolding> result = new ArrayList<>();
        Cursor cursor = null;

        String sql = "SELECT holding.FID as FID,holding.fundCode as fundCode,holding.fundType as fundType," +
                "holding.buyAmount as buyAmount,holding.buyShares as buyShares,holding.sellAmount as sellAmount," +
                "holding.sellShares as sellShares,holding.memo as memo,holding.FCreateTime as FCreateTime," +
                "holding.FLastModifyTime as FLastModifyTime,holding.clientID as clientID " +
                "FROM t_fund_holding as holding ";

        try {
            // null selection args fit here because the query has no placeholders.
            cursor = rawQuery(sql, null);
            while (cursor.moveToNext()) {
                result.add(readHolding(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    @Override
    public double sumAmountByType(long holdingId, boolean buy, long startTime, long endTime) {
        StringBuilder builder = new StringBuilder();
        String sql = "select (case when sum(amount) is null then 0 else sum(amount) end) as amount from t_fund_trans as trans " +
                " where holdingId = ?";
        builder.append(sql);
        //交易类型
        if (buy) {
            // Buy-side amounts include BUY, ADJUST and BONUS_BUY rows; the sell side uses SELL
            // rows alone.
            builder.append(" and trans.type in (" + FundTransaction.FundTransactionType.FUND_TRANSACTION_BUY.ordinal() + "," + FundTransaction.FundTransactionType.FUND_TRANSACTION_ADJUST.ordinal() +
                    "," + FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY.ordinal() + ")");
        } else {
            builder.append(" and trans.type in (" + FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL.ordinal() + ")");
        }
        //交易时间
        if (startTime != -1) {
            builder.append(" and trans.transTime>=" + startTime);
        }
        if (endTime != -1) {
            builder.append(" and trans.transTime<=" + endTime);
        }
        String[] selectionArgs = new String[]{String.valueOf(holdingId)};
        double amount = 0.0;
        Cursor cursor = null;
        try {
            cursor = rawQuery(builder.toString(), selectionArgs);
            if (cursor.moveToNext()) {
                amount = cursor.getDouble(cursor.getColumnIndex("amount"));
            }
        } finally {
            closeCursor(cursor);
        }
        return amount;
    }

    public final FundHolding readHolding(Cursor cursor) {
        FundHolding fundHolding = new FundHolding();
        // Column names must match the aliases used by this class's SELECT statements, which all
        // list the same eleven columns.
        fundHolding.setId(cursor.getLong(cursor.getColumnIndex("FID")));
        fundHolding.setFundCode(cursor.getString(cursor.getColumnIndex("fundCode")));
        fundHolding.setFundType(cursor.getInt(cursor.getColumnIndex("fundType")));
        fundHolding.setBuyAmount(cursor.getDouble(cursor.getColumnIndex("buyAmount")));
        fundHolding.setBuyShares(cursor.getDouble(cursor.getColumnIndex("buyShares")));
        fundHolding.setSellAmount(cursor.getDouble(cursor.getColumnIndex("sellAmount")));
        fundHolding.setSellShares(cursor.getDouble(cursor.getColumnIndex("sellShares")));
        fundHolding.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
        fundHolding.setCreateTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        fundHolding.setUpdateTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        fundHolding.setClientId(cursor.getLong(cursor.getColumnIndex("clientID")));
        return fundHolding;
    }

    /**
     * 根据id删除指定持仓
     *
     * @param id 持仓id
     */
    @Override
    public boolean deleteById(long id) {
        String sql = "SELECT holding.FID as FID,holding.fundCode as fundCode,holding.fundType as fundType," +
                "holding.buyAmount as buyAmount,holding.buyShares as buyShares,holding.sellAmount as sellAmount," +
                "holding.sellShares as sellShares,holding.memo as memo,holding.FCreateTime as FCreateTime," +
                "holding.FLastModifyTime as FLastModifyTime,holding.clientID as clientID " +
                "FROM t_fund_holding as holding where ";

        sql += "holding.FID = ?";

        String[] selectionArgs = new String[]{String.valueOf(id)};
        Cursor cursor = null;
        FundHolding fundHolding = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                fundHolding = readHolding(cursor);
            }
        } finally {
            closeCursor(cursor);
        }

        //备份到删除表
        if (fundHolding != null && fundHolding.getId() > 0) {
            // The archive copy keeps the holding's original FID and clientID, as writeHolding does
            // for the delete table.
            archiveHolding(fundHolding);
        }

        //设置条件进行删除匹配
        String where = "FID = ?";
        // The delete runs whether or not the row was found and archived; true means at least one
        // row was removed.
        int count = delete("t_fund_holding", where, selectionArgs);
        return count > 0;
    }

    /**
     * 插入基金持仓数据并返回数据id
     *
     * @param holding 持仓数据
     * @return 插入的数据id
     */
    public long writeHolding(FundHolding holding, boolean delete) {
        // fid stays 0 for a null holding, which is then returned without writing anything.
        long fid = 0L;
        if (holding != null) {
            long clientId;
            String tableName;
            if (delete) {
                // Archive rows keep the holding's existing id and client id; live inserts use one
                // newly generated value for both FID and clientID.
                fid = holding.getId();
                clientId = holding.getClientId();
                tableName = "t_fund_holding_delete";
            } else {
                tableName = "t_fund_holding";
                clientId = fid = generateNextId("t_fund_holding");
            }
            // Non-positive times are replaced by getCurrentTime(), so a holding with createTime 0
            // is stamped with the current time.
            long createTime = holding.getCreateTime() > 0 ? holding.getCreateTime() : getCurrentTime();
            long updateTime = holding.getUpdateTime() > 0 ? holding.getUpdateTime() : getCurrentTime();

            ContentValues values = new ContentValues(9);
            values.put("FID", fid);
            values.put("fundCode", holding.getFundCode());
            values.put("fundType", holding.getFundType());
            values.put("buyAmount", holding.getBuyAmount());
            values.put("buyShares", holding.getBuyShares());
            values.put("sellAmount", holding.getSellAmount());
            values.put("sellShares", holding.getSellShares());
            values.put("memo", holding.getMemo());
            values.put("FCreateTime", createTime);
            values.put("FLastModifyTime", updateTime);
            values.put("clientID", clientId);
            insert(tableName, null, values);
        }
        return fid;
    }

    public final long archiveHolding(FundHolding holding) {
        return writeHolding(holding, true);
    }


    public final boolean updateHolding(FundHolding holding) {
        boolean updated = false;

        if (holding != null) {
            // Same time defaulting as writeHolding, so a zero time becomes getCurrentTime().
            long createTime = holding.getCreateTime() > 0 ? holding.getCreateTime() : getCurrentTime();
            long updateTime = holding.getUpdateTime() > 0 ? holding.getUpdateTime() : getCurrentTime();

            ContentValues values = new ContentValues(9);
            values.put("FID", holding.getId());
            values.put("fundCode", holding.getFundCode());
            values.put("fundType", holding.getFundType());
            values.put("buyAmount", holding.getBuyAmount());
            values.put("buyShares", holding.getBuyShares());
            values.put("sellAmount", holding.getSellAmount());
            values.put("sellShares", holding.getSellShares());
            values.put("memo", holding.getMemo());
            values.put("FCreateTime", createTime);
            values.put("FLastModifyTime", updateTime);
            values.put("clientID", holding.getClientId());

            String where = "FID = ?";
            String[] selectionArgs = new String[]{String.valueOf(holding.getId())};

            // Every column of the row whose FID equals the holding's id is rewritten; true when at
            // least one row changed, false for a null holding.
            int count = update("t_fund_holding", values, where, selectionArgs);
            if (count > 0) {
                updated = true;
            }
        }
        return updated;
    }
}
