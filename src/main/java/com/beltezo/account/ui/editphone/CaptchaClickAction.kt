/*
 * Handles a tap on the get-code control: an optional throttle drops repeated taps, then a request
 * goes out only when the countdown sits idle at 60, the network is up and the phone passes its
 * checks. A rate limit kept in caller-owned state allows at most three requests while each follows
 * the previous one within five minutes. An accepted request stamps the time, calls onCaptcha and
 * starts the countdown in outerScope.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AppContextHolder
import unnamed.NetworkUtils
import unnamed.PhoneValidator
import unnamed.ToastUtils

internal class CaptchaClickAction(
    private val enabledThrottle: Boolean,
    private val scope: CoroutineScope,
    private val clicked: MutableState<Boolean>,
    private val job: MutableState<Job?>,
    private val throttleTime: Long,
    private val countDownState: Animatable<Float, AnimationVector1D>,
    private val phone: String,
    private val areaCode: String,
    private val onCaptcha: (String, String) -> Unit,
    private val outerScope: CoroutineScope,
    private val recordCaptchaTime: MutableState<Long>,
    private val recordCaptchaClickTimes: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        if (enabledThrottle) {
            if (!clicked.value) {
                // Only the first tap of a burst can request; later taps inside the throttle window
                // only restart the timer below.
                if (countDownState.value == 60f && !countDownState.isRunning) {
                    requestCaptcha()
                }
            }

            // Every tap, even a dropped one, restarts the timer, so steady tapping keeps clicked
            // true until throttleTime passes with no tap.
            clicked.value = true
            job.value?.cancel()
            job.value = scope.launch {
                resetClickedAfterThrottle(throttleTime, clicked)
            }
        } else {
            if (countDownState.value == 60f && !countDownState.isRunning) {
                requestCaptcha()
            }
        }
    }

    private fun requestCaptcha() {
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.context)) {
            ToastUtils.showToast("网络不可用，请重试")
            return
        }

        if (phone.isEmpty()) {
            ToastUtils.showToast("请输入手机号")
            return
        }

        // The format is checked only for area code 86; any other code just needs a non-empty
        // number.
        if (areaCode == "86" && !PhoneValidator.isValidPhone(phone)) {
            ToastUtils.showToast("请输入正确的手机号")
            return
        }

        // The window counts from the last accepted request: requests at 0, 1 and 2 minutes count
        // 1, 2 and 3, one at 3 minutes is refused, and one at 7.5 minutes is over 5 minutes after
        // the one at 2 and sets the count back to 1.
        if (System.currentTimeMillis() - recordCaptchaTime.value < TIME_THRESHOLD_FOR_RESET_CLICK_TIMES) {
            if (recordCaptchaClickTimes.value == THRESHOLD_FOR_CLICK_TIMES) {
                // The count and time stay, so every call is refused until 5 minutes after the last
                // request, when the else branch counts from 1 again.
                ToastUtils.showToast("请求验证码过于频繁，请 5 分钟后再试")
                return
            }

            recordCaptchaClickTimes.value++
        } else {
            recordCaptchaClickTimes.value = 1
        }

        recordCaptchaTime.value = System.currentTimeMillis()

        onCaptcha(areaCode, phone)
        outerScope.launch {
            captchaCountDown(countDownState)
        }
    }
}

private const val TIME_THRESHOLD_FOR_RESET_CLICK_TIMES = 5 * 60 * 1000L

// 多少次请求验证码后，显示过于频繁
private const val THRESHOLD_FOR_CLICK_TIMES = 3
