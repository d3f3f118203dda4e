package unnamed;

import java.util.List;

/**
 * The user task rows of the global database (t_task, t_task_rule, t_task_status; TaskDao). TaskServiceImpl
 * calls them under its own names, given below as defaults.
 */
public interface TaskRepository {
    void deleteFinishedSyncedTasks(String name, long taskKey, long dateStart, long dateEnd);

    int countFinishedTasks(String name, long taskKey, long dateStart, long dateEnd);

    List<MessageRecord> findUnsyncedTasks(String accountName);

    List<MessageRecord> findAllTasks();

    void markTaskFinishedUnsynced(long userId, long taskId, long finishedTime);

    long insertTaskFromRule(long taskKey);

    void activateTask(long taskId, long activedTime);

    MessageRecord findTaskById(long taskId);

    void assignUnboundStatuses(String accountName);

    long findUserId(String accountName);

    long findTaskIdByKey(long taskKey);

    void saveFinishedStatus(long userId, long taskId, long finishedTime);

    boolean isTaskActivated(long taskId);

    String findRuleParams(long taskKey);

    default void updateTaskProgress(String accountName, long taskKey, long dateStart, long dateEnd) {
        deleteFinishedSyncedTasks(accountName, taskKey, dateStart, dateEnd);
    }

    default int countTasks(String accountName, long taskKey, long dateStart, long dateEnd) {
        return countFinishedTasks(accountName, taskKey, dateStart, dateEnd);
    }

    default List<MessageRecord> queryTasksByBook(String accountName) {
        return findUnsyncedTasks(accountName);
    }

    default List<MessageRecord> queryAllTasks() {
        return findAllTasks();
    }

    default long findBookRowId(String accountName) {
        return findUserId(accountName);
    }

    default long findUserTaskRowId(long taskKey) {
        return findTaskIdByKey(taskKey);
    }

    default long findTaskRowId(long taskKey) {
        return insertTaskFromRule(taskKey);
    }

    default void markTaskCompleted(long userId, long taskId, long finishedTime) {
        markTaskFinishedUnsynced(userId, taskId, finishedTime);
    }

    default void updateTaskTime(long userId, long taskId, long finishedTime) {
        saveFinishedStatus(userId, taskId, finishedTime);
    }

    default void deleteTasksByAccount(String accountName) {
        assignUnboundStatuses(accountName);
    }

    default void deleteTask(long taskId, long activedTime) {
        activateTask(taskId, activedTime);
    }

    default MessageRecord queryTask(long taskId) {
        return findTaskById(taskId);
    }

    default String getTaskConfig(long taskKey) {
        return findRuleParams(taskKey);
    }

    default boolean isTaskCompleted(long taskId) {
        return isTaskActivated(taskId);
    }
}
