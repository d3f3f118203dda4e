/*
 * A function object that sends event 1 through onEvent, sets isShowTime to true, then starts the
 * animator held in the Ref if it is non-null.
 */
package com.beltezo.biz.deletebook

import android.animation.ValueAnimator
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import unnamed.EventData

internal class VerifyByPhoneTimerAction(
    private val onEvent: (EventData) -> Unit,
    private val valueAnimator: Ref.ObjectRef<ValueAnimator?>,
    private val isShowTime: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onEvent(EventData(1))
        isShowTime.value = true
        valueAnimator.element?.start()
    }
}
