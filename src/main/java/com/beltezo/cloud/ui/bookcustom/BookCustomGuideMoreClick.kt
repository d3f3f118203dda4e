/*
 * Handles a tap on the guide's bottom button by logging a fixed click event through EventTracker6
 * and then routing to the cloud book custom page path.
 */
package com.beltezo.cloud.ui.bookcustom

import com.beltezo.vendor.router.MRouter
import unnamed.EventTracker6

/**
 * 底部「更多自定义设置」按钮点击事件
 */
internal class BookCustomGuideMoreClick : () -> Unit {
    override fun invoke() {
        EventTracker6.logClickEvent("\u8d26\u672c\u65b0\u7528\u6237\u5f15\u5bfc\u81ea\u5b9a\u4e49\u9875_\u5e95\u90e8\u6309\u94ae_\u66f4\u591a\u81ea\u5b9a\u4e49\u8bbe\u7f6e")
        MRouter.get().build("/cloudbook/cloud_book_custom_page").navigation()
    }
}
