/*
 * Migrates all guest books to the owner of the current session. If no cached dfrom exists, it
 * marks the migration as successful. Otherwise it sets a user config flag and posts an addSuite
 * event that carries the cached dfrom as the book id.
 */
package com.beltezo.biz.home

import android.os.Bundle
import com.beltezo.account.config.UserConfigManager
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import unnamed.CipherUtils
import unnamed.EventBus as EventNotifier
import unnamed.AccountManager

internal suspend fun migrateGuestBookAndNotify(token: String) {
    CloudApi.getInstance().migrateAllGuestBook(token, CloudApi.OwnerQueryBody(CipherUtils.decrypt(AccountManager.getSessionId())))
    CloudGuestCheckHelper.let {
        if (it.cachedDfrom.isNullOrEmpty()) {
            it.setMigrateResult(true)
            // Returns from the whole function, so the event is not posted.
            return
        }
        UserConfigManager.putValue(3, "", true)
        return@let Bundle().let { info ->
            info.putString("extra.bookId", it.cachedDfrom)
            info.putBoolean("intent_to_main", false)
            EventNotifier.post("", "addSuite", info)
        }
    }
}
