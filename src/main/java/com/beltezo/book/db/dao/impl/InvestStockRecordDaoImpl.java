/*
 * Reads and writes stock transaction rows in t_invest_stock_record, and copies rows into
 * t_invest_stock_record_delete, through the SQLite helper it extends. toContentValues and
 * cursorToRecord are the two mapping points: the writes shown go through the first, and the list
 * and single-row reads go through the second, so a new column has to be added to both. The
 * aggregate methods start from a base query and append optional filters, where -1 for type, start
 * time or end time leaves that filter out. The share, amount and profit totals by stock code join
 * the holding table on holding.FID = record.holdingID and bind only the stock code as a parameter.
 */
package com.beltezo.book.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.InvestStockRecordDao;
import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.book.db.model.invest.InvestStockRecord;
import com.beltezo.book.db.model.invest.StockTransaction;
import unnamed.SqlQueryHelper;
import com.beltezo.utils.TimeZoneConversion;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class InvestStockRecordDaoImpl extends SqlQueryHelper implements InvestStockRecordDao {
	/**
	 * Table that the reads, aggregates and deletes work on; saveRecord also draws new ids for it
	 * from nextId.
	 */
	private static final String TABLE_NAME = "t_invest_stock_record";
	/**
	 * Needs the same column layout as TABLE_NAME, because hasStockRecord copies rows into it with
	 * INSERT ... SELECT *. saveRecord treats this exact name as the signal to keep the record's
	 * existing id.
	 */
	private static final String FROM_TABLE_NAME = "t_invest_stock_record_delete";

	public InvestStockRecordDaoImpl(SQLiteManager.OpenOptions params) {
		super(params);
	}

	/**
	 * Matches the stored row by FID and overwrites its columns with update = true, so FCreateTime
	 * is left as stored, FLastModifyTime is reset and transTime passes through
	 * TimeZoneConversion.convert. It returns whatever the inherited update call returns, or 0 for
	 * a null record.
	 */
	@Override
	public long insertStockRecord(InvestStockRecord investStockRecord) {
		if (investStockRecord != null) {
			ContentValues contentValues = toContentValues(investStockRecord, true);
			return this.update(
					TABLE_NAME,
					contentValues,
					" FID= ?",
					new String[] { String.valueOf(investStockRecord.getId()) });
		}
		return 0;
	}

	@Override
	public List<InvestStockRecord> getStockRecordsByHold(long holdId) {
		List<InvestStockRecord> investStockRecordList = new ArrayList<InvestStockRecord>();
		Cursor cursor = null;
		String sql = "select * from t_invest_stock_record  where accountID =" + holdId;
		try {
			cursor = this.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				InvestStockRecord record = cursorToRecord(cursor);
				investStockRecordList.add(record);
			}
		} finally {
			// Runs after the loop or after an exception, so the cursor is released on both paths;
			// it can still be null here if rawQuery threw.
			closeCursor(cursor);
		}

		return investStockRecordList;
	}

	@Override
	public long saveStockRecord(InvestStockRecord stockRecord) {
		// Keeps the record's own id, so the caller must have set it before copying into the delete
		// table.
		return saveRecord(stockRecord, FROM_TABLE_NAME);
	}

	@Override
	public long addStockRecord(InvestStockRecord stockRecord) {
		// saveRecord writes the new id, client id and a random source key back into stockRecord,
		// so the caller's object matches the inserted row.
		return saveRecord(stockRecord, TABLE_NAME);
	}

	@Override
	public InvestStockRecord getStockRecord(long id) {
		InvestStockRecord investStockRecord = null;
		Cursor cursor = null;
		String sql = "select * from t_invest_stock_record  where FID =" + id;
		try {
			cursor = this.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				investStockRecord = cursorToRecord(cursor);
			}
		} finally {
			closeCursor(cursor);
		}
		return investStockRecord;
	}

	/**
	 * Records copied into the delete table keep their id; new records get a fresh id and source key.
	 */
	public final long saveRecord(InvestStockRecord stockRecord, String tableName) {
		if (stockRecord != null) {
			long id;
			// The name is compared with equals, so any table name other than FROM_TABLE_NAME takes
			// the new-record branch.
			if (tableName.equals(FROM_TABLE_NAME)) {
				id = stockRecord.getId();
			} else {
				// The id is taken before the insert so that the same value goes into FID, clientID
				// and the return value; for example, 57 from nextId gives FID 57 and clientID 57.
				id = nextId(tableName);
				stockRecord.setId(id);
				stockRecord.setClientId(id);
				stockRecord.setSourceKey(UUID.randomUUID().toString());
			}

			// update = false stamps both FCreateTime and FLastModifyTime and stores transTime
			// unconverted.
			ContentValues contentValues = toContentValues(stockRecord, false);
			this.insert(tableName, null, contentValues);
			// Returns the id chosen above; a null record returns 0 without touching the database.
			return id;
		}
		return 0;
	}

		/**
		 * Finds each column by name, so it serves both select * and the explicit column list in
		 * getStockRecordsByCode. Any query that feeds a cursor here must supply every column read
		 * below, because getColumnIndex gives -1 for a missing name and the getter is then called
		 * with -1.
		 */
		public final InvestStockRecord cursorToRecord(Cursor cursor) {
		InvestStockRecord investStockRecord = new InvestStockRecord();
		long fid = cursor.getLong(cursor.getColumnIndex("FID"));
		investStockRecord.setId(fid);
		long holdingId = cursor.getLong(cursor.getColumnIndex("holdingID"));
		investStockRecord.setHoldingId(holdingId);
		long accountId = cursor.getLong(cursor.getColumnIndex("accountID"));
		investStockRecord.setAccountId(accountId);
		int transType = cursor.getInt(cursor.getColumnIndex("type"));
		investStockRecord.setType(transType);
		investStockRecord.setShares(cursor.getDouble(cursor.getColumnIndex("shares")));
		investStockRecord.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
		investStockRecord.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
		investStockRecord.setTax(cursor.getDouble(cursor.getColumnIndex("tax")));
		// Commission is read from the column named commision, the same key that toContentValues
		// writes.
		investStockRecord.setCommission(cursor.getDouble(cursor.getColumnIndex("commision")));
		investStockRecord.setRealGain(cursor.getDouble(cursor.getColumnIndex("realGain")));
		// transTime is read as stored; no time-zone conversion is applied on the way out.
		investStockRecord.setTransTime(cursor.getLong(cursor.getColumnIndex("transTime")));
		investStockRecord.setOtherFee(cursor.getDouble(cursor.getColumnIndex("otherFee")));
		investStockRecord.setTotalFee(cursor.getDouble(cursor.getColumnIndex("totalFee")));
		investStockRecord.setTransferFee(cursor.getDouble(cursor.getColumnIndex("transferFee")));
		investStockRecord.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
		investStockRecord.setTransId(cursor.getLong(cursor.getColumnIndex("transID")));
		investStockRecord.setSourceKey(cursor.getString(cursor.getColumnIndex("FSourceKey")));
		investStockRecord.setCreateTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
		investStockRecord.setLastModifyTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
		investStockRecord.setClientId(cursor.getLong(cursor.getColumnIndex("clientID")));

		return investStockRecord;
	}

	@Override
	public double getStockRecordSum(long accountId, long holdingId, int type, long startTime, long endTime) {
		double shares = 0;
		Cursor cursor = null;
		String sql = "select (case when sum(shares) is null then 0 else sum(shares) end ) as sumShares from t_invest_stock_record where holdingID = "
				+ holdingId + " and accountID = " + accountId;
		StringBuffer sb = new StringBuffer(sql);
		// -1 is the "no filter" value for type, startTime and endTime, and each filter is appended
		// independently.
		if (type != -1) {
			sb.append(" and type = " + type);
		}

		if (startTime != -1) {
			sb.append(" and transTime >= " + startTime);
		}

		if (endTime != -1) {
			sb.append(" and transTime <= " + endTime);
		}

		try {
			cursor = this.rawQuery(sb.toString(), null);
			if (cursor.moveToNext()) {
				shares = cursor.getDouble(cursor.getColumnIndex("sumShares"));
			}
		} finally {
			closeCursor(cursor);
		}

		return shares;
	}

	/**
	 * Returns null for a null record. Every other column is written the same way in both modes,
	 * and commission goes under the column name commision, which cursorToRecord reads.
	 */
	public final ContentValues toContentValues(InvestStockRecord stockRecord, boolean update) {
		if (stockRecord == null) {
			return null;
		}
		ContentValues values = new ContentValues();
		values.put("FID", stockRecord.getId());
		values.put("holdingID", stockRecord.getHoldingId());
		values.put("accountID", stockRecord.getAccountId());
		values.put("type", stockRecord.getType());
		values.put("shares", stockRecord.getShares());
		values.put("amount", stockRecord.getAmount());
		values.put("price", stockRecord.getPrice());
		values.put("tax", stockRecord.getTax());
		values.put("commision", stockRecord.getCommission());
		values.put("realGain", stockRecord.getRealGain());
		values.put("transferFee", stockRecord.getTransferFee());
		values.put("otherFee", stockRecord.getOtherFee());
		values.put("totalFee", stockRecord.getTotalFee());
		values.put("memo", stockRecord.getMemo());
		values.put("transID", stockRecord.getTransId());
		values.put("FSourceKey", stockRecord.getSourceKey());
		values.put("clientID", stockRecord.getClientId());
		// An update leaves FCreateTime out so the stored value survives, and it converts
		// transTime. An insert stores transTime as given and sets both timestamps.
		if (update) {
			values.put("FLastModifyTime", getCurrentTime());
			values.put("transTime", TimeZoneConversion.convert(stockRecord.getTransTime()));
		} else {
			values.put("transTime", stockRecord.getTransTime());
			values.put("FCreateTime", getCurrentTime());
			values.put("FLastModifyTime", getCurrentTime());
		}
		return values;
	}

	@Override
	public double getStockRecordTotal(String stockCode, int type, long startTime, long endTime) {
		double amount = 0;
		Cursor cursor = null;
		StringBuilder sb = new StringBuilder(
				"SELECT    sum(record.amount)  as sumAmount  FROM  t_invest_stock_holding holding INNER JOIN t_invest_stock_record record ON holding.FID = record.holdingID where holding.stockcode = ? ");
		if (type != -1) {
			sb.append(" and type = ");
			sb.append(type);
		}

		if (startTime != -1) {
			sb.append(" and transTime >= ");
			sb.append(startTime);
		}

		if (endTime != -1) {
			sb.append(" and transTime <= ");
			sb.append(endTime);
		}
		String[] selectionArgs = { stockCode };
		try {
			cursor = this.rawQuery(sb.toString(), selectionArgs);
			if (cursor.moveToNext()) {
				amount = cursor.getDouble(cursor.getColumnIndex("sumAmount"));
			}
		} finally {
			closeCursor(cursor);
		}
		return amount;
	}

	@Override
	public double getStockRecordAverage(long accountId, long holdingId, int type, long startTime, long endTime) {
		double amount = 0;
		Cursor cursor = null;
		String sql = "select (case when sum(amount) is null then 0 else sum(amount) end ) as sumAmount from t_invest_stock_record where holdingID = "
				+ holdingId + " and accountID = " + accountId;
		StringBuilder sb = new StringBuilder(sql);
		if (type != -1) {
			sb.append(" and type = ");
			sb.append(type);
		}

		if (startTime != -1) {
			sb.append(" and transTime >= ");
			sb.append(startTime);
		}

		if (endTime != -1) {
			sb.append(" and transTime <= ");
			sb.append(endTime);
		}

		try {
			cursor = this.rawQuery(sb.toString(), null);
			if (cursor.moveToNext()) {
				amount = cursor.getDouble(cursor.getColumnIndex("sumAmount"));
			}
		} finally {
			closeCursor(cursor);
		}

		return amount;
	}

	@Override
	public double getStockRecordAmount(String stockCode, long startTime, long endTime) {
		double amount = 0;
		Cursor cursor = null;
		// Buy rows add shares, while sell and fund-bonus rows subtract them; any other type yields
		// null inside sum, which sum skips. For example, buy 100, sell 30 and bonus 10 give 60.
		// The codes are enum ordinals, so reordering those enums changes which stored type values
		// match.
		String sql = "SELECT    sum("
				+ "       CASE "
				+ "           WHEN type = "
				+ StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY.ordinal()
				+ " THEN record.shares "
				+ "           WHEN type = "
				+ StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL.ordinal()
				+ " THEN -record.shares "
				+ "           WHEN type = "
				+ FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS.ordinal()
				+ " THEN  -record.shares "
				+ "       END) as sumShares FROM  t_invest_stock_holding holding INNER JOIN t_invest_stock_record record ON holding.FID = record.holdingID where holding.stockcode = ? ";
		StringBuilder sb = new StringBuilder(sql);
		if (startTime != -1) {
			sb.append(" and transTime >= ");
			sb.append(startTime);
		}

		if (endTime != -1) {
			sb.append(" and transTime <= ");
			sb.append(endTime);
		}

		String[] selectionArgs = { stockCode };
		try {
			cursor = this.rawQuery(sb.toString(), selectionArgs);
			if (cursor.moveToNext()) {
				amount = cursor.getDouble(cursor.getColumnIndex("sumShares"));
			}
		} finally {
			closeCursor(cursor);
		}

		return amount;
	}

	@Override
	public double getStockRecordProfit(String stockCode, long startTime, long endTime) {
		double amount = 0;
		Cursor cursor = null;
		// Sell amounts count negative and buy amounts positive; for example, buy 1000 then sell
		// 1200 gives -200. Rows of other types yield null and are left out of the sum.
		String sql = "select sum( case when record.type = "
				+ StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL.ordinal()
				+ " then -record.amount  " + "when record.type = "
				+ StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY.ordinal()
				+ " then  record.amount end )  as sumAmount "
				+ "FROM  t_invest_stock_holding holding INNER JOIN t_invest_stock_record record ON holding.FID = record.holdingID where holding.stockcode = ? ";
		StringBuilder sb = new StringBuilder(sql);
		if (startTime != -1) {
			sb.append(" and transTime >= ");
			sb.append(startTime);
		}

		if (endTime != -1) {
			sb.append(" and transTime <= ");
			sb.append(endTime);
		}

		String[] selectionArgs = { stockCode };
		try {
			cursor = this.rawQuery(sb.toString(), selectionArgs);
			if (cursor.moveToNext()) {
				amount = cursor.getDouble(cursor.getColumnIndex("sumAmount"));
			}
		} finally {
			closeCursor(cursor);
		}

		return amount;
	}

	@Override
	public boolean deleteStockRecord(long id) {
		// True when at least one row with this FID was removed from the live table.
		int count = this.delete(TABLE_NAME, "FID = ?", new String[] { String.valueOf(id) });
		return count > 0;
	}

	@Override
	public boolean hasStockRecord(long id) {
		String sql = " INSERT INTO " + FROM_TABLE_NAME + " SELECT * FROM " + TABLE_NAME
				+ " WHERE FID = ? ";
		execSqlWithArgs(sql, new String[] { String.valueOf(id) });

		ContentValues values = new ContentValues();
		values.put("FLastModifyTime", getCurrentTime());
		int count = this.update(FROM_TABLE_NAME, values, " FID = ? ", new String[] { String.valueOf(id) });

		return count > 0;
	}

	@Override
	public List<InvestStockRecord> getStockRecordsByCode(String code) {
		List<InvestStockRecord> records = new ArrayList<InvestStockRecord>();

		Cursor cursor = null;
		// Columns are listed with the record prefix instead of select * because both joined tables
		// have an FID column. This list must name every column that cursorToRecord reads.
		String sql = "select record.FID,record.accountID,record.holdingID,record.type,record.shares,record.amount,record.price,"
				+ "record.tax,record.commision,record.realGain,record.transTime,record.otherFee,record.totalFee,record.transferFee,record.memo,"
				+ "record.FSourceKey,record.transID,record.FCreateTime,record.FLastModifyTime,record.clientID  from t_invest_stock_record as record INNER JOIN t_invest_stock_holding "
				+ "as holding on record.holdingID=holding.FID  " + "WHERE holding.stockcode = ? "
				+ "ORDER BY record.FCreateTime DESC ";
		String[] selectionArgs = { code };
		try {
			cursor = this.rawQuery(sql, selectionArgs);
			while (cursor.moveToNext()) {
				InvestStockRecord investStockRecord = cursorToRecord(cursor);
				records.add(investStockRecord);
			}
		} finally {
			closeCursor(cursor);
		}

		return records;
	}
}
