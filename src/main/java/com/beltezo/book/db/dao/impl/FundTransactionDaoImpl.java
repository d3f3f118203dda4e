/*
 * Reads and writes fund trade rows in t_fund_trans and maps each row to a FundTransaction, using
 * the query, insert, update and delete calls inherited from SqlQueryHelper. Deletion runs in a
 * fixed order. countFundTransactions turns a t_transaction id into the fund row's FID.
 * hasFundTransaction then copies that row into t_fund_trans_delete through saveTransaction before
 * removing it. Finally the holding is refreshed through the fund holding DAO. transTime is shifted
 * from local time to UTC when rows are inserted or updated, but is read back exactly as stored.
 */
package com.beltezo.book.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.DaoFactory;
import com.beltezo.book.db.dao.FundTransactionDao;
import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.book.db.model.invest.FundTransaction.FundTransactionType;
import unnamed.SqlQueryHelper;
import com.beltezo.utils.TimeZoneConversion;

import java.util.ArrayList;
import java.util.List;

public class FundTransactionDaoImpl extends SqlQueryHelper implements FundTransactionDao {
    /**
     * The same open options are later used by deleteFundTransaction to get the holding DAO from
     * DaoFactory.
     */
    public FundTransactionDaoImpl(SQLiteManager.OpenOptions sqLiteParams) {
        super(sqLiteParams);
    }

    @Override
    public FundTransaction getFundTransaction(long transactionId) {
        // The same column list with the same aliases appears in several methods because
        // readTransaction looks up every column by these alias names.
        String sql = "SELECT trans.FID as FID,trans.holdingId  as holdingId,trans.type as type,trans.amount as amount,trans.shares as shares,trans.price as price,trans.qirishouyi as qirishouyi,trans.tax as tax,trans.commision as commision,trans.realGain as realGain,trans.transTime as transTime,trans.memo as memo,trans.transId as transId,trans.FCreateTime as FCreateTime,trans.FLastModifyTime as FLastModifyTime,trans.clientID as clientID FROM t_fund_trans as trans ";
        String sqlWhere = " where trans.FID = ?";
        sql = sql + sqlWhere;

        String[] selectionArgs = new String[]{
                String.valueOf(transactionId)
        };

        Cursor cursor = null;
        FundTransaction fundTransaction = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            // Only the first row is mapped; when no row has this FID the method returns null.
            if (cursor.moveToNext()) {
                fundTransaction = readTransaction(cursor);
            }

        } finally {
            // Runs even when the query or the mapping throws; the cursor is still null here if
            // rawQuery itself failed.
            closeCursor(cursor);
        }
        return fundTransaction;
    }

    /**
     * Takes a t_transaction id, not a fund row FID. Example: if transactionId 42 belongs to a fund
     * row with FID 7, countFundTransactions returns 7 and that row is loaded.
     * hasFundTransaction(7) then archives and deletes it, and the holding named by the row's
     * holdingId is refreshed. Returns false when no fund row links to an existing t_transaction
     * row or when nothing is deleted.
     */
    @Override
    public boolean deleteFundTransaction(long transactionId) {
        boolean delResult = false;
        long fundTransactionId = countFundTransactions(transactionId);
        // A result of 0 means no linked fund row was found, so nothing is archived, deleted or
        // refreshed.
        if (fundTransactionId != 0) {
            // The row is loaded before it is deleted because its holdingId is still needed
            // afterwards for the refresh.
            FundTransaction fundTransaction = getFundTransaction(fundTransactionId);
            if (fundTransaction != null) {
                //如果关联流水存在，则删除并移到回收站
                delResult = hasFundTransaction(fundTransactionId);

                // The refresh runs only after a successful delete, so it sees the table without
                // this trade.
                if (delResult) {
                    long accountId = fundTransaction.getHoldingId();
                    DaoFactory.getInstance(sqLiteParams).getFundHoldingDao().refreshHolding(accountId);
                }

                return delResult;
            }
        }
        return false;
    }

    /**
     * Returns the FID of the first fund row whose transId matches, or 0 when none does, rather
     * than a number of rows. The inner join drops fund rows whose t_transaction row no longer
     * exists.
     */
    @Override
    public long countFundTransactions(long transId) {
        String sql = "SELECT trans.FID as FID,trans.holdingId  as holdingId,trans.type as type,trans.amount as amount,trans.shares as shares,trans.price as price,trans.qirishouyi as qirishouyi,trans.tax as tax,trans.commision as commision,trans.realGain as realGain,trans.transTime as transTime,trans.memo as memo,trans.transId as transId,trans.FCreateTime as FCreateTime,trans.FLastModifyTime as FLastModifyTime,trans.clientID as clientID FROM t_fund_trans as trans ";
        StringBuilder stringBuilder = new StringBuilder();
        //关联有效流水
        stringBuilder.append(" inner join t_transaction as t on trans.transId = t.transactionPOID");
        stringBuilder.append(" where trans.transId = ?");
        sql = sql + stringBuilder.toString();

        String[] selectionArgs = new String[]{
                String.valueOf(transId)
        };

        Cursor cursor = null;
        long fundTransactionId = 0;
        try {
            cursor = rawQuery(sql, selectionArgs);
            if (cursor.moveToNext()) {
                fundTransactionId = cursor.getLong(cursor.getColumnIndex("FID"));
            }

        } finally {
            closeCursor(cursor);
        }
        return fundTransactionId;
    }

    /**
     * 根据产品ID查基金流水
     */
    @Override
    public ArrayList<FundTransaction> getFundTransactionsByHolding(long holdingId) {
        // accountID is chosen per row: the buyer account when the joined t_transaction type is 0,
        // 2 or 3, otherwise the seller account. Because this is a left join, fund rows with no
        // matching transaction are still returned, with a null accountID.
        String sql = "SELECT trans.FID as FID,trans.holdingId  as holdingId,trans.type as type,trans.amount as amount,trans.shares as shares,trans.price as price,trans.qirishouyi as qirishouyi,trans.tax as tax,trans.commision as commision,trans.realGain as realGain,trans.transTime as transTime,trans.memo as memo,trans.transId as transId,trans.FCreateTime as FCreateTime,trans.FLastModifyTime as FLastModifyTime,trans.clientID as clientID , case when t2.type in(0,2,3) then buyerAccountPOID else sellerAccountPOID end as accountID FROM t_fund_trans as trans";
        // t_transaction rows of type 2 are left out of the join, so those fund rows get no joined
        // transaction.
        final String inTransactionSql = " left join t_transaction as t2 on transId=t2.transactionPOID and t2.type!=2  where trans.holdingId = ?";

        // Newest trades come first.
        String order = " order by trans.transTime desc";
        sql += inTransactionSql + order;
        String[] selectionArgs = new String[]{
                Long.toString(holdingId)
        };
        ArrayList<FundTransaction> fundTransactions = null;
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            int transactionCount = cursor.getCount();
            // The list is created even when there are zero rows, so callers get an empty list and
            // not null.
            fundTransactions = new ArrayList<FundTransaction>(transactionCount);
            if (transactionCount > 0) {
                // Column indexes are looked up once before the loop, not once per row as
                // readTransaction does.
                int pFID = cursor.getColumnIndex("FID");
                int pHoldingID = cursor.getColumnIndex("holdingId");
                int pType = cursor.getColumnIndex("type");
                int pAmount = cursor.getColumnIndex("amount");
                int pShares = cursor.getColumnIndex("shares");
                int pPrice = cursor.getColumnIndex("price");
                int pQirishouyi = cursor.getColumnIndex("qirishouyi");
                int pTax = cursor.getColumnIndex("tax");
                int pCommision = cursor.getColumnIndex("commision");
                int pRealGain = cursor.getColumnIndex("realGain");
                int pTransTime = cursor.getColumnIndex("transTime");
                int pMemo = cursor.getColumnIndex("memo");
                int pTransID = cursor.getColumnIndex("transId");
                int pCreateTime = cursor.getColumnIndex("FCreateTime");
                int pModifyTime = cursor.getColumnIndex("FLastModifyTime");
                int pClientID = cursor.getColumnIndex("clientID");

                // accountID exists only in this query, which is why this method maps rows itself
                // instead of calling readTransaction.
                int pAccountId = cursor.getColumnIndex("accountID");

                while (cursor.moveToNext()) {
                    FundTransaction fundTransaction = new FundTransaction();
                    fundTransaction.setId(cursor.getLong(pFID));
                    fundTransaction.setHoldingId(cursor.getLong(pHoldingID));
                    fundTransaction.setType(FundTransactionType.valueOf(cursor.getInt(pType)));
                    fundTransaction.setAmount(cursor.getDouble(pAmount));
                    fundTransaction.setShares(cursor.getDouble(pShares));
                    fundTransaction.setPrice(cursor.getDouble(pPrice));
                    fundTransaction.setQirishouyi(cursor.getDouble(pQirishouyi));
                    fundTransaction.setTax(cursor.getDouble(pTax));
                    fundTransaction.setCommision(cursor.getDouble(pCommision));
                    fundTransaction.setRealGain(cursor.getDouble(pRealGain));
                    fundTransaction.setTransTime(cursor.getLong(pTransTime));
                    fundTransaction.setMemo(cursor.getString(pMemo));
                    fundTransaction.setTransId(cursor.getLong(pTransID));
                    fundTransaction.setCreateTime(cursor.getLong(pCreateTime));
                    fundTransaction.setLastModifyTime(cursor.getLong(pModifyTime));
                    fundTransaction.setClientId(cursor.getLong(pClientID));
                    fundTransaction.setAccountId(cursor.getLong(pAccountId));
                    fundTransactions.add(fundTransaction);
                }
            }
        } finally {
            closeCursor(cursor);
        }

        return fundTransactions;
    }

    /**
     * Maps the row at the cursor's current position, so the caller must first move the cursor onto
     * a row. Every alias from the shared SELECT list must be present. accountId is left unset, and
     * transTime is returned as stored, which is the UTC value the write methods put there.
     */
    public final FundTransaction readTransaction(Cursor cursor) {

        FundTransaction fundTransaction = new FundTransaction();
        fundTransaction.setId(cursor.getLong(cursor.getColumnIndex("FID")));
        fundTransaction.setHoldingId(cursor.getLong(cursor.getColumnIndex("holdingId")));
        // The stored int is turned back into a FundTransactionType through
        // FundTransactionType.valueOf; the write methods store the enum's ordinal.
        fundTransaction.setType(FundTransactionType.valueOf(cursor.getInt(cursor.getColumnIndex("type"))));
        fundTransaction.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
        fundTransaction.setShares(cursor.getDouble(cursor.getColumnIndex("shares")));
        fundTransaction.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
        fundTransaction.setQirishouyi(cursor.getDouble(cursor.getColumnIndex("qirishouyi")));
        fundTransaction.setTax(cursor.getDouble(cursor.getColumnIndex("tax")));
        fundTransaction.setCommision(cursor.getDouble(cursor.getColumnIndex("commision")));
        fundTransaction.setRealGain(cursor.getDouble(cursor.getColumnIndex("realGain")));
        fundTransaction.setTransTime(cursor.getLong(cursor.getColumnIndex("transTime")));
        fundTransaction.setMemo(cursor.getString(cursor.getColumnIndex("memo")));
        fundTransaction.setTransId(cursor.getLong(cursor.getColumnIndex("transId")));
        fundTransaction.setCreateTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        fundTransaction.setLastModifyTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        fundTransaction.setClientId(cursor.getLong(cursor.getColumnIndex("clientID")));
        return fundTransaction;
    }

    @Override
    public List<FundTransaction> getAllFundTransactions() {
        // There is no join, filter or order, so every fund row is returned in SQLite's order,
        // including rows whose t_transaction row is gone.
        String sql = "SELECT trans.FID as FID,trans.holdingId  as holdingId,trans.type as type,trans.amount as amount,trans.shares as shares,trans.price as price,trans.qirishouyi as qirishouyi,trans.tax as tax,trans.commision as commision,trans.realGain as realGain,trans.transTime as transTime,trans.memo as memo,trans.transId as transId,trans.FCreateTime as FCreateTime,trans.FLastModifyTime as FLastModifyTime,trans.clientID as clientID FROM t_fund_trans as trans ";
        Cursor cursor = null;
        List<FundTransaction> fundTransactions;
        try {
            cursor = rawQuery(sql, null);
            // Sized to the row count; an empty table gives an empty list.
            fundTransactions = new ArrayList<FundTransaction>(cursor.getCount());
            while (cursor.moveToNext()) {
                FundTransaction fundTransaction = readTransaction(cursor);
                fundTransactions.add(fundTransaction);
            }
        } finally {
            closeCursor(cursor);
        }
        return fundTransactions;
    }

    @Override
    public boolean updateFundTransaction(FundTransaction fundTransaction) {
        // A null argument returns false without touching the database.
        if (fundTransaction != null) {
            // Only non-positive timestamps are replaced by the current time. For example, a
            // lastModifyTime of 0 becomes getCurrentTime(), while a positive one is written back
            // unchanged.
            final long modifyTime = fundTransaction.getLastModifyTime() > 0 ? fundTransaction.getLastModifyTime() : getCurrentTime();
            final long createTime = fundTransaction.getCreateTime() > 0 ? fundTransaction.getCreateTime() : getCurrentTime();
            // transTime is converted from local time to UTC before it is stored. saveTransaction
            // does the same for new rows.
            long dateTime = TimeZoneConversion.localToUtc(fundTransaction.getTransTime());
            // This is only the map's starting capacity; sixteen values are put below and the map
            // grows as needed.
            int attributeSize = 9;
            ContentValues contentValues = new ContentValues(attributeSize);
            contentValues.put("FID", fundTransaction.getId());
            contentValues.put("holdingId", fundTransaction.getHoldingId());
            // The enum is stored as its ordinal, so changing the order of FundTransactionType
            // constants changes which constant an existing stored number stands for.
            contentValues.put("type", fundTransaction.getType().ordinal());
            contentValues.put("amount", fundTransaction.getAmount());
            contentValues.put("shares", fundTransaction.getShares());
            contentValues.put("price", fundTransaction.getPrice());
            contentValues.put("qirishouyi", fundTransaction.getQirishouyi());
            contentValues.put("tax", fundTransaction.getTax());
            contentValues.put("commision", fundTransaction.getCommision());
            contentValues.put("realGain", fundTransaction.getRealGain());
            contentValues.put("transTime", dateTime);
            contentValues.put("memo", fundTransaction.getMemo());
            contentValues.put("transId", fundTransaction.getTransId());
            contentValues.put("FCreateTime", createTime);
            contentValues.put("FLastModifyTime", modifyTime);
            contentValues.put("clientID", fundTransaction.getClientId());

            String whereClause = "FID = ?";
            String[] selectionArgs = new String[]{
                    String.valueOf(fundTransaction.getId())
            };

            // Matches on FID and returns true only if at least one row changed, so an id that is
            // not in the table gives false.
            int count = update("t_fund_trans", contentValues, whereClause, selectionArgs);
            return count > 0;
        }
        return false;
    }


    /**
     * Writes a row either to the live table or, when forRecycle is set, to t_fund_trans_delete. A
     * live insert gets its id from nextId and uses that same value as clientID; a recycle copy
     * keeps the object's FID and clientID. Returns the id written, or 0 for a null argument. The
     * result of insert is not checked.
     */
    public long saveTransaction(FundTransaction fundTransaction, boolean forRecycle) {

        long ID = 0;
        String table = "t_fund_trans";
        if (fundTransaction != null) {
            long clientID = 0;
            if (forRecycle) {
                // Recycle copies go to the parallel table t_fund_trans_delete.
                table += "_delete";
                ID = fundTransaction.getId();
                clientID = fundTransaction.getClientId();
            } else {
                // Example: if nextId returns 15, the new row gets FID 15 and clientID 15.
                ID = nextId(table);
                clientID = ID;
            }
            final long createTime = fundTransaction.getCreateTime() > 0 ? fundTransaction.getCreateTime() : getCurrentTime();
            final long modifyTime = fundTransaction.getLastModifyTime() > 0 ? fundTransaction.getLastModifyTime() : getCurrentTime();
            // Recycle copies come from rows already read from the table, whose transTime is
            // already UTC, so it is copied without a second conversion. New rows are converted
            // from local time.
            long dateTime = forRecycle ? fundTransaction.getTransTime() : TimeZoneConversion.localToUtc(fundTransaction.getTransTime());
            int attributeSize = 9;
            ContentValues contentValues = new ContentValues(attributeSize);
            contentValues.put("FID", ID);
            contentValues.put("holdingId", fundTransaction.getHoldingId());
            contentValues.put("type", fundTransaction.getType().ordinal());
            contentValues.put("amount", fundTransaction.getAmount());
            contentValues.put("shares", fundTransaction.getShares());
            contentValues.put("price", fundTransaction.getPrice());
            contentValues.put("qirishouyi", fundTransaction.getQirishouyi());
            contentValues.put("tax", fundTransaction.getTax());
            contentValues.put("commision", fundTransaction.getCommision());
            contentValues.put("realGain", fundTransaction.getRealGain());
            contentValues.put("transTime", dateTime);
            contentValues.put("memo", fundTransaction.getMemo());
            contentValues.put("transId", fundTransaction.getTransId());
            contentValues.put("FCreateTime", createTime);
            contentValues.put("FLastModifyTime", modifyTime);
            contentValues.put("clientID", clientID);
            insert(table, null, contentValues);

        }
        return ID;
    }

    /**
     * Copies the given row into t_fund_trans_delete and keeps its id; nothing is removed from
     * t_fund_trans here.
     */
    public final long archiveTransaction(FundTransaction fundTransaction) {
        final boolean FOR_RECYCLE = true;
        return saveTransaction(fundTransaction, FOR_RECYCLE);
    }


    /**
     * Deletes the fund row with this FID: it loads the row, archives a copy, then removes it from
     * t_fund_trans. Returns true if a row was deleted.
     */
    @Override
    public boolean hasFundTransaction(long fundTransactionId) {
        boolean delResult = false;
        String sql = "SELECT trans.FID as FID,trans.holdingId  as holdingId,trans.type as type,trans.amount as amount,trans.shares as shares,trans.price as price,trans.qirishouyi as qirishouyi,trans.tax as tax,trans.commision as commision,trans.realGain as realGain,trans.transTime as transTime,trans.memo as memo,trans.transId as transId,trans.FCreateTime as FCreateTime,trans.FLastModifyTime as FLastModifyTime,trans.clientID as clientID FROM t_fund_trans as trans ";
        sql += " where ";

        sql += " trans.FID = ?";

        String[] selectionArgs = new String[]{
                String.valueOf(fundTransactionId)
        };
        Cursor cursor = null;
        FundTransaction fundTransaction = null;
        try {
            cursor = rawQuery(sql, selectionArgs);
            // The loop keeps the last row read. With no rows, fundTransaction stays null and
            // nothing is archived.
            while (cursor.moveToNext()) {
                fundTransaction = readTransaction(cursor);
            }
        } finally {
            closeCursor(cursor);
        }

        if (fundTransaction != null) {
            long recycleID = fundTransaction.getId();
            // Only rows with a positive id are archived.
            if (recycleID > 0) {
                //删除前先存入回收站
                archiveTransaction(fundTransaction);
            }
        }

        // The delete runs whether or not a row was found or archived, and it reuses the same FID
        // argument array.
        delResult = delete("t_fund_trans", "FID = ?", selectionArgs) > 0;
        return delResult;
    }

    /**
     * Inserts a new row with a fresh id from nextId and a transTime converted to UTC, and returns
     * that id.
     */
    @Override
    public long insertFundTransaction(FundTransaction fundTransaction) {
        final boolean FOR_RECYCLE = false;
        return saveTransaction(fundTransaction, FOR_RECYCLE);
    }
}
