/*
 * Gson-mapped response holding a list of finished tasks and a total score; each task has a type, a
 * status and a remaining count.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskCompletionResponse extends BaseResponse {

    @SerializedName("finished_list")
    private List<FinishedTask> finishedTasks;

    @SerializedName("total_score")
    private int totalScore;

    public List<FinishedTask> getFinishedTasks() {
        return finishedTasks;
    }

    public boolean hasFinishedTasks() {
        // False both when the list is absent from the JSON and stays null, and when it is empty.
        return finishedTasks != null && !finishedTasks.isEmpty();
    }

    public static class FinishedTask {
        @SerializedName("task_type")
        private String taskType;

        @SerializedName("task_status")
        private int taskStatus;

        @SerializedName("remain_times")
        private int remainTimes;

        /**
         * Only the remaining count of a task is readable; its type and status have no getters
         * here.
         */
        public int getRemainTimes() {
            return remainTimes;
        }
    }
}
