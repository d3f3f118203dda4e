/*
 * Handles the login check result for a limited cloud template: on success it resets the template
 * item's state and opens the create-book-limit screen with the template id, cloud flag and book
 * limit. A false result does nothing.
 */
package com.beltezo.biz.home

import com.beltezo.biz.home.main.MainTemplateAdapter
import com.beltezo.biz.main.templatemarket.helper.LimitCreateBookHelper
import com.beltezo.vendor.router.MRouter
import unnamed.TransTemplateInfo

internal class LimitCheckedCallback(
    private val activity: HomeActivity,
    private val item: TransTemplateInfo,
    private val bookInfo: LimitCreateBookHelper.LimitBookInfo,
    private val adapter: MainTemplateAdapter
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        if (p1) {
            // Posted to the template list so the adapter update runs on the UI thread; skipped
            // when getTemplateRecycler returns null.
            HomeActivity.getTemplateRecycler(activity)?.post {
                adapter.setItemState(item, false)
            }
            MRouter.get().build("/cloudbook/create_book_limit_activity")
                .withString("dfrom", "新建账本")
                .withString("book_id", item.id)
                .withBoolean("isCloudBook", item.isCloudBook)
                .withString("limitBookNum", bookInfo.bookLimitNum)
                .navigation()
        }
    }
}
