/*
 * Gson model of one AI assistant run, read from snake_case JSON keys. Setters are private, so
 * values normally arrive only through deserialization. Equality, hashing and toString cover all
 * seven fields, including the private robotId and jobContent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * AI助理运行结果
 *
 */
class RobotRunningRecord {

    @SerializedName("id")
    var recordId: String? = null
        private set

    /*** ai助理id */
    @SerializedName("robot_id")
    private var robotId: String? = null

    /*** ai助理 */
    @SerializedName("robot_name")
    var robotName: String? = null
        private set

    /*** 工作事项 */
    @SerializedName("job_name")
    var jobName: String? = null
        private set

    @SerializedName("job_content")
    private var jobContent: String? = null

    @SerializedName("task_time")
    var taskTime: Long? = null
        private set

    @SerializedName("detail_content")
    var detailContent: String? = null
        private set

    /**
     * Two records are equal only when all seven fields match; null equals null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RobotRunningRecord) return false

        if (recordId != other.recordId) return false
        if (robotId != other.robotId) return false
        if (robotName != other.robotName) return false
        if (jobName != other.jobName) return false
        if (jobContent != other.jobContent) return false
        if (taskTime != other.taskTime) return false
        if (detailContent != other.detailContent) return false

        return true
    }

    /**
     * Hashes the same seven fields in the same order as equals, so equal records hash alike. A
     * null field contributes 0, and each step multiplies the running result by 31.
     */
    override fun hashCode(): Int {
        var result = recordId?.hashCode() ?: 0
        result = 31 * result + (robotId?.hashCode() ?: 0)
        result = 31 * result + (robotName?.hashCode() ?: 0)
        result = 31 * result + (jobName?.hashCode() ?: 0)
        result = 31 * result + (jobContent?.hashCode() ?: 0)
        result = 31 * result + (taskTime?.hashCode() ?: 0)
        result = 31 * result + (detailContent?.hashCode() ?: 0)
        return result
    }

    /**
     * recordId is printed under the label id, which matches its JSON key.
     */
    override fun toString(): String {
        return "RobotRunningRecord(id=$recordId, robotId=$robotId, robotName=$robotName, " +
                "jobName=$jobName, jobContent=$jobContent, taskTime=$taskTime, detailContent=$detailContent)"
    }
}
