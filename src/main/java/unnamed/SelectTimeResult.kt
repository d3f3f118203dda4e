/*
 * Holds a chosen time style and its start and end times.
 */
package unnamed

data class SelectTimeResult(
    val timeStyle: String = "",
    val startTime: Long = 0,
    val endTime: Long = 0
)
