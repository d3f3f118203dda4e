/*
 * Implements UserTaskDao over the TaskRepository that GlobalDaoFactory returns for the given
 * database options. Reads map MessageRecord rows through toItemVo, and writes first resolve book
 * and task ids to row ids. Daily limits come from the "DailyLimit" value in a task's JSON config
 * and are checked against countTasks over one day's window. hasTask records a completion only
 * while under the limit, and updateTaskStatus writes the day's remaining allowance minus count.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.book.db.dao.global.GlobalDaoFactory;

import com.beltezo.book.db.model.UserTaskItemVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts TaskRepository rows to UserTaskItemVo and wraps multi-step writes in the transaction
 * inherited from TransactionalServiceBase. Throughout, a row id of 0 or less means the row was not found.
 */
public class TaskServiceImpl extends TransactionalServiceBase implements UserTaskDao {
    /**
     * Assigned once in the constructor and used by every method.
     */
    public TaskRepository service;

    public TaskServiceImpl(SQLiteManager.OpenOptions databaseConfig) {
        super(databaseConfig);
        TaskRepository repository = GlobalDaoFactory.getInstance(databaseConfig).getTaskRepository();
        service = repository;
    }

    @Override
    public void updateTaskProgress(String bookId, long taskId, long startTime, long endTime) {
        service.updateTaskProgress(bookId, taskId, startTime, endTime);
    }

    @Override
    public int countTasks(String bookId, long taskId, long startTime, long endTime) {
        return service.countTasks(bookId, taskId, startTime, endTime);
    }

    @Override
    public List<UserTaskItemVo> queryTasksByBook(String bookId) {
        List<MessageRecord> tasksNeedRemind = service.queryTasksByBook(bookId);
        List<UserTaskItemVo> items = new ArrayList<>(tasksNeedRemind.size());
        // One item is made per record, in the repository's order; the repository's list must not
        // be null.
        for (MessageRecord record : tasksNeedRemind) {
            items.add(toItemVo(record));
        }
        return items;
    }

    @Override
    public List<UserTaskItemVo> queryAllTasks() {
        List<MessageRecord> allTasks = service.queryAllTasks();
        List<UserTaskItemVo> items = new ArrayList<>(allTasks.size());
        for (MessageRecord record : allTasks) {
            items.add(toItemVo(record));
        }
        return items;
    }

    @Override
    public boolean hasTask(String bookId, long taskId, long time) {
        boolean result = false;
        // The limit check runs before the transaction. Only under the limit are the book and task
        // rows looked up, and the result is true only when both exist and the completion is
        // written.
        if (canCompleteToday(bookId, taskId, time)) {
            try {
                beginTransaction();
                long findBookRowId = service.findBookRowId(bookId);
                if (findBookRowId > 0) {
                    long findTaskRowId = service.findTaskRowId(taskId);
                    if (findTaskRowId > 0) {
                        service.markTaskCompleted(findBookRowId, findTaskRowId, time);
                        result = true;
                    }
                }
                // Reached even when a lookup fails and nothing was written. An exception skips it,
                // and endTransaction still runs in finally.
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }
        return result;
    }

    @Override
    public void clearTasks() {
        String accountName = AccountManager.getAccountName();
        // With no account name, nothing is deleted.
        if (!TextUtils.isEmpty(accountName)) {
            service.deleteTasksByAccount(accountName);
        }
    }

    @Override
    public void deleteTask(long taskId, long time) {
        try {
            beginTransaction();
            long findUserTaskRowId = service.findUserTaskRowId(taskId);
            // An unknown task id makes this a no-op inside the transaction.
            if (findUserTaskRowId > 0) {
                service.deleteTask(findUserTaskRowId, time);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public UserTaskItemVo queryTask(long taskId) {
        long findUserTaskRowId = service.findUserTaskRowId(taskId);
        // Returns null when either the row lookup or the record query finds nothing.
        if (findUserTaskRowId > 0) {
            MessageRecord queryTask = service.queryTask(findUserTaskRowId);
            if (queryTask != null) {
                return toItemVo(queryTask);
            }
        }
        return null;
    }

    @Override
    public void updateTaskStatus(String bookId, long taskId, int count) {
        String taskConfig = service.getTaskConfig(taskId);
        if (!TextUtils.isEmpty(taskConfig)) {
            int index = 0;
            int remaining;
            try {
                // The day window comes from the current clock, not from a passed time. For
                // example, with DailyLimit 5, 2 done today and count 1, 3 are left, so remaining
                // is 2 and two writes follow; a count of 3 or more returns at once.
                int dailyLimit = new JSONObject(taskConfig).getInt("DailyLimit");
                long currentTimeMillis = System.currentTimeMillis();
                long dayStartTime = DateUtil.getDayStartTime(currentTimeMillis);
                long dayEndTime = DateUtil.getDayEndTime(currentTimeMillis);
                int countTasks = dailyLimit - service.countTasks(bookId, taskId, dayStartTime, dayEndTime);
                if (countTasks <= count) {
                    return;
                }
                remaining = countTasks - count;
            } catch (JSONException e) {
                Logger2.logCaught("", "book", "UserTaskServiceImpl", e);
                // A bad config sets remaining to 0, so the book lookup and an empty transaction
                // still happen but nothing is written.
                remaining = 0;
            }
            long findBookRowId = service.findBookRowId(bookId);
            if (findBookRowId <= 0) {
                return;
            }
            try {
                beginTransaction();
                while (index < remaining) {
                    // Rows are looked up again on every pass, preferring the user-task row and
                    // falling back to the task row. A pass where neither exists writes nothing but
                    // still counts.
                    long findUserTaskRowId = service.findUserTaskRowId(taskId);
                    if (findUserTaskRowId > 0) {
                        service.updateTaskTime(findBookRowId, findUserTaskRowId, System.currentTimeMillis());
                    } else {
                        long findTaskRowId = service.findTaskRowId(taskId);
                        if (findTaskRowId > 0) {
                            long currentTimeMillis2 = System.currentTimeMillis();
                            service.updateTaskTime(findBookRowId, findTaskRowId, currentTimeMillis2);
                        }
                    }
                    index++;
                }
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }
    }

    @Override
    public void deleteTasksByBook(String bookId, long taskId, long time) {
        try {
            beginTransaction();
            // Only the user-task row id is checked before the write; the book row id is passed on
            // as found, even if it is 0 or less.
            long findBookRowId = service.findBookRowId(bookId);
            long findUserTaskRowId = service.findUserTaskRowId(taskId);
            if (findUserTaskRowId > 0) {
                service.markTaskCompleted(findBookRowId, findUserTaskRowId, time);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public final boolean canCompleteToday(String bookId, long taskId, long time) {
        // True only when the config parses, has a DailyLimit that getInt can read, and fewer tasks
        // than that fall in the day containing time. An empty config or a JSONException gives
        // false; for example, a limit of 3 with 3 done that day gives false.
        String taskConfig = service.getTaskConfig(taskId);
        if (!TextUtils.isEmpty(taskConfig)) {
            try {
                int dailyLimit = new JSONObject(taskConfig).getInt("DailyLimit");
                long dayStartTime = DateUtil.getDayStartTime(time);
                long dayEndTime = DateUtil.getDayEndTime(time);
                if (service.countTasks(bookId, taskId, dayStartTime, dayEndTime) < dailyLimit) {
                    return true;
                }
            } catch (JSONException e) {
                Logger2.logCaught("", "book", "UserTaskServiceImpl", e);
            }
        }
        return false;
    }

    public final UserTaskItemVo toItemVo(MessageRecord messageRecord) {
        // A null record yields an empty item rather than null. Fields are copied as written, so
        // getUpdateTime feeds setUserId, isEnabled feeds setFinished and getSortOrder feeds
        // setFinishedTime.
        UserTaskItemVo userTaskItemVo = new UserTaskItemVo();
        if (messageRecord != null) {
            userTaskItemVo.setTaskId(messageRecord.getMessageId());
            userTaskItemVo.setName(messageRecord.getTitle());
            userTaskItemVo.setDescription(messageRecord.getContent());
            userTaskItemVo.setActivated(messageRecord.isRead());
            userTaskItemVo.setActivatedTime(messageRecord.getCreateTime());
            userTaskItemVo.setExtraParams(messageRecord.getExtra());
            userTaskItemVo.setUserId(messageRecord.getUpdateTime());
            userTaskItemVo.setFinished(messageRecord.isEnabled());
            userTaskItemVo.setFinishedTime(messageRecord.getSortOrder());
            userTaskItemVo.setSynced(messageRecord.isDeleted());
        }
        return userTaskItemVo;
    }

    @Override
    public void updateTaskTime(long bookRowId, long taskId, long time) {
        // Zero or negative times are replaced by the current time, so 0 means now.
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        try {
            beginTransaction();
            long findUserTaskRowId = service.findUserTaskRowId(taskId);
            if (findUserTaskRowId > 0) {
                service.updateTaskTime(bookRowId, findUserTaskRowId, time);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public boolean isTaskCompleted(long taskId) {
        long findUserTaskRowId = service.findUserTaskRowId(taskId);
        // Unknown task ids give false rather than an error.
        if (findUserTaskRowId > 0) {
            return service.isTaskCompleted(findUserTaskRowId);
        }
        return false;
    }
}
