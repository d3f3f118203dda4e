package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.beltezo.book.db.model.invest.FundTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes t_fund_trans; a removed row is first copied into t_fund_trans_delete when its
 * FID is positive. Every read and write uses the same column-to-field pairing, for example
 * holdingId with tradeTime and transId with createTime. A change in one place must be repeated in
 * cursorToTransaction, queryByHoldingId, updateTransaction and insertInternal.
 */
public class FundTransactionDaoImpl extends BaseDao implements FundTransactionStore {
    /**
     * The aliases here are the names cursorToTransaction looks up. The trailing space lets a where
     * or join clause be appended directly.
     */
    private static final String sSQL_SELECT = "SELECT trans.FID as FID," + "trans.holdingId  as holdingId," + "trans.type as type," + "trans.amount as amount," + "trans.shares as shares," + "trans.price as price," + "trans.qirishouyi as qirishouyi," + "trans.tax as tax," + "trans.commision as commision," + "trans.realGain as realGain," + "trans.transTime as transTime," + "trans.memo as memo," + "trans.transId as transId," + "trans.FCreateTime as FCreateTime," + "trans.FLastModifyTime as FLastModifyTime," + "trans.clientID as clientID" + " FROM t_fund_trans as trans" + " ";

    private static final String sSQL_WHERE_ID = (sSQL_SELECT + " where ") + " trans.FID = ?";

    private static final String TABLE_FUND_TRANS_DELETE = "t_fund_trans_delete";

    private static final String TABLE_FUND_TRANS = "t_fund_trans";

    public FundTransactionDaoImpl(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    @Override
    public long insertTransaction(FundTransaction transaction) {
        // Always inserts a new row. The FID in the record is ignored, and a generated one is
        // returned and also stored as clientID. Returns 0 for a null record.
        return insertInternal(transaction, false);
    }

    @Override
    public FundTransaction queryById(long fundTransId) {
        String[] args = new String[1];
        args[0] = String.valueOf(fundTransId);
        Cursor cursor = null;
        FundTransaction trans = null;
        try {
            cursor = rawQuery(sSQL_SELECT + " where trans.FID = ?", args);
            // Returns the first matching row, or null when no row has this FID.
            return cursor.moveToNext() ? cursorToTransaction(cursor) : trans;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 删除基金交易记录
     * @param id 交易记录ID
     * @return true删除成功
     */
    @Override
    public boolean deleteById(long id) {
        String[] deleteArgs = new String[]{String.valueOf(id)};
        String whereClause = "FID = ?";
        FundTransaction tran = null;
        Cursor cursor = null;
        try {
            // The row is read before the delete because it is gone afterwards.
            cursor = rawQuery(sSQL_WHERE_ID, deleteArgs);
            while(cursor.moveToNext()){
                tran = cursorToTransaction(cursor);
            }
        } finally {
            closeCursor(cursor);
        }

        // A copy goes to the delete table only when the FID read back is positive.
        if (tran != null && tran.getFundAccountId() > 0) {
            moveToTrash(tran);
        }

        int result = delete("t_fund_trans", whereClause, deleteArgs);

        // True when at least one row was removed.
        return result > 0;
    }

    @Override
    public boolean deleteWithSync(long transId) {
        // Resolves the FID through the linked t_transaction row. 0 means no fund row is joined to
        // that transaction, and nothing is deleted.
        long fundTransId = queryFidByTransId(transId);
        if (fundTransId != 0) {
            // Loaded before deleting so its holdingId value is still available for the
            // recalculation.
            FundTransaction trans = queryById(fundTransId);
            if (trans != null) {
                boolean success = deleteById(fundTransId);
                if (success) {
                    // getTradeTime carries the holdingId column here. The recalculation runs only
                    // after a successful delete.
                    DaoManager2.getInstance(database).getFundHoldingDao().recalculateHolding(trans.getTradeTime());
                }
                return success;
            }
        }

        return false;
    }

    @Override
    public long queryFidByTransId(long transactionId) {
        // The inner join yields a FID only when a t_transaction row with this id also exists.
        String sql = sSQL_SELECT + " inner join t_transaction as t on trans.transId = t.transactionPOID where trans.transId = ?";

        String[] args = new String[1];
        args[0] = String.valueOf(transactionId);

        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            // 0 signals no match, which deleteWithSync treats as absent.
            return cursor.moveToNext() ? cursor.getLong(cursor.getColumnIndex("FID")) : 0;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 获取基金持仓的交易流水记录
     * @param holdingId 基金持仓ID
     * @return 基金交易记录
     */
    @Override
    public ArrayList<FundTransaction> queryByHoldingId(long holdingId) {
        // Same columns as sSQL_SELECT plus accountID from the linked t_transaction row. The left
        // join keeps fund rows that have no such row, leaving accountID NULL. Rows come newest
        // transTime first.
        String sql = ("SELECT trans.FID as FID," + "trans.holdingId  as holdingId," + "trans.type as type," + "trans.amount as amount," + "trans.shares as shares," + "trans.price as price," + "trans.qirishouyi as qirishouyi," + "trans.tax as tax," + "trans.commision as commision," + "trans.realGain as realGain," + "trans.transTime as transTime," + "trans.memo as memo," + "trans.transId as transId," + "trans.FCreateTime as FCreateTime," + "trans.FLastModifyTime as FLastModifyTime," + "trans.clientID as clientID , case when t2.type in(0,2,3) then buyerAccountPOID else sellerAccountPOID end as accountID") + " FROM t_fund_trans as trans" + " left join t_transaction as t2 on transId=t2.transactionPOID and t2.type!=2 " + " where trans.holdingId = ? order by trans.transTime desc";
        String[] args = new String[1];
        args[0] = Long.toString(holdingId);

        Cursor cursor = null;
        ArrayList<FundTransaction> trans;
        try {
            cursor = rawQuery(sql, args);
            int count = cursor.getCount();
            trans = new ArrayList<>(count);

            if (count > 0) {
                // Indexes are resolved once, outside the row loop.
                int index_FID = cursor.getColumnIndex("FID");
                int index_holdingId = cursor.getColumnIndex("holdingId");
                int index_type = cursor.getColumnIndex("type");
                int index_amount = cursor.getColumnIndex("amount");
                int index_shares = cursor.getColumnIndex("shares");
                int index_price = cursor.getColumnIndex("price");
                int index_qirishouyi = cursor.getColumnIndex("qirishouyi");
                int index_tax = cursor.getColumnIndex("tax");
                int index_commision = cursor.getColumnIndex("commision");
                int index_realGain = cursor.getColumnIndex("realGain");
                int index_transTime = cursor.getColumnIndex("transTime");
                int index_memo = cursor.getColumnIndex("memo");
                int index_transId = cursor.getColumnIndex("transId");
                int index_fCreateTime = cursor.getColumnIndex("FCreateTime");
                int index_fLastModifyTime = cursor.getColumnIndex("FLastModifyTime");
                int index_clientID = cursor.getColumnIndex("clientID");
                int index_accountID = cursor.getColumnIndex("accountID");
                while (cursor.moveToNext()) {
                    FundTransaction tran = new FundTransaction();
                    tran.setFundAccountId(cursor.getLong(index_FID));
                    tran.setTradeTime(cursor.getLong(index_holdingId));
                    tran.setType(FundTransaction.FundTransactionType.valueOf(cursor.getInt(index_type)));
                    tran.setPrice(cursor.getDouble(index_amount));
                    tran.setFee(cursor.getDouble(index_shares));
                    tran.setShares(cursor.getDouble(index_price));
                    tran.setTotalAmount(cursor.getDouble(index_qirishouyi));
                    tran.setTax(cursor.getDouble(index_tax));
                    tran.setNetValue(cursor.getDouble(index_commision));
                    tran.setBonusAmount(cursor.getDouble(index_realGain));
                    tran.setSettlementDate(cursor.getLong(index_transTime));
                    tran.setRemark(cursor.getString(index_memo));
                    tran.setCreateTime(cursor.getLong(index_transId));
                    tran.setUpdateTime(cursor.getLong(index_fCreateTime));
                    tran.setAccountBookId(cursor.getLong(index_fLastModifyTime));
                    tran.setOwnerId(cursor.getLong(index_clientID));
                    // accountID is read into transactionId; cursorToTransaction never sets this
                    // field.
                    tran.setTransactionId(cursor.getLong(index_accountID));

                    trans.add(tran);
                }
            }
        } finally {
            closeCursor(cursor);
        }

        return trans;
    }

    @Override
    public List<FundTransaction> queryAll() {
        Cursor cursor = null;
        List<FundTransaction> trans;
        try {
            // With no order clause, rows come in whatever order SQLite returns them. An empty
            // table gives an empty list.
            cursor = rawQuery(sSQL_SELECT, null);
            int count = cursor.getCount();
            trans = new ArrayList<>(count);

            while (cursor.moveToNext()) {
                FundTransaction tran = cursorToTransaction(cursor);

                trans.add(tran);
            }
        } finally {
            closeCursor(cursor);
        }

        return trans;
    }

    @Override
    public boolean updateTransaction(FundTransaction transaction) {
        boolean result = false;
        // A null record updates nothing and returns false.
        if (transaction != null) {
            // Non-positive values fall back to the current time. FLastModifyTime comes from
            // accountBookId and FCreateTime from updateTime.
            long accountBookId = transaction.getAccountBookId() > 0 ? transaction.getAccountBookId() : getCurrentTime();
            long createTime = transaction.getUpdateTime() > 0 ? transaction.getUpdateTime() : getCurrentTime();

            // transTime is stored after converting the settlement date with
            // ChinaTimeUtils.localToChinaMillis.
            long settlementDate = ChinaTimeUtils.localToChinaMillis(transaction.getSettlementDate());

            // This is only an initial capacity; 16 values are put and ContentValues grows as
            // needed.
            final int COLUMN_COUNT = 9;
            ContentValues values = new ContentValues(COLUMN_COUNT);
            values.put("FID", transaction.getFundAccountId());
            values.put("holdingId", transaction.getTradeTime());
            // type is stored as the enum ordinal, so reordering FundTransactionType constants
            // changes the meaning of existing rows.
            values.put("type", transaction.getType().ordinal());
            values.put("amount", transaction.getPrice());
            values.put("shares", transaction.getFee());
            values.put("price", transaction.getShares());
            values.put("qirishouyi", transaction.getTotalAmount());
            values.put("tax", transaction.getTax());
            values.put("commision", transaction.getNetValue());
            values.put("realGain", transaction.getBonusAmount());
            values.put("transTime", settlementDate);
            values.put("memo", transaction.getRemark());
            values.put("transId", transaction.getCreateTime());
            values.put("FCreateTime", createTime);
            values.put("FLastModifyTime", accountBookId);
            values.put("clientID", transaction.getOwnerId());

            String whereClause = "FID = ?";
            String[] whereArgs = new String[1];
            whereArgs[0] = String.valueOf(transaction.getFundAccountId());
            // Matched by FID; the result is true only when a row with that FID existed.
            int update = update("t_fund_trans", values, whereClause, whereArgs);
            if (update > 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * The cursor must already sit on a row and expose the sSQL_SELECT aliases. Column indexes are
     * looked up on every call.
     */
    public final FundTransaction cursorToTransaction(Cursor cursor) {
        int index_FID = cursor.getColumnIndex("FID");
        int index_holdingId = cursor.getColumnIndex("holdingId");
        int index_type = cursor.getColumnIndex("type");
        int index_amount = cursor.getColumnIndex("amount");
        int index_shares = cursor.getColumnIndex("shares");
        int index_price = cursor.getColumnIndex("price");
        int index_qirishouyi = cursor.getColumnIndex("qirishouyi");
        int index_tax = cursor.getColumnIndex("tax");
        int index_commision = cursor.getColumnIndex("commision");
        int index_realGain = cursor.getColumnIndex("realGain");
        int index_transTime = cursor.getColumnIndex("transTime");
        int index_memo = cursor.getColumnIndex("memo");
        int index_transId = cursor.getColumnIndex("transId");
        int index_fCreateTime = cursor.getColumnIndex("FCreateTime");
        int index_fLastModifyTime = cursor.getColumnIndex("FLastModifyTime");
        int index_clientID = cursor.getColumnIndex("clientID");

        FundTransaction tran = new FundTransaction();
        tran.setFundAccountId(cursor.getLong(index_FID));
        tran.setTradeTime(cursor.getLong(index_holdingId));
        tran.setType(FundTransaction.FundTransactionType.valueOf(cursor.getInt(index_type)));
        tran.setPrice(cursor.getDouble(index_amount));
        tran.setFee(cursor.getDouble(index_shares));
        tran.setShares(cursor.getDouble(index_price));
        tran.setTotalAmount(cursor.getDouble(index_qirishouyi));
        tran.setTax(cursor.getDouble(index_tax));
        tran.setNetValue(cursor.getDouble(index_commision));
        tran.setBonusAmount(cursor.getDouble(index_realGain));
        tran.setSettlementDate(cursor.getLong(index_transTime));
        tran.setRemark(cursor.getString(index_memo));
        tran.setCreateTime(cursor.getLong(index_transId));
        tran.setUpdateTime(cursor.getLong(index_fCreateTime));
        tran.setAccountBookId(cursor.getLong(index_fLastModifyTime));
        tran.setOwnerId(cursor.getLong(index_clientID));

        return tran;
    }

    /**
     * 将基金交易记录插入到数据库
     * @param fundTransaction 基金交易记录
     * @param isDeleted       是否已删除。true删除。删除放入删除表。false添加
     * @return 返回插入的主键
     */
    public long insertInternal(FundTransaction fundTransaction, boolean isDeleted) {
        long fid = 0;
        long ownerId;

        String table;
        if (fundTransaction != null) {
            if (isDeleted) {  // 放入删除表
                // A trashed copy keeps its original FID and clientID.
                fid = fundTransaction.getFundAccountId();
                ownerId = fundTransaction.getOwnerId();
                table = TABLE_FUND_TRANS_DELETE;
            } else {          // 添加
                table = TABLE_FUND_TRANS;
                // New rows get a fresh FID, which is reused as clientID.
                fid = generateNextId(table);
                ownerId = fid;
            }

            long createTime = fundTransaction.getUpdateTime() > 0 ? fundTransaction.getUpdateTime() : getCurrentTime();
            long accountBookId = fundTransaction.getAccountBookId() > 0 ? fundTransaction.getAccountBookId() : getCurrentTime();
            long settlementDate = isDeleted ? fundTransaction.getSettlementDate() : ChinaTimeUtils.localToChinaMillis(fundTransaction.getSettlementDate());

            final int COLUMN_COUNT = 9;
            ContentValues values = new ContentValues(COLUMN_COUNT);
            values.put("FID", fid);
            values.put("holdingId", fundTransaction.getTradeTime());
            values.put("type", fundTransaction.getType().ordinal());
            values.put("amount", fundTransaction.getPrice());
            values.put("shares", fundTransaction.getFee());
            values.put("price", fundTransaction.getShares());
            values.put("qirishouyi", fundTransaction.getTotalAmount());
            values.put("tax", fundTransaction.getTax());
            values.put("commision", fundTransaction.getNetValue());
            values.put("realGain", fundTransaction.getBonusAmount());
            values.put("transTime", settlementDate);
            values.put("memo", fundTransaction.getRemark());
            values.put("transId", fundTransaction.getCreateTime());
            values.put("FCreateTime", createTime);
            values.put("FLastModifyTime", accountBookId);
            values.put("clientID", ownerId);
            insert(table, null, values);
        }

        // 0 when the record is null, otherwise the FID that was written.
        return fid;
    }

    public final long moveToTrash(FundTransaction transaction) {
        return insertInternal(transaction, true);
    }
}
