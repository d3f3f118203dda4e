/*
 * Writes one detailed load-failure log line for the current book. The line holds the cached home
 * config read by a key built from the current book name, the current cloud book id and whether an
 * access token exists, together with the caller's config-empty flag. It checks for the main thread
 * before any of these reads.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.cloud.manager.StoreManager
import com.ixterio.cometengine.core.cache.CulCacheRepository
import unnamed.AccountBookUtils
import unnamed.AppPreferences
import unnamed.LogHelper
import unnamed.ThreadUtils

class ReportLoadFailedTask(private val configIsEmpty: Boolean) {
    fun run() {
        ThreadUtils.checkMainThread()

        val bookName = AccountBookUtils.getCurrentBookName()
        val repo = CulCacheRepository
        val keyString = repo.buildCacheKey(bookName, CulCacheRepository.HomeConfigName.name)
        val cache = repo.readValue(keyString)

        // When there is no current book, the log shows a null id and the task does not fail.
        val cloudBook = StoreManager.currentBookLiveData.value
        val bookIdText = cloudBook?.bookId
        val tokenText = AppPreferences.getAccessToken()
        // Only whether a token exists goes into the log, never its value
        val tokenState = if (tokenText.isNullOrEmpty()) "empty" else "present"

        val detail = "Load failed, BookId: $bookIdText, Token：$tokenState, ConfigEmpty: $configIsEmpty, HomeConfig: $cache"
        LogHelper.logDetailed("COMET", "MyMoney", "NewCloudMainFragment", detail)
    }
}
