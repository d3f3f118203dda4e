/*
 * Fetches messages for one scene, queues them by priority and hands them out one at a time,
 * skipping status-1 messages still inside their interval since markViewed last stamped them. The
 * stamps live in shownTimes, which is loaded from the account book's JSON at construction and
 * written back after each change. pollPending returns nothing until loadNotifications has run.
 */
package com.beltezo.cloud.ui.widget.notificationbar

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.beltezo.data.kv.AccountBookKv
import unnamed.BookMessageService
import unnamed.PendingNotification

class NewNotificationHelper(private val scene: NewNotificationHelper.Scene) {
    enum class Scene(val value: String) {
        BOOK_HOMEPAGE("book_homepage")
    }

    private val api by lazy { BookMessageService.get() }

    private val accountBook = AccountBookKv.getDefault()
    private val pendingQueue = ArrayDeque<BookMessageService.Message>()
    private val notifications = HashMap<String, BookMessageService.Message>()
    private val shownTimes = HashMap<String, Long>()

    init {
        loadShownTimes()
    }

    suspend fun loadNotifications() {
        val list = api.fetchNotifications(scene = scene.value)
        notifications.putAll(list.associateBy { it.id })
        pendingQueue.addAll(list.sortedWith(NotificationComparator()))
    }

    fun pollPending(): PendingNotification? {
        while (pendingQueue.isNotEmpty()) {
            val nextToShow = pendingQueue.removeFirst()

            // Messages with status 1 stay hidden until their interval since the last close has passed
            if (nextToShow.status == 1 && shownTimes.contains(nextToShow.id)) {
                // Seconds, to match intervalSeconds and the stamps that markViewed writes.
                val currentTime = System.currentTimeMillis() / 1000
                val shownTime = shownTimes[nextToShow.id] ?: 0L
                val diff = currentTime - shownTime

                // A message still inside its interval is dropped from the queue, not requeued:
                // with a 3600 s interval and a 600 s old stamp, diff is 600, so it is skipped.
                if (diff < nextToShow.intervalSeconds) continue

                // Clearing the stamp means the message is no longer held back until markViewed
                // stamps it again.
                shownTimes.remove(nextToShow.id)
                saveShownTimes()
            }

            return PendingNotification(nextToShow)
        }
        return null
    }

    fun markViewed(messageId: String): Boolean {
        val notification = notifications[messageId] ?: return false
        if (notification.status != 1) {
            return false
        }
        shownTimes[notification.id] = System.currentTimeMillis() / 1000
        saveShownTimes()
        return true
    }

    private fun loadShownTimes() {
        // Missing or unparseable saved JSON yields an empty map instead of failing construction.
        val savedMap = kotlin.runCatching {
            Gson().fromJson<HashMap<String, Long>>(
                accountBook.bookHomePageNotificationMessageCloseTime,
                object : TypeToken<HashMap<String, Long>>() {}.type
            )
        }.getOrNull().orEmpty()
        shownTimes.putAll(savedMap)
    }

    private fun saveShownTimes() {
        accountBook.bookHomePageNotificationMessageCloseTime = Gson().toJson(shownTimes)
    }

    private class NotificationComparator : Comparator<BookMessageService.Message> {
        override fun compare(a: BookMessageService.Message, b: BookMessageService.Message): Int {
            // Ascending order, so a lower priority value comes first, and the stable sort keeps
            // fetch order for ties.
            return compareValues(a.priority, b.priority)
        }
    }
}
