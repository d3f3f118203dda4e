/*
 * Decides, once the book-limit info arrives, whether creating a book from a template must first
 * pass a login and phone-binding check or can go straight to template creation. The checks run in
 * order and the first match returns.
 */
package com.beltezo.biz.home

import com.beltezo.biz.home.main.MainTemplateAdapter
import com.beltezo.biz.main.templatemarket.helper.LimitCreateBookHelper
import com.beltezo.biz.main.templatemarket.helper.TemplateCreateBookHelper
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import unnamed.TransTemplateInfo
import unnamed.AccountManager

internal class LimitBookInfoCallback(
    private val item: TransTemplateInfo,
    private val activity: HomeActivity,
    private val adapter: MainTemplateAdapter
) : Function1<LimitCreateBookHelper.LimitBookInfo, Unit> {
    override fun invoke(p1: LimitCreateBookHelper.LimitBookInfo) {
        // For a cloud template with at least two local books and no user account, the check runs
        // with a callback that does nothing, so no book is created here; a localBookNum of 2
        // already triggers it.
        if (p1.localBookNum.toInt() >= 2 && !AccountManager.hasUserAccount() && item.isCloudBook) {
            CloudGuestCheckHelper.checkLoginAndBindPhone(
                HomeActivity.getActivityContext(activity),
                "新建账本",
                LimitEmptyCallback
            )
            return
        }

        // When the limit flag is set for a cloud template, LimitCheckedCallback acts on the check
        // result.
        if (p1.isLimitCreateBook && item.isCloudBook) {
            CloudGuestCheckHelper.checkLoginAndBindPhone(
                HomeActivity.getActivityContext(activity),
                "新建账本",
                LimitCheckedCallback(activity, item, p1, adapter)
            )
            return
        }
        val from = "BottomSheet"
        val dfrom = "新建浮层账本列表"
        // Reached for local templates, or for cloud templates not stopped above; the result code
        // goes to TemplateCreateResultCallback.
        TemplateCreateBookHelper.createBookByTemplateId(
            item.id, from, true, item.isCloudBook,
            dfrom,
            TemplateCreateResultCallback(activity, item, adapter)
        )
    }
}
