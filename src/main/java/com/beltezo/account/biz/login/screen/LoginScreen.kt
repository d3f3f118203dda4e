/*
 * Renders a login form that switches between account-and-password entry and
 * phone-plus-verification-code entry, driven by a LoginUiState and reporting edits and taps back
 * through callbacks instead of holding form values itself. LoginScreen lays out the title, two
 * input rows chosen by loginMode, the agreement line and the submit button, and passes the
 * optional bottom bar to BottomBar, which lists third-party channel icons through ThirdLoginIcon
 * plus an optional switch pill. Each input row is wrapped in InputContent, which keeps only a
 * focus flag to color its underline. isSubmitEnabled is the one rule for whether login may be
 * submitted; the button and both keyboard Done actions consult it.
 */
package com.beltezo.account.biz.login.screen

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.beltezo.account.biz.login.model.ThirdLoginChanel
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.AnnotatedBodyText
import com.pritaro.ui.controls.BodyText
import com.pritaro.ui.controls.CheckBox
import com.pritaro.ui.controls.CheckBoxSize
import com.pritaro.ui.controls.LabelText
import com.pritaro.ui.controls.PrefixText
import com.pritaro.ui.controls.PrimaryButtonV2
import com.pritaro.ui.controls.SubtitleText
import com.pritaro.ui.controls.TopAppBars
import com.pritaro.ui.foundation.icon.Icons
import com.ixterio.compose.ext.noRippleClickable

/**
 * Stateless apart from focus handling: every displayed value comes from uiState, and every text
 * edit goes out through a callback, so a field only changes when the caller feeds the new value
 * back in a later uiState.
 */
@Composable
fun LoginScreen(
    uiState: LoginUiState,
    onBackPressed: () -> Unit,
    onPhoneAreaClick: () -> Unit,
    onPhoneInput: (String) -> Unit,
    onVerificationCodeInput: (String) -> Unit,
    onVerificationCodeRequest: () -> Unit,
    onAccountInput: (String) -> Unit,
    onPasswordInput: (String) -> Unit,
    onPasswordForget: () -> Unit,
    onAgreementChecked: (Boolean) -> Unit,
    onViewServiceAgreement: (String) -> Unit,
    onViewPrivacyAgreement: (String) -> Unit,
    onLoginClick: () -> Unit,
    thirdLoginClick: (ThirdLoginChanel) -> Unit,
    switchPassword: () -> Unit
) {
    // The four requesters are remembered so the same instances survive recomposition;
    // focusProperties, the onNext handlers and the LaunchedEffect keys all rely on that identity.
    // Account links to password, and phone links to verification code.
    val phoneFocusRequester = remember { FocusRequester() }
    val verificationCodeFocusRequester = remember { FocusRequester() }
    val accountFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // The modifier chain applies the page background, then optional IME padding, then navigation
    // bar padding, so the form and bottom bar stay clear of the system navigation area on every
    // version.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(SCTheme.colors.background.page)
            .let {
                // IME padding is only applied above Android 10
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    it.imePadding()
                } else {
                    it
                }
            }
            .navigationBarsPadding(),
        topBar = {
            TopAppBars(
                navigationIcon = Icons.Function.backIcon(),
                title = "",
                onNavigateClick = onBackPressed
            )
        },
        bottomBar = {
            if (uiState.showBottomBar) {
                // The bottom bar is composed only when showBottomBar is true; otherwise the
                // Scaffold reserves no bottom space for it.
                BottomBar(uiState, thirdLoginClick, switchPassword)
            }
        },
        containerColor = SCTheme.colors.background.page
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(SCTheme.colors.background.page)
                .padding(horizontal = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Vertical rhythm of the form: 40dp, title, 10dp, subtitle, 40dp, first field, 28dp,
            // second field, 20dp, agreement, 20dp, button.
            Spacer(
                modifier = Modifier
                    .height(40.dp)
            )

            Text(
                text = uiState.title,
                style = TextStyle(
                    color = SCTheme.colors.text.primary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )

            Spacer(
                modifier = Modifier
                    .height(10.dp)
            )

            SubtitleText(
                text = uiState.subtitle,
                style = TextStyle(
                    color = SCTheme.colors.text.tertiary,
                    fontWeight = FontWeight.Medium
                )
            )

            Spacer(
                modifier = Modifier
                    .height(40.dp)
            )

            // The first input row depends on loginMode; a second when further down picks the
            // matching second row, so both rows always follow the same mode.
            when (uiState.loginMode) {
                LoginMode.PASSWORD -> {
                    // The key is the hash of a remembered requester, so it stays the same across
                    // recompositions and the effect runs once each time this branch enters
                    // composition, including after switching back from the other mode. It focuses
                    // the account field and raises the keyboard.
                    LaunchedEffect(accountFocusRequester.hashCode()) {
                        accountFocusRequester.requestFocus()
                        keyboardController?.show()
                    }

                    // InputContent passes a callback that records focus, which this field reports
                    // so the underline turns to the brand color while the account field is
                    // focused.
                    InputContent { onFocusChanged ->
                        BasicTextField(
                            value = uiState.account,
                            onValueChange = onAccountInput,
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(accountFocusRequester)
                                .focusProperties {
                                    // Declares the password field as the next focus target, so
                                    // generic focus-next moves go there as well as the explicit
                                    // onNext action below.
                                    next = passwordFocusRequester
                                }
                                .onFocusChanged {
                                    // Shows the keyboard whenever the field gains focus, covering
                                    // taps and programmatic focus alike, not only the initial
                                    // LaunchedEffect.
                                    if (it.hasFocus) {
                                        keyboardController?.show()
                                    }

                                    onFocusChanged(it.hasFocus)
                                },
                            textStyle = TextStyle(
                                fontSize = 16.sp,
                                color = SCTheme.colors.text.primary
                            ),
                            keyboardOptions = KeyboardOptions(
                                imeAction = ImeAction.Next
                            ),
                            keyboardActions = KeyboardActions(
                                onNext = {
                                    accountFocusRequester.freeFocus()
                                    passwordFocusRequester.requestFocus()
                                }
                            ),
                            singleLine = true,
                            cursorBrush = SolidColor(SCTheme.colors.brand.primary),
                            decorationBox = { innerTextField ->
                                Box(contentAlignment = Alignment.CenterStart) {
                                    // The inner field is drawn first and the placeholder is
                                    // layered over it at the start edge; the hint disappears as
                                    // soon as account holds one character.
                                    innerTextField()
                                    if (uiState.account.isEmpty()) {
                                        BodyText(
                                            text = uiState.primaryInputHint,
                                            style = TextStyle(
                                                color = SCTheme.colors.text.placeholder
                                            )
                                        )
                                    }
                                }
                            }
                        )
                    }

                }

                // Mirror of the password branch for phone login: on entry it focuses the phone
                // field and shows the keyboard, with the effect keyed the same way.
                LoginMode.PHONE_CODE -> {
                    LaunchedEffect(phoneFocusRequester.hashCode()) {
                        phoneFocusRequester.requestFocus()
                        keyboardController?.show()
                    }

                    InputContent { onFocusChanged ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The area-code prefix and its arrow form one tap target that calls
                            // onPhoneAreaClick; the screen only shows areaCode and never edits it.
                            Row(
                                modifier = Modifier.noRippleClickable(onClick = onPhoneAreaClick),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // A plus sign is prepended to the stored code, so an areaCode of
                                // "1" renders as "+1"; the value itself is expected without the
                                // sign.
                                PrefixText(
                                    text = "+" + uiState.areaCode
                                )

                                Spacer(modifier = Modifier.width(8.dp))

                                // An empty contentDescription marks the arrow as decorative, since
                                // the tap target's meaning comes from the prefix text beside it.
                                Icon(
                                    painter = painterResource(id = Icons.Assist.triangleDownIcon()),
                                    contentDescription = "",
                                    modifier = Modifier.size(8.dp),
                                    tint = SCTheme.colors.background.icon.secondary
                                )

                                Spacer(modifier = Modifier.width(4.dp))
                            }

                            Spacer(
                                modifier = Modifier
                                    .width(16.dp)
                            )

                            // weight(1f) lets the phone field take the width left after the area
                            // prefix and the 16dp gap.
                            BasicTextField(
                                value = uiState.phone,
                                onValueChange = onPhoneInput,
                                modifier = Modifier
                                    .weight(1f)
                                    .focusRequester(phoneFocusRequester)
                                    .onFocusChanged {
                                        // Same focus handling as the account field: show the
                                        // keyboard on focus, then report focus to InputContent for
                                        // the underline color.
                                        if (it.hasFocus) {
                                            keyboardController?.show()
                                        }

                                        onFocusChanged(it.hasFocus)
                                    }
                                    .focusProperties {
                                        // Links focus traversal from phone to verification code,
                                        // matching the onNext handler that frees phone focus and
                                        // requests the code field.
                                        next = verificationCodeFocusRequester
                                    },
                                textStyle = TextStyle(
                                    fontSize = 16.sp,
                                    color = SCTheme.colors.text.primary
                                ),
                                keyboardOptions = KeyboardOptions(
                                    imeAction = ImeAction.Next
                                ),
                                keyboardActions = KeyboardActions(
                                    onNext = {
                                        phoneFocusRequester.freeFocus()
                                        verificationCodeFocusRequester.requestFocus()
                                    }
                                ),
                                singleLine = true,
                                cursorBrush = SolidColor(SCTheme.colors.brand.primary),
                                decorationBox = { innerTextField ->
                                    Box(contentAlignment = Alignment.CenterStart) {
                                        innerTextField()
                                        if (uiState.phone.isEmpty()) {
                                            BodyText(
                                                text = uiState.primaryInputHint,
                                                style = TextStyle(
                                                    color = SCTheme.colors.text.placeholder
                                                )
                                            )
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
            }

            Spacer(
                modifier = Modifier
                    .height(28.dp)
            )

            // Second input row, chosen by the same loginMode as the first so that account pairs
            // with password and phone pairs with verification code.
            when (uiState.loginMode) {
                LoginMode.PASSWORD -> {
                    InputContent { onFocusChanged ->
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The password field does not show the keyboard on focus itself; it is
                            // usually reached from the account field's Next action while the
                            // keyboard is already up.
                            BasicTextField(
                                value = uiState.password,
                                onValueChange = onPasswordInput,
                                modifier = Modifier
                                    .weight(1f)
                                    .focusRequester(passwordFocusRequester)
                                    .onFocusChanged {
                                        // Only reports focus for the underline color; unlike the
                                        // first-row fields it does not call show() on the
                                        // keyboard.
                                        onFocusChanged(it.hasFocus)
                                    },
                                textStyle = TextStyle(
                                    fontSize = 16.sp,
                                    color = SCTheme.colors.text.primary
                                ),
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Password,
                                    imeAction = ImeAction.Done
                                ),
                                keyboardActions = KeyboardActions(
                                    onDone = {
                                        keyboardController?.hide()
                                        passwordFocusRequester.freeFocus()
                                        if (isSubmitEnabled(uiState)) {
                                            // The Done key hides the keyboard and drops focus, and
                                            // submits only when isSubmitEnabled passes, the same
                                            // check that enables the button, so an incomplete form
                                            // is never submitted from the keyboard.
                                            onLoginClick()
                                        }
                                    }
                                ),
                                visualTransformation = PasswordVisualTransformation(),
                                singleLine = true,
                                cursorBrush = SolidColor(SCTheme.colors.brand.primary),
                                decorationBox = { innerTextField ->
                                    Box(contentAlignment = Alignment.CenterStart) {
                                        innerTextField()
                                        // The hint for the second field comes from
                                        // secondaryInputHint, while the first-row fields use
                                        // primaryInputHint.
                                        if (uiState.password.isEmpty()) {
                                            BodyText(
                                                text = uiState.secondaryInputHint,
                                                style = TextStyle(
                                                    color = SCTheme.colors.text.placeholder
                                                )
                                            )
                                        }
                                    }
                                }
                            )

                            // Sits to the right of the weighted password field and calls
                            // onPasswordForget on tap without a ripple.
                            BodyText(
                                text = uiState.forgetPasswordText,
                                modifier = Modifier.noRippleClickable(onClick = onPasswordForget),
                                style = TextStyle(
                                    color = SCTheme.colors.text.action,
                                    fontWeight = FontWeight.Medium
                                )
                            )
                        }
                    }
                }

                LoginMode.PHONE_CODE -> {
                    InputContent { onFocusChanged ->
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Verification code entry uses a numeric keyboard; its Done handling
                            // matches the password field: hide the keyboard, free focus, then
                            // submit only if isSubmitEnabled allows it.
                            BasicTextField(
                                value = uiState.verificationCode,
                                onValueChange = onVerificationCodeInput,
                                modifier = Modifier
                                    .weight(1f)
                                    .focusRequester(verificationCodeFocusRequester)
                                    .onFocusChanged {
                                        onFocusChanged(it.hasFocus)
                                    },
                                textStyle = TextStyle(
                                    fontSize = 16.sp,
                                    color = SCTheme.colors.text.primary
                                ),
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Number
                                ),
                                keyboardActions = KeyboardActions(
                                    onDone = {
                                        keyboardController?.hide()
                                        verificationCodeFocusRequester.freeFocus()
                                        if (isSubmitEnabled(uiState)) {
                                            onLoginClick()
                                        }
                                    }
                                ),
                                singleLine = true,
                                cursorBrush = SolidColor(SCTheme.colors.brand.primary),
                                decorationBox = { innerTextField ->
                                    Box(contentAlignment = Alignment.CenterStart) {
                                        innerTextField()
                                        if (uiState.verificationCode.isEmpty()) {
                                            BodyText(
                                                text = uiState.secondaryInputHint,
                                                style = TextStyle(
                                                    color = SCTheme.colors.text.placeholder
                                                )
                                            )
                                        }
                                    }
                                }
                            )

                            // The request-code label is shown from
                            // uiState.verificationCodeRequestText, so any countdown or disabled
                            // wording is the state holder's job; the tap always reaches
                            // onVerificationCodeRequest.
                            BodyText(
                                text = uiState.verificationCodeRequestText,
                                modifier = Modifier.noRippleClickable(onClick = onVerificationCodeRequest),
                                style = TextStyle(
                                    color = SCTheme.colors.text.action,
                                    fontWeight = FontWeight.Medium
                                )
                            )
                        }
                    }
                }
            }

            Spacer(
                modifier = Modifier
                    .height(20.dp)
            )

            // Built on each composition from a styled lead-in and two clickable titles; each title
            // is a LinkAnnotation whose listener passes the matching URL from uiState to its
            // callback.
            val annotatedString = buildAnnotatedString {
                withStyle(style = SpanStyle(color = SCTheme.colors.text.secondary)) {
                    append("已阅读并同意")
                }
                // Tapping the first title calls onViewServiceAgreement with serviceAgreementUrl;
                // the second link does the same with privacyAgreementUrl.
                withLink(
                    link = LinkAnnotation.Clickable(
                        tag = "view_service_agreement",
                        styles = TextLinkStyles(SpanStyle(color = SCTheme.colors.text.accent)),
                        linkInteractionListener = { onViewServiceAgreement(uiState.serviceAgreementUrl) }
                    )
                ) {
                    append("《示例应用服务协议》")
                }
                withLink(
                    link = LinkAnnotation.Clickable(
                        tag = "view_privacy_agreement",
                        styles = TextLinkStyles(SpanStyle(color = SCTheme.colors.text.accent)),
                        linkInteractionListener = { onViewPrivacyAgreement(uiState.privacyAgreementUrl) }
                    )
                ) {
                    append("《隐私政策》")
                }
            }

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The checked state is read from uiState.isAgreementChecked each composition, so
                // the box only changes after the caller updates the state through
                // onAgreementChecked.
                CheckBox(
                    size = CheckBoxSize.Small,
                    checked = uiState.isAgreementChecked,
                    onCheckedChange = { checked ->
                        onAgreementChecked(!checked)
                    },
                )

                Spacer(
                    modifier = Modifier
                        .width(4.dp)
                )

                AnnotatedBodyText(
                    text = annotatedString,
                    style = TextStyle(
                        color = SCTheme.colors.text.tertiary
                    )
                )
            }

            Spacer(
                modifier = Modifier
                    .height(20.dp)
            )

            // enabled is recomputed on every recomposition from the current input values, so the
            // button turns active as soon as both fields of the current mode hold non-blank text.
            PrimaryButtonV2(
                uiState.loginButtonText,
                Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                onClick = onLoginClick,
                enabled = isSubmitEnabled(uiState),
            )
        }
    }
}

/**
 * Draws the bottom row: one icon per third-party channel, then a 1dp separator and a pill that
 * calls switchPassword. Centered with 16dp gaps inside a 36dp-high row, followed by 20dp of space.
 */
@Composable
fun BottomBar(
    uiState: LoginUiState,
    thirdLoginClick: (ThirdLoginChanel) -> Unit,
    switchPassword: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp, alignment = Alignment.CenterHorizontally)
        ) {
            val thirdLoginChannels = uiState.thirdLoginChannels

            // One ThirdLoginIcon per entry of thirdLoginChannels, in list order; an empty list
            // produces no icons.
            items(thirdLoginChannels) { thirdLogin ->
                ThirdLoginIcon(thirdLogin, thirdLoginClick)
            }


            // The separator appears only when icons are on its left and the switch pill on its
            // right. For example, two channels plus switchText gives icon, icon, separator, pill;
            // with no channels only the pill is shown.
            if (!thirdLoginChannels.isEmpty() && uiState.switchText != null) {
                item {
                    // Separator between the third-party icons and the switch button
                    Box(
                        modifier = Modifier
                            .size(1.dp, 16.dp)
                            .background(SCTheme.colors.background.unfocusedStroke)
                    )
                }
            }

            // A null switchText removes the switch pill completely, and the separator with it.
            uiState.switchText?.let { switchText ->
                item {
                    // RoundedCornerShape(50) is in percent, so on this 72x36dp box each corner
                    // radius is 18dp, half the height, giving fully rounded ends.
                    Box(
                        modifier = Modifier
                            .size(72.dp, 36.dp)
                            .background(
                                SCTheme.colors.background.card,
                                shape = RoundedCornerShape(50)
                            )
                            .noRippleClickable(onClick = switchPassword),
                        contentAlignment = Alignment.Center
                    ) {
                        LabelText(
                            switchText
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Wraps one input row in a fixed 36dp-high column: the content, a 13dp gap and a 1dp underline.
 * The content receives a callback that stores a focus flag remembered here, and the underline uses
 * the brand color while the flag is true.
 */
@Composable
fun InputContent(content: @Composable (onCheckedChange: (Boolean) -> Unit) -> Unit) {
    // Starts false, so the underline shows the unfocused stroke color until the wrapped field
    // reports focus.
    var isChecked: Boolean  by remember { mutableStateOf(false) }
    val onCheckedChange = { t : Boolean ->
       isChecked =  t
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        content(onCheckedChange)

        Spacer(modifier = Modifier.height(13.dp))

        // Read during composition, so a focus report through onCheckedChange recomposes this
        // column and swaps the underline color.
        val dividerColor = if (isChecked) {
            SCTheme.colors.brand.primary
        } else {
            SCTheme.colors.background.unfocusedStroke
        }
        Divider(
            color = dividerColor,
            thickness = 1.dp
        )
    }
}

/**
 * Loads the channel's iconResId through Coil's AsyncImage at 36dp, matching the bottom row height;
 * a tap reports this exact channel back through onClick.
 */
@Composable
fun ThirdLoginIcon(thirdLogin: ThirdLoginChanel, onClick: (ThirdLoginChanel) -> Unit) {
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(thirdLogin.iconResId)
            .build(),
        contentDescription = "third login icon",
        modifier = Modifier
            .size(36.dp)
            .noRippleClickable {
                onClick(thirdLogin)
            },
    )
}

/**
 * The when covers every LoginMode value, since an expression when with no else branch must be
 * exhaustive. isNotBlank rejects whitespace-only input, so an account of three spaces with any
 * password still returns false.
 */
fun isSubmitEnabled(uiState: LoginUiState): Boolean = when (uiState.loginMode) {
    LoginMode.PASSWORD -> {
        uiState.account.isNotBlank() && uiState.password.isNotBlank()
    }

    LoginMode.PHONE_CODE -> {
        // Phone mode needs both phone and verification code non-blank; areaCode and the agreement
        // checkbox play no part in this result.
        uiState.phone.isNotBlank() && uiState.verificationCode.isNotBlank()
    }
}
