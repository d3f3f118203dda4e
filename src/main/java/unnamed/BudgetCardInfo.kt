/*
 * Holds the data for one budget card: period bounds, progress, total and remaining amounts,
 * titles, URLs and mode flags; only guideUrl can be reassigned.
 */
package unnamed

data class BudgetCardInfo(
    val isSet: Boolean,
    val mode: Int,
    val title: String,
    val timeTitle: String,
    val timeIntervalDesc: String,
    val startTime: Long,
    val endTime: Long,
    val guideTitle: String,
    var guideUrl: String,
    val progress: Int,
    val totalBudget: Double,
    val remainingBudget: Double,
    val settingUrl: String,
    val firstLoad: Boolean,
    val totalTitle: String,
    val remainingTitle: String,
    val isPayMode : Boolean,
    val isHideMode : Boolean
)
