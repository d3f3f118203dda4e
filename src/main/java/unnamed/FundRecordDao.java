/*
 * Data access for fund transaction records in t_invest_fund_record, with a companion table
 * t_invest_fund_record_delete for removed rows. Writes go through toContentValues, and reads map
 * each cursor row back with readRecord. Both inserts share saveRecord: the live table gets a fresh
 * id, client id and random source key, while the delete table keeps the entity's id. The sum
 * queries join to t_invest_fund_holding when they filter by fund code, and they treat -1 as no
 * filter for the type and time arguments.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.beltezo.book.db.model.invest.FundTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FundRecordDao extends BaseDao implements FundTransactionDao {

    public FundRecordDao(SQLiteManager.OpenOptions databaseConfig) {
        super(databaseConfig);
    }

    /**
     * Overwrites every column of the row whose FID equals the entity's id. A null entity skips the
     * write and returns 0.
     */
    @Override
    public long updateRecord(FundTransactionEntity fundRecordEntity) {
        int record = 0;
        if (fundRecordEntity != null) {
            ContentValues values = toContentValues(fundRecordEntity, true);
            // The entity's id is both the WHERE key and the FID value written, so the row keeps
            // its id.
            String oldId = String.valueOf(fundRecordEntity.getId());
            record = update("t_invest_fund_record", values, " FID= ?", new String[]{
                            oldId}
            );
        }
        return record;
    }

    /**
     * Removes the live row only. markDeleted copies from this table, so it must run before this
     * call while the row still exists. Returns true when at least one row was deleted.
     */
    @Override
    public boolean deleteRecord(long newId) {
        return delete("t_invest_fund_record", "FID = ?", new String[]{
                String.valueOf(newId)
        }) > 0;
    }

    /**
     * Sets a new id, client id and source key on the entity itself before inserting, then returns
     * that id.
     */
    @Override
    public long insertRecord(FundTransactionEntity fundRecordEntity) {
        return saveRecord(fundRecordEntity, "t_invest_fund_record");
    }

    /**
     * Lists the records of every holding with this fund code, newest created first.
     */
    @Override
    public List<FundTransactionEntity> findByFundCode(String fundCode) {
        String sql = " select record.FID,record.accountID,record.holdingID,record.type,record.shares,record.amount," +
                "record.price,record.tax,record.commision,record.realGain,record.transTime," +
                "record.sevenDaysIncome,record.memo,record.FSourceKey,record.transID," +
                "record.FCreateTime,record.FLastModifyTime,record.clientID " +
                " FROM  " + "t_invest_fund_record" +
                " as record INNER JOIN  " + "t_invest_fund_holding" +
                " as holding on record.holdingID=holding.FID" +
                " WHERE holding.fundcode = ? " +
                " ORDER BY record.FCreateTime DESC";

        Cursor cursor = null;
        List<FundTransactionEntity> fundRecordList;
        try {
            cursor = rawQuery(sql, new String[]{
                    fundCode
            });
            // The list is sized from the row count so it does not grow while filling.
            fundRecordList = new ArrayList<FundTransactionEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                fundRecordList.add(readRecord(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return fundRecordList;
    }

    /**
     * Reads the current cursor row by column name, so any query feeding it must return all
     * eighteen columns read here. findByFundCode names them explicitly, and findById and
     * findByAccountId use select *.
     */
    public final FundTransactionEntity readRecord(Cursor cursor) {
        FundTransactionEntity fundRecordEntity = new FundTransactionEntity();
        fundRecordEntity.setId(cursor.getLong(cursor.getColumnIndex("FID")));
        fundRecordEntity.setHoldingId(cursor.getLong(cursor.getColumnIndex("holdingID")));
        fundRecordEntity.setAccountId(cursor.getLong(cursor.getColumnIndex("accountID")));
        fundRecordEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
        fundRecordEntity.setShares(cursor.getDouble(cursor.getColumnIndex("shares")));
        fundRecordEntity.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
        fundRecordEntity.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
        fundRecordEntity.setTax(cursor.getDouble(cursor.getColumnIndex("tax")));
        fundRecordEntity.setCommission(cursor.getDouble(cursor.getColumnIndex("commision")));
        fundRecordEntity.setRealGain(cursor.getDouble(cursor.getColumnIndex("realGain")));
        fundRecordEntity.setTransTime(cursor.getLong(cursor.getColumnIndex("transTime")));
        fundRecordEntity.setSevenDaysIncome(cursor.getDouble(cursor.getColumnIndex("sevenDaysIncome")));
        fundRecordEntity.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
        fundRecordEntity.setTransId(cursor.getLong(cursor.getColumnIndex("transID")));

        fundRecordEntity.setSourceKey(cursor.getString(cursor.getColumnIndex("FSourceKey")));
        fundRecordEntity.setCreateTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        fundRecordEntity.setLastModifyTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        fundRecordEntity.setClientId(cursor.getLong(cursor.getColumnIndex("clientID")));
        return fundRecordEntity;
    }

    /**
     * Returns null for a null entity. On update, transTime passes through
     * ChinaTimeUtils.localToChinaMillis and FCreateTime is left alone. On insert, transTime is stored
     * unchanged and both timestamps are set to now.
     */
    public final ContentValues toContentValues(FundTransactionEntity fundRecordEntity, boolean iUpdate) {
        if (fundRecordEntity == null) {
            return null;
        } else {
            ContentValues value = new ContentValues();
            // FID comes from the entity, so an insert writes whatever id saveRecord placed there.
            value.put("FID", fundRecordEntity.getId());
            value.put("holdingID", fundRecordEntity.getHoldingId());
            value.put("accountID", fundRecordEntity.getAccountId());
            value.put("type", fundRecordEntity.getType());
            value.put("shares", fundRecordEntity.getShares());
            value.put("amount", fundRecordEntity.getAmount());
            value.put("price", fundRecordEntity.getPrice());
            value.put("tax", fundRecordEntity.getTax());
            value.put("commision", fundRecordEntity.getCommission());
            value.put("realGain", fundRecordEntity.getRealGain());
            value.put("sevenDaysIncome", fundRecordEntity.getSevenDaysIncome());
            value.put("memo", fundRecordEntity.getMemo());
            value.put("transID", fundRecordEntity.getTransId());
            value.put("FSourceKey", fundRecordEntity.getSourceKey());
            if (iUpdate) {
                value.put("FLastModifyTime", getCurrentTime());
                value.put("transTime", ChinaTimeUtils.localToChinaMillis(fundRecordEntity.getTransTime()));
            } else {
                value.put("transTime", fundRecordEntity.getTransTime());

                value.put("FCreateTime", getCurrentTime());
                value.put("FLastModifyTime", getCurrentTime());
            }
            value.put("clientID", fundRecordEntity.getClientId());
            return value;
        }
    }

    /**
     * Returns the row with this FID, or null when there is none.
     */
    @Override
    public FundTransactionEntity findById(long id) {
        String sql = "select * from " + "t_invest_fund_record" + "  where FID =" + id;
        FundTransactionEntity recordEntity = null;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            if (cursor.moveToNext()) {
                recordEntity = readRecord(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return recordEntity;
    }

    @Override
    public long insertDeletedRecord(FundTransactionEntity fundTransactionEntity) {
        return saveRecord(fundTransactionEntity, "t_invest_fund_record_delete");
    }

    /**
     * Sums shares for one holding and account. The CASE turns a sum over no rows, which SQL gives
     * as NULL, into 0.
     */
    @Override
    public double sumSharesOf(long accountId, long holdingId, int transactionType, long startTime, long endTime) {
        String sql = "select (case when sum(shares) is null then 0 else sum(shares) end ) as sumShares from t_invest_fund_record where holdingID = " +
                holdingId +
                " and accountID = " +
                accountId;

        StringBuilder sb = new StringBuilder(sql);

        // Each of the three filters is skipped when its argument is -1. For type 2, start -1 and
        // end 500 the tail becomes " and type = 2 and transTime <= 500".
        if (transactionType != -1) {
            sb.append(" and type = ");
            sb.append(transactionType);
        }

        if (startTime != -1) {
            sb.append(" and transTime >= ");
            sb.append(startTime);
        }

        if (endTime != -1) {
            sb.append(" and transTime <= ");
            sb.append(endTime);
        }

        Cursor cursor = null;
        try {
            cursor = rawQuery(sb.toString(), null);
            if (cursor.moveToNext()) {
                double sumShares = cursor.getDouble(cursor.getColumnIndex("sumShares"));
                return sumShares;
            }
        } finally {
            closeCursor(cursor);
        }

        // Reached only if the cursor yields no row.
        return 0;
    }

    /**
     * Sums amounts across every holding with this fund code, with the same -1 filters. Unlike
     * sumCostOf, the sum has no CASE around it, so no matching rows gives a NULL column.
     */
    @Override
    public double sumAmountOf(String fundcode, int transactionType, long startTime, long endTime) {
        StringBuilder sb = new StringBuilder("SELECT    sum(record.amount)  as sumAmount " +
                " FROM " +
                " " + "t_invest_fund_holding" + " holding" +
                " INNER JOIN " + "t_invest_fund_record" + " record" +
                " ON holding.FID = record.holdingID" +
                " where holding.fundcode = ? ");

        if (transactionType != -1) {
            sb.append(" and type = ");
            sb.append(transactionType);
        }

        if (startTime != -1) {
            sb.append(" and transTime >= ");
            sb.append(startTime);
        }

        if (endTime != -1) {
            sb.append(" and transTime <= ");
            sb.append(endTime);
        }

        String[] selectionArgs = {fundcode};
        Cursor cursor = null;
        try {
            cursor = rawQuery(sb.toString(), selectionArgs);
            if (!cursor.moveToNext()) {
                return 0;
            }

            double sumShare = cursor.getDouble(cursor.getColumnIndex("sumAmount"));
            return sumShare;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Same filters and NULL-to-0 handling as sumSharesOf, but totals the amount column for one
     * holding and account.
     */
    @Override
    public double sumCostOf(long accountId, long holdingId, int transactionType, long startTime, long endTime) {
        String sql = "select (case when sum(amount) is null then 0 else sum(amount) end ) as sumAmount from t_invest_fund_record where holdingID = " +
                holdingId +
                " and accountID = " +
                accountId;

        StringBuilder sb = new StringBuilder(sql);
        if (transactionType != -1) {
            sb.append(" and type = ");
            sb.append(transactionType);
        }

        if (startTime != -1) {
            sb.append(" and transTime >= ");
            sb.append(startTime);
        }

        if (endTime != -1) {
            sb.append(" and transTime <= ");
            sb.append(endTime);
        }

        Cursor cursor = null;
        try {
            cursor = rawQuery(sb.toString(), null);
            if (cursor.moveToNext()) {
                double sumAmount = cursor.getDouble(cursor.getColumnIndex("sumAmount"));
                return sumAmount;
            }
        } finally {
            closeCursor(cursor);
        }

        return 0;
    }

    /**
     * Net share count for a fund code. Buys and bonus buys add shares, while sell, bonus and
     * adjust rows subtract them. Other types give NULL in the CASE, which sum skips. Example: buy
     * 100, bonus buy 5 and sell 30 give 75. The constants are enum ordinals, so reordering
     * FundTransactionType changes which stored type values match.
     */
    @Override
    public double sumNetShares(String fundcode, long startTime, long endTime) {
        StringBuilder sb = new StringBuilder("SELECT    sum( " +
                "      CASE " +
                "           WHEN type = " + FundTransaction.FundTransactionType.FUND_TRANSACTION_BUY.ordinal() + " THEN record.shares " +
                "           WHEN type = " + FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY.ordinal() + " THEN record.shares " +
                "           WHEN type = " + FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL.ordinal() + " THEN -record.shares " +
                "           WHEN type = " + FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS.ordinal() + " THEN  -record.shares " +
                "           WHEN type = " + FundTransaction.FundTransactionType.FUND_TRANSACTION_ADJUST.ordinal() + " THEN -record.shares " +
                "      END) as sumShares" +
                " FROM " +
                " " + "t_invest_fund_holding" + " holding" +
                " INNER JOIN " + "t_invest_fund_record" + " record" +
                " ON holding.FID = record.holdingID" +
                " where holding.fundcode = ? ");


        // Only the time bounds are optional here; -1 leaves that side open.
        if (startTime != -1) {
            sb.append(" and transTime >= ");
            sb.append(startTime);
        }

        if (endTime != -1) {
            sb.append(" and transTime <= ");
            sb.append(endTime);
        }

        Cursor cursor = null;
        String[] selectionArgs = {fundcode};
        try {
            cursor = rawQuery(sb.toString(), selectionArgs);
            if (cursor.moveToNext()) {
                double sumShares = cursor.getDouble(cursor.getColumnIndex("sumShares"));
                return sumShares;
            }
        } finally {
            closeCursor(cursor);
        }

        return 0;
    }


    /**
     * Net cash for a fund code. Buy amounts count positive, sell amounts count negative, and other
     * types are ignored. Example: buy 1000 and sell 400 give 600.
     */
    @Override
    public double sumNetAmount(String fundcode, long startTime, long endTime) {
        StringBuilder sb = new StringBuilder("SELECT    sum( " +
                "      CASE " +
                "           WHEN type = " + FundTransaction.FundTransactionType.FUND_TRANSACTION_BUY.ordinal() +
                " THEN record.amount " +
                "           WHEN type = " + FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL.ordinal() +
                " THEN -record.amount  " +
                "      END) as sumAmount" +
                " FROM " +
                " " + "t_invest_fund_holding" + " holding" +
                " INNER JOIN " + "t_invest_fund_record" + " record" +
                " ON holding.FID = record.holdingID" +
                " where holding.fundcode = ? ");

        if (startTime != -1) {
            sb.append(" and transTime >= ");
            sb.append(startTime);
        }

        if (endTime != -1) {
            sb.append(" and transTime <= ");
            sb.append(endTime);
        }

        Cursor cursor = null;
        String[] selectionArgs = {fundcode};
        try {
            cursor = rawQuery(sb.toString(), selectionArgs);
            if (cursor.moveToNext()) {
                double sumAmount = cursor.getDouble(cursor.getColumnIndex("sumAmount"));
                return sumAmount;
            }
        } finally {
            closeCursor(cursor);
        }

        return 0;
    }

    /**
     * Copies the live row into the delete table with INSERT ... SELECT *, which needs both tables
     * to have the same columns in the same order. It then stamps the copy's FLastModifyTime.
     * Returns true when any row in the delete table has this FID after the copy.
     */
    @Override
    public boolean markDeleted(long deletedRecordId) {
        String sql = " INSERT INTO " + "t_invest_fund_record_delete" + " SELECT * FROM " + "t_invest_fund_record" + " WHERE FID = ? ";
        execSqlWithArgs(sql, new String[]{
                String.valueOf(deletedRecordId)
        });

        ContentValues values = new ContentValues();
        values.put("FLastModifyTime", getCurrentTime());

        int row = update("t_invest_fund_record_delete", values, " FID = ? ", new String[]{
                String.valueOf(deletedRecordId)
        });
        return row > 0;
    }

    /**
     * Shared insert path. Returns 0 without writing when the entity is null.
     */
    public final long saveRecord(FundTransactionEntity fundRecordEntity, String tableName) {
        long nextId = 0;
        if (fundRecordEntity != null) {
            // The delete table keeps the entity's existing id, so its row carries the same FID as
            // the live record.
            if (tableName.equals("t_invest_fund_record_delete")) {
                nextId = fundRecordEntity.getId();
                insert(tableName, null, toContentValues(fundRecordEntity, false));
            } else {
                // A new live record takes its id and client id from one generated value and gets a
                // fresh random UUID as source key. All three are also set on the caller's entity.
                nextId = generateNextId(tableName);
                fundRecordEntity.setId(nextId);
                fundRecordEntity.setClientId(nextId);
                fundRecordEntity.setSourceKey(UUID.randomUUID().toString());
                insert(tableName, null, toContentValues(fundRecordEntity, false));
            }
        }
        return nextId;
    }

    /**
     * All records of one account, in whatever order the database returns them, since the query has
     * no ORDER BY.
     */
    @Override
    public List<FundTransactionEntity> findByAccountId(long accountId) {
        String sql = "select * from " + "t_invest_fund_record" + "  where accountID =" + accountId;
        List<FundTransactionEntity> fundRecordList;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, null);
            fundRecordList = new ArrayList<FundTransactionEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                fundRecordList.add(readRecord(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return fundRecordList;

    }
}
