/*
 * Handles the add-book button on a template item. It logs a click event whose JSON extra holds the
 * template id as "book_market_id". It then requests book-creation limit info, and a callback
 * holding the item, activity and adapter continues from there. It implements the function type so
 * it can be passed directly as a click listener.
 */
package com.beltezo.biz.home

import androidx.lifecycle.lifecycleScope

import com.beltezo.biz.home.main.MainTemplateAdapter
import com.beltezo.biz.main.templatemarket.helper.LimitCreateBookHelper

import org.json.JSONObject

import unnamed.EventTracker6
import unnamed.TransTemplateInfo

internal class TemplateAddBookClickHandler(
    private val activity: HomeActivity,
    private val adapter: MainTemplateAdapter
) : (TransTemplateInfo) -> Unit {
    override fun invoke(item: TransTemplateInfo) {
        val bookId = item.id
        val data = JSONObject()
        data.put("book_market_id", bookId)
        EventTracker6.logClickOperationWithExtra("快速添加账本_添加按钮", data.toString())
        // Runs in the activity's lifecycleScope; LimitBookInfoCallback receives the limit result
        // and carries on with this template.
        LimitCreateBookHelper.loadLimitBookInfo(
            activity.lifecycleScope,
            LimitBookInfoCallback(item, activity, adapter)
        )
    }
}
