/*
 * Fills the notice bar's Ref holders from a VIS notice: the message text, a left close icon, a
 * right arrow with its label, then open or close as the bar's main action. One VisCloseAction for
 * the fixed position id is shared by every close callback, and the tag VIS[planId] is written
 * last.
 */
package com.beltezo.biz.cloudbook.main

import com.pritaro.ui.R
import kotlin.jvm.internal.Ref
import unnamed.NoticeData

class VisNotificationTask(
    private val noticeBarModel: NoticeData?,
    private val tipsText: Ref.ObjectRef<String?>,
    private val leftImageData: Ref.ObjectRef<Any?>,
    private val leftImageSize: Ref.FloatRef,
    private val leftImageAction: Ref.ObjectRef<(() -> Unit)?>,
    private val rightImageData: Ref.ObjectRef<Any?>,
    private val actionText: Ref.ObjectRef<String?>,
    private val action: Ref.ObjectRef<(() -> Unit)?>,
    private val prevMessageUniqueTag: Ref.ObjectRef<String?>,
    private val fragment: NewCloudMainFragment,
) : () -> Unit {
    override fun invoke() {
        // A null model returns at once, so no holder is changed, the tag included.
        val noticeBarModel = noticeBarModel ?: return
        val bean = noticeBarModel.visConfigBean
        val visPositionId = "ZBSYTZLYYW"
        val closeAction = VisCloseAction(visPositionId, bean, fragment, tipsText)
        tipsText.element = noticeBarModel.message
        leftImageData.element = R.drawable.assist_orange_close
        leftImageSize.element = 12f
        leftImageAction.element = VisCloseWrapper(closeAction)
        rightImageData.element = com.ixterio.cometengine.R.drawable.ic_right_arrow
        actionText.element = noticeBarModel.rightActionText
        if (noticeBarModel.isShowRightArrowIcon) {
            action.element = VisOpenAction(bean, fragment, visPositionId)
        } else {
            // Without the arrow, the left icon is cleared and the right side becomes the close
            // icon. actionText still holds rightActionText, and leftImageSize and leftImageAction
            // stay set.
            leftImageData.element = null
            rightImageData.element = R.drawable.assist_orange_close
            action.element = VisCloseFallback(closeAction)
        }
        prevMessageUniqueTag.element =
            "VIS[" + bean.planId + "]"
    }
}
