/*
 * Reports event 14 with the area code and the phone number, then turns on the timer display and
 * starts the shared animator.
 */
package com.beltezo.biz.deletebook

import android.animation.ValueAnimator
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import unnamed.EventData

/**
 * 点击发送验证码
 */
class SendCodeAction(
    private val onEvent: (EventData) -> Unit,
    private val areaCode: String,
    private val valueAnimator: Ref.ObjectRef<ValueAnimator>,
    private val bindPhone: MutableState<String>,
    private val isShowTime: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        onEvent(
            EventData(
                14,
                Pair(areaCode, bindPhone.value)

            )
        )
        isShowTime.value = true
        // If the shared reference holds no animator, the safe call skips the start.
        valueAnimator.element?.start()
        return
    }
}
