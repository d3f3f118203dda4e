/*
 * Gson response model holding the finished task list and the total score. FinishedTaskRecord uses
 * the same two JSON keys as FinishedTaskInfo, but holds finished_time as a String where
 * FinishedTaskInfo reads it as a long.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FinishedTaskResult extends BaseResponse {
    @SerializedName("finished_list")
    private List<FinishedTaskInfo> finishedList;

    @SerializedName("total_score")
    private int totalScore;

    public static class FinishedTaskInfo {
        @SerializedName("task_type")
        private String taskType;

        @SerializedName("finished_time")
        private long finishedTime;

        public long getFinishedTime() {
            return finishedTime;
        }

        public String getType() {
            return taskType;
        }
    }

    public List<FinishedTaskInfo> getFinishedList() {
        return finishedList;
    }

    /**
     * Covers both a missing finished_list key, which leaves the field null, and an empty array.
     */
    public boolean hasFinishedList() {
        return finishedList != null && !finishedList.isEmpty();
    }

    public static class FinishedTaskRecord {

        @SerializedName("task_type")
        private String taskType;
        @SerializedName("finished_time")
        private String finishedTime;

        public void setFinishedTime(String finishedTime) {
            this.finishedTime = finishedTime;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getType() {
            return taskType;
        }
    }
}
