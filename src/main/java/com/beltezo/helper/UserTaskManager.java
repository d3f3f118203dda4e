/*
 * Keeps per-account task completion state in sync between the local task store and the server. On
 * first use, the singleton reads every stored task and maps each server-side type string
 * "Mobile_<id>" back to its local task id, and the pull step relies on that map. Public calls only
 * update local state and start background tasks. Those tasks pull server completion times, push
 * local ones, and post "taskSynced" on the event bus when done.
 */
package com.beltezo.helper;

import android.text.TextUtils;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.book.db.model.UserTaskItemVo;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.NetworkUtils;
import unnamed.NamedRecord;
import unnamed.EventBus;
import unnamed.AppPreferences;
import unnamed.CipherUtils;
import unnamed.FinishedTaskResult;
import unnamed.DateUtil;
import unnamed.ServiceManager;
import unnamed.TaskCompletionResponse;
import unnamed.AccountManager;
import unnamed.UserTaskDao;

/**
 * 用户任务管理器
 */
public class UserTaskManager {
    private static volatile UserTaskManager instance;
    /**
     * Filled once, in the constructor, with every task the store holds at that moment. Task 9001
     * is stored under key "Mobile_9001" with value 9001, so a server type string can be turned
     * back into a local id.
     */
    private HashMap<String, Long> mobileTaskIds = new HashMap<String, Long>();
    private UserTaskDao taskStore;

    /**
     * Creates the instance the first time it is asked for and returns that same instance
     * afterwards.
     */
    public static UserTaskManager getInstance() {
        if (instance == null) {
            instance = new UserTaskManager();
        }
        return instance;
    }

    private UserTaskManager() {
        taskStore = ServiceManager.getInstance().getTaskService();
        List<UserTaskItemVo> all = taskStore.queryAllTasks();
        for (UserTaskItemVo vo : all) {
            mobileTaskIds.put("Mobile_" + vo.getTaskId(), vo.getTaskId());
        }
    }

    /**
     * 激活一个指定的任务
     * 
     * @param taskId 待激活的任务ID
     * @return 任务ID对应的任务已经存在返回false，否则返回true
     */
    public boolean activateTask(long taskId) {
        // A task not yet completed is passed to deleteTask with the current time, the new-task
        // preference is set, and "activeTask" is posted. A completed task changes nothing and the
        // method returns false.
        if (!taskStore.isTaskCompleted(taskId)) {
            taskStore.deleteTask(taskId, System.currentTimeMillis());
            AppPreferences.setNewTask(true);
            EventBus.post("activeTask");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 加载现有的任务。包括向服务器上传现有的任务完成情况、从服务器上同步用户之前完成的任务情况
     * <p>
     * 该加载会先删除本地的任务数据，然后再从服务器上同步最新的任务完成情况后将数据更新到本地
     */
    public void loadExistingTasks() {
        new ExistingTaskLoadTask().execute();
    }

    /**
     * 完成一个每日任务，只有有网时才将之前所有未上传的任务上报到服务器
     *
     * @param taskId
     */
    public void finishDailyTask(long taskId) {
        // Nothing runs without a signed-in account name.
        if (!TextUtils.isEmpty(AccountManager.getAccountName())) {
            new FinishedDailyTask().execute(taskId);
        }
    }

    /**
     * 完成一个任务之后马上上传到服务器
     *
     * @param taskId
     */
    public void syncFinishedTask(long taskId) {
        if (!TextUtils.isEmpty(AccountManager.getAccountName())) {
            // The upload is started only when the store already reports the task as completed.
            if (taskStore.isTaskCompleted(taskId)) {
                new FinishedTaskSyncTask().execute(taskId);
            }
        }
    }

    /**
     * Returns the id of the record that the user service finds for the account name. It returns 0
     * when the name is empty or no record exists, and callers treat 0 as "stop".
     */
    private long findTaskId(String accountName) {
        if (!TextUtils.isEmpty(accountName)) {
            NamedRecord nameInfo = ServiceManager.getInstance().getUserService().findByAccountName(accountName);
            if (nameInfo != null) {
                return nameInfo.getId();
            }
        }

        return 0L;
    }

    /**
     * Pulls the server's finished list and writes each entry's finished time onto the matching
     * local task. Entries whose type has no key in mobileTaskIds are skipped. Any exception is
     * logged and swallowed.
     */
    private void reportTransactionTasks() {
        String accountName = AccountManager.getAccountName();
        if (TextUtils.isEmpty(accountName)) {
            return;
        }

        try {
            FinishedTaskResult result = AccountManager.getInstance().fetchScoresInfo();
            if(result == null){
                return;
            }

            if (!result.hasFinishedList()) {
                // 现有任务的完成列表是空
                return;
            }

            long taskId = findTaskId(accountName);
            if (taskId == 0L) {
                // 未从本地数据库发现用户信息
                return;
            }

            List<FinishedTaskResult.FinishedTaskInfo> finishedTasks = result.getFinishedList();
            for (FinishedTaskResult.FinishedTaskInfo finishedInfo : finishedTasks) {
                if (finishedInfo == null) {
                    continue;
                }
                String taskType = finishedInfo.getType();
                if (mobileTaskIds.containsKey(taskType)) {
                    taskStore.updateTaskTime(taskId, mobileTaskIds.get(taskType), finishedInfo.getFinishedTime());
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("流水", "trans", "UserTaskManager", e);
        }
    }

    /**
     * 向服务器上传任务完成情况，然后根据上传结果更新本地任务信息
     *
     * @return 上传请求有响应时返回true
     */
    private boolean uploadTaskItems() {
        String accountName = AccountManager.getAccountName();
        if (TextUtils.isEmpty(accountName)) {
            return false;
        }

        boolean result = false;
        List<UserTaskItemVo> taskItemList = ServiceManager.getInstance().getTaskService().queryTasksByBook(accountName);
        if (taskItemList == null || taskItemList.isEmpty()) {
            return false;
        }

        // Each local task becomes one record with type "Mobile_<taskId>" and its finished time
        // encrypted as a decimal string. Records are added in list order, and the response is read
        // back in that same order.
        List<FinishedTaskResult.FinishedTaskRecord> taskItemRecordList = new ArrayList<FinishedTaskResult.FinishedTaskRecord>(taskItemList.size());
        for (UserTaskItemVo taskItemVo : taskItemList) {
            FinishedTaskResult.FinishedTaskRecord taskRecord = new FinishedTaskResult.FinishedTaskRecord();
            taskRecord.setTaskType("Mobile_" + taskItemVo.getTaskId());

            // 设置任务进入或完成时间戳
            String encryptedTime = CipherUtils.encryptDefault(Long.toString(taskItemVo.getFinishedTime()));
            taskRecord.setFinishedTime(encryptedTime);

            taskItemRecordList.add(taskRecord);
        }

        try {
            TaskCompletionResponse response = AccountManager.getInstance().submitScoresInfo(taskItemRecordList);
            if (response == null) {
                return result;
            }

            // The start of today is the cut-off for which tasks get their remaining count
            // refreshed.
            long taskId = findTaskId(accountName);
            long todayBegin = DateUtil.getDayStartTime(System.currentTimeMillis());
            if (taskId != 0L && response.hasFinishedTasks()) {
                // Response entry i is paired with local task i. The response list must therefore
                // be in the same order and at least as long. A shorter list throws, the catch logs
                // it, and the method returns false.
                for (int i = 0; i < taskItemList.size(); i++) {
                    TaskCompletionResponse.FinishedTask taskData = (TaskCompletionResponse.FinishedTask) response.getFinishedTasks().get(i);
                    UserTaskItemVo task = taskItemList.get(i);

                    // 先更新本地数据库中存储的任务完成时间戳
                    ServiceManager.getInstance().getTaskService().updateTaskTime(task.getUserId(), task.getTaskId(), 0L);

                    // Only task ids of 9000 or more get a status update. Those ids are updated
                    // only when finished after today's start. For example, a task finished at
                    // 10:00 today has a time greater than midnight, so its remaining times come
                    // from the response.
                    if (task.getTaskId() < 9000) {
                        continue;
                    }

                    if (task.getFinishedTime() > todayBegin) {
                        ServiceManager.getInstance().getTaskService()
                                .updateTaskStatus(accountName, task.getTaskId(), taskData.getRemainTimes());

                    }
                }
            }

            // Reached when the server answered and no exception occurred, even if nothing was
            // updated locally.
            result = true;
        } catch (Exception e) {
            LogHelper.logCaught("", "trans", "UserTaskManager", e);
        }

        return result;
    }

    /**
     * 加载用户之前已经完成任务
     */
    private class ExistingTaskLoadTask extends AsyncBackgroundTask<Void, Void, Void> {

        /**
         * 清除本地任务数据，然后向服务器同步用户任务完成情况
         */
        @Override
        public Void doInBackground(Void... params) {
            // 清空本地数据
            taskStore.clearTasks();
            // The order matters. The local store is cleared first, server times are pulled next,
            // and the upload runs last. "taskSynced" is posted whatever the outcome.
            reportTransactionTasks();
            uploadTaskItems();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            EventBus.post("taskSynced");
        }
    }

    private class FinishedDailyTask extends IOAsyncTask<Long, Void, Boolean> {

        @Override
        public Boolean doInBackground(Long... params) {
            String accountName = AccountManager.getAccountName();
            boolean result = false;
            // The upload runs only when the store reports a matching task for this account at the
            // current time and the network is available. Otherwise the result stays false and no
            // event is posted.
            boolean hasTask = taskStore.hasTask(accountName, params[0], System.currentTimeMillis());
            if (hasTask) {
                if (NetworkUtils.isNetworkAvailable(BaseApplication.application)) {
                    result = uploadTaskItems();
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (result) {
                EventBus.post("taskSynced");
            }
        }
    }

    private class FinishedTaskSyncTask extends AsyncBackgroundTask<Long, Void, Boolean> {

        @Override
        public Boolean doInBackground(Long... params) {
            String accountName = AccountManager.getAccountName();
            boolean result = false;
            taskStore.queryTask(params[0]);
            // The task is passed with the current time to deleteTasksByBook before uploading.
            // Without a network that local change is all that happens, and no event is posted.
            taskStore.deleteTasksByBook(accountName, params[0], System.currentTimeMillis());
            if (NetworkUtils.isNetworkAvailable(BaseApplication.application)) {
                result = uploadTaskItems();
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (result) {
                EventBus.post("taskSynced");
            }
        }

    }
}
