/*
 * Stores user-to-role link rows in t_acl_link_user_role through the SqlQueryHelper query methods,
 * and readRow maps each row to a TradeRecord. Every path that removes rows first copies them with
 * archiveById into t_acl_link_user_role_delete and only then deletes them. The archive step must
 * come first, because once a row is deleted there is nothing left to copy. Rows are removed by
 * FID, by uid, by roleUniqueName, or by both; clear keeps only the newest row per uid. insert
 * takes the FID from generateNextId and reuses it as clientId.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AclLinkUserRoleDao extends SqlQueryHelper implements FileRecordStore {

    public AclLinkUserRoleDao(SQLiteManager.OpenOptions openOptions){
        super(openOptions);
    }

    @Override
    public List<String> listNames() {
        // Starts as an empty list, so a table with no rows returns an empty list rather than null;
        // it is replaced by a presized list only when rows exist.
        List<String> names = new ArrayList<>();
        Cursor cursor = null;
        try {
            // DISTINCT yields one entry per uid, however many role rows that uid has.
            String sql = " SELECT DISTINCT UID FROM t_acl_link_user_role ";
            cursor = rawQuery(sql, null);
            int count = cursor.getCount();

            if (count > 0) {
                names = new ArrayList<>(count);
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(cursor.getColumnIndex("uid")));
                }
            }
        } finally {
            closeCursor(cursor);
        }
        return names;
    }

    @Override
    public TradeRecord findByName(String code) {
        Cursor cursor = null;
        TradeRecord tradeRecord = null;
        try {
            // Several rows can share a uid, and the ordering puts the most recently modified one
            // first, with the higher FID breaking ties. Only that first row is read, and no match
            // returns null. String.valueOf turns a null code into the text "null".
            String sql = " SELECT * FROM t_acl_link_user_role WHERE uid = ? ORDER BY FLastModifyTime DESC, FID DESC ";
            cursor = rawQuery(sql, new String[]{String.valueOf(code)});

            if (cursor.moveToNext()) {
                tradeRecord = readRow(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return tradeRecord;
    }

    @Override
    public List<TradeRecord> listAll() {
        Cursor cursor = null;
        List<TradeRecord> roleList;

        try {
            // Rows come back in FID order; an empty table yields an empty list.
            String sql = " SELECT * FROM t_acl_link_user_role ORDER BY FID";
            cursor = rawQuery(sql, null);
            roleList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                TradeRecord role = readRow(cursor);
                roleList.add(role);
            }
        } finally {
            closeCursor(cursor);
        }
        return roleList;
    }

    @Override
    public boolean delete(long id) {
        // 备份
        archiveById(id);
        // The archive call above must run before this delete, since afterwards the row no longer
        // exists to be copied. Returns true only when a row with this FID was removed.
        int size = delete("t_acl_link_user_role", "FID = ? ", new String[]{String.valueOf(id)});
        return size > 0;
    }

    @Override
    public boolean hasName(String code) {
        List<Long> idList = null;
        Cursor cursor = null;
        try {
            // Every row whose roleUniqueName equals code is archived and then deleted, and the
            // result is true if at least one row was removed.
            String sql = " SELECT FID FROM t_acl_link_user_role WHERE roleUniqueName = ? ";
            cursor = rawQuery(sql, new String[]{code});
            int count = cursor.getCount();
            if (count > 0) {
                idList = new ArrayList<>(count);
                while (cursor.moveToNext()) {
                    idList.add(cursor.getLong(cursor.getColumnIndex("FID")));
                }
            }
        } finally {
            closeCursor(cursor);
        }

        // idList stays null when nothing matched, so nothing is archived, the delete below removes
        // zero rows and the method returns false.
        if (idList != null) {
            Iterator<Long> iterator = idList.iterator();
            while (iterator.hasNext()) {
                archiveById(iterator.next());
            }
        }
        int size = delete("t_acl_link_user_role", "roleUniqueName = ? ", new String[]{code});
        return size > 0;
    }

    @Override
    public boolean renameTo(String name, String newName) {
        List<Long> idList = null;
        Cursor cursor = null;
        try {
            // Both arguments are filters: name is matched against roleUniqueName and newName
            // against uid. Matching rows are archived and then deleted; no row is renamed.
            String sql = " SELECT FID FROM t_acl_link_user_role WHERE roleUniqueName = ? AND uid = ? ";
            cursor = rawQuery(sql, new String[]{name,newName});
            int count = cursor.getCount();
            if (count > 0) {
                idList = new ArrayList<>(count);
                while (cursor.moveToNext()) {
                    idList.add(cursor.getLong(cursor.getColumnIndex("FID")));
                }
            }
        } finally {
            closeCursor(cursor);
        }

        if (idList != null) {
            Iterator<Long> iterator = idList.iterator();
            while (iterator.hasNext()) {
                archiveById(iterator.next());
            }
        }
        int size = delete("t_acl_link_user_role", "roleUniqueName = ? AND uid = ? ", new String[]{name,newName});
        return size > 0;
    }

    /**
     * Copies the row with this FID into t_acl_link_user_role_delete, keeping its FID, uid, role,
     * creation time and clientId but stamping FLastModifyTime with the current time. An FID with
     * no row copies nothing.
     */
    public final void archiveById(long id) {
        Cursor cursor = null;

        try {
            String sql = " SELECT * FROM t_acl_link_user_role WHERE FID = ? ";
            cursor =  rawQuery(sql, new String[]{String.valueOf(id)});
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("FID", id);
                values.put("uid", cursor.getString(cursor.getColumnIndex("uid")));
                values.put("roleUniqueName", cursor.getString(cursor.getColumnIndex("roleUniqueName")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", getCurrentTime());
                values.put("clientId", cursor.getLong(cursor.getColumnIndex("clientId")));
                insert("t_acl_link_user_role_delete", null, values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public boolean updateContent(String itemName, String itemCode) {
        ContentValues values = new ContentValues();
        values.put("roleUniqueName", itemName);
        values.put("FLastModifyTime", getCurrentTime());
        String selection = "roleUniqueName = ? ";
        String[] selectionArgs = new String[]{itemCode};
        int size = update("t_acl_link_user_role", values, selection, selectionArgs);
        return size > 0;
    }

    /**
     * Reads the row at the cursor's current position, so the cursor must include all six columns,
     * as SELECT * does. FID maps to id, uid to name, roleUniqueName to code, FCreateTime to time,
     * FLastModifyTime to updateTime and clientId to timestamp.
     */
    public final TradeRecord readRow(Cursor cursor) {
        TradeRecord roleRecord = new TradeRecord();
        roleRecord.setId(cursor.getLong(cursor.getColumnIndex("FID")));
        roleRecord.setName(cursor.getString(cursor.getColumnIndex("uid")));
        roleRecord.setCode(cursor.getString(cursor.getColumnIndex("roleUniqueName")));
        roleRecord.setTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        roleRecord.setUpdateTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        roleRecord.setTimestamp(cursor.getLong(cursor.getColumnIndex("clientId")));
        return roleRecord;
    }

    @Override
    public void clear() {
        Set<String> idSet = null;
        List<Long> deleteIdList = null;
        Cursor tradeRecordSet = null;

        try {
            //根据uid查询去除重复对象，1.若uid不重复直接保存到idSet中，2.若uid重复将删除的id存放到deleteIdList中
            String sql = " SELECT * FROM t_acl_link_user_role ORDER BY uid DESC, FLastModifyTime DESC, FID DESC ";
            tradeRecordSet = rawQuery(sql, null);

            if (tradeRecordSet.getCount() > 0) {
                idSet = new HashSet<>();
                deleteIdList = new ArrayList<>();
                while(tradeRecordSet.moveToNext()){
                    String id = tradeRecordSet.getString(tradeRecordSet.getColumnIndex("uid"));
                    if(!idSet.contains(id)){
                        idSet.add(id);
                    }else{
                        deleteIdList.add(tradeRecordSet.getLong(tradeRecordSet.getColumnIndex("FID")));
                    }
                }
                }
        } finally {
            closeCursor(tradeRecordSet);
        }
        // Deletion runs after the cursor is closed, and each id goes through delete(long), so
        // every dropped duplicate is archived first.
        if (deleteIdList != null) {
            Iterator<Long> iterator = deleteIdList.iterator();
            while (iterator.hasNext()) {
                Long id = iterator.next();
                delete(id);
            }
        }
    }

    @Override
    public List<TradeRecord> listByPrefix(String prefix) {
        Cursor cursor = null;
        List<TradeRecord> roleRecordList = null;
        try {
            // This is an equality test, not LIKE, so only rows whose roleUniqueName equals the
            // argument exactly are returned; no match gives an empty list.
            String sql = " SELECT * FROM t_acl_link_user_role WHERE roleUniqueName = ? ";
            cursor = rawQuery(sql, new String[]{prefix});
            roleRecordList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                TradeRecord tradeRecord = readRow(cursor);
                roleRecordList.add(tradeRecord);
            }
        } finally {
            closeCursor(cursor);
        }
        return roleRecordList;
    }

    @Override
    public boolean exists(String name) {
        List<Long> idList = null;
        Cursor cursor = null;
        try {
            // Every row for this uid is archived and then deleted, and the result is true if any
            // row was removed.
            String sql = " SELECT FID FROM t_acl_link_user_role WHERE uid = ? ";
            cursor = rawQuery(sql, new String[]{name});
            int count = cursor.getCount();
            if (count > 0) {
                idList = new ArrayList<>(count);
                while (cursor.moveToNext()) {
                    Long id = cursor.getLong(cursor.getColumnIndex("FID"));
                    idList.add(id);
                }
            }
        } finally {
            closeCursor(cursor);
        }

        if (idList != null) {
            Iterator<Long> iterator = idList.iterator();
            while (iterator.hasNext()) {
                Long id = iterator.next();
                archiveById(id);
            }
        }
        int size = delete("t_acl_link_user_role", "uid = ? ", new String[]{name});
        return size > 0;
    }

    @Override
    public long insert(TradeRecord record) {
        // The new FID is written back into the caller's record as its id and timestamp, and its
        // creation time is set to now, so the object matches the stored row. Example: if
        // generateNextId returns 42, then FID, clientId and the record's id and timestamp all
        // become 42.
        long newId = generateNextId("t_acl_link_user_role");
        record.setId(newId);
        record.setTimestamp(newId);
        record.setTime(getCurrentTime());
        ContentValues values = new ContentValues();
        values.put("FID", newId);
        values.put("uid", record.getName());
        values.put("roleUniqueName", record.getCode());
        values.put("FCreateTime", record.getTime());
        // A positive updateTime from the record is kept; zero or a negative value falls back to
        // the current time.
        long lastModifyTime = record.getUpdateTime() > 0 ? record.getUpdateTime() : getCurrentTime();
        values.put("FLastModifyTime", lastModifyTime);
        values.put("clientId", newId);
        insert("t_acl_link_user_role", null, values);
        return newId;
    }



}
