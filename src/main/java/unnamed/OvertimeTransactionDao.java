/*
 * Reads and writes overtime transactions in overtime_trans through SqliteDao's helpers. Each row
 * maps to an OvertimeTransaction whose extra is a ReportItem built from the left-joined
 * overtime_category row. Inserts take their fid from nextId, updates and deletes match on fid, and
 * a transaction can be copied into overtime_trans_delete under its original fid. Row queries
 * decode through readTransaction, which depends on the select's column aliases, and every cursor
 * is closed in a finally block. Totals and lists filter on trade_time with both bounds included.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class OvertimeTransactionDao extends SqliteDao {
    /**
     * Aliases each column so that readTransaction can look it up by name. The query methods below
     * repeat this text inline, so an alias changed here must also change there and in
     * readTransaction.
     */
    public final String selectSql = "select trans.fid as transId, trans.money as transMoney, trans.type as transType, trans.trade_time as transTime, trans.memo as transMemo, trans.ffrom as transFrom, trans.create_time as transCreateTime, trans.update_time as transUpdateTime, category.fid as categoryId, category.name as categoryName, category.type as categoryType, category.ordered as categoryOrder, category.icon_name as categoryIconName from overtime_trans as trans left join overtime_category as category on trans.category_id = category.fid ";

    public OvertimeTransactionDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Returns the id taken from nextId. The row is written only when that id is positive, and the
     * id is returned whether or not insert succeeds; for example, a nextId of 0 is returned with
     * nothing written.
     */
    public long insertTransaction(@NonNull OvertimeTransaction trans) {
        long nextId = nextId("overtime_trans");
        if (nextId > 0) {
            long now = currentTime();
            ContentValues values = new ContentValues();
            values.put("fid", Long.valueOf(nextId));
            values.put("money", Double.valueOf(trans.getAmount()));
            values.put("type", Integer.valueOf(trans.getType()));
            // A transaction with no extra is stored with category_id 0.
            values.put("category_id", Long.valueOf(trans.getExtra() == null ? 0 : trans.getExtra().getRowId()));
            // getCreateTime fills trade_time and getTitle fills memo. readTransaction reverses
            // this mapping and fills startTime and endTime from create_time and update_time.
            values.put("trade_time", Long.valueOf(trans.getCreateTime()));
            values.put("memo", trans.getTitle());
            values.put("ffrom", GlobalSettings.baseUrl);
            // create_time and update_time start out equal.
            values.put("create_time", Long.valueOf(now));
            values.put("update_time", Long.valueOf(now));
            insert("overtime_trans", null, values);
        }
        return nextId;
    }

    /**
     * Rewrites the editable columns of the row whose fid equals getOwnerId and leaves create_time
     * untouched. Returns true only if at least one row changed, so an unknown id gives false.
     */
    public boolean updateTransaction(@NonNull OvertimeTransaction trans) {
        long now = currentTime();
        ContentValues values = new ContentValues();
        values.put("money", Double.valueOf(trans.getAmount()));
        values.put("type", Integer.valueOf(trans.getType()));
        values.put("category_id", Long.valueOf(trans.getExtra() == null ? 0 : trans.getExtra().getRowId()));
        values.put("trade_time", Long.valueOf(trans.getCreateTime()));
        values.put("memo", trans.getTitle());
        values.put("ffrom", GlobalSettings.token);
        values.put("update_time", Long.valueOf(now));
        return update("overtime_trans", values, "fid = ? ", new String[]{String.valueOf(trans.getOwnerId())}) > 0;
    }

    /**
     * Returns true when at least one row with this fid was removed. Deleting copies nothing; the
     * backup is a separate call, backupDeletedTransaction.
     */
    public boolean deleteTransaction(long id) {
        return delete("overtime_trans", "fid = ? ", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Totals money over type 1 rows whose trade_time lies in [from, to].
     */
    public double sumIncome(long from, long to) {
        Cursor cursor = null;
        try {
            cursor = rawQuery("select sum(money) from overtime_trans where type = 1 and trade_time >= ? and trade_time <= ? ", new String[]{String.valueOf(from), String.valueOf(to)});
            // An aggregate without GROUP BY returns exactly one row, so this branch is taken; when
            // no rows match, SUM is NULL in that row.
            if (cursor.moveToNext()) {
                return cursor.getDouble(0);
            }
            return 0.0d;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Same as sumIncome, but over type 0 rows.
     */
    public double sumExpense(long from, long to) {
        Cursor cursor = null;
        try {
            cursor = rawQuery("select sum(money) from overtime_trans where type = 0 and trade_time >= ? and trade_time <= ? ", new String[]{String.valueOf(from), String.valueOf(to)});
            if (cursor.moveToNext()) {
                return cursor.getDouble(0);
            }
            return 0.0d;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns null when no row has this id. The where clause filters on the alias transId, which
     * SQLite resolves to trans.fid.
     */
    public OvertimeTransaction getTransactionById(long id) {
        OvertimeTransaction trans = null;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select trans.fid as transId, trans.money as transMoney, trans.type as transType, trans.trade_time as transTime, trans.memo as transMemo, trans.ffrom as transFrom, trans.create_time as transCreateTime, trans.update_time as transUpdateTime, category.fid as categoryId, category.name as categoryName, category.type as categoryType, category.ordered as categoryOrder, category.icon_name as categoryIconName from overtime_trans as trans left join overtime_category as category on trans.category_id = category.fid  where transId = ? ", new String[]{String.valueOf(id)});
            if (cursor.moveToNext()) {
                trans = readTransaction(cursor);
            }
            return trans;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns rows of one type with transTime in [startTime, endTime], newest first, or an empty
     * list when none match.
     */
    public List<OvertimeTransaction> queryTransactions(long startTime, long endTime, int type) {
        List<OvertimeTransaction> rv = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery("select trans.fid as transId, trans.money as transMoney, trans.type as transType, trans.trade_time as transTime, trans.memo as transMemo, trans.ffrom as transFrom, trans.create_time as transCreateTime, trans.update_time as transUpdateTime, category.fid as categoryId, category.name as categoryName, category.type as categoryType, category.ordered as categoryOrder, category.icon_name as categoryIconName from overtime_trans as trans left join overtime_category as category on trans.category_id = category.fid  where transTime >= ? and transTime <= ? and transType = ? order by transTime desc ", new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(type)});
            while (cursor.moveToNext()) {
                rv.add(readTransaction(cursor));
            }
            return rv;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Like queryTransactions but with no type filter. A negative limit returns every match and 0
     * returns none; for example, limit 20 appends "limit ?" and binds "20" as the third argument.
     */
    public List<OvertimeTransaction> queryTransactionsWithLimit(long startTime, long endTime, int limit) {
        StringBuilder sql = new StringBuilder("select trans.fid as transId, trans.money as transMoney, trans.type as transType, trans.trade_time as transTime, trans.memo as transMemo, trans.ffrom as transFrom, trans.create_time as transCreateTime, trans.update_time as transUpdateTime, category.fid as categoryId, category.name as categoryName, category.type as categoryType, category.ordered as categoryOrder, category.icon_name as categoryIconName from overtime_trans as trans left join overtime_category as category on trans.category_id = category.fid ");
        sql.append(" where transTime >= ? and transTime <= ? order by transTime desc ");
        String[] selectArgs = {String.valueOf(startTime), String.valueOf(endTime)};
        if (limit >= 0) {
            sql.append(" limit ? ");
            selectArgs = new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(limit)};
        }
        List<OvertimeTransaction> rv = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql.toString(), selectArgs);
            while (cursor.moveToNext()) {
                rv.add(readTransaction(cursor));
            }
            return rv;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Decodes the current cursor row by alias, so it works only on the aliased select. A
     * ReportItem is attached in every case, even when the join found no category and its columns
     * are null. The category's ordered value goes into setStatus and its icon name into setLabel.
     */
    public final OvertimeTransaction readTransaction(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("transId"));
        double amount = cursor.getDouble(cursor.getColumnIndex("transMoney"));
        int type = cursor.getInt(cursor.getColumnIndex("transType"));
        long createTime = cursor.getLong(cursor.getColumnIndex("transTime"));
        String title = cursor.getString(cursor.getColumnIndex("transMemo"));
        String from = cursor.getString(cursor.getColumnIndex("transFrom"));
        long startTime = cursor.getLong(cursor.getColumnIndex("transCreateTime"));
        long endTime = cursor.getLong(cursor.getColumnIndex("transUpdateTime"));
        long categoryId = cursor.getLong(cursor.getColumnIndex("categoryId"));
        String categoryName = cursor.getString(cursor.getColumnIndex("categoryName"));
        int categoryType = cursor.getInt(cursor.getColumnIndex("categoryType"));
        int categoryOrder = cursor.getInt(cursor.getColumnIndex("categoryOrder"));
        String categoryIcon = cursor.getString(cursor.getColumnIndex("categoryIconName"));
        ReportItem category = new ReportItem();
        category.setRowId(categoryId);
        category.setTitle(categoryName);
        category.setType(categoryType);
        category.setStatus(categoryOrder);
        category.setLabel(categoryIcon);
        OvertimeTransaction trans = new OvertimeTransaction();
        trans.setOwnerId(id);
        trans.setAmount(amount);
        trans.setType(type);
        trans.setCreateTime(createTime);
        trans.setTitle(title);
        trans.setNote(from);
        trans.setStartTime(startTime);
        trans.setEndTime(endTime);
        trans.setExtra(category);
        return trans;
    }

    /**
     * Copies a transaction into overtime_trans_delete under its own fid. create_time is taken from
     * getStartTime, which readTransaction fills from create_time, so an object loaded through this
     * DAO keeps its original value. Returns true when insert returns a value above 0.
     */
    public boolean backupDeletedTransaction(@NonNull OvertimeTransaction trans) {
        ContentValues values = new ContentValues();
        values.put("fid", Long.valueOf(trans.getOwnerId()));
        values.put("money", Double.valueOf(trans.getAmount()));
        values.put("type", Integer.valueOf(trans.getType()));
        values.put("category_id", Long.valueOf(trans.getExtra() == null ? 0 : trans.getExtra().getRowId()));
        values.put("trade_time", Long.valueOf(trans.getCreateTime()));
        values.put("memo", trans.getTitle());
        values.put("ffrom", GlobalSettings.baseUrl);
        values.put("create_time", Long.valueOf(trans.getStartTime()));
        values.put("update_time", Long.valueOf(currentTime()));
        return insert("overtime_trans_delete", null, values) > 0;
    }
}
