/*
 * Creates one cloud book per template on a background dispatcher, but only once a user account or
 * local guest id exists. The identity check runs twice. The first check decides whether to ask
 * GuestAccountLoginHelper for a guest status, and the second aborts if there is still no identity.
 * Each book that is created is reported through BookSourceRecorder and stamped with a last-use
 * time.
 */
package com.beltezo.biz.home

import com.beltezo.account.biz.guestsync.helper.GuestAccountLoginHelper
import com.beltezo.biz.main.templatemarket.helper.TemplateCreateBookHelper
import com.beltezo.book.templatemarket.model.TemplateVo
import com.beltezo.data.kv.AccountBookKv
import unnamed.DispatcherProvider
import unnamed.BookSourceRecorder
import unnamed.GuestIdManager
import unnamed.LogHelper
import unnamed.AccountManager
import kotlinx.coroutines.withContext

internal suspend fun createCloudBookByTemplateVos(data: List<TemplateVo>) {
    withContext(DispatcherProvider.background()) {
        if (!AccountManager.hasUserAccount() && !GuestIdManager.hasLocalGuestId()) {
            GuestAccountLoginHelper.getGuestAccountStatus()
        }
        // This is rechecked after the guest status call, and if there is still no identity, no
        // book is created.
        if (!AccountManager.hasUserAccount() && !GuestIdManager.hasLocalGuestId()) {
            LogHelper.logDetailed("新手引导", "MyMoney", "HomeVM", "createCloudBook:登录失败")
            return@withContext
        }
        data.forEach {
            TemplateCreateBookHelper.createCloudBookByTemplateId(it.templateId, "新手引导") { book, _ ->
                if(null != book) {
                    val vo = book.toAccountBookVo()
                    BookSourceRecorder.sendCreateBookEvent(vo, "新手引导", if (it.dfrom == "默认创建") "默认" else "主动")
                    AccountBookKv.getOrCreate(vo.group).lastUseTime= System.currentTimeMillis()
                }
            }
        }
    }
}
