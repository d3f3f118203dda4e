package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.beltezo.book.db.model.invest.StockTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes rows of t_module_stock_trans. Before a row is removed it is copied into
 * t_module_stock_trans_delete.
 */
public class StockTransactionDaoImpl extends SqlQueryHelper implements StockTransactionDao {
    public StockTransactionDaoImpl(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    @Override
    public List<StockTransaction> queryAll() {
        // The inner join drops any row whose transId has no matching transactionPOID in
        // t_transaction, so such rows are never returned by this or the other joined queries.
        String sql = "SELECT trans.FID as FID,trans.holdingId  as holdingId,trans.type as type,trans.amount as amount,trans.shares as shares,trans.price as price,trans.tax as tax,trans.commision as commision,trans.realGain as realGain,trans.transTime as transTime,trans.transferFee as transferFee,trans.otherFee as otherFee,trans.totalFee as totalFee,trans.memo as memo,trans.transId as transId,trans.FCreateTime as FCreateTime,trans.FLastModifyTime as FLastModifyTime,trans.clientID as clientID" +
                " FROM t_module_stock_trans as trans" +
                " inner join t_transaction as t on trans.transId = t.transactionPOID";
        Cursor c = null;
        try {
            c = rawQuery(sql, null);
            // The count presizes the list. The finally closes the cursor even if fromCursor throws
            // partway through.
            List<StockTransaction> result = new ArrayList<>(c.getCount());
            StockTransaction transaction;

            while (c.moveToNext()) {
                transaction = fromCursor(c);
                result.add(transaction);
            }

            return result;
        } finally {
            closeCursor(c);
        }
    }

    @Override
    public long insert(StockTransaction transaction) {
        return insertRecord(transaction, false);
    }

    /**
     * When isDelete is false, a fresh FID is generated and reused as clientID. When it is true,
     * the row keeps its existing FID and sort index, so the archived copy carries the live row's
     * ids. A null transaction writes nothing and returns 0.
     */
    public final long insertRecord(StockTransaction transaction, boolean isDelete) {
        long _id = 0;
        if (transaction != null) {
            long clientId;
            String tableName;
            if (!isDelete) {
                tableName = "t_module_stock_trans";
                _id = generateNextId(tableName);
                clientId = _id;
            } else {
                tableName = "t_module_stock_trans_delete";
                _id = transaction.getTransactionId();
                clientId = transaction.getSortIndex();
            }

            // A stored time of zero or less falls back to the current time, for both the create
            // and the modify timestamp.
            long createTime = transaction.getUpdateTime() > 0 ? transaction.getUpdateTime() : getCurrentTime();
            long lastModifiedTime = transaction.getAccountBookId() > 0 ? transaction.getAccountBookId() : getCurrentTime();
            // The stored transTime is the value after localToChinaMillis. update applies the same
            // conversion, so the two writers must stay in step.
            long transTime = ChinaTimeUtils.localToChinaMillis(transaction.getOwnerId());
            ContentValues cv = new ContentValues(17);
            // Each column written here is read back by the setter paired with it in fromCursor.
            // For example, "amount" holds getPrice and is restored with setPrice. Change this,
            // update and fromCursor together.
            cv.put("FID", _id);
            cv.put("holdingId", transaction.getTradeTime());
            // The type is stored as its enum ordinal. Reordering the StockTransactionType
            // constants would change the meaning of existing rows and of the filter in
            // queryByAccountId.
            cv.put("type", transaction.getType().ordinal());
            cv.put("amount", transaction.getPrice());
            cv.put("shares", transaction.getCommission());
            cv.put("price", transaction.getStampTax());
            cv.put("transferFee", transaction.getShares());
            cv.put("otherFee", transaction.getCashAmount());
            cv.put("totalFee", transaction.getCostBasis());
            cv.put("tax", transaction.getTransferFee());
            cv.put("commision", transaction.getTotalAmount());
            cv.put("realGain", transaction.getNetAmount());
            cv.put("transTime", transTime);
            cv.put("memo", transaction.getRemark());
            cv.put("transId", transaction.getSettlementDate());
            cv.put("FCreateTime", createTime);
            cv.put("FLastModifyTime", lastModifiedTime);
            cv.put("clientID", clientId);
            insert(tableName, null, cv);
        }

        return _id;
    }

    @Override
    public StockTransaction findById(long id) {
        String sql = "SELECT trans.FID as FID,trans.holdingId  as holdingId,trans.type as type,trans.amount as amount,trans.shares as shares,trans.price as price,trans.tax as tax,trans.commision as commision,trans.realGain as realGain,trans.transTime as transTime,trans.transferFee as transferFee,trans.otherFee as otherFee,trans.totalFee as totalFee,trans.memo as memo,trans.transId as transId,trans.FCreateTime as FCreateTime,trans.FLastModifyTime as FLastModifyTime,trans.clientID as clientID" +
                " FROM t_module_stock_trans as trans" +
                " inner join t_transaction as t on trans.transId = t.transactionPOID" +
                " where trans.FID = ?";
        String[] selection = {String.valueOf(id)};
        StockTransaction transaction = null;
        Cursor c = null;
        try {
            c = rawQuery(sql, selection);
            if (c.moveToNext()) {
                transaction = fromCursor(c);
            }
        } finally {
            closeCursor(c);
        }

        return transaction;
    }

    @Override
    public long getRelatedId(long transId) {
        String sql = "SELECT trans.FID as FID,trans.holdingId  as holdingId,trans.type as type,trans.amount as amount,trans.shares as shares,trans.price as price,trans.tax as tax,trans.commision as commision,trans.realGain as realGain,trans.transTime as transTime,trans.transferFee as transferFee,trans.otherFee as otherFee,trans.totalFee as totalFee,trans.memo as memo,trans.transId as transId,trans.FCreateTime as FCreateTime,trans.FLastModifyTime as FLastModifyTime,trans.clientID as clientID" +
                " FROM t_module_stock_trans as trans" +
                " inner join t_transaction as t on trans.transId = t.transactionPOID" +
                " where trans.transId = ?";
        String[] selection = {String.valueOf(transId)};
        Cursor c = null;
        try {
            c = rawQuery(sql, selection);
            return c.moveToNext() ? c.getLong(c.getColumnIndex("FID")) : 0L;
        } finally {
            closeCursor(c);
        }
    }

    @Override
    public boolean hasTransaction(long transactionId) {
        String sql = "SELECT trans.FID as FID,trans.holdingId  as holdingId,trans.type as type,trans.amount as amount,trans.shares as shares,trans.price as price,trans.tax as tax,trans.commision as commision,trans.realGain as realGain,trans.transTime as transTime,trans.transferFee as transferFee,trans.otherFee as otherFee,trans.totalFee as totalFee,trans.memo as memo,trans.transId as transId,trans.FCreateTime as FCreateTime,trans.FLastModifyTime as FLastModifyTime,trans.clientID as clientID" +
                " FROM t_module_stock_trans as trans" +
                " inner join t_transaction as t on trans.transId = t.transactionPOID" +
                " where " +
                " trans.FID = ?";
        String[] selectionArgs = {String.valueOf(transactionId)};
        StockTransaction transaction = null;
        Cursor c = null;
        try {
            c = rawQuery(sql, selectionArgs);
            while (c.moveToNext()) {
                transaction = fromCursor(c);
            }
        } finally {
            closeCursor(c);
        }

        if (transaction != null) {
            if (transaction.getTransactionId() > 0) {
                archiveTransaction(transaction);
            }
        }

        String tableName = "t_module_stock_trans";
        String whereClause = "FID = ?";
        String[] whereArgs = {String.valueOf(transactionId)};

        // The delete is not joined, so it also removes a row whose transaction is absent. Such a
        // row is not archived, because the joined lookup above found nothing.
        return delete(tableName, whereClause, whereArgs) > 0;
    }

    public final long archiveTransaction(StockTransaction transaction) {
        return insertRecord(transaction, true);
    }

    @Override
    public ArrayList<StockTransaction> queryByAccountId(long accountId) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT ")
                .append("trans.FID as FID,trans.holdingId  as holdingId,trans.type as type,trans.amount as amount,trans.shares as shares,trans.price as price,trans.tax as tax,trans.commision as commision,trans.realGain as realGain,trans.transTime as transTime,trans.transferFee as transferFee,trans.otherFee as otherFee,trans.totalFee as totalFee,trans.memo as memo,trans.transId as transId,trans.FCreateTime as FCreateTime,trans.FLastModifyTime as FLastModifyTime,trans.clientID as clientID")
                .append(" FROM ")
                .append("t_module_stock_trans")
                .append(" as trans")
                .append(" inner join ")
                .append("t_transaction")
                .append(" as t on trans.transId = t.transactionPOID");

        StringBuilder whereClauseBuilder = new StringBuilder();
        whereClauseBuilder.append(" where trans.")
                .append("holdingId")
                .append(" = ?");
        whereClauseBuilder.append(" and ").append("trans.")
                .append("type")
                .append(" in (")
                .append(StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY.ordinal())
                .append(",")
                .append(StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL.ordinal())
                .append(")");

        sqlBuilder.append(whereClauseBuilder.toString());
        String sql = sqlBuilder.append(" order by trans.").append("transTime").
                append(" desc").toString();
        String[] selection = {String.valueOf(accountId)};
        Cursor c = null;
        ArrayList<StockTransaction> result = new ArrayList<>();
        try {
            c = rawQuery(sql, selection);
            while (c.moveToNext()) {
                result.add(fromCursor(c));
            }
        } finally {
            closeCursor(c);
        }

        return result;
    }

    @Override
    public boolean update(StockTransaction transaction) {
        if (transaction == null) {
            return false;
        }

        long lastModifiedTime = transaction.getAccountBookId() > 0 ? transaction.getAccountBookId() : getCurrentTime();
        long createTime = transaction.getUpdateTime() > 0 ? transaction.getUpdateTime() : getCurrentTime();
        long transTime = ChinaTimeUtils.localToChinaMillis(transaction.getOwnerId());
        ContentValues cv = new ContentValues(9);
        cv.put("FID", transaction.getTransactionId());
        cv.put("holdingId", transaction.getTradeTime());
        cv.put("type", transaction.getType().ordinal());
        cv.put("amount", transaction.getPrice());
        cv.put("shares", transaction.getCommission());
        cv.put("price", transaction.getStampTax());
        cv.put("transferFee", transaction.getShares());
        cv.put("otherFee", transaction.getCashAmount());
        cv.put("totalFee", transaction.getCostBasis());
        cv.put("tax", transaction.getTransferFee());
        cv.put("commision", transaction.getTotalAmount());
        cv.put("realGain", transaction.getNetAmount());
        cv.put("transTime", transTime);
        cv.put("memo", transaction.getRemark());
        cv.put("transId", transaction.getSettlementDate());
        cv.put("FCreateTime", createTime);
        cv.put("FLastModifyTime", lastModifiedTime);
        cv.put("clientID", transaction.getSortIndex());
        String tableName = "t_module_stock_trans";
        String whereClause = "FID = ?";
        String[] whereArgs = {String.valueOf(transaction.getTransactionId())};
        int result = update(tableName, cv, whereClause, whereArgs);

        return result > 0;
    }

    /**
     * Column names are the aliases from the SELECT lists above. The field pairing must mirror
     * insertRecord and update.
     */
    public final StockTransaction fromCursor(Cursor c) {
        StockTransaction transaction = new StockTransaction();
        transaction.setTransactionId(c.getLong(c.getColumnIndex("FID")));
        transaction.setTradeTime(c.getLong(c.getColumnIndex("holdingId")));
        transaction.setType(StockTransaction.StockTransactionType.valueOf(c.getInt(c.getColumnIndex("type"))));
        transaction.setPrice(c.getDouble(c.getColumnIndex("amount")));
        transaction.setCommission(c.getDouble(c.getColumnIndex("shares")));
        transaction.setStampTax(c.getDouble(c.getColumnIndex("price")));
        transaction.setShares(c.getDouble(c.getColumnIndex("transferFee")));
        transaction.setCashAmount(c.getDouble(c.getColumnIndex("otherFee")));
        transaction.setCostBasis(c.getDouble(c.getColumnIndex("totalFee")));
        transaction.setTransferFee(c.getDouble(c.getColumnIndex("tax")));
        transaction.setTotalAmount(c.getDouble(c.getColumnIndex("commision")));
        transaction.setNetAmount(c.getDouble(c.getColumnIndex("realGain")));
        transaction.setOwnerId(c.getLong(c.getColumnIndex("transTime")));
        transaction.setRemark(c.getString(c.getColumnIndex("memo")));
        transaction.setSettlementDate(c.getLong(c.getColumnIndex("transId")));
        transaction.setUpdateTime(c.getLong(c.getColumnIndex("FCreateTime")));
        transaction.setAccountBookId(c.getLong(c.getColumnIndex("FLastModifyTime")));
        transaction.setSortIndex(c.getLong(c.getColumnIndex("clientID")));

        return transaction;
    }
}
