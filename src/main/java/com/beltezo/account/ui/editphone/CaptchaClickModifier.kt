/*
 * Builds a clickable modifier whose tap handler is a CaptchaClickAction. Inside composed, each
 * place the modifier is used gets its own remembered clicked flag, throttle job holder and
 * coroutine scope. The countdown, phone, area code, callback, outer scope and the rate-limit time
 * and count all come from the caller, so they are shared wherever the caller passes the same
 * objects.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

fun Modifier.captchaClickable(
    interactionSource: MutableInteractionSource,
    indication: Indication,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    countDownState: Animatable<Float, AnimationVector1D>,
    phone: String,
    areaCode: String,
    onCaptcha: (String, String) -> Unit,
    outerScope: CoroutineScope,
    recordCaptchaTime: MutableState<Long>, // 请求验证码的时间毫秒
    recordCaptchaClickTimes: MutableState<Int>, // 请求验证码的次数
): Modifier = composed {
    val clicked = remember {
        mutableStateOf(false)
    }

    // The throttle timer runs in this composition-bound scope, which is cancelled when the
    // modifier leaves composition; the countdown runs in outerScope instead.
    val scope = rememberCoroutineScope()
    val job = remember {
        mutableStateOf<Job?>(null)
    }

    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = CaptchaClickAction(
            enabledThrottle,
            scope,
            clicked,
            job,
            throttleTime,
            countDownState,
            phone,
            areaCode,
            onCaptcha,
            outerScope,
            recordCaptchaTime,
            recordCaptchaClickTimes,
        )
    )
}
