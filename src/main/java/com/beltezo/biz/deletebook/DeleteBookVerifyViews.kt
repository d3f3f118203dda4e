package com.beltezo.biz.deletebook

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.compose.dialog.BottomButtonStyle4
import com.ixterio.compose.components.defaultTextField
import com.ixterio.compose.components.textFieldCommonStyle
import kotlin.jvm.internal.Ref
import unnamed.DrawableResources
import unnamed.EventData
import unnamed.SCThemeHolder

/** The 60 s resend countdown the code rows run: [countDown] counts 60..0, then [isShowTime] drops. */
@Composable
internal fun rememberCountDown(countDown: MutableState<Int>, isShowTime: MutableState<Boolean>): ValueAnimator {
    val animator = remember {
        ValueAnimator.ofInt(60, 0).setDuration(60_000L).apply {
            addUpdateListener { countDown.value = it.animatedValue as Int }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isShowTime.value = false
                }
            })
        }
    }
    DisposableEffect(animator) { onDispose { animator.cancel() } }
    return animator
}

/** The sentence over each verify form: deleting 《bookName》 after verifying. */
@Composable
internal fun VerifyTitle(bookName: String) {
    val colors = SCThemeHolder.getColors()
    Text(
        buildAnnotatedString {
            withStyle(style = SpanStyle(colors.colorPalette.textTitle)) {
                append("验证通过后确认删除")
                withStyle(style = SpanStyle(colors.colorPalette.textAccent)) { append("《${bookName}》") }
                append("，15分钟内删除账本无需重复验证")
            }
        },
        fontSize = 14.sp,
        modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 20.dp)
    )
}

/** One input line: field, clear icon while it holds text, [trailing] (code button), underline and error. */
@Composable
internal fun VerifyInputRow(
    value: MutableState<String>,
    hint: String,
    keyboardType: KeyboardType,
    errorMsg: String?,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit,
    trailing: @Composable RowScope.() -> Unit = {}
) {
    val colors = SCThemeHolder.getColors()
    Column(Modifier.padding(horizontal = 24.dp)) {
        Row(Modifier.fillMaxWidth().height(48.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) {
                textFieldCommonStyle(
                    hint = hint,
                    textFieldStyle = defaultTextField(
                        text = value.value,
                        onValueChange = {
                            value.value = it
                            onValueChange(it)
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                        visualTransformation = if (keyboardType == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None
                    )
                )
            }
            if (value.value.isNotEmpty()) {
                Image(
                    painter = painterResource(DrawableResources.AssistIcons.assistCloseCircle),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp).noRippleThrottleClick(onClear)
                )
            }
            trailing()
        }
        Divider(color = colors.divider.color)
        Text(errorMsg.orEmpty(), color = colors.colorPalette.alert(), fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
    }
}

/** The "获取验证码" / "Ns" text of a code row; a tap runs [onSend] unless the countdown runs. */
@Composable
internal fun CodeButton(isShowTime: MutableState<Boolean>, countDown: MutableState<Int>, onSend: () -> Unit) {
    val colors = SCThemeHolder.getColors()
    Text(
        if (isShowTime.value) "${countDown.value}s" else "获取验证码",
        color = if (isShowTime.value) colors.colorPalette.textSecondary else colors.colorPalette.textAccent,
        fontSize = 14.sp,
        modifier = Modifier.padding(start = 12.dp).noRippleThrottleClick { if (!isShowTime.value) onSend() }
    )
}

/** The small accent link under a form (switch verify way, forgot password). */
@Composable
internal fun VerifyLink(text: String, modifier: Modifier) {
    Text(text, color = SCThemeHolder.getColors().colorPalette.textAccent, fontSize = 13.sp, modifier = modifier.padding(vertical = 12.dp))
}

@Composable
private fun Modifier.noRippleThrottleClick(onClick: () -> Unit): Modifier =
    with(ThrottleClickFactory(true, false) { onClick() }) { invoke(this@noRippleThrottleClick) }

@Composable
fun loading() {
    Box(Modifier.fillMaxWidth().height(200.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = SCThemeHolder.getColors().colorPalette.textAccent)
    }
}

/** Verify by account password: input (4), clear (16), forgot password (8), phone instead (9, false), delete (12). */
@Composable
fun verifyByPassWork(bookName: String, account: String, errorMsg: String?, onClickEvent: (EventData) -> Unit) {
    val pwd = remember { mutableStateOf("") }
    val showClear = remember { mutableStateOf(false) }
    Column {
        VerifyTitle(bookName)
        Text("当前账号 $account", fontSize = 14.sp, color = SCThemeHolder.getColors().colorPalette.textSecondary,
            modifier = Modifier.padding(horizontal = 24.dp))
        VerifyInputRow(pwd, "请输入密码", KeyboardType.Password, errorMsg,
            onValueChange = { showClear.value = it.isNotEmpty(); onClickEvent(EventData(4, it)) },
            onClear = ClearPwdAction(onClickEvent, pwd, showClear))
        Row(Modifier.fillMaxWidth().padding(horizontal = 24.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            VerifyLink("手机号验证", Modifier.verifyByPassWorkThrottleClickable(
                remember { MutableInteractionSource() }, null, true, true, 500L, onClickEvent))
            VerifyLink("忘记密码", Modifier.noRippleThrottleClick { onClickEvent(EventData(8)) })
        }
        Spacer(Modifier.height(20.dp))
        BottomButtonStyle4(title = "确认删除") { onClickEvent(EventData(12)) }
    }
}

/**
 * Bind a phone ([isBindPhone]: area code (17), phone (13), send code (14), code (5), bind (11)) or set a
 * password (password (6), clear (15), done (10)); the link under either switches the verify way (9).
 */
@Composable
fun bindPhoneOrSetPwd(
    isBindPhone: Boolean,
    errorMsg1: String?,
    userName: String = "",
    areaCode: String? = null,
    errorMsg: String? = null,
    errorMsg2: String? = null,
    isShowTime: Boolean = false,
    onClickEvent: (EventData) -> Unit
) {
    val colors = SCThemeHolder.getColors()
    val input = remember(isBindPhone) { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val showClear = remember { mutableStateOf(false) }
    val showTime = remember { mutableStateOf(isShowTime) }
    val countDown = remember { mutableStateOf(60) }
    val timer = remember { Ref.ObjectRef<ValueAnimator>() }
    timer.element = rememberCountDown(countDown, showTime)
    // A failed code request (errorMsg1) ends the countdown its send tap started.
    LaunchedEffect(errorMsg1) { if (errorMsg1 != null && !isShowTime) timer.element?.cancel() }
    val area = areaCode ?: "86"
    Column {
        if (isBindPhone) {
            Text("删除账本前需绑定手机号", fontSize = 14.sp, color = colors.colorPalette.textTitle,
                modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 12.dp))
            Row(Modifier.padding(start = 24.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("+$area", fontSize = 14.sp, color = colors.colorPalette.textPrimary,
                    modifier = ThrottleClickFactory(true, true, onClickEvent)(Modifier))
            }
            VerifyInputRow(input, "请输入手机号", KeyboardType.Phone, errorMsg1,
                onValueChange = { onClickEvent(EventData(13, Pair(area, showTime.value))) },
                onClear = { input.value = "" })
            VerifyInputRow(code, "请输入验证码", KeyboardType.Number, errorMsg2,
                onValueChange = { onClickEvent(EventData(5, it)) },
                onClear = ClearCodeAction(onClickEvent, code, showClear)) {
                CodeButton(showTime, countDown, SendCodeAction(onClickEvent, area, timer, input, showTime))
            }
        } else {
            Text("删除账本前需为账号 $userName 设置登录密码", fontSize = 14.sp, color = colors.colorPalette.textTitle,
                modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 12.dp))
            VerifyInputRow(input, "请设置密码", KeyboardType.Password, errorMsg,
                onValueChange = { showClear.value = it.isNotEmpty(); onClickEvent(EventData(6, it)) },
                onClear = ClearCodeAction(onClickEvent, input, showClear))
        }
        VerifyLink(if (isBindPhone) "账号密码验证" else "手机号验证",
            Modifier.padding(horizontal = 24.dp).noRippleThrottleClickable(
                remember { MutableInteractionSource() }, null, true, true, 500L, onClickEvent, isBindPhone))
        Spacer(Modifier.height(20.dp))
        BottomButtonStyle4(title = if (isBindPhone) "确认绑定" else "完成") {
            if (isBindPhone) onClickEvent(EventData(11, Triple(area, code.value, showTime.value)))
            else onClickEvent(EventData(10, input.value))
        }
    }
}
