/*
 * Builds the Compose screens for managing a bound phone number: an info screen with the number and
 * avatar, a reusable area-code-plus-phone input row, and unbind and change-phone forms that pair
 * that row with a captcha field. Each form keeps its phone and captcha text in remembered
 * MutableState that the composable itself owns. It passes the current values down to the input
 * fields and reports results upward only through its callback parameters. The info screen owns a
 * bottom sheet state, and its top-bar action and its sheet content share that state through one
 * coroutine scope. Small top-level helpers read and write MutableState values, and ChangePhone
 * reads its state through them.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zenlanix.lib.base.R
import com.pritaro.ui.controls.SuiBottomSheetDialogContent
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.BaseTopAppBar
import com.pritaro.ui.controls.title1
import com.pritaro.ui.controls.title2
import unnamed.AppTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.sp
import com.ixterio.compose.ext.noRippleClickable
import kotlinx.coroutines.launch
import unnamed.ColorPalette
import unnamed.DrawableResources
import unnamed.SCThemeHolder
import unnamed.withDarken
import unnamed.ColorSlot21
import unnamed.ColorSlot29
import unnamed.ColorSlot30
import unnamed.ColorSlot68
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Shows the bound phone number and offers a way to change it or unbind it.
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PhoneInfoUI(
    phone: String,
    avatarUrl: String,
    onBack: () -> Unit,
    onUnBinding: () -> Unit,
    onChangePhone: () -> Unit,
) {
    // The scope outlives recompositions, so the sheet can be shown or hidden from click handlers,
    // which are not suspend contexts.
    val scope = rememberCoroutineScope()
    // The sheet starts hidden, and skipHalfExpanded makes it move straight between hidden and
    // fully expanded. The top-bar action and the sheet content get this same state, so one can
    // close what the other opened.
    val state = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = AppTheme.colors.background.page
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            BaseTopAppBar(
                "手机号",
                leftContent = { PhoneInfoBackIcon(onBack) },
                rightContent = { PhoneInfoMoreText(scope, state) },
            )
            Column(
                modifier = Modifier.padding(horizontal = 40.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Fixed spacers set the vertical rhythm: 80dp to the caption, 28dp to the avatar,
                // 12dp to the number and 50dp to the button.
                Spacer(modifier = Modifier.height(80.dp))
                title2(
                    "您的账号已绑定手机号",
                    textStyle = TextStyle(
                        color = AppTheme.colors.text.secondary,
                    )
                )
                Spacer(modifier = Modifier.height(28.dp))
                // The avatar is loaded asynchronously from avatarUrl and clipped to a 64dp circle,
                // and the placeholder drawable shows while the image loads.
                AsyncImage(
                    modifier = Modifier
                        .size(64.dp)
                        .clip(CircleShape),
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(avatarUrl)
                        .placeholder(R.drawable.icon_avatar_asking)
                        .build(),
                    contentDescription = "用户头像"
                )
                Spacer(modifier = Modifier.height(12.dp))
                // The phone string is shown exactly as passed in, with no formatting or masking
                // applied here.
                title1(
                    phone,
                    textStyle = TextStyle(
                        color = AppTheme.colors.text.primary,
                        fontWeight = FontWeight.Medium,
                    )
                )
                Spacer(modifier = Modifier.height(50.dp))
                // The button forwards clicks straight to onChangePhone, so any navigation belongs
                // to the caller.
                SuiPrimaryTextButton(
                    "更换手机号",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    onClick = onChangePhone
                )
            }

        }

        // The sheet is placed inside the Surface after the Column, so it draws over the page
        // content while expanded.
        SuiBottomSheetDialogContent(state) {
            // The sheet body is the result of PhoneInfoSheetContent, invoked here, and it receives
            // the shared scope, onUnBinding and the same sheet state.
            PhoneInfoSheetContent(scope, onUnBinding, state).run { invoke() }
        }

    }

}

/**
 * The row lays itself out in the caller's column and never owns the text: phone is only displayed,
 * and every edit goes back through onValueChange. With enable false, editing, the area-code click,
 * the clear icon and the initial focus request are all turned off.
 */
@Composable
fun ColumnScope.PhoneTextField(
    areaCode: String,
    phone: String,
    enable: Boolean = true,// 是否可以被编辑
    keyboardState: EditPhoneBindingVM.KeyboardState,
    focusRequester: FocusRequester = remember { FocusRequester() },
    onClean: () -> Unit,
    onSelectAreaCode: () -> Unit,
    onValueChange: (String) -> Unit
) {
    // The controller can be null when no software keyboard controller is available, which is why
    // the calls below are safe calls.
    val keyboardController = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()
    // Reads through this delegate always see the latest phone argument, including inside the
    // decorationBox lambda.
    val currPhoneState by rememberUpdatedState(phone)

    // 是否获得焦点，更新下划线颜色
    var updateColorPhone by remember { mutableStateOf(false) }

    // Keyed on Unit, so this runs once when the row enters composition, and a later change to
    // enable does not request focus again.
    LaunchedEffect(Unit) {
        if (enable) {
            focusRequester.requestFocus()
        }
    }

    // This re-runs each time keyboardState changes, so the view model can show or hide the
    // keyboard by emitting a new state. Any other value, such as None, leaves the keyboard as it
    // is.
    LaunchedEffect(keyboardState) {
        when (keyboardState) {
            EditPhoneBindingVM.KeyboardState.Show -> {
                keyboardController?.show()
            }
            EditPhoneBindingVM.KeyboardState.Hide -> {
                keyboardController?.hide()
            }
            else -> {
                // 什么都不做
            }
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(22.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 点击区号：收起键盘后选择区号
        Row(
            modifier = Modifier.noRippleClickable(
                enabled = enable
            ) {
                keyboardController?.hide()
                // The callback runs in a coroutine tied to this composable's scope, so it is
                // cancelled if the row leaves composition.
                coroutineScope.launch {
                    onSelectAreaCode()
                }
            },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A plus sign is prefixed to the code, so areaCode "86" renders as "+86".
            title2(
                text = "+$areaCode",
                style = TextStyle(
                    color = ColorSlot29,
                    fontWeight = FontWeight.Medium
                )
            )

            Spacer(modifier = Modifier.width(8.dp))

            Icon(
                modifier = Modifier.size(8.dp),
                painter = painterResource(id = DrawableResources.AssistIcons.assistTriangleDown),
                contentDescription = "TriangleDown",
                tint = ColorSlot30
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // A disabled field uses a separate text color, so a locked number reads as not editable.
        val textColor = if (enable) {
            ColorSlot29
        } else {
            ColorSlot68
        }

        // weight(1F) gives the field all row width left after the area code and the trailing 24dp
        // slot. Its focus state drives the divider color below.
        BasicTextField(
            value = currPhoneState,
            onValueChange = onValueChange,
            modifier = Modifier
                .weight(1F)
                .fillMaxHeight()
                .focusRequester(focusRequester)
                .onFocusChanged {
                    // 是否获得焦点
                    updateColorPhone = it.isFocused
                },
            enabled = enable,
            singleLine = true,
            textStyle = TextStyle(
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            ),
            cursorBrush = SolidColor(SCThemeHolder.colors.cursor.main),
            decorationBox = { innerTextField ->
                Box(
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The inner field is drawn first, so the hint Text stacks over it in the same
                    // Box.
                    innerTextField()

                    // The hint shows only while the text is empty, and the first character the
                    // caller feeds back removes it.
                    if (currPhoneState.isEmpty()) {
                        Text(
                            text = "请输入手机号",
                            style = TextStyle(
                                color = ColorSlot21,
                                fontSize = 14.sp
                            )
                        )
                    }
                }
            }
        )

        // 有内容可以清除
        if (currPhoneState.isNotEmpty() && enable) {
            // onClean is only called here; emptying the text is up to the caller's state.
            Image(
                modifier = Modifier
                    .size(24.dp)
                    .noRippleClickable(onClick = onClean),
                imageVector = ImageVector.vectorResource(id = DrawableResources.AssistIcons.assistCloseCircle),
                contentDescription = "CloseCircle"
            )
        } else {
            // This spacer matches the icon's 24dp width, so the text field keeps the same width
            // when the icon disappears.
            Spacer(modifier = Modifier.width(24.dp))
        }
    }

    Spacer(modifier = Modifier.height(14.dp))

    // updateColorPhone comes from onFocusChanged above. A focused field gets the darkened palette
    // color, and otherwise the theme's unfocused stroke is used.
    val colorPhone = if (updateColorPhone) {
        ColorPalette.paletteColor15.withDarken()
    } else {
        SCThemeHolder.colors.divider.unfocusedStroke
    }

    Divider(
        color = colorPhone
    )
}

/**
 * This form is for unbinding the current number. The phone field is locked, prefilled and has its
 * keyboard hidden, so the user only types the captcha. The button is enabled only when the captcha
 * is non-empty and btnEnable is true.
 */
@Composable
fun UnBingPhone(
    areaCode: String,
    currentPhone: String,
    isResetCountDown: Boolean,
    btnEnable: Boolean,
    onBack: () -> Unit,
    onCaptcha: (phone: String, areaCode: String) -> Unit,
    onUnBinding: (phone: String, code: String, areaCode: String) -> Unit
) {
    // The value is seeded from currentPhone only on first composition; remember has no key, so a
    // later currentPhone argument is not picked up.
    val mobileInput = remember { mutableStateOf(currentPhone) }
    val captchaInputState = remember { mutableStateOf("") }
    val captchaFocusRequester = remember { FocusRequester() }
    Surface(modifier = Modifier.fillMaxSize(), color = SCThemeHolder.colors.background.page) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BaseTopAppBar(title = "解绑手机号", leftContent = { PhoneInfoBackIcon(onBack) }, rightContent = null)
            // 16.dp * 2.5f is 40dp of side padding and 16.dp * 3.625f is 58dp of top padding, the
            // same literal values ChangePhone uses.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp * 2.5f)
                    .padding(top = 16.dp * 3.625f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val mobileInputText = mobileInput.value
                // Handlers are remembered and keyed on the state holders, which are themselves
                // remembered without keys. The same lambda instances are therefore reused across
                // recompositions.
                val clearPhoneAction: () -> Unit = remember(mobileInput) { clearPhoneAction(mobileInput) }
                val phoneTextChange: (String) -> Unit = remember(mobileInput) { phoneDigitsChange(mobileInput) }
                PhoneTextField(
                    areaCode = areaCode,
                    phone = mobileInputText,
                    enable = false,
                    keyboardState = EditPhoneBindingVM.KeyboardState.Hide,
                    onClean = clearPhoneAction,
                    onSelectAreaCode = {},
                    onValueChange = phoneTextChange
                )
                // 16.dp * 1.75f is 28dp, the same gap ChangePhone uses.
                Spacer(modifier = Modifier.height(16.dp * 1.75f))
                val captchaInputText = captchaInputState.value
                val clearCaptchaAction: () -> Unit = remember(captchaInputState) { clearCaptchaAction(captchaInputState) }
                // The captcha-request handler is rebuilt only when onCaptcha or the focus
                // requester changes, and it gets the requester so it can act on the captcha
                // field's focus.
                val getCaptchaAction: (String, String) -> Unit = remember(onCaptcha, captchaFocusRequester) { captchaCompleteAction(onCaptcha, captchaFocusRequester) }
                val captchaTextChange: (String) -> Unit = remember(captchaInputState) { captchaDigitsChange(captchaInputState) }
                CaptchaTextField(
                    captchaInputText,
                    areaCode,
                    mobileInputText,
                    isResetCountDown,
                    captchaFocusRequester,
                    clearCaptchaAction,
                    getCaptchaAction,
                    captchaTextChange
                )
                Spacer(modifier = Modifier.height(16.dp * 1.75f))
                // 16.dp * 2.75f gives the same 44dp button height as the other screens.
                val sentButtonModifier: Modifier = Modifier
                    .fillMaxWidth()
                    .height(16.dp * 2.75f)
                // Both conditions must hold. For example, a captcha of "1234" with btnEnable false
                // still leaves the button disabled.
                val actionBtnEnableState: Boolean = captchaInputText.isNotEmpty() && btnEnable
                // The click handler receives the state holders rather than their current values,
                // along with the callback, the area code and the focus requester.
                val unBingPhoneClick: () -> Unit = remember(onUnBinding, areaCode, mobileInput, captchaInputState, captchaFocusRequester) { UnBindingAction(onUnBinding, areaCode, captchaFocusRequester, mobileInput, captchaInputState) }
                SuiPrimaryTextButton(
                    text = "解除绑定",
                    modifier = sentButtonModifier,
                    enabled = actionBtnEnableState,
                    onClick = unBingPhoneClick
                )
            }
        }
    }
}

/**
 * This form is for changing the number. The phone field is prefilled from currentPhone and locked,
 * and KeyboardState.None leaves the keyboard alone. Next passes the area code, phone and captcha
 * to onNext in that order.
 */
@Composable
internal fun ChangePhone(
    areaCode: String,
    currentPhone: String,
    isResetCountDown: Boolean,
    btnEnable: Boolean,
    onBack: () -> Unit,
    onCaptcha: (String, String) -> Unit,
    onNext: (String, String, String) -> Unit
) {
    // Captcha text, phone text and the captcha field's focus requester are created once per
    // composition of this screen and survive recompositions.
    val captcha = remember {
        mutableStateOf("")
    }
    val newPhone = remember {
        mutableStateOf(currentPhone)
    }
    val requester = remember {
        FocusRequester()
    }
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = SCThemeHolder.colors.background.primary
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BaseTopAppBar(
                title = "更换手机",
                leftContent = {
                    IconButton(onClick = onBack) {
                        // Unlike the other screens, the back action here is a standard arrow
                        // IconButton with no content description.
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 40.dp).padding(top = 58.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The helper returns newPhone.value, so reading it during composition still
                // subscribes this scope to changes.
                val phoneValue = getInputText(newPhone)
                PhoneTextField(
                    areaCode,
                    phoneValue,
                    false,
                    com.beltezo.account.ui.editphone.EditPhoneBindingVM.KeyboardState.None,
                    onClean = { newPhone.value = "" },
                    onSelectAreaCode = {},
                    onValueChange = { newPhone.value = it }
                )
                Spacer(modifier = Modifier.height(28.dp))
                // Both values are read again during composition, so CaptchaTextField recomposes
                // whenever the captcha or phone text changes.
                val captchaVal = getTextState(captcha)
                val phoneVal = getInputText(newPhone)
                CaptchaTextField(
                    captchaVal,
                    areaCode,
                    phoneVal,
                    isResetCountDown,
                    requester,
                    onClean = { captcha.value = "" },
                    onCaptcha = { code, phone ->
                        onCaptcha(code, phone)
                        // Move the focus to the captcha field once a code was requested
                        requester.requestFocus()
                    },
                    onValueChange = { captcha.value = it }
                )
                Spacer(modifier = Modifier.height(28.dp))
                // The enabled check reads the captcha through getTextState, so an empty captcha
                // disables the button whatever btnEnable is.
                SuiPrimaryTextButton(
                    modifier = Modifier.fillMaxWidth().height(44.dp),
                    text = "下一步",
                    enabled = getTextState(captcha).length > 0 && btnEnable,
                    onClick = {
                        requester.freeFocus()
                        onNext(areaCode, newPhone.value, captcha.value)
                    }
                )
            }
        }
    }
}

/**
 * Each helper below is a thin wrapper around .value. A read during composition subscribes the
 * caller to changes, just as a direct read would.
 */
fun getStateText(state: State<String>): String =
    state.value

fun getFlagState(state: MutableState<Boolean>): Boolean =
    state.value

/**
 * Writing .value triggers recomposition of every scope that read this state.
 */
fun updateFlagState(state: MutableState<Boolean>, next: Boolean): Unit {
    state.value = next
}

/**
 * getInputText, getDisplayText and getTextState have the same body and differ only in name.
 */
fun getInputText(state: MutableState<String>): String =
    state.value

fun getDisplayText(state: MutableState<String>): String =
    state.value

/**
 * setInputText, setDisplayText and setTextState likewise all assign .value directly.
 */
fun setInputText(state: MutableState<String>, next: String): Unit {
    state.value = next
}

fun setDisplayText(state: MutableState<String>, next: String): Unit {
    state.value = next
}

fun getTextState(state: MutableState<String>): String =
    state.value

fun setTextState(state: MutableState<String>, next: String): Unit {
    state.value = next
}

/**
 * The same read and write pattern is repeated for Int state here and for Long state below.
 */
fun getIntState(state: MutableState<Int>): Int =
    state.value

fun setIntState(state: MutableState<Int>, next: Int): Unit {
    state.value = next
}

fun getLongState(state: MutableState<Long>): Long =
    state.value

fun setLongState(state: MutableState<Long>, next: Long): Unit {
    state.value = next
}
