/*
 * Reads and writes overtime records in the overtime_record SQLite table, mapping LeaveRecord
 * fields onto columns with different names: dayCount to overtime, hours to multiple, amount to
 * money_hour, status to reason, remark to memo, createTime to time and flag to overtime_type.
 * Inserts take their id from nextId and set both timestamps, while updates refresh only
 * update_time. Deleted records are copied into overtime_record_delete by a separate call. Each
 * read closes its cursor in finally and builds records through cursorToRecord.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class OvertimeRecordDao extends SqliteDao {
    public OvertimeRecordDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Matches the record id against fid and rewrites every column except fid and create_time,
     * stamping update_time with the current time. Returns true only when at least one row changed,
     * so an unknown fid gives false.
     */
    public boolean updateRecord(@NonNull LeaveRecord leaveRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", Integer.valueOf(leaveRecord.getType()));
        contentValues.put("overtime", Double.valueOf(leaveRecord.getDayCount()));
        contentValues.put("multiple", Double.valueOf(leaveRecord.getHours()));
        contentValues.put("money_hour", Double.valueOf(leaveRecord.getAmount()));
        contentValues.put("reason", Integer.valueOf(leaveRecord.getStatus()));
        contentValues.put("memo", leaveRecord.getRemark());
        contentValues.put("time", Long.valueOf(leaveRecord.getCreateTime()));
        contentValues.put("update_time", Long.valueOf(currentTime()));
        contentValues.put("overtime_type", Integer.valueOf(leaveRecord.getFlag()));
        return update("overtime_record", contentValues, "fid = ? ", new String[]{String.valueOf(leaveRecord.getRecordId())}) > 0;
    }

    /**
     * Reserves the next fid first. When nextId is zero or negative nothing is inserted and that
     * value is returned, so callers can test for a value above zero. The returned value is nextId
     * itself, not the result of insert.
     */
    public long insertRecord(@NonNull LeaveRecord leaveRecord) {
        long nextId = nextId("overtime_record");
        if (nextId > 0) {
            // A single timestamp is reused so that create_time and update_time are equal on a new
            // row.
            long currentTime = currentTime();
            ContentValues contentValues = new ContentValues();
            contentValues.put("fid", Long.valueOf(nextId));
            contentValues.put("type", Integer.valueOf(leaveRecord.getType()));
            contentValues.put("overtime", Double.valueOf(leaveRecord.getDayCount()));
            contentValues.put("multiple", Double.valueOf(leaveRecord.getHours()));
            contentValues.put("money_hour", Double.valueOf(leaveRecord.getAmount()));
            contentValues.put("reason", Integer.valueOf(leaveRecord.getStatus()));
            contentValues.put("memo", leaveRecord.getRemark());
            contentValues.put("time", Long.valueOf(leaveRecord.getCreateTime()));
            contentValues.put("create_time", Long.valueOf(currentTime));
            contentValues.put("update_time", Long.valueOf(currentTime));
            contentValues.put("overtime_type", Integer.valueOf(leaveRecord.getFlag()));
            insert("overtime_record", null, contentValues);
        }
        return nextId;
    }

    /**
     * Keeps the record's own fid and takes create_time from startTime, which cursorToRecord fills
     * from create_time, so a record read from overtime_record keeps its creation time here; only
     * update_time is fresh. Returns true when insert returns a value above zero.
     */
    public boolean insertDeletedRecord(@NonNull LeaveRecord leaveRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("fid", Long.valueOf(leaveRecord.getRecordId()));
        contentValues.put("type", Integer.valueOf(leaveRecord.getType()));
        contentValues.put("overtime", Double.valueOf(leaveRecord.getDayCount()));
        contentValues.put("multiple", Double.valueOf(leaveRecord.getHours()));
        contentValues.put("money_hour", Double.valueOf(leaveRecord.getAmount()));
        contentValues.put("reason", Integer.valueOf(leaveRecord.getStatus()));
        contentValues.put("memo", leaveRecord.getRemark());
        contentValues.put("time", Long.valueOf(leaveRecord.getCreateTime()));
        contentValues.put("create_time", Long.valueOf(leaveRecord.getStartTime()));
        contentValues.put("update_time", Long.valueOf(currentTime()));
        contentValues.put("overtime_type", Integer.valueOf(leaveRecord.getFlag()));
        return insert("overtime_record_delete", null, contentValues) > 0;
    }

    /**
     * Removes the row by fid only; copying it to overtime_record_delete is done separately by
     * insertDeletedRecord.
     */
    public boolean deleteRecord(long fid) {
        return delete("overtime_record", "fid = ? ", new String[]{String.valueOf(fid)}) > 0;
    }

    /**
     * Totals overtime * money_hour * multiple over type 1 rows whose time lies within startTime to
     * endTime, with both ends inclusive. Example: a row with overtime 2, money_hour 30 and
     * multiple 1.5 adds 90.
     */
    public double sumWeightedOvertime(long startTime, long endTime) {
        double sum;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select sum(overtime * money_hour * multiple) from overtime_record where type = 1 and time >= ? and time <= ? ", new String[]{String.valueOf(startTime), String.valueOf(endTime)});
            // An aggregate query returns one row even when nothing matches, and sum is then NULL;
            // the else branch only covers a cursor with no rows.
            if (cursor.moveToNext()) {
                sum = cursor.getDouble(0);
            } else {
                sum = 0.0;
            }
            return sum;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Uses the same inclusive range but counts type 0 rows and leaves out the multiple factor:
     * overtime 3 at money_hour 20 adds 60.
     */
    public double sumOvertimeMoney(long startTime, long endTime) {
        double sum;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select sum(overtime * money_hour) from overtime_record where type = 0 and time >= ? and time <= ? ", new String[]{String.valueOf(startTime), String.valueOf(endTime)});
            if (cursor.moveToNext()) {
                sum = cursor.getDouble(0);
            } else {
                sum = 0.0;
            }
            return sum;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Adds the overtime column alone for type 0 rows in the inclusive range.
     */
    public double sumOvertimeHours(long startTime, long endTime) {
        double sum;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select sum(overtime) from overtime_record where type = 0 and time >= ? and time <= ? ", new String[]{String.valueOf(startTime), String.valueOf(endTime)});
            if (cursor.moveToNext()) {
                sum = cursor.getDouble(0);
            } else {
                sum = 0.0;
            }
            return sum;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns null when no row has this fid; otherwise only the first row is read.
     */
    public LeaveRecord getRecordByFid(long fid) {
        LeaveRecord leaveRecord = null;
        Cursor cursor = null;
        try {
            cursor = rawQuery("select fid, type, overtime, multiple, money_hour, reason, memo, time, create_time, update_time, overtime_type from overtime_record where fid = ? ", new String[]{String.valueOf(fid)});
            if (cursor.moveToNext()) {
                leaveRecord = cursorToRecord(cursor);
            }
            return leaveRecord;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Filters on both type and overtime_type, with no time bound and no ordering. Returns an empty
     * list, not null, when nothing matches.
     */
    public List<LeaveRecord> getRecordsByTypes(int type, int overtimeType) {
        String[] args = {String.valueOf(type), String.valueOf(overtimeType)};
        List<LeaveRecord> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery("select fid, type, overtime, multiple, money_hour, reason, memo, time, create_time, update_time, overtime_type from overtime_record where type = ? and overtime_type = ?", args);
            while (cursor.moveToNext()) {
                records.add(cursorToRecord(cursor));
            }
            return records;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Uses an inclusive time range plus one type and returns the newest time first.
     */
    public List<LeaveRecord> getRecordsByTimeAndType(long startTime, long endTime, int type) {
        List<LeaveRecord> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery("select fid, type, overtime, multiple, money_hour, reason, memo, time, create_time, update_time, overtime_type from overtime_record where time >= ? and time <= ? and type = ? order by time desc ", new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(type)});
            while (cursor.moveToNext()) {
                records.add(cursorToRecord(cursor));
            }
            return records;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * A negative limit returns every row in the range. A limit of zero or more appends a bound
     * limit clause, so 0 yields an empty list and 5 yields the five newest rows.
     */
    public List<LeaveRecord> getRecordsByTimeRange(long startTime, long endTime, int limit) {
        String[] args = {String.valueOf(startTime), String.valueOf(endTime)};
        String sql = "select fid, type, overtime, multiple, money_hour, reason, memo, time, create_time, update_time, overtime_type from overtime_record where time >= ? and time <= ? order by time desc ";
        if (limit >= 0) {
            // The argument array is rebuilt so that its third entry fills the added limit
            // placeholder.
            args = new String[]{String.valueOf(startTime), String.valueOf(endTime), String.valueOf(limit)};
            StringBuilder sb = new StringBuilder();
            sb.append("select fid, type, overtime, multiple, money_hour, reason, memo, time, create_time, update_time, overtime_type from overtime_record where time >= ? and time <= ? order by time desc ");
            sb.append(" limit ? ");
            sql = sb.toString();
        }
        List<LeaveRecord> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            while (cursor.moveToNext()) {
                records.add(cursorToRecord(cursor));
            }
            return records;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Looks columns up by name, so the cursor must select all of these columns, as each query in
     * this class does. The time column fills createTime, while create_time and update_time fill
     * startTime and endTime.
     */
    public final LeaveRecord cursorToRecord(Cursor cursor) {
        LeaveRecord leaveRecord = new LeaveRecord();
        leaveRecord.setRecordId(cursor.getLong(cursor.getColumnIndex("fid")));
        leaveRecord.setType(cursor.getInt(cursor.getColumnIndex("type")));
        leaveRecord.setDayCount(cursor.getDouble(cursor.getColumnIndex("overtime")));
        leaveRecord.setHours(cursor.getDouble(cursor.getColumnIndex("multiple")));
        leaveRecord.setAmount(cursor.getDouble(cursor.getColumnIndex("money_hour")));
        leaveRecord.setStatus(cursor.getInt(cursor.getColumnIndex("reason")));
        leaveRecord.setRemark(cursor.getString(cursor.getColumnIndex("memo")));
        leaveRecord.setCreateTime(cursor.getLong(cursor.getColumnIndex("time")));
        leaveRecord.setStartTime(cursor.getLong(cursor.getColumnIndex("create_time")));
        leaveRecord.setEndTime(cursor.getLong(cursor.getColumnIndex("update_time")));
        leaveRecord.setFlag(cursor.getInt(cursor.getColumnIndex("overtime_type")));
        return leaveRecord;
    }
}
