/*
 * Builds the phone-binding flow of the account screens in Compose. EditPhoneBindingUI collects the
 * view model's flows and hosts a NavHost with four destinations. It navigates to the binding page
 * when a BindPhone event arrives, logs a view event when that page is shown, and turns the system
 * back gesture into a step number that it passes to the caller with a pop callback. BindingPhone
 * lays out the binding page: a legal notice, a phone field, a captcha field and a confirm button,
 * with the typed phone and code kept in saveable state. CaptchaTextField runs its own 60-second
 * resend countdown, which the caller can reset through isResetCountDown. The small top-level
 * functions only read or write a State's value.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.BaseTopAppBar
import com.pritaro.ui.controls.paragraphCaption1
import unnamed.SCThemeHolder
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import com.pritaro.ui.controls.body
import com.ixterio.compose.ext.noRippleClickable
import kotlinx.coroutines.launch
import unnamed.DrawableResources
import unnamed.ColorPalette
import unnamed.withDarken
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import unnamed.EventTracker

/**
 * Keeps the phone and captcha text locally and sends them up only through onCaptcha and onConfirm.
 * The confirm button is enabled only when both fields are non-empty and btnEnable is true.
 */
@Composable
fun BindingPhone(
    areaCode: String,
    initPhone: String,
    isResetCountDown: Boolean,
    btnEnable: Boolean,
    keyboardState: EditPhoneBindingVM.KeyboardState,
    onBack: () -> Unit,
    onPrivacyClick: () -> Unit,
    onSelectAreaCode: () -> Unit,
    onCaptcha: (String, String) -> Unit,
    onConfirm: (String, String, String) -> Unit,
) {
    // Holds the same text that the annotated notice below builds. It is used only to find where
    // the highlighted phrase sits when a tap offset is checked, so the two strings must stay
    // identical.
    val tip = remember {
        "根据相关法律法规, 您的账号尚未通过手机号认证。请先绑定手机号后再进行手机验证登录。"
    }
    // Saveable, so the typed code survives configuration changes. It starts empty every time the
    // page is first composed.
    var captchaState by rememberSaveable {
        mutableStateOf("")
    }
    // Seeded from initPhone only on first composition. A later change to initPhone does not
    // replace what the user has typed.
    var phoneState by rememberSaveable {
        mutableStateOf(initPhone)
    }
    // Focus requesters are remembered so the same instances stay attached to their fields across
    // recompositions.
    val phoneFocus = remember {
        FocusRequester()
    }
    val captchaFocus = remember {
        FocusRequester()
    }
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = SCThemeHolder.colors.surface.primary
    ) {
        Column {
            BaseTopAppBar(
                title = "绑定手机",
                leftContent = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                },
                rightContent = null
            )
            // Builds the notice in three appends so that only the middle phrase gets the highlight
            // colour.
            paragraphCaption1(
                text = buildAnnotatedString {
                    append("根据")
                    withStyle(
                        SpanStyle(
                            color = SCThemeHolder.colors.text.highlight
                        )
                    ) {
                        append("相关法律法规")
                    }
                    append(", 您的账号尚未通过手机号认证。请先绑定手机号后再进行手机验证登录。")
                },
                modifier = Modifier.padding(horizontal = 40.dp)
                    .padding(top = 24.dp, bottom = 42.dp),
                style = TextStyle(
                    color = SCThemeHolder.colors.text.secondary,
                    fontSize = 14.sp
                ),
                onTextPosClick = { offset ->
                    // Only taps on the highlighted legal text open the privacy page
                    val start = tip.indexOf("相关法律法规")
                    if (offset in start until start + "相关法律法规".length) {
                        // The phrase starts at index 2 in tip and is 6 characters long, so taps at
                        // offsets 2 through 7 open the privacy page and any other offset is
                        // ignored.
                        onPrivacyClick()
                    }
                }
            )

            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 40.dp)) {
                // Clearing and typing both write straight into phoneState. The phone field itself
                // holds no copy of the number.
                PhoneTextField(
                    areaCode = areaCode,
                    phone = phoneState,
                    keyboardState = keyboardState,
                    focusRequester = phoneFocus,
                    onClean = {
                        phoneState = ""
                    },
                    onSelectAreaCode = onSelectAreaCode,
                    onValueChange = {
                        phoneState = it
                    }
                )
                Spacer(Modifier.height(28.dp))

                // Receives the current phoneState, so a code request always uses the number as it
                // is typed at that moment.
                CaptchaTextField(
                    captcha = captchaState,
                    areaCode = areaCode,
                    phone = phoneState,
                    isResetCountDown = isResetCountDown,
                    focusRequester = captchaFocus,
                    onClean = {
                        captchaState = ""
                    },
                    onCaptcha = { code: String, phone: String ->
                        onCaptcha(code, phone)
                        captchaFocus.requestFocus()
                    },
                    onValueChange = {
                        captchaState = it
                    }
                )

                Spacer(Modifier.height(28.dp))
                val isPhoneFilled = phoneState.isNotEmpty()
                // btnEnable comes from the caller, so it can keep confirm disabled even while both
                // fields are filled.
                val isCodeReady = captchaState.isNotEmpty() && btnEnable

                SuiPrimaryTextButton(
                    text = "确定",
                    modifier = Modifier.fillMaxWidth().height(44.dp),
                    enabled = isPhoneFilled && isCodeReady,
                    onClick = {
                        captchaFocus.freeFocus()
                        onConfirm(areaCode, phoneState, captchaState)
                    }
                )
            }
        }
    }
}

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
    // rememberUpdatedState lets the decorationBox and the clear icon always read the newest
    // captcha value passed in by the parent.
    val captchaState by rememberUpdatedState(captcha)
    // True while the text field has focus. It only changes the divider colour below the row.
    var dividerCaptchaState by remember { mutableStateOf(false) }
    var captchaBtn by remember { mutableStateOf("获取验证码") }
    // The countdown runs from 60 down to 0. The value 60f means idle, and both the button label
    // and the reset check depend on that value.
    val countDownState: Animatable<Float, AnimationVector1D> = remember { Animatable(60f) }
    var recordCaptchaTime by remember { mutableStateOf(0L) }
    var recordCaptchaClickTimes by remember { mutableStateOf(0) }
    val scope = rememberCoroutineScope()

    // Recomputed on every recomposition from the animation value. For example, 60f shows the idle
    // label, while 42.7f shows "42s后重新获取" because toInt truncates the fraction.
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
        // Weight 1f lets the input share the row with the fixed 24 dp icon slot and the countdown
        // label box.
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
                    // The placeholder is drawn over the empty field and disappears as soon as any
                    // character is entered.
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
        // Shows the clear icon only when there is text. Otherwise a spacer of the same width keeps
        // the label from shifting.
        if (captchaState.isNotEmpty()) {
            Image(
                imageVector = ImageVector.vectorResource(id = DrawableResources.AssistIcons.assistCloseCircle),
                contentDescription = "CloseCircle",
                modifier = Modifier.size(24.dp)
                    .noRippleClickable(onClick = onClean),
            )
        } else {
            Spacer(modifier = Modifier.width(24.dp))
        }
        // The label box also takes weight 1f but is capped at 136 dp, so it cannot take more than
        // that from the input.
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
                        // A linear 60-second animation to 0f makes the label count down about one
                        // second per second.
                        countDownState.animateTo(0f, tween(durationMillis = 60_000, easing = LinearEasing))
                        // Puts the value back to 60f so the idle label returns and the next tap
                        // can start a new countdown.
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
    // The divider is darker while the field is focused and uses the normal line colour otherwise.
    Divider(
        color = if (dividerCaptchaState) {
            ColorPalette.paletteColor15.withDarken()
        } else {
            SCThemeHolder.colors.line().normal()
        }
    )

    // 重置计时器
    LaunchedEffect(isResetCountDown) {
        if (isResetCountDown && countDownState.isRunning && countDownState.value != 60f) {
            // snapTo cancels the running animateTo, so the coroutine started by the tap stops
            // before its own snapTo. The value is still left at 60f here, which shows the idle
            // label again.
            countDownState.snapTo(60f)
        }
    }
}

/**
 * Writing through the MutableState makes any composable that reads it recompose.
 */
fun applyTextValue(key: MutableState<String>, value: String) {
    key.value = value
}

/**
 * Returns the current value. A read inside composition subscribes the caller to later changes.
 */
fun getTextValue(key: MutableState<String>): String {
    return key.value
}

/**
 * Unwraps the account info state collected from the view model.
 */
fun getScreenState(key: State<EditPhoneBindingVM.AccountInfo>): EditPhoneBindingVM.AccountInfo {
    return key.value
}

fun setTextValue(key: MutableState<String>, value: String) {
    key.value = value
}

/**
 * Returns the current value of the button-enabled state.
 */
fun isButtonEnabled(key: State<Boolean>): Boolean {
    return key.value
}

fun getInputValue(key: MutableState<String>): String {
    return key.value
}

/**
 * Unwraps the button state that the view model exposes.
 */
fun getAreaState(key: State<EditPhoneBindingVM.ButtonState>): EditPhoneBindingVM.ButtonState {
    return key.value
}

fun setInputValue(key: MutableState<String>, value: String) {
    key.value = value
}

/**
 * Unwraps the latest bind event.
 */
fun getEventState(key: State<EditPhoneBindingVM.BindEvent>): EditPhoneBindingVM.BindEvent {
    return key.value
}

/**
 * 修改手机号主页面
 */
/** The binding page's route pattern, as registered in the NavHost; destinations report it as their route. */
private val bindingPhoneRoute = "${EditPhoneUIRouter.BindingPhone.path}?isRebind={isRebind}"

/**
 * Owns the NavController for the edit-phone flow. Every destination shares the same view model and
 * collected states, so the pages read one source of truth instead of each collecting the flows.
 */
@Composable
fun EditPhoneBindingUI(
    initTarget: EditPhoneUIRouter,
    from: String,
    vm: EditPhoneBindingVM,
    onBack: (step: Int, onRealBack: () -> Boolean) -> Unit,
    onSelectAreaCode: () -> Unit,
) {
    val navController = rememberNavController()
    val context = LocalContext.current
    // collectAsState turns each view model flow into Compose state. Destinations receive the State
    // objects and read them lazily.
    val accountInfo = vm.accountInfoState.collectAsState()
    val countDownState = vm.sendingState.collectAsState()
    val buttonState = vm.buttonState.collectAsState()
    // Starts from Reset, so nothing navigates until the view model emits a BindPhone event.
    val routeState by vm.bindEventFlow.collectAsState(EditPhoneBindingVM.BindEvent.Reset)
    val keyboardState = vm.keyboardState.collectAsState(EditPhoneBindingVM.KeyboardState.None)
    // Remembered once, so every destination and the back handler share the same lambda. It pops
    // one entry and returns whether anything was popped.
    val backHandler = remember { { navController.popBackStack() } }

    // Keyed on the event, so it runs again only when the event changes. A value equal to the
    // previous one does not trigger a second navigation.
    LaunchedEffect(routeState) {
        when (routeState) {
            is EditPhoneBindingVM.BindEvent.BindPhone -> {
                // Fills the isRebind placeholder of the pattern with the event's flag, for example
                // "…?isRebind=true".
                navController.navigate(
                    route = "${EditPhoneUIRouter.BindingPhone.path}?isRebind=${(routeState as EditPhoneBindingVM.BindEvent.BindPhone).isReBind}"
                )
            }

            EditPhoneBindingVM.BindEvent.Reset -> {}
        }
    }
    // Keyed on Unit, so the listener is registered once per composition of this screen.
    LaunchedEffect(key1 = Unit) {
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.route == bindingPhoneRoute) {
                EventTracker.logViewWithExtra("绑定手机号页", from)
            }
        }
    }

    BackHandler {
        // Maps the current page to a step: 1 for phone info, 2 for binding, 3 for unbinding and 4
        // for change. An unknown or missing route gives 0.
        val step = when (navController.currentDestination?.route) {
            bindingPhoneRoute -> 2
            EditPhoneUIRouter.UnBindingPhone.path -> 3
            EditPhoneUIRouter.ChangePhone.path -> 4
            EditPhoneUIRouter.PhoneInfo.path -> 1
            else -> 0
        }
        // The caller decides what to do with the step and can call backHandler to pop the stack
        // itself.
        onBack(step, backHandler)
    }

    NavHost(
        navController = navController,
        startDestination = if (initTarget.path == EditPhoneUIRouter.BindingPhone.path) bindingPhoneRoute else initTarget.path,
        enterTransition = { EnterSlideLeft(this) },
        exitTransition = { ExitSlideLeft(this) },
        popEnterTransition = { EnterSlideRight(this) },
        popExitTransition = { ExitSlideRight(this) },
    ) {
        composable(
            EditPhoneUIRouter.PhoneInfo.path
        ) {
            PhoneInputRoute(
                vm,
                accountInfo,
                navController,
                onBack,
                backHandler
            )
        }

        composable(
            EditPhoneUIRouter.ChangePhone.path
        ) {
            // The change and unbinding destinations get the send-countdown and button states so
            // their buttons can reflect them.
            PhoneActionRoute(vm, onBack, backHandler, countDownState, buttonState)
        }

        composable(
            EditPhoneUIRouter.UnBindingPhone.path
        ) {
            ChangePhoneRoute(vm, onBack, backHandler, countDownState, buttonState)
        }

        // isRebind is a boolean with default false. oldCaptcha is a nullable string argument.
        composable(
            bindingPhoneRoute,
            arguments = listOf(
                navArgument("isRebind") {
                    type = NavType.BoolType
                    defaultValue = false
                },
                navArgument("oldCaptcha") {
                    type = NavType.StringType
                    nullable = true
                },
            ),
        ) {
            // EditPhoneBindingContent returns a composable function, which is called right away
            // with this destination's scope and its back stack entry.
            EditPhoneBindingContent(
                vm,
                onBack,
                backHandler,
                onSelectAreaCode,
                accountInfo,
                countDownState,
                buttonState,
                keyboardState,
                context,
                from,
            )(this, it)
        }
    }
}
