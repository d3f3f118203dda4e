/*
 * Immutable holder for an award's name, number and display time, all defaulting to empty.
 */
package unnamed

data class AwardAdTipState(
    val awardName: String = "",
    val awardNum: String = "",
    val showTime: String = "",
)
