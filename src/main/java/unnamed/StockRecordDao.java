/*
 * Reads and writes stock transaction rows in t_invest_stock_record through the base class's
 * rawQuery, insert, update and delete helpers, and keeps removed rows in
 * t_invest_stock_record_delete. cursorToRecord and toContentValues convert between a table row and
 * StockTransactionEntity, and every query method closes its cursor in a finally block. The sum
 * methods build SQL text, add optional type and transTime filters only when the argument is not
 * -1, and keep their starting 0.0 if the cursor has no row. insertRecord gives a new id, client id
 * and random source key to rows for the live table, but keeps the entity's own id for the
 * deleted-row table.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.book.db.model.invest.StockTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StockRecordDao extends BaseDao implements StockHoldDao {
    public StockRecordDao(SQLiteManager.OpenOptions databaseConfig) {
        super(databaseConfig);
    }

    @Override
    public long insertDeletedRecord(StockTransactionEntity valueRange) {
        // Uses insertRecord's deleted-table branch, so the entity keeps its current id instead of
        // getting a generated one, and that same id is returned.
        return insertRecord(valueRange, "t_invest_stock_record_delete");
    }

	@Override
	public StockTransactionEntity queryRecordById(long fid) {
		// The id is concatenated straight into the SQL. Only the first matching row is read, and
		// null is returned when nothing matches.
		final String sql = "select * from t_invest_stock_record  where FID =" + fid;
		StockTransactionEntity valueRange = null;
		Cursor cursor = null;
		try {
			cursor = rawQuery(sql, null);
			if (cursor.moveToNext()) {
				valueRange = cursorToRecord(cursor);
			}
		} finally {
			closeCursor(cursor);
		}
		return valueRange;
	}

    @Override
    public double sumSharesByHolding(long accountId, long holdingId, int type,
                                     long fromDate, long toDate) {
        double sumShares = 0.0;
        // SQL sum over zero rows yields NULL, so the CASE turns that case into 0 before it reaches
        // getDouble.
        final String sql = "select (case when sum(shares) is null then 0 else sum(shares) end ) as sumShares "
                + "from t_invest_stock_record where holdingID = "
                + holdingId
                + " and accountID = " + accountId;
        StringBuffer showSql = new StringBuffer(sql);
        // A value of -1 turns a filter off. For example, type 0, fromDate -1 and toDate 1000
        // append " and type = 0 and transTime <= 1000" and add no lower time bound.
        if (type != -1) {
            showSql.append(" and type = " + type);
        }
        if (fromDate != -1L) {
            showSql.append(" and transTime >= " + fromDate);
        }
        if (toDate != -1L) {
            showSql.append(" and transTime <= " + toDate);
        }
        Cursor cursor = null;
        try {
            cursor = rawQuery(showSql.toString(), null);
            if (cursor.moveToNext()) {
                sumShares = cursor.getDouble(cursor.getColumnIndex("sumShares"));
            }
        } finally {
            closeCursor(cursor);
        }
        return sumShares;
    }

    /**
	 * 增加一条股票交易记录，并返回生成的新id
	 */
	@Override
	public long addRecord(StockTransactionEntity valueRange) {
        return insertRecord(valueRange, "t_invest_stock_record");
	}

    @Override
    public double sumAmountByStockCode(String stockCode, int type, long fromData,
                                       long toData) {
        double sumAmount = 0.0;
        // Unlike sumAmountByHolding, this query has no CASE around sum. The stock code is bound
        // through the ? placeholder, while type and the time bounds are appended as text.
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        sql.append("   sum(record.amount) ");
        sql.append(" as sumAmount ");
        sql.append(" FROM ");
        sql.append(" t_invest_stock_holding holding INNER JOIN t_invest_stock_record record ON holding.FID = record.holdingID");
        sql.append(" where");
        sql.append(" holding.stockcode = ? ");
        if (type != -1) {
            sql.append(" and type = ");
            sql.append(type);
        }
        if (fromData != -1L) {
            sql.append(" and transTime >= ");
            sql.append(fromData);
        }
        if (toData != -1L) {
            sql.append(" and transTime <= ");
            sql.append(toData);
        }
        String[] selectionArgs = {stockCode};
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql.toString(), selectionArgs);
            if (cursor.moveToNext()) {
                sumAmount = cursor.getDouble(cursor.getColumnIndex("sumAmount"));
            }
        } finally {
            closeCursor(cursor);
        }
        return sumAmount;
    }

	@Override
	public double sumAmountByHolding(long accountId, long holdingId, int type,
			long fromDate, long toDate) {
		double sumAmount = 0.0;
		// Same filter rules as sumSharesByHolding, but it sums amount for one holding within one
		// account.
		final String sql = "select (case when sum(amount) is null then 0 else sum(amount) end ) "
				+ "as sumAmount from t_invest_stock_record where holdingID = "
				+ holdingId + " and accountID = " + accountId;
		StringBuilder showSql = new StringBuilder(sql);
		if (type != -1) {
			showSql.append(" and type = ");
			showSql.append(type);
		}
		if (fromDate != -1L) {
			showSql.append(" and transTime >= ");
			showSql.append(fromDate);
		}
		if (toDate != -1L) {
			showSql.append(" and transTime <= ");
			showSql.append(toDate);
		}
		Cursor cursor = null;
		try {
			cursor = rawQuery(showSql.toString(), null);
			if (cursor.moveToNext()) {
				sumAmount = cursor.getDouble(cursor.getColumnIndex("sumAmount"));
			}
		} finally {
			closeCursor(cursor);
		}
		return sumAmount;
	}

	/**
	 * 更新一条股票交易记录
	 */
	@Override
	public long updateRecord(StockTransactionEntity valueRange) {
		// A null entity returns 0 and leaves the database untouched. Otherwise the method returns
		// update's result for the row whose FID equals the entity's id. With isUpdate true,
		// toContentValues refreshes FLastModifyTime and converts transTime, but it does not write
		// FCreateTime.
		long result = 0;
		if (valueRange != null) {
			final String table = "t_invest_stock_record";
			final ContentValues contentValues = toContentValues(valueRange, true);
			final String whereClause = " FID= ?";
			final String[] whereArgs = { String.valueOf(valueRange.getId()) };
			result = update(table, contentValues, whereClause, whereArgs);
		}
		return result;
	}

    /**
     * 根据股票代码获取交易记录列表
     */
    @Override
    public List<StockTransactionEntity> queryRecordsByStockCode(String stockCode) {
        List<StockTransactionEntity> valueRanges = new ArrayList<StockTransactionEntity>();
        // Only record columns are listed. The join exposes holding.FID as well, and naming the
        // columns keeps cursorToRecord's getColumnIndex("FID") on the record's own id. Rows come
        // back newest-created first.
        String sql = "select record.FID,record.accountID,record.holdingID,record.type,record.shares,"
                + "record.amount,record.price,record.tax,record.commision,record.realGain,"
                + "record.transTime,record.otherFee,record.totalFee,record.transferFee,record.memo,"
                + "record.FSourceKey,record.transID,record.FCreateTime,record.FLastModifyTime,record.clientID ";
        sql += " from t_invest_stock_record as record INNER JOIN t_invest_stock_holding as holding on record.holdingID=holding.FID ";
        sql += " WHERE ";
        sql += "holding.stockcode = ? ";
        sql += "ORDER BY record.FCreateTime DESC ";
        String[] selectionArgs = {stockCode};
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                StockTransactionEntity valueRange = cursorToRecord(cursor);
                valueRanges.add(valueRange);
            }
        } finally {
            closeCursor(cursor);
        }
        return valueRanges;
    }

    @Override
    public double sumSharesByStockCode(String stockCode, long fromData, long toData) {
        double sumShares = 0.0;
        String sql = "SELECT ";
        // Net share count: buys add shares, sells subtract them, and the fund bonus type subtracts
        // too. The enum ordinals are the stored type codes. Any other type makes the CASE NULL,
        // and sum skips NULL values. Example: a buy of 100 and a sell of 30 give 70.
        sql += "   sum(       "
                + "CASE            "
                + "WHEN type = " + StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY.ordinal() + " THEN record.shares            "
                + "WHEN type = " + StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL.ordinal() + " THEN -record.shares            "
                + "WHEN type = " + FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS.ordinal() + " THEN  -record.shares        "
                + "END) as sumShares";
        sql += " FROM ";
        sql += " t_invest_stock_holding holding INNER JOIN t_invest_stock_record record ON holding.FID = record.holdingID";
        sql += " where";
        sql += " holding.stockcode = ? ";
        StringBuilder showSql = new StringBuilder(sql);
        if (fromData != -1L) {
            showSql.append(" and transTime >= ");
            showSql.append(fromData);
        }
        if (toData != -1L) {
            showSql.append(" and transTime <= ");
            showSql.append(toData);
        }
        String[] selectionArgs = {stockCode};
        Cursor cursor = null;
        try {
            cursor = rawQuery(showSql.toString(), selectionArgs);
            if (cursor.moveToNext()) {
                sumShares = cursor.getDouble(cursor.getColumnIndex("sumShares"));
            }
        } finally {
            closeCursor(cursor);
        }
        return sumShares;
    }

    /**
     * 金额计算，买时加，卖时减
     */
    @Override
    public double sumNetAmountByStockCode(String stockCode, long fromDate, long toDate) {
        double result = 0.0;
        // Net money flow for the stock: buy amounts count as positive, sell amounts as negative,
        // and other types fall to NULL and are skipped. Example: a buy of 1000 and a sell of 400
        // give 600.
        String sql =
                "select "
                        + "sum( " + "case " + "when record.type = "
                        + StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL.ordinal()
                        + " then -record.amount " + " when record.type = "
                        + StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY.ordinal()
                        + " then  record.amount " + "end" + " )  as sumAmount";
        sql += " FROM ";
        sql += " t_invest_stock_holding holding INNER JOIN t_invest_stock_record record ON holding.FID = record.holdingID";
        sql += " where";
        sql += " holding.stockcode = ? ";
        StringBuilder showSql = new StringBuilder(sql);
        if (fromDate != -1L) {
            showSql.append(" and transTime >= ");
            showSql.append(fromDate);
        }
        if (toDate != -1L) {
            showSql.append(" and transTime <= ");
            showSql.append(toDate);
        }
        String[] selectionArgs = {stockCode};
        Cursor cursor = null;
        try {
            cursor = rawQuery(showSql.toString(), selectionArgs);
            if (cursor.moveToNext()) {
                result = cursor.getDouble(cursor.getColumnIndex("sumAmount"));
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

	/**
	 * 删除一条交易记录
	 */
	@Override
	public boolean deleteRecordById(long recordId) {
		// Returns true when at least one row was removed. No copy is written to the deleted table
		// here; markRecordDeleted does that.
		final String table = "t_invest_stock_record";
		final String whereClause = "FID = ?";
		final String[] whereArgs = { String.valueOf(recordId) };
		int resultDelete = delete(table, whereClause, whereArgs);
		return resultDelete > 0;
	}

	/**
	 * 标记一条交易记录为删除状态
	 */
	@Override
	public boolean markRecordDeleted(long recordId) {
		// 将要删除的记录放入备份表中
		final String deleteStatistic = " INSERT INTO t_invest_stock_record_delete SELECT * FROM t_invest_stock_record WHERE FID = ? ";
		final String[] deleteArgs = new String[] { String.valueOf(recordId) };
		// INSERT ... SELECT * copies the row by column position, so both tables need the same
		// column order.
		execSqlWithArgs(deleteStatistic, deleteArgs);
		// The update targets the copy, not the live row, which stays in t_invest_stock_record. If
		// the id had no row to copy, the update matches nothing and the method returns false.
		final String table = "t_invest_stock_record_delete";
		ContentValues contentValues = new ContentValues();
		contentValues.put("FLastModifyTime", getCurrentTime());
		final String whereClause = " FID = ? ";
		final String[] whereArgs = { String.valueOf(recordId) };
		int result = update(table, contentValues, whereClause, whereArgs);
		return result > 0;
	}

	/**
	 * 增加一条记录
	 */
	public final long insertRecord(StockTransactionEntity valueRange, String table) {
		// A null entity inserts nothing and returns 0. The table name is matched exactly, and any
		// table other than the deleted table takes the new-id branch.
		long id = 0;
		if (valueRange != null) {
			if (table.equals("t_invest_stock_record_delete")) {
				id = valueRange.getId();
				final ContentValues contentValues = toContentValues(valueRange, false);
				insert(table, null, contentValues);
			} else {
				// The new id, client id and UUID source key are set on the caller's entity before
				// mapping, so the caller sees them after the insert.
				id = generateNextId(table);
				valueRange.setId(id);
				valueRange.setClientId(id);// 新产生的clientId
				valueRange.setSourceKey(UUID.randomUUID().toString());
				final ContentValues contentValues = toContentValues(valueRange, false);
				insert(table, null, contentValues);
			}
		}
		return id;
	}

	/**
	 * 将记录集合转换成对象
	 */
	public final StockTransactionEntity cursorToRecord(Cursor cursor) {
		// Reads the cursor's current row without moving it. Every column named here must be in the
		// result set, which the select * queries and the explicit list in queryRecordsByStockCode
		// both supply. "commision" is the stored column spelling.
		StockTransactionEntity valueRange = new StockTransactionEntity();
		valueRange.setId(cursor.getLong(cursor.getColumnIndex("FID")));
		valueRange.setHoldingId(cursor.getLong(cursor.getColumnIndex("holdingID")));
		valueRange.setAccountId(cursor.getLong(cursor.getColumnIndex("accountID")));
		valueRange.setType(cursor.getInt(cursor.getColumnIndex("type")));
		valueRange.setShares(cursor.getDouble(cursor.getColumnIndex("shares")));
		valueRange.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
		valueRange.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
		valueRange.setTax(cursor.getDouble(cursor.getColumnIndex("tax")));
		valueRange
				.setCommission(cursor.getDouble(cursor.getColumnIndex("commision")));
		valueRange
				.setRealGain(cursor.getDouble(cursor.getColumnIndex("realGain")));
		valueRange.setTransTime(cursor.getLong(cursor.getColumnIndex("transTime")));
		valueRange
				.setOtherFee(cursor.getDouble(cursor.getColumnIndex("otherFee")));
		valueRange
				.setTotalFee(cursor.getDouble(cursor.getColumnIndex("totalFee")));
		valueRange.setTransferFee(cursor.getDouble(cursor
                .getColumnIndex("transferFee")));
		valueRange.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
		valueRange.setTransId(cursor.getLong(cursor.getColumnIndex("transID")));
		valueRange.setSourceKey(cursor.getString(cursor
				.getColumnIndex("FSourceKey")));
		valueRange.setCreateTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
		valueRange
				.setLastModifyTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
		valueRange.setClientId(cursor.getLong(cursor.getColumnIndex("clientID")));
		return valueRange;
	}

	/**
	 * 将实体对象转换成contentValues对象
	 */
	public final ContentValues toContentValues(StockTransactionEntity record, boolean isUpdate) {
		// Returns null for a null record. The casts select the Long, Integer or Double overloads
		// of ContentValues.put.
		ContentValues contentValues = null;
		if (record != null) {
			contentValues = new ContentValues();
			contentValues.put("FID", (Long) record.getId());
			contentValues.put("holdingID", (Long) record.getHoldingId());
			contentValues.put("accountID", (Long) record.getAccountId());
			contentValues.put("type", (Integer) record.getType());
			contentValues.put("shares", (Double) record.getShares());
			contentValues.put("amount", (Double) record.getAmount());
			contentValues.put("price", (Double) record.getPrice());
			contentValues.put("tax", (Double) record.getTax());
			contentValues.put("commision", (Double) record.getCommission());
			contentValues.put("realGain", (Double) record.getRealGain());
			contentValues.put("transferFee", (Double) record.getTransferFee());
			contentValues.put("otherFee", (Double) record.getOtherFee());
			contentValues.put("totalFee", (Double) record.getTotalFee());
			contentValues.put("memo", record.getMemo());
			contentValues.put("transID", (Long) record.getTransId());
			contentValues.put("FSourceKey", record.getSourceKey());
			contentValues.put("clientID", (Long) record.getClientId());
			if (isUpdate) {
				contentValues.put("FLastModifyTime", getCurrentTime());
				// Only updates pass transTime through ChinaTimeUtils.localToChinaMillis. Inserts store it
				// unchanged and stamp both FCreateTime and FLastModifyTime.
				contentValues.put("transTime", ChinaTimeUtils.localToChinaMillis(record.getTransTime()));
			} else {
				// Inserts write transTime as given and set both timestamps from getCurrentTime.
				contentValues.put("transTime", (Long) record.getTransTime());
				contentValues.put("FCreateTime", getCurrentTime());
				contentValues.put("FLastModifyTime", getCurrentTime());
			}
		}
		return contentValues;
	}

	@Override
	public List<StockTransactionEntity> queryRecordsByAccountId(long accountId) {
		List<StockTransactionEntity> valueRanges = new ArrayList<StockTransactionEntity>();
		// The account id is concatenated into the SQL, and there is no ORDER BY, so row order is
		// whatever SQLite returns. An account with no rows gives an empty list.
		final String sql = "select * from t_invest_stock_record  where accountID =" + accountId;
		Cursor cursor = null;
		try {
			cursor = rawQuery(sql, null);
			while (cursor.moveToNext()) {
				StockTransactionEntity valueRange = cursorToRecord(cursor);
				valueRanges.add(valueRange);
			}
		} finally {
			closeCursor(cursor);
		}
		return valueRanges;
	}


}
