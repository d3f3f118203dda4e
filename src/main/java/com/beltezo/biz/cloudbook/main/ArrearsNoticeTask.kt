/*
 * Fills the caller's shared notice refs for the arrears state: a fixed tip, a fixed action label,
 * an ArrearsNoticeShowAction as the click handler, and a tag. The caller owns these refs and can
 * read the new values only after invoke has run.
 */
package com.beltezo.biz.cloudbook.main

import kotlin.jvm.internal.Ref

private class ArrearsNoticeTask(
    private val tipsText: Ref.ObjectRef<String?>,
    private val actionText: Ref.ObjectRef<String?>,
    private val action: Ref.ObjectRef<(() -> Unit)?>,
    private val prevMessageUniqueTag: Ref.ObjectRef<String?>,
    private val fragment: NewCloudMainFragment,
) : () -> Unit {

    override fun invoke() {
        tipsText.element = "香蕉贝余额不足，扣贝失败"
        actionText.element = "查看"
        action.element = ArrearsNoticeShowAction(fragment)
        // The tag is a constant, so every arrears notice writes the same value.
        prevMessageUniqueTag.element = "ARREARS"
    }
}
