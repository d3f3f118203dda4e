package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.beltezo.book.db.model.invest.StockTransaction;

import java.util.ArrayList;

public class StockHoldingDaoImpl extends SqlQueryHelper implements PositionCalculator {
  public StockHoldingDaoImpl(SQLiteManager.OpenOptions options) {
    super(options);
  }

  /**
   * Sums amount over buy or sell rows of one holding. endTime is the inclusive lower bound and
   * startTime the inclusive upper bound; -1 leaves that side open. Rows without a matching
   * t_transaction are excluded by the inner join. No rows gives 0, not null.
   */
  @Override
  public double computeAnnualizedReturn(long holdingId, boolean isBuy, long endTime, long startTime) {
    StringBuilder sb = new StringBuilder();
    sb.append("select");
    sb.append(" (case when sum(amount) is null then 0 else sum(amount) end) as amount");
    sb.append(" from t_module_stock_trans as trans");
    sb.append(" inner join t_transaction as t on trans.transId = t.transactionPOID");
    sb.append(" where holdingId = ?");
    if (isBuy) {
      // The filter uses the enum ordinal, so reordering StockTransactionType constants changes
      // which rows match.
      sb.append(" and trans.type in (" + StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY.ordinal() + ")");
    } else {
      sb.append(" and trans.type in (" + StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL.ordinal() + ")");
    }
    if (endTime != -1L) {
      sb.append(" and trans.transTime>=" + endTime);
    }
    if (startTime != -1L) {
      sb.append(" and trans.transTime<=" + startTime);
    }
    double amount = 0;
    Cursor cursor = null;
    try {
      cursor = rawQuery(sb.toString(), new String[]{String.valueOf(holdingId)});
      if (cursor.moveToNext()) {
        amount = cursor.getDouble(cursor.getColumnIndex("amount"));
      }
    } finally {
      closeCursor(cursor);
    }
    return amount;
  }

  /**
   * The column-to-setter pairing (stockcode→name, companyid→createTime, FCreateTime→count and so
   * on) is the inverse of saveHolding. Both must change together, or a stored holding will not
   * round-trip.
   */
  public final SyncRecord3 cursorToHolding(Cursor cursor) {
    SyncRecord3 stockHolding = new SyncRecord3();
    stockHolding.setRecordId(cursor.getLong(cursor.getColumnIndex("FID")));
    stockHolding.setName(cursor.getString(cursor.getColumnIndex("stockcode")));
    stockHolding.setCreateTime(cursor.getLong(cursor.getColumnIndex("companyid")));
    stockHolding.setUpdateTime(cursor.getLong(cursor.getColumnIndex("defaultaccountid")));
    stockHolding.setCode(cursor.getString(cursor.getColumnIndex("memo")));
    stockHolding.setCount(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
    stockHolding.setSize(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
    stockHolding.setVersion(cursor.getLong(cursor.getColumnIndex("clientID")));
    return stockHolding;
  }

  /**
   * A null holding writes nothing and returns 0. For a delete, the record's own id and version go
   * to the delete table. For an insert, a fresh id is generated and also used as the version. A
   * count or size ≤0 is replaced by the current time.
   */
  public long saveHolding(SyncRecord3 stockHolding, boolean isDelete) {

    long id = 0;
    long version = 0;
    String tableName = null;
    if (stockHolding != null) {
      if (isDelete) {
        id = stockHolding.getRecordId();
        version = stockHolding.getVersion();
        tableName = "t_module_stock_holding_delete";
      } else {
        tableName = "t_module_stock_holding";
        id = generateNextId(tableName);
        version = id;
      }
      long createTime = stockHolding.getCount() > 0 ? stockHolding.getCount() : getCurrentTime();
      long lastModifyTime = stockHolding.getSize() > 0 ? stockHolding.getSize() : getCurrentTime();
      ContentValues sourceTypeValues = new ContentValues(8);
      sourceTypeValues.put("FID", id);
      sourceTypeValues.put("stockcode", stockHolding.getName());
      sourceTypeValues.put("companyid", stockHolding.getCreateTime());
      sourceTypeValues.put("defaultaccountid", stockHolding.getUpdateTime());
      sourceTypeValues.put("memo", stockHolding.getCode());
      sourceTypeValues.put("FCreateTime", createTime);
      sourceTypeValues.put("FLastModifyTime", lastModifyTime);
      sourceTypeValues.put("clientID", version);
      insert(tableName, null, sourceTypeValues);
    }

    return id;
  }

  public final long archiveHolding(SyncRecord3 holding) {
    return saveHolding(holding, true);
  }

  /**
   * Copies the holding into the delete table and then removes it. The copy must come first because
   * the row cannot be read afterwards. Returns true only if a row was deleted; an unknown id
   * archives nothing and returns false.
   */
  @Override
  public boolean isTradingDay(long holdingId) {
    SyncRecord3 StockHolding = null;
    String args[] = {String.valueOf(holdingId)};
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT holding.FID as FID,holding.stockcode as stockCode,holding.companyid as companyId,")
            .append("holding.defaultaccountid as defaultaccountId,holding.memo as memo,holding.FCreateTime as FCreateTime,")
            .append("holding.FLastModifyTime as FLastModifyTime,holding.clientID as clientID FROM t_module_stock_holding as holding where ");
    sb.append(" holding.FID").append(" = ?");

    Cursor cursor = null;
    try {
      cursor = rawQuery(sb.toString(), args);
      // If several rows matched, the last one wins.
      while (cursor.moveToNext()) {
        StockHolding = cursorToHolding(cursor);
      }
    } finally {
      closeCursor(cursor);
    }

    // Rows with FID ≤0 are deleted without being archived.
    if (StockHolding != null && StockHolding.getRecordId() > 0) {
      archiveHolding(StockHolding);
    }
    // 删除对应的持仓记录
    return delete("t_module_stock_holding", "FID = ?", args) > 0;
  }

  /**
   * True when the holding table has at least one row.
   */
  @Override
  public boolean hasPositions() {

    Cursor cursor = null;
    try {
      cursor = rawQuery("select * from t_module_stock_holding", new String[]{});
      return cursor.getCount() > 0;
    } finally {
      closeCursor(cursor);
    }

  }

  @Override
  public ArrayList<SyncRecord3> getPositions() {
    ArrayList<SyncRecord3> StockHoldingList = new ArrayList<>();
    SyncRecord3 StockHolding = null;
    StringBuilder sb = new StringBuilder();
    String args[] = null;
    sb.append("SELECT holding.FID as FID,holding.stockcode as stockCode,holding.companyid as companyId,")
            .append("holding.defaultaccountid as defaultaccountId,holding.memo as memo,holding.FCreateTime as FCreateTime,")
            .append("holding.FLastModifyTime as FLastModifyTime,holding.clientID as clientID FROM t_module_stock_holding as holding");
    Cursor cursor = null;
    try {
      cursor = rawQuery(sb.toString(), args);
      while (cursor.moveToNext()) {
        StockHolding = cursorToHolding(cursor);
        StockHoldingList.add(StockHolding);
      }
    } finally {
      closeCursor(cursor);
    }

    return StockHoldingList;
  }

  /**
   * Always inserts a new row and returns its fresh id; any id already on the record is ignored.
   */
  @Override
  public long getPositionId(SyncRecord3 record) {
    return saveHolding(record, false);
  }

  @Override
  public SyncRecord3 getPositionAt(long glid) {
    SyncRecord3 StockHolding = null;
    String args[] = {String.valueOf(glid)};
    StringBuilder sb = new StringBuilder();

    sb.append("SELECT holding.FID as FID,holding.stockcode as stockCode,holding.companyid as companyId,")
            .append("holding.defaultaccountid as defaultaccountId,holding.memo as memo,holding.FCreateTime as FCreateTime,")
            .append("holding.FLastModifyTime as FLastModifyTime,holding.clientID as clientID FROM t_module_stock_holding as holding where holding.FID = ?");
    Cursor cursor = null;
    try {
      cursor = rawQuery(sb.toString(), args);
      while (cursor.moveToNext()) {
        StockHolding = cursorToHolding(cursor);
      }
    } finally {
      closeCursor(cursor);
    }

    return StockHolding;
  }

  /**
   * Same filters and bounds as computeAnnualizedReturn, but sums shares; no matching rows gives 0.
   */
  @Override
  public double computeReturnRate(long id, boolean isBuy, long endTime, long startTime) {
    StringBuilder sb = new StringBuilder();
    sb.append("select");
    sb.append(" (case when sum(trans.shares) is null then 0 else sum(trans.shares) end) as shares");
    sb.append(" from t_module_stock_trans as trans");
    sb.append(" inner join t_transaction as t on trans.transId = t.transactionPOID");
    sb.append(" where trans.holdingId = ?");
    if (isBuy) {
      sb.append(" and trans.type in (" + StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY.ordinal() + ")");
    } else {
      sb.append(" and trans.type in (" + StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL.ordinal() + ")");
    }
    if (endTime != -1L) {
      sb.append(" and trans.transTime>=" + endTime);
    }
    if (startTime != -1L) {
      sb.append(" and trans.transTime<=" + startTime);
    }

    double shares = 0;
    Cursor cursor = null;
    try {
      cursor = rawQuery(sb.toString(), new String[]{String.valueOf(id)});
      if (cursor.moveToNext()) {
        shares = cursor.getDouble(cursor.getColumnIndex("shares"));
      }
    } finally {
      closeCursor(cursor);
    }

    return shares;
  }

  /**
   * Exact match on stockcode, which holds the record's name. Returns null if nothing matches, and
   * the last row if several do.
   */
  @Override
  public SyncRecord3 findPosition(String code) {

    SyncRecord3 stockHolding = null;

    String args[] = {code};
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT holding.FID as FID,holding.stockcode as stockCode,holding.companyid as companyId,")
            .append("holding.defaultaccountid as defaultaccountId,holding.memo as memo,holding.FCreateTime as FCreateTime,")
            .append("holding.FLastModifyTime as FLastModifyTime,holding.clientID as clientID FROM t_module_stock_holding as holding where holding.stockcode = ?");

    Cursor cursor = null;
    try {
      cursor = rawQuery(sb.toString(), args);
      while (cursor.moveToNext()) {
        stockHolding = cursorToHolding(cursor);
      }
    } finally {
      closeCursor(cursor);
    }

    return stockHolding;
  }
}
