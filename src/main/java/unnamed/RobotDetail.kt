/*
 * Gson model for one robot's details, with a display suffix derived from billingType and a
 * hand-written hashCode. equals still comes from the data class and compares every constructor
 * property.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.ui.robot.model.RobotJob

data class RobotDetail(
    @SerializedName("robot_name")
    val robotName: String?,
    @SerializedName("robot_remark")
    val robotRemark: String?,
    @SerializedName("robot_model")
    val robotModel: String?,
    @SerializedName("robot_use_status")
    var robotUseStatus: Int,
    @SerializedName("sub_status")
    val subStatus: Int,
    @SerializedName("support_job_number")
    val supportJobNumber: Int,
    @SerializedName("img_url")
    val imgUrl: String?,
    @SerializedName("current_job_number")
    val currentJobNumber: Int,
    @SerializedName("job_list")
    val jobList: ArrayList<RobotJob>?,
    @SerializedName("price_tag")
    val priceTag: String?,
    @SerializedName("price")
    val price: String?,
    @SerializedName("billing_type")
    val billingType: String?, // day/person_day/times
) {
    val billingText: String
        get() {
            // A null or unrecognised billing type falls back to the same suffix as day.
            return when (billingType) {
                "day" -> "贝/天"
                "person_day" -> "贝/人/天"
                "times" -> "贝/次"
                else -> "贝/天"
            }
        }

    // price 与 billingType 不参与哈希计算
    override fun hashCode(): Int {
        // Standard 31-multiplier fold in which null fields add 0 and Int overflow wraps. Example:
        // robotUseStatus 1 with every other field 0 or null gives 1 at the status step, then 31^6
        // = 887503681 after the six further steps.
        var result = robotName?.hashCode() ?: 0
        result = result * 31 + (robotRemark?.hashCode() ?: 0)
        result = result * 31 + (robotModel?.hashCode() ?: 0)
        result = result * 31 + robotUseStatus
        result = result * 31 + subStatus
        result = result * 31 + supportJobNumber
        result = result * 31 + (imgUrl?.hashCode() ?: 0)
        result = result * 31 + currentJobNumber
        result = result * 31 + (jobList?.hashCode() ?: 0)
        result = result * 31 + (priceTag?.hashCode() ?: 0)
        return result
    }
}
