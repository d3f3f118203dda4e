/*
 * Pushes a message count into the forum detail view model, treating null as 0.
 */
package com.beltezo.biz.home

internal suspend fun emitCount(
    activity: HomeActivity,
    count: Int?
) {
    HomeActivity.getForumDetailVmOf(activity).messageCount.emit(count ?: 0)
}
