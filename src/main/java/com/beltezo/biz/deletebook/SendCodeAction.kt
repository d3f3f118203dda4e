package com.beltezo.biz.deletebook

import android.animation.ValueAnimator
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import unnamed.EventData2

/**
 * 点击发送验证码
 */
class SendCodeAction(
    private val onEvent: (EventData2) -> Unit,
    private val areaCode: String,
    private val valueAnimator: Ref.ObjectRef<ValueAnimator>,
    private val bindPhone: MutableState<String>,
    private val isShowTime: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Event 14 carries the area code and the bound phone text as a pair.
        onEvent(
            EventData2(
                14,
                Pair(areaCode, getBindPhoneText(bindPhone))

            )
        )
        // The countdown flag is set even when no animator is assigned; start is then skipped.
        setTimerFlag(isShowTime, true)
        valueAnimator.element?.start()
        return
    }
}
