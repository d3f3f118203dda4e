package com.beltezo.account.ui.editphone

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.controls.body
import com.ixterio.compose.ext.noRippleClickable
import kotlinx.coroutines.launch
import unnamed.AssistIcons
import unnamed.ColorPalette
import unnamed.SCThemeHolder
import unnamed.darken

/**
 * 验证码输入框
 */
@Composable
fun ColumnScope.CaptchaTextField(
    captcha: String,
    areaCode: String,
    phone: String,
    isResetCountDown: Boolean,
    focusRequester: FocusRequester = remember { FocusRequester() },
    onClean: () -> Unit,
    onCaptcha: (String, String) -> Unit,
    onValueChange: (String) -> Unit
) {
    val captchaState by rememberUpdatedState(captcha)
    var dividerCaptchaState by remember { mutableStateOf(false) }
    var captchaBtn by remember { mutableStateOf("获取验证码") }
    // 60f is the idle value. A running countdown moves it from 60 to 0, and it is snapped back to
    // 60 when the countdown finishes or is reset.
    val countDownState: Animatable<Float, AnimationVector1D> = remember { Animatable(60f) }
    var recordCaptchaTime by remember { mutableStateOf(0L) }
    var recordCaptchaClickTimes by remember { mutableStateOf(0) }
    val scope = rememberCoroutineScope()

    // The label is rebuilt on every recomposition from the animated value. Only exactly 60f shows
    // the idle text. Otherwise the value is truncated, so 59.4 shows "59s后重新获取".
    captchaBtn =
        "${if (countDownState.value == 60f) {
            "获取验证码"
        } else {
            "${countDownState.value.toInt()}s后重新获取"
        }}"

    // 验证码
    Row(
        modifier = Modifier.fillMaxWidth().height(22.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // The field and the button box each take weight 1f of the row. The box is capped at 136dp,
        // so a long label cannot push the field off screen.
        BasicTextField(
            value = captchaState,
            onValueChange = onValueChange,
            modifier = Modifier
                .weight(1f)
                .focusRequester(focusRequester)
                .onFocusChanged { dividerCaptchaState = it.isFocused },
            textStyle = TextStyle(
                color = SCThemeHolder.colors.text().primary(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            ),
            singleLine = true,
            cursorBrush = SolidColor(SCThemeHolder.colors.main().accent()),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    innerTextField()
                    // The hint is drawn over the empty inner field only while there is no input.
                    if (captchaState.isEmpty()) {
                        Text(
                            text = "请输入验证码",
                            style = TextStyle(
                                color = SCThemeHolder.colors.text().hint(),
                                fontSize = 14.sp
                            )
                        )
                    }
                }
            }
        )
        if (captchaState.isNotEmpty()) {
            Image(
                imageVector = ImageVector.vectorResource(id = AssistIcons.AssistCloseCircle.hold()),
                contentDescription = "CloseCircle",
                modifier = Modifier.size(24.dp)
                    .noRippleClickable(onClick = onClean),
            )
        } else {
            // This keeps the 24dp slot when the clear icon is hidden, so the field and button do
            // not shift as typing starts.
            Spacer(modifier = Modifier.width(24.dp))
        }
        Box(
            modifier = Modifier.weight(1f).widthIn(max = 136.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            body(
                captchaBtn,
                Modifier.noRippleClickable {
                    // 倒计时中不可重复获取
                    if (countDownState.isRunning) return@noRippleClickable
                    // 记录当前时间戳
                    recordCaptchaTime = System.currentTimeMillis()
                    // 记录点击次数
                    recordCaptchaClickTimes++
                    // 获取验证码
                    onCaptcha(areaCode, phone)
                    // 开始倒计时，结束后恢复初始值
                    scope.launch {
                        // A linear tween over 60_000 ms from 60 lowers the value by one per
                        // second, so the label counts down in whole seconds.
                        countDownState.animateTo(0f, tween(durationMillis = 60_000, easing = LinearEasing))
                        // Snapping back to 60 restores the idle label and lets the next click
                        // start a new countdown. If a reset's snapTo cancels the animation, this
                        // line is skipped, but that snapTo has already set 60.
                        countDownState.snapTo(60f)
                    }
                },
                TextStyle(
                    color = SCThemeHolder.colors.text().accent(),
                )
            )
        }
    }
    // 分割线
    Spacer(modifier = Modifier.height(14.dp))
    Divider(
        color = if (dividerCaptchaState) {
            // A focused field gets a highlighted divider, and an unfocused field gets the normal
            // line colour.
            ColorPalette.highlight().darken()
        } else {
            SCThemeHolder.colors.line().normal()
        }
    )

    // 重置计时器
    LaunchedEffect(isResetCountDown) {
        // The effect is keyed on the flag, so it runs only when the flag changes. Passing true
        // twice in a row resets only once. An idle countdown is left untouched.
        if (isResetCountDown && countDownState.isRunning && countDownState.value != 60f) {
            countDownState.snapTo(60f)
        }
    }
}

fun applyTextValue(key: MutableState<String>, value: String) {
    writeTextValue(key, value)
}

fun getTextValue(key: MutableState<String>): String {
    return key.value
}

fun getScreenState(key: State<EditPhoneBindingVM.AccountInfo2>): EditPhoneBindingVM.AccountInfo2 {
    return readScreenState(key)
}

fun setTextValue(key: MutableState<String>, value: String) {
    key.value = value
}

fun isButtonEnabled(key: State<Boolean>): Boolean {
    return readButtonEnabled(key)
}

fun getInputValue(key: MutableState<String>): String {
    return key.value
}

fun getAreaState(key: State<EditPhoneBindingVM.ButtonState>): EditPhoneBindingVM.ButtonState {
    return readAreaState(key)
}

fun setInputValue(key: MutableState<String>, value: String) {
    key.value = value
}

fun getEventState(key: State<EditPhoneBindingVM.BindEvent>): EditPhoneBindingVM.BindEvent {
    return readEventState(key)
}
