/*
 * Fills the notice bar's shared Ref holders from a lucky-draw result: the tips text, an optional
 * left close icon, and either a jump action with its label or a right close icon. Its only output
 * is what it writes into the Ref holders passed in, which the caller also holds. The confirm,
 * click and dismiss callbacks all wrap one shared LuckyDrawCloseAction, so each path ends in the
 * same close logic.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.cloud.api.CloudBookApi
import com.pritaro.ui.R
import kotlin.jvm.internal.Ref
import unnamed.EventTracker

class LuckyDrawTask(
    private val luckyDrawResult: CloudBookApi.LuckyDrawResult?,
    private val prevMessageUniqueTag: Ref.ObjectRef<String>,
    private val tipsText: Ref.ObjectRef<String?>,
    private val action: Ref.ObjectRef<(() -> Unit)?>,
    private val rightImageData: Ref.ObjectRef<Any?>,
    private val luckyDrawEvent: String,
    private val fragment: NewCloudMainFragment,
    private val leftImageData: Ref.ObjectRef<Any?>,
    private val leftImageSize: Ref.FloatRef,
    private val leftImageAction: Ref.ObjectRef<(() -> Unit)?>,
    private val actionText: Ref.ObjectRef<String?>,
) : () -> Unit {
    override fun invoke() {
        // A null result writes nothing but the tag, so every other holder keeps the value the
        // caller gave it.
        luckyDrawResult?.let { luckyDraw ->
            val closeAction = LuckyDrawCloseAction(fragment, luckyDrawEvent, tipsText)
            tipsText.element = luckyDraw.drawResultText
            if (luckyDraw.showLeftClose == true) {
                leftImageData.element = R.drawable.assist_orange_close
                leftImageSize.element = 12f
                leftImageAction.element = LuckyDrawCloseConfirmAction(closeAction)
            }
            // A null or blank jump URL takes the else branch, which turns the whole bar into a
            // close button with a right close icon; actionText is then left as it was.
            if (!luckyDraw.noticeJumpUrl.isNullOrBlank()) {
                luckyDraw.noticeGuideText?.let { actionText.element = it }
                action.element = LuckyDrawResultClickAction(fragment, luckyDraw, closeAction, luckyDrawEvent, tipsText)
            } else {
                rightImageData.element = R.drawable.assist_orange_close
                action.element = LuckyDrawCloseDismissAction(closeAction)
            }
            // Logged with tipsText, which has just been set from the result text.
            EventTracker.logViewWithExtra("${luckyDrawEvent}_曝光", tipsText.element)
        }
        prevMessageUniqueTag.element = "LUCKY"
    }
}
