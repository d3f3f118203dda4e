/*
 * Holds loading flags, the robot user id, a paging cursor and nullable running records.
 */
package unnamed

data class RobotRunningRecordModel(
    val isLoading: Boolean,
    val isNeedLoading: Boolean,
    val robotUserId: String,
    val prePageEndId: String,
    val robotRunningRecordList: List<RobotRunningRecord>?,
)
