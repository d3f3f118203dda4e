/*
 * Implements TaskRepository over SQLite through BaseDao's rawQuery, execSql, update and insert
 * helpers, working on the tables t_task, t_task_status, t_user and t_task_rule. insertTaskFromRule
 * copies a rule from t_task_rule into a new task. Per-user completion lives in t_task_status,
 * keyed by userPOID and taskPOID, and t_user links a userPOID to an account name. The find methods
 * left-join task to status to user and turn rows into MessageRecord through readTask, so their
 * select lists must expose the names it reads. Each method that opens a cursor closes it in a
 * finally block.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLite task data access object.
 */
public class TaskDao extends BaseDao implements TaskRepository {

    /**
     * Creates a task DAO.
     *
     * @param databaseConfig database config
     */
    public TaskDao(SQLiteManager.OpenOptions databaseConfig) {
        super(databaseConfig);
    }

    /**
     * Deletes finished and synced tasks within a date range.
     *
     * @param name task account name
     * @param taskKey task key
     * @param dateStart range start timestamp
     * @param dateEnd range end timestamp
     */
    @Override
    public void deleteFinishedSyncedTasks(final String name, final long taskKey, final long dateStart, final long dateEnd) {
        // Stays null when the query finds no rows, and that null is what skips both deletes below.
        StringBuilder taskIdBuilder = null;
        // Only rows already synced (isSynced = 1) for the account are selected. taskKey and the
        // date bounds go into the SQL text as numbers, and both bounds are inclusive, so a task
        // finished exactly at dateEnd is deleted too.
        String rawQuery = "select task.taskPOID from t_task as task " +
                "left join t_task_status as status on task.taskPOID = status.taskPOID  " +
                "left join t_user as user on user.userPOID=status.userPOID " +
                "where isSynced = 1 and user.accountName = ?" +
                " and taskKey = " + taskKey + " and finishedTime >=" + dateStart + " and finishedTime<=" + dateEnd;
        Cursor cursor = null;
        try {
            // The name is bound as given, without the lower-casing that findUnsyncedTasks and
            // findUserId apply; a null name becomes the text "null" through String.valueOf.
            cursor = this.rawQuery(rawQuery, new String[]{String.valueOf(name)});
            if (cursor.getCount() > 0) {
                taskIdBuilder = new StringBuilder();
                while (cursor.moveToNext()) {
                    // Builds an id list such as 3,7,12, for the IN clauses below; a task with
                    // several matching status rows repeats its id, which IN tolerates.
                    taskIdBuilder.append(cursor.getLong(cursor.getColumnIndex("taskPOID"))).append(',');
                }
                // getCount() > 0 means at least one id and its comma were appended, so the last
                // character here is the trailing comma.
                if (taskIdBuilder.charAt(taskIdBuilder.length() - 1) == ',') {
                    taskIdBuilder.deleteCharAt(taskIdBuilder.length() - 1);
                }
            }
        } finally {
            closeCursor(cursor);
        }

        // The deletes run after the cursor is closed; tasks are removed before their status rows,
        // both with the same id list, as two separate statements.
        if (taskIdBuilder != null) {
            // delete tasks
            this.execSql("delete from t_task where taskPOID in (" + taskIdBuilder.toString() + ")");
            // delete status
            this.execSql("delete from t_task_status where taskPOID in (" + taskIdBuilder.toString() + ")");
        }
    }

    /**
     * Counts finished tasks within a date range.
     *
     * @param name task account name
     * @param taskKey task key
     * @param dateStart range start timestamp
     * @param dateEnd range end timestamp
     * @return finished task count
     */
    @Override
    public int countFinishedTasks(final String name, final long taskKey, final long dateStart, final long dateEnd) {
        Cursor cursor = null;
        // count(*) counts joined rows, so a task with two status rows for the same account adds 2;
        // the accountName condition drops tasks that have no status row.
        String rawQuery = "select count(*) from t_task as task " +
                "left join t_task_status as status on task.taskPOID = status.taskPOID  " +
                "left join t_user as user on user.userPOID=status.userPOID " +
                "where  user.accountName = ? and taskKey = " + taskKey + " and finishedTime >=" + dateStart + " and finishedTime<=" + dateEnd;

        int result = 0;
        try {
            cursor = this.rawQuery(rawQuery, new String[]{String.valueOf(name)});
            // A cursor with no first row yields 0 instead of failing on getInt.
            if (!cursor.moveToFirst()) {
                return result;
            }

            result = cursor.getInt(0);
            return result;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Finds finished task records that still need sync for an account.
     *
     * @param accountName task account name
     * @return unsynced finished task records
     */
    @Override
    public List<MessageRecord> findUnsyncedTasks(final String accountName) {
        // A null or empty account name returns an empty list without a query.
        if (TextUtils.isEmpty(accountName)) return new ArrayList<>();
        Cursor cursor = null;
        List<MessageRecord> result;
        // The where clause needs a status row with isFinished = 1 and isSynced = 0; a task whose
        // left join found no status row has NULL in those columns and is left out.
        String rawQuery = "select task.taskPOID,task.name as name,task.description as description,task.experiencePoint as experiencePoint," +
                "task.isActived as isActived,task.activedTime as activedTime,task.extraParams as extraParams," +
                "task.taskRulePOID as taskRulePOID,task.taskKey as taskKey,status.userPOID as userPOID," +
                "status.isFinished as isFinished,status.finishedTime as finishedTime,status.isSynced as isSynced,user.accountName as accountName " +
                " from t_task as task " +
                " left join   t_task_status as status " +
                " on task.taskPOID = status.taskPOID " +
                " left join  t_user as user " +
                " on user.userPOID=status.userPOID " +
                " where isFinished = 1 and isSynced = 0 and accountName = ?";
        try {
            // The account is lower-cased before binding, and SQLite compares text case-sensitively
            // by default, so stored account names must be lower-case to match.
            cursor = rawQuery(rawQuery, new String[]{accountName.toLowerCase()});
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(readTask(cursor));
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * Finds all task records.
     *
     * @return all task records
     */
    @Override
    public List<MessageRecord> findAllTasks() {
        Cursor cursor = null;
        List<MessageRecord> result;
        try {
            // With no where clause, tasks that have no status row are still returned with NULL
            // status columns; a task with several status rows appears once per row, in taskPOID
            // order.
            cursor = rawQuery("select task.taskPOID,task.name as name,task.description as description,task.experiencePoint as experiencePoint," +
                    "task.isActived as isActived,task.activedTime as activedTime,task.extraParams as extraParams," +
                    "task.taskRulePOID as taskRulePOID,task.taskKey as taskKey,status.userPOID as userPOID," +
                    "status.isFinished as isFinished,status.finishedTime as finishedTime,status.isSynced as isSynced,user.accountName as accountName " +
                    " from t_task as task " +
                    " left join   t_task_status as status " +
                    " on task.taskPOID = status.taskPOID " +
                    " left join  t_user as user " +
                    " on user.userPOID=status.userPOID " +
                    " order by task.taskPOID",null);
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(readTask(cursor));
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    /**
     * Marks a task finished but still unsynced.
     *
     * @param userId user id
     * @param taskId task id
     * @param finishedTime finished timestamp
     */
    @Override
    public void markTaskFinishedUnsynced(
            final long userId,
            final long taskId,
            final long finishedTime
    ) {
        // These five values fill one status row, and isSynced 0 makes the row one that
        // findUnsyncedTasks returns.
        ContentValues values = new ContentValues(5);
        values.put("userPOID", userId);
        values.put("taskPOID", taskId);
        values.put("isFinished", 1);
        values.put("finishedTime", finishedTime);
        values.put("isSynced", 0);

        // Update first, and insert only when no row matches this user and task, so repeated calls
        // reuse one row and refresh its finishedTime.
        int rows = update(
                "t_task_status",
                values,
                "userPOID =? AND taskPOID =?",
                new String[]{String.valueOf(userId), String.valueOf(taskId)}
        );

        if (rows <= 0) {
            insert("t_task_status", null, values);
        }
    }

    /**
     * Creates a task instance from a task rule.
     *
     * @param taskKey task key
     * @return new task id or 0 when rule does not exist
     */
    @Override
    public long insertTaskFromRule(final long taskKey) {
        Cursor ruleCursor = null;
        try {
            ruleCursor = rawQuery(
                    "select name,description,experiencePoint,taskRulePOID,taskKey from t_task_rule where taskKey= ?",
                    new String[]{String.valueOf(taskKey)}
            );

            // When no rule has this taskKey, the method returns 0L and inserts nothing; when
            // several rules share the key, only the first row is copied.
            if (!ruleCursor.moveToFirst()) return 0L;

            ContentValues values = new ContentValues();
            values.put("name", ruleCursor.getString(ruleCursor.getColumnIndex("name")));
            values.put("description", ruleCursor.getString(ruleCursor.getColumnIndex("description")));
            values.put("experiencePoint", ruleCursor.getInt(ruleCursor.getColumnIndex("experiencePoint")));
            // The new task starts active, stamped with the current time in milliseconds, and keeps
            // the rule's id, which findTaskIdByKey checks through taskRulePOID > 0.
            values.put("isActived", 1);
            values.put("activedTime", System.currentTimeMillis());
            values.put("taskRulePOID", ruleCursor.getInt(ruleCursor.getColumnIndex("taskRulePOID")));
            values.put("taskKey", ruleCursor.getLong(ruleCursor.getColumnIndex("taskKey")));
            return insert("t_task", null, values);
        } finally {
            closeCursor(ruleCursor);
        }
    }

    /**
     * Marks a task active.
     *
     * @param taskId task id
     * @param activedTime activation timestamp
     */
    @Override
    public void activateTask(final long taskId, final long activedTime) {
        // The isActived = 0 condition turns this into a no-op for a task that is already active,
        // so its first activation time is kept.
        execSql("UPDATE t_task SET isActived = 1 , activedTime = " +
                activedTime +
                " WHERE taskPOID = " + taskId + " AND isActived = 0");
    }

    /**
     * Finds a task by task id.
     *
     * @param taskId task id
     * @return task record, or empty record when absent
     */
    @Override
    public MessageRecord findTaskById(final long taskId) {
        Cursor cursor = null;
        try {
            cursor = rawQuery("select task.taskPOID,task.name as name,task.description as description,task.experiencePoint as experiencePoint," +
                            "task.isActived as isActived,task.activedTime as activedTime,task.extraParams as extraParams," +
                            "task.taskRulePOID as taskRulePOID,task.taskKey as taskKey,status.userPOID as userPOID," +
                            "status.isFinished as isFinished,status.finishedTime as finishedTime,status.isSynced as isSynced,user.accountName as accountName " +
                            " from t_task as task " +
                            " left join   t_task_status as status " +
                            " on task.taskPOID = status.taskPOID " +
                            " left join  t_user as user " +
                            " on user.userPOID=status.userPOID " +
                            " where task.taskPOID =?",
                    new String[]{
                            String.valueOf(taskId)
                    });

            // When no task has this id, an empty MessageRecord is returned rather than null.
            final MessageRecord result = new MessageRecord();
            if (cursor.moveToFirst()) {
                // When the task has several status rows, only the first joined row is read.
                return readTask(cursor);
            }
            return result;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Binds task statuses without a user to an account.
     *
     * @param accountName account name
     */
    @Override
    public void assignUnboundStatuses(final String accountName) {
        long userId = findUserId(accountName);
        // An unknown or empty account gives 0 and nothing changes; otherwise any status row still
        // holding userPOID 0 is given this user.
        if (userId > 0L) {
            execSql("UPDATE t_task_status SET userPOID = " + userId + " WHERE userPOID = 0");
        }
    }

    /**
     * Finds a local user id by account name.
     *
     * @param accountName account name
     * @return user id, or 0 when absent
     */
    @Override
    public long findUserId(final String accountName) {
        if (TextUtils.isEmpty(accountName)) {
            return 0L;
        }

        Cursor cursor = null;
        try {
            // The name is lower-cased exactly as in findUnsyncedTasks, so both methods look up
            // accounts the same way.
            cursor = rawQuery(
                    "select userPOID from t_user where accountName = ?",
                    new String[]{accountName.toLowerCase()}
            );
            if (cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndex("userPOID"));
            }
            return 0L;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Finds the latest visible task id for a task key.
     *
     * @param taskKey task key
     * @return task id, or 0 when absent
     */
    @Override
    public long findTaskIdByKey(final long taskKey) {
        Cursor cursor = null;
        String rawQuery = "select task.taskPOID from t_task as task " +
                "left join t_task_status as status on task.taskPOID = status.taskPOID  " +
                "left join t_user as user on user.userPOID=status.userPOID " +
                "where taskKey = ? and case when taskRulePOID>0 then ( user.accountName = ? and isSynced =0 ) else 1 end order by activedTime desc";
        try {
            cursor = rawQuery(
                    rawQuery,
                    new String[]{String.valueOf(taskKey), String.valueOf(AccountManager.getAccountName())}
            );
            if (!cursor.moveToFirst()) {
                return 0;
            }

            return cursor.getLong(cursor.getColumnIndex("taskPOID"));
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Saves a finished task status and marks it synced.
     *
     * @param userId user id
     * @param taskId task id
     * @param finishedTime finished timestamp
     */
    @Override
    public void saveFinishedStatus(
            final long userId,
            final long taskId,
            final long finishedTime
    ) {
        ContentValues values = new ContentValues();
        values.put("userPOID", userId);
        values.put("taskPOID", taskId);
        values.put("isFinished", 1);
        values.put("isSynced", 1);

        // Unlike in markTaskFinishedUnsynced, this update leaves out finishedTime, so an existing
        // row keeps its stored time while isFinished and isSynced are forced to 1.
        int rows = update(
                "t_task_status",
                values,
                "userPOID =? AND taskPOID =?",
                new String[]{String.valueOf(userId), String.valueOf(taskId)}
        );

        if (rows <= 0) {
            // finishedTime is added only for the insert, so a new row still gets a completion
            // time.
            values.put("finishedTime", finishedTime);
            insert("t_task_status", null, values);
        }
    }

    /**
     * Reads a task status row from a cursor.
     *
     * @param cursor source cursor
     * @return task record
     */
    public final MessageRecord readTask(final Cursor cursor) {
        // Columns are read by name, so each query passed in must alias its columns to exactly
        // these names; extra columns such as experiencePoint and accountName are ignored.
        MessageRecord task = new MessageRecord();
        task.setTaskKey(cursor.getInt(cursor.getColumnIndex("taskKey")));
        task.setName(cursor.getString(cursor.getColumnIndex("name")));
        task.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        // The == 1 checks here and below turn any other stored value into false.
        task.setActived(cursor.getInt(cursor.getColumnIndex("isActived")) == 1);
        task.setActivedTime(cursor.getLong(cursor.getColumnIndex("activedTime")));
        String extParams = cursor.getString(cursor.getColumnIndex("extraParams"));
        // Null or empty extraParams leaves the field unset, and JSON that fails to parse is logged
        // and also leaves it unset.
        if (!TextUtils.isEmpty(extParams)) {
            try {
                task.setExtraParams(new JSONObject(extParams));
            } catch (JSONException e) {
                Logger2.logCaught("", "book", "UserTaskItem", e);
            }
        }

        task.setUserId(cursor.getLong(cursor.getColumnIndex("userPOID")));
        task.setFinished(cursor.getInt(cursor.getColumnIndex("isFinished")) == 1);
        task.setFinishedTime(cursor.getLong(cursor.getColumnIndex("finishedTime")));
        task.setSynced(cursor.getInt(cursor.getColumnIndex("isSynced")) == 1);
        return task;
    }

    /**
     * Checks whether an unfinished task is active.
     *
     * @param taskId task id
     * @return true when any matching row is active
     */
    @Override
    public boolean isTaskActivated(final long taskId) {
        Cursor cursor = null;
        String rawQuery = "select task.taskPOID,task.name as name,task.description as description,task.experiencePoint as experiencePoint," +
                "task.isActived as isActived,task.activedTime as activedTime,task.extraParams as extraParams," +
                "task.taskRulePOID as taskRulePOID,task.taskKey as taskKey,status.userPOID as userPOID," +
                "status.isFinished as isFinished,status.finishedTime as finishedTime,status.isSynced as isSynced,user.accountName as accountName " +
                " from t_task as task " +
                " left join   t_task_status as status " +
                " on task.taskPOID = status.taskPOID " +
                " left join  t_user as user " +
                " on user.userPOID=status.userPOID " +
                " where task.taskPOID = ? and isFinished is null";
        boolean result = false;
        try {
            cursor = this.rawQuery(rawQuery, new String[]{
                    String.valueOf(taskId)
            });
            // Every row is scanned: one active row is enough for true, and an empty result gives
            // false.
            while (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("isActived")) == 1) {
                    result = true;
                }
            }

            return result;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Finds rule parameters JSON by task key.
     *
     * @param taskKey task key
     * @return rule params JSON, or null
     */
    @Override
    public String findRuleParams(final long taskKey) {
        String result = null;
        Cursor cursor = null;
        try {
            cursor = rawQuery(
                    "select ruleParams from t_task_rule where taskKey = ?",
                    new String[]{String.valueOf(taskKey)}
            );
            // If several rules share the key, the last row read wins; if no row matches, the
            // result stays null.
            while (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex("ruleParams"));
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }
}
