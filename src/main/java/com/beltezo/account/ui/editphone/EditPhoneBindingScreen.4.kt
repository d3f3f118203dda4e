package com.beltezo.account.ui.editphone

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.SuiPrimaryTextButton
import com.pritaro.ui.controls.baseTopAppBar
import unnamed.SCThemeHolder

/**
 * Edited phone number and captcha live only in this composable's remembered state; callers see
 * them only through onCaptcha and onNext.
 */
@Composable
private fun ChangePhone(
    areaCode: String,
    currentPhone: String,
    isResetCountDown: Boolean,
    btnEnable: Boolean,
    onBack: () -> Unit,
    onCaptcha: (String, String) -> Unit,
    onNext: (String, String, String) -> Unit
) {
    val captcha = remember {
        mutableStateOf("")
    }
    // Keyed on nothing, so currentPhone seeds the field only on first composition; a later
    // currentPhone is ignored until this leaves composition.
    val newPhone = remember {
        mutableStateOf(currentPhone)
    }
    // This requester is shared with the captcha form: it takes focus after a code request and is
    // released before onNext.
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
            baseTopAppBar(
                title = "更换手机",
                endContent = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 40.dp).padding(top = 58.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val phoneValue = readStateString(newPhone)
                showPhoneField(
                    this,
                    areaCode,
                    phoneValue,
                    false,
                    com.beltezo.account.ui.editphone.EditPhoneBindingVM.KeyboardState.None,
                    onFirst = { newPhone.value = "" },
                    onSecond = {},
                    onInput = { newPhone.value = it }
                )
                Spacer(modifier = Modifier.height(28.dp))
                val captchaVal = readStateText(captcha)
                val phoneVal = readStateString(newPhone)
                renderCaptchaForm(
                    this,
                    captchaVal,
                    areaCode,
                    phoneVal,
                    isResetCountDown,
                    requester,
                    onBack = { captcha.value = "" },
                    onCaptcha = { code, phone ->
                        onCaptcha(code, phone)
                        // Move the focus to the captcha field once a code was requested
                        requester.requestFocus()
                    },
                    onInput = { captcha.value = it }
                )
                Spacer(modifier = Modifier.height(28.dp))
                SuiPrimaryTextButton(
                    modifier = Modifier.fillMaxWidth().height(44.dp),
                    text = "下一步",
                    enabled = readStateText(captcha).length > 0 && btnEnable,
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
 * Plain pass-throughs to state.value; a read during composition subscribes that scope to
 * recomposition when the value changes.
 */
fun getStateText(state: State<String>): String =
    state.value

fun getFlagState(state: MutableState<Boolean>): Boolean =
    state.value

fun updateFlagState(state: MutableState<Boolean>, next: Boolean): Unit {
    state.value = next
}

fun getInputText(state: MutableState<String>): String =
    state.value

fun getDisplayText(state: MutableState<String>): String =
    state.value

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
