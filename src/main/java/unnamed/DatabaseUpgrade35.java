/*
 * Moves the schema to version 35 in one pass. It adds a status column defaulting to 0 to the tag
 * and trading-entity tables and their deleted counterparts, and adds a type column defaulting to 1
 * to the transaction–project map. It then creates t_local_recent and seeds it from usage counts.
 * The static upgrade entry builds an instance, attaches the database and runs performUpgrade, so
 * setDatabase must run before any SQL. Each ALTER throws if its column already exists, so these
 * steps cannot run twice on the same database.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库升级到Version35
 * ①四个表增加status
 * ②t_transaction_projectcategory_map增加type字段
 * ③创建新表t_local_recent
 */

public class DatabaseUpgrade35 extends BaseDatabaseUpgrade {
    public static boolean upgrade(SQLiteDatabase db) {
        DatabaseUpgrade35 upgrade = new DatabaseUpgrade35();
        upgrade.setDatabase(db);
        return upgrade.performUpgrade();
    }
    @Override
    public boolean performUpgrade() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade35", "upgrade database to Version35");
        // ①四个表增加status
        addStatusColumn("t_tag");
        addStatusColumn("t_deleted_tag");
        addStatusColumn("t_tradingEntity");
        addStatusColumn("t_deleted_tradingEntity");
        // ②t_transaction_projectcategory_map增加type字段
        db.execSQL("alter table t_transaction_projectcategory_map add column type int default 1");
        // ③创建新表t_local_recent，并插入最新数据
        db.execSQL("create table t_local_recent (name Text not null,type integer default 0,ordered integer)");
        insertRecentUsage();
        // The version is recorded only after every statement above has run. Any SQL error throws
        // out of this method before this line, so performUpgrade never returns false.
        updateDatabaseVersion(14);
        LogHelper.logMessage("", "base", "DatabaseUpgrade35", "upgrade database to Version35 success");
        return true;
    }
    public final void addStatusColumn(String table) {
        String sql = String.format("alter table %s add column status int default 0", table);
        db.execSQL(sql);
    }
    public final void insertRecentUsage() {
        // 先查询使用次数最多的数据，然后插入t_local_recent表中
        // 1、交易对象，使用t_transaction的relationUnitPOID查询,使用次数最多的10条
        Cursor cursor = db.rawQuery("select t_tradingEntity.name as name, count(t_tradingEntity.tradingEntityPOID) as usedcount from t_transaction inner join t_tradingEntity on t_transaction.relationUnitPOID = t_tradingEntity.tradingEntityPOID where t_transaction.relationUnitPOID is not null and t_transaction.relationUnitPOID != 0 and t_transaction.relationUnitPOID != -2 and t_transaction.relationUnitPOID != -3 group by t_tradingEntity.tradingEntityPOID order by usedcount DESC limit 10 offset 0", null);
        // Trading entities are stored with type 1. The query skips transactions whose partner ID
        // is null, 0, -2 or -3, then keeps the ten most used names.
        insertRecentRows(cursor, 1);
        // 2、项目标签，使用t_tag和t_transaction_projectcategory_map查询,使用次数最多的10条
        cursor = db.rawQuery("select t_tag.name as name, count(t_tag.tagPOID) as usedcount from t_transaction_projectcategory_map inner join t_tag on t_transaction_projectcategory_map.projectCategoryPOID = t_tag.tagPOID group by t_tag.tagPOID order by usedcount DESC limit 10 offset 0", null);
        insertRecentRows(cursor, 2);
    }

    /**
     * Writes each cursor row as one t_local_recent row with the given type and a 1-based rank in
     * cursor order. For example, of ten names the most used gets ordered 1 and the least gets 10.
     * An empty cursor inserts nothing. The finally closes the cursor even if an insert throws, so
     * the caller must not reuse it.
     */
    public final void insertRecentRows(Cursor cursor, int type) {
        try {
            String ins = "insert into t_local_recent (name, type, ordered) values (?, ?, ?)";
            String[] args = new String[3];
            // The type slot is set once, outside the loop, because it is the same for every
            // inserted row.
            args[1] = String.valueOf(type);
            int order = 0;
            while (cursor.moveToNext()) {
                args[0] = cursor.getString(cursor.getColumnIndex("name"));
                args[2] = String.valueOf(++order);
                db.execSQL(ins,args);
            }
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
    }
}
