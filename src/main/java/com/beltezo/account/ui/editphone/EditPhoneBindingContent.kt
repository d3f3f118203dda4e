/*
 * Feeds the phone-binding screen from view-model state and sends its callbacks back to the view
 * model and the host. On each composition it reads the current area code, the view model's pending
 * number and the countdown, button and keyboard states, and passes them to BindingPhone as plain
 * values. Captcha requests and the final bind call go to the view model. The bind call also reads
 * a rebind flag and an old captcha from the navigation entry's arguments.
 */
package com.beltezo.account.ui.editphone

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import com.beltezo.helper.ActivityNavHelper
import unnamed.EventTracker

/**
 * Keeps the State holders rather than their values, so reading them inside invoke subscribes this
 * composition to later changes.
 */
class EditPhoneBindingContent(
    private val vm: EditPhoneBindingVM,
    private val onBack: (backNum: Int, beforeBack: () -> Boolean) -> Unit,
    private val backHandler: () -> Boolean,
    private val onSelectAreaCode: () -> Unit,
    private val accountInfo: State<EditPhoneBindingVM.AccountInfo>,
    private val countDownState: State<Boolean>,
    private val buttonState: State<EditPhoneBindingVM.ButtonState>,
    private val keyboardState: State<EditPhoneBindingVM.KeyboardState>,
    private val context: Context,
    private val from: String,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val areaCode = accountInfo.value.areaCode
        val phone = vm.changePhoneNumber
        val isCaptchaEnable = countDownState.value
        val isBindBtnEnable = buttonState.value.bindPhoneBtnEnable
        val isKeyboardShow = keyboardState.value

        // If the entry has no arguments, onConfirm falls back to false and an empty old captcha,
        // so a first binding needs no navigation arguments.
        BindingPhone(
            areaCode = areaCode,
            initPhone = phone,
            isResetCountDown = isCaptchaEnable,
            btnEnable = isBindBtnEnable,
            keyboardState = isKeyboardShow,
            onBack = { onBack(2, backHandler) },
            onPrivacyClick = {
                val intent = ActivityNavHelper.buildForumDetailIntent(context)
                intent.putExtra("url", "https://www.company.example/help/web-regulations.html")
                context.startActivity(intent)

                EventTracker.logClickWithExtra("绑定手机号_查看法律法规", from)
            },
            onSelectAreaCode = onSelectAreaCode,
            onCaptcha = { newAreaCode, newPhone ->
                vm.getCaptcha(2, newAreaCode, newPhone)
            },
            onConfirm = { newAreaCode, newPhone, newCaptcha ->
                EventTracker.logClickEvent("绑定手机_完成绑定")
                EventTracker.logClickWithExtra("绑定手机号_确定", from)
                val isRebind = entry.arguments?.getBoolean("isRebind", false) ?: false
                val oldCaptcha = entry.arguments?.getString("oldCaptcha") ?: ""

                vm.doBindPhone(isRebind, newAreaCode, newPhone, newCaptcha, oldCaptcha, from)
            },
        )
    }
}
