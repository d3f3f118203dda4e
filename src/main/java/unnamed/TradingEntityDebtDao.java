/*
 * Stores trading-entity debt rows in t_trading_entity_debt and exchanges them as PlaybackStats
 * objects whose fields carry the table's columns. Every read uses the same select with aliased
 * columns, which readRow maps onto setters; insertRow maps the getters back to columns, assigning
 * an id when none is set. getSegment, getSegmentsAt and hasSegment key on the trading entity,
 * while findById and isAtEnd key on FID. Deletion first stamps the modify time and, for rows with
 * an id, copies the row into t_trading_entity_debt_delete. Cursors are closed in finally blocks.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class TradingEntityDebtDao extends SqlQueryHelper implements SegmentIndex {
    public TradingEntityDebtDao(SQLiteManager.OpenOptions options) {
        super(options);
    }

    @Override
    public PlaybackStats getSegment(long tradingEntityId) {
        Cursor cursor = null;
        PlaybackStats debt = null;
        try {
            cursor = this.rawQuery("select t.FID as id, t.tradingEntityPOID as creditorId, t.buyerAccountPOID as buyerAccountId, t.sellerAccountPOID as sellerAccountId, t.buyerAmount as buyerAmount, t.sellerAmount as sellerAmount, t.clientID as clientID, t.FLastModifyTime as lastUpdateTime, t.FCreateTime as createdTime from t_trading_entity_debt as t  where t.tradingEntityPOID = ? ", new String[]{String.valueOf(tradingEntityId)});
            // Only the first matching row is read, even if several rows share the trading entity;
            // null means none matched.
            if (cursor.moveToNext()) {
                debt = this.readRow(cursor);
            }

            return debt;
        } finally {
            this.closeCursor(cursor);
        }

    }

    @Override
    public List<PlaybackStats> getSegmentsAt(long tradingEntityId) {
        Cursor cursor = null;

        ArrayList<PlaybackStats> debts;
        try {
            cursor = this.rawQuery("select t.FID as id, t.tradingEntityPOID as creditorId, t.buyerAccountPOID as buyerAccountId, t.sellerAccountPOID as sellerAccountId, t.buyerAmount as buyerAmount, t.sellerAmount as sellerAmount, t.clientID as clientID, t.FLastModifyTime as lastUpdateTime, t.FCreateTime as createdTime from t_trading_entity_debt as t  where t.tradingEntityPOID = ? ", new String[]{String.valueOf(tradingEntityId)});

            PlaybackStats debt;
            // The add in the update clause runs after each readRow, so every row is appended once;
            // no rows gives an empty list, not null.
            for(debts = new ArrayList<>(); cursor.moveToNext(); debts.add(debt)) {
                debt = this.readRow(cursor);
            }

            return debts;
        } finally {
            this.closeCursor(cursor);
        }

    }

    @Override
    public long getOffset(PlaybackStats playbackStats) {
        // The object gets a generated id in insertRow if its id field is 0; the helper's insert
        // result is returned.
        return this.insertRow("t_trading_entity_debt", playbackStats);
    }

    @Override
    public boolean hasSegment(long tradingEntityId) {
        boolean result = true;
        PlaybackStats debt = this.getSegment(tradingEntityId);
        // A missing row returns true, so it counts as already removed.
        if(debt == null) {
            return result;
        } else {
            // Stamping before the copy makes the archived row record the removal time, because
            // insertRow writes a positive timeout as FLastModifyTime.
            debt.setTimeout(this.getCurrentTime());
            // Only rows with a positive id are copied to the delete table before removal.
            if(debt.getRetryCount() > 0L) {
                this.insertRow("t_trading_entity_debt_delete", debt);
            }

            // True only if at least one row was deleted.
            return this.delete("t_trading_entity_debt", "tradingEntityPOID=?", new String[]{Long.toString(tradingEntityId)}) <= 0L?false:true;
        }
    }

    @Override
    public int indexOf(PlaybackStats debt) {
        // Rewrites accounts, amounts and create time on every row of the trading entity named by
        // endTime and stamps the modify time with the current time; unlike insertRow, a zero
        // create time is written as is.
        ContentValues values = new ContentValues();
        values.put("buyerAccountPOID", Long.valueOf(debt.getStartTime()));
        values.put("sellerAccountPOID", Long.valueOf(debt.getBytesSent()));
        values.put("buyerAmount", Double.valueOf(debt.getRate()));
        values.put("sellerAmount", Double.valueOf(debt.getRatio()));
        values.put("FCreateTime", Long.valueOf(debt.getBytesReceived()));
        values.put("FLastModifyTime", Long.valueOf(this.getCurrentTime()));
        return this.update("t_trading_entity_debt", values, "tradingEntityPOID=?", new String[]{Long.toString(debt.getEndTime())});
    }

    @Override
    public boolean isAtEnd(long id) {
        boolean result = true;
        // Same steps as hasSegment but by row id, so only that one row is archived and deleted.
        PlaybackStats debt = this.findById(id);
        if(debt == null) {
            return result;
        } else {
            debt.setTimeout(this.getCurrentTime());
            if(debt.getRetryCount() > 0L) {
                this.insertRow("t_trading_entity_debt_delete", debt);
            }

            return this.delete("t_trading_entity_debt", "FID=?", new String[]{Long.toString(id)}) <= 0L?false:true;
        }
    }

    /**
     * Field mapping used throughout: id to retryCount, creditorId to endTime, buyerAccountId to
     * startTime, sellerAccountId to bytesSent, buyerAmount to rate, sellerAmount to ratio,
     * clientID to lastError, lastUpdateTime to timeout, createdTime to bytesReceived; insertRow
     * and indexOf read the same fields back.
     */
    public final PlaybackStats readRow(Cursor cursor) {
        PlaybackStats debt = new PlaybackStats();
        debt.setRetryCount(cursor.getLong(cursor.getColumnIndex("id")));
        debt.setEndTime(cursor.getLong(cursor.getColumnIndex("creditorId")));
        debt.setStartTime(cursor.getLong(cursor.getColumnIndex("buyerAccountId")));
        debt.setBytesSent(cursor.getLong(cursor.getColumnIndex("sellerAccountId")));
        debt.setRate(cursor.getDouble(cursor.getColumnIndex("buyerAmount")));
        debt.setRatio(cursor.getDouble(cursor.getColumnIndex("sellerAmount")));
        debt.setLastError(cursor.getLong(cursor.getColumnIndex("clientID")));
        debt.setTimeout(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        debt.setBytesReceived(cursor.getLong(cursor.getColumnIndex("createdTime")));
        return debt;
    }

    public PlaybackStats findById(long id) {
        Cursor cursor = null;
        PlaybackStats debt = null;

        try {
            cursor = this.rawQuery("select t.FID as id, t.tradingEntityPOID as creditorId, t.buyerAccountPOID as buyerAccountId, t.sellerAccountPOID as sellerAccountId, t.buyerAmount as buyerAmount, t.sellerAmount as sellerAmount, t.clientID as clientID, t.FLastModifyTime as lastUpdateTime, t.FCreateTime as createdTime from t_trading_entity_debt as t  where t.FID = ? ", new String[]{String.valueOf(id)});
            if(cursor.moveToNext()) {
                debt = this.readRow(cursor);
            }

            return debt;
        } finally {
            this.closeCursor(cursor);
        }

    }

    public final long insertRow(String table, PlaybackStats debt) {
        // An id of 0 means unassigned, so a new one is generated for the target table and written
        // back into the object.
        if(debt.getRetryCount() == 0L) {
            debt.setRetryCount(this.generateNextId(table));
        }

        ContentValues values = new ContentValues();
        values.put("FID", Long.valueOf(debt.getRetryCount()));
        values.put("tradingEntityPOID", Long.valueOf(debt.getEndTime()));
        values.put("buyerAccountPOID", Long.valueOf(debt.getStartTime()));
        values.put("sellerAccountPOID", Long.valueOf(debt.getBytesSent()));
        values.put("buyerAmount", Double.valueOf(debt.getRate()));
        values.put("sellerAmount", Double.valueOf(debt.getRatio()));
        // A non-positive create time is replaced by the current time, e.g. bytesReceived 0 stores
        // the insert moment.
        values.put("FCreateTime", Long.valueOf(debt.getBytesReceived() > 0L?debt.getBytesReceived():this.getCurrentTime()));
        if(debt.getTimeout() > 0L) {
            values.put("FLastModifyTime", Long.valueOf(debt.getTimeout()));
        } else {
            values.put("FLastModifyTime", Long.valueOf(this.getCurrentTime()));
        }

        // clientID receives the same value as FID, not the object's lastError field.
        values.put("clientID", Long.valueOf(debt.getRetryCount()));
        return this.insert(table, (String)null, values);
    }
}
