/*
 * Adds member columns to the transaction template, deleted template and profile tables, then seeds
 * a fixed list of member tags. runUpgrade binds the database and calls upgrade. upgrade runs the
 * four schema changes first and then walks the name list, calling hasMemberTag for each name so
 * that only absent names are inserted. Each insert and each skip is logged.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库版本升级，升级至Version36版
 * <p>
 * 添加成员标签
 */
public class DatabaseUpgrade36 extends BaseDatabaseUpgrade {

    /**
     * upgrade and hasMemberTag both run statements on database, so the database has to be bound
     * before upgrade is called.
     */
    public static boolean runUpgrade(SQLiteDatabase db) {
        DatabaseUpgrade36 databaseUpgrade = new DatabaseUpgrade36();
        databaseUpgrade.setDatabase(db);
        return databaseUpgrade.upgrade();
    }

    @Override
    public boolean upgrade() {
        LogHelper.logMessage("", "base", "DatabaseUpgrade36", "upgrade database to Version36");
        database.execSQL("alter table t_transaction_template add column memberPOID " +
                "LONG");
        database.execSQL("alter table t_deleted_transaction_template add column " +
                "memberPOID LONG");
        database.execSQL("alter table t_profile add column defaultMemberPOID long default 0");
        database.execSQL("alter table t_profile add column defaultIncomeMemberPOID long default 0");
        String[] memberArray = new String[]{"\u672c\u4eba", "\u8001\u516c", "\u8001\u5a46", "\u5b50\u5973", "\u7236\u6bcd",
                "\u5bb6\u5ead\u516c\u7528"};
        for (String memberName : memberArray) {
            if (!hasMemberTag(memberName)) {
                // Each new row gets a fresh id from generateId, the fixed timestamp, tagType 2 and
                // the next order from TagOrderUtil. tagType must stay 2 to match the query in
                // hasMemberTag, or a rerun would not see the rows it already created.
                Object[] bindArgs = new Object[]{
                        String.valueOf(generateId("t_tag")), memberName, String.valueOf(1293811200000L), String.valueOf(2), String.valueOf(TagOrderUtil.nextOrder())
                };
                database.execSQL("insert into t_tag (tagPOID, name, lastUpdateTime, tagType, ordered) values " +
                        "(?, ?, ?, ?, ?)", bindArgs);
                LogHelper.logMessage("", "base", "DatabaseUpgrade36", String.format("member: %s is created", memberName));
            } else {
                LogHelper.logMessage("", "base", "DatabaseUpgrade36", String.format("member: %s is alread exist in database, skipped", memberName));
            }
        }

        updateVersion(15);

        LogHelper.logMessage("", "base", "DatabaseUpgrade36", "upgrade database to Version" +
                "36 success");
        return true;
    }

    /**
     * 成员是否存在
     *
     * @param name 成员名字
     * @return true，存在；false，不存在
     */
    public final boolean hasMemberTag(String name) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select tagPOID from t_tag where tagType = 2 and name = ?", new String[]{name});
            // Any matching row counts as existing. The cursor is closed in finally even when the
            // query throws.
            return cursor.getCount() > 0;
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }
    }
}
