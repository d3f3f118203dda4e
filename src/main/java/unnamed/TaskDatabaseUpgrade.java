/*
 * Moves task data from the single t_task table into a task-definition table and a per-user
 * completion table, then gives the definition table the old name. runUpgrade fixes the order:
 * renumber task ids, create t_task_status and t_task_info, copy every t_task row through
 * migrateTasks, drop t_task, and rename t_task_info to t_task. All helpers work on the inherited
 * database field set in upgradeDatabase, and the copy looks up the current user's id once before
 * looping.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * 任务数据库升级
 */
public class TaskDatabaseUpgrade extends SqliteDatabaseHolder {

    /**
     * 执行数据库升级
     */
    public static boolean upgradeDatabase(SQLiteDatabase database) {
        // setDatabase must come before runUpgrade, because every helper reads the inherited
        // database field.
        TaskDatabaseUpgrade upgrade = new TaskDatabaseUpgrade();
        upgrade.setDatabase(database);
        return upgrade.runUpgrade();
    }

    /**
     * Copies the cursor's current t_task row into t_task_info; createdTime becomes activedTime,
     * and isActived comes from the caller's status mapping. Columns are read by name, so the
     * cursor must include all six source columns.
     */
    public final void copyTaskInfo(Cursor cursor, int isActived) {
        ContentValues value = new ContentValues(7);
        int taskIdIndex = cursor.getColumnIndex("taskPOID");
        int taskID = cursor.getInt(taskIdIndex);
        int nameIndex = cursor.getColumnIndex("name");
        String name = cursor.getString(nameIndex);
        int descriptionIndex = cursor.getColumnIndex("description");
        String description = cursor.getString(descriptionIndex);
        int experiencePointIndex = cursor.getColumnIndex("experiencePoint");
        int experiencePoint = cursor.getInt(experiencePointIndex);
        int createdTimeIndex = cursor.getColumnIndex("createdTime");
        long activedTime = cursor.getLong(createdTimeIndex);
        int extraParamsIndex = cursor.getColumnIndex("extraParams");
        String extraParams = cursor.getString(extraParamsIndex);

        //task info
        value.put("taskPOID", taskID);
        value.put("name", name);
        value.put("description", description);
        value.put("experiencePoint", experiencePoint);
        value.put("isActived", isActived);
        value.put("activedTime", activedTime);
        value.put("extraParams", extraParams);
        database.insert("t_task_info", null, value);
    }

    public final void copyTaskStatus(Cursor cursor, long userId, int isFinished) {
        // Only finished tasks get a status row; unfinished or inactive tasks get no entry, and
        // every inserted row starts with isSynced 0.
        if (isFinished == 1) {
            ContentValues value1 = new ContentValues(4);
            int taskIdIndex = cursor.getColumnIndex("taskPOID");
            int taskID = cursor.getInt(taskIdIndex);
            int finishedTimeIndex = cursor.getColumnIndex("finishedTime");
            long finishedTime = cursor.getLong(finishedTimeIndex);

            //task status
            value1.put("userPOID", userId);
            value1.put("taskPOID", taskID);
            value1.put("isFinished", isFinished);
            value1.put("finishedTime", finishedTime);
            value1.put("isSynced", 0);

            database.insert("t_task_status", null, value1);
        }
    }

    /**
     * Returns 0 when no account name is set or no t_user row matches; the name is lowercased
     * before the lookup, so the stored accountName must be lowercase to match.
     */
    public final long queryCurrentUserId() {
        long id = 0L;
        String accountName = AccountManager.getAccountName();

        if (TextUtils.isEmpty(accountName))
            return id;

        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select userPOID from t_user where accountName = ?", new String[]{accountName.toLowerCase()});
            if (cursor.moveToFirst()) {
                id = cursor.getLong(cursor.getColumnIndex("userPOID"));
            }
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }
        return id;
    }

    public final void migrateTasks() {
        long userPOID = queryCurrentUserId();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from t_task", null);
            while (cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                int isActived = 0;
                int isFinished = 0;
                // Any status other than 1 or 2 leaves both flags 0, e.g. status 0 copies the task
                // as inactive and writes no status row.
                if (status == 1) {//active, unfinished
                    isActived = 1;
                } else if (status == 2) {//active, finished
                    isActived = 1;
                    isFinished = 1;
                }

                copyTaskInfo(cursor, isActived);
                copyTaskStatus(cursor, userPOID, isFinished);
                // Runs the full set of eight updates once per copied row; the values are fixed, so
                // each repeat only re-applies the same points to the rows inserted so far.
                updateExperiencePoints();
            }
        } finally {
            DbIdGenerator.closeQuietly(cursor);
        }
    }

    /**
     * Overrides the copied experience points for task ids 1-6, 10 and 14: id 6 gets 100, ids 1, 2
     * and 10 get 10, and the rest get 20. Ids 10 and 14 are the renumbered former 7 and 8, so this
     * must run after the renumbering in runUpgrade; ids absent from t_task_info are unaffected.
     */
    public final void updateExperiencePoints() {
        String ex0 = Integer.toString(10);
        String ex1 = Integer.toString(10);
        String ex2 = Integer.toString(20);
        String ex3 = Integer.toString(20);
        String ex4 = Integer.toString(20);
        String ex5 = Integer.toString(100);
        String ex10 = Integer.toString(10);
        String ex14 = Integer.toString(20);

        String[][] args = new String[][]{
                {ex0, "1"},
                {ex1, "2"},
                {ex2, "3"},
                {ex3, "4"},
                {ex4, "5"},
                {ex5, "6"},
                {ex10, "10"},
                {ex14, "14"}
        };

        for (String[] arg : args) {
            String sql = "update t_task_info set experiencePoint =? where taskPOID =?";
            database.execSQL(sql, arg);
        }
    }

    /**
     * Renumbering comes before migrateTasks so the copies and the point table see ids 10 and 14.
     * Plain CREATE TABLE fails if t_task_status or t_task_info already exists, so this expects a
     * database that has not been upgraded yet; it returns true whenever no statement throws.
     */
    public boolean runUpgrade() {
        LogHelper.logMessage("", "base", "GlobalDatabaseUpgrade7",
                "upgrade database to Version7");
        // dynamic change task id and info
        database.execSQL("update t_task set taskPOID = 10, description = '又快过一个月了，钱都花哪里了？分享一下跟朋友们PK吧！' where taskPOID =7");
        database.execSQL("update t_task set taskPOID = 14 where taskPOID =8");

        // create new a table: t_task_status
        String createSql2 = "CREATE TABLE " + "t_task_status" + " (" + "userPOID LONG NOT NULL," + "taskPOID LONG NOT NULL," + "isFinished" + " integer DEFAULT 0," + "isSynced" + " integer DEFAULT 0," + "finishedTime" + " LONG" + ")";
        database.execSQL(createSql2);

        // move the data of table: t_task to t_task_info and t_task_status
        String createSql3 = "CREATE TABLE " + "t_task_info" + " (" + "taskPOID LONG PRIMARY KEY ," +
                "name varchar(60) not null," + "description varchar(100)," + "experiencePoint integer default 0,"
                + "isActived" + " integer default 0," + "activedTime" +
                " LONG," + "extraParams text null" + ")";
        database.execSQL(createSql3);
        migrateTasks();

        // delete the table: t_task
        database.execSQL("DROP TABLE " + "t_task");

        // rename the table: t_task_info to t_task
        database.execSQL("ALTER TABLE " + "t_task_info" + " RENAME TO " + "t_task");

        LogHelper.logMessage("", "base", "GlobalDatabaseUpgrade7",
                "upgrade database to Version7 finished");
        return true;
    }
}
