/*
 * Pairs one activity list response with whether it is the last entry.
 */
package unnamed

import com.beltezo.api.MessageApi

data class ActivityNotifyItem(
    val item: MessageApi.ActivityListResponse,
    val isLast: Boolean,
)
