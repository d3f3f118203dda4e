/*
 * Opens a clicked template's redirect URL in the finance web page for cloud templates or the forum
 * detail page otherwise, then logs the click with the template id.
 */
package com.beltezo.biz.home

import com.beltezo.vendor.router.MRouter
import org.json.JSONObject
import unnamed.EventTracker
import unnamed.TransTemplateInfo

internal object TemplateItemClick : Function1<TransTemplateInfo, Unit> {
    override fun invoke(p1: TransTemplateInfo) {
        if (p1.isCloudBook) {
            MRouter.get().build("/finance/web").withString("url", p1.redirectUrl).navigation()
        } else {
            MRouter.get().build("/forum/detail").withString("url", p1.redirectUrl).navigation()
        }
        val extra = JSONObject()
        extra.put("book_market_id", p1.id)
        EventTracker.logClickOperationWithExtra("账本模板添加", extra.toString())
    }
}
