/*
 * Closes the lucky-draw tip. It stores the current time, formatted by DateUtil, as the lucky-draw
 * click date and hides the tips container. When trackClose is true, it also logs a close event
 * named from luckyDrawEvent.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.data.kv.AccountBookKv
import java.util.Date
import kotlin.jvm.internal.Ref
import unnamed.DateUtil
import unnamed.EventTracker6

internal class LuckyDrawCloseAction(
    private val fragment: NewCloudMainFragment,
    private val luckyDrawEvent: String,
    private val tipsText: Ref.ObjectRef<String?>
) : (Boolean) -> Unit {
    override fun invoke(trackClose: Boolean) {
        AccountBookKv.getDefault().bookHomeLuckyDrawClickDate = DateUtil.formatTime(Date())
        fragment.hideTipsContainerView()
        if (trackClose) {
            // The ref is read at call time, so the logged text is whatever tip the ref holds when
            // the tip is closed.
            EventTracker6.logClickWithExtra("${luckyDrawEvent}_关闭", tipsText.element)
        }
    }
}
