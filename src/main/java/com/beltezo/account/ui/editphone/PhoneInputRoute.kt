/*
 * Shows the bound-phone info screen with the formatted number and the account image, then routes
 * its actions. Back goes to the caller with code 1. Unbind and change navigate to their routes
 * through the NavHostController, and unbind is checked first.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import unnamed.AccountManager
import unnamed.ToastUtils

@Composable
internal fun PhoneInputRoute(
    vm: EditPhoneBindingVM,
    accountInfo: State<EditPhoneBindingVM.AccountInfo>,
    navController: NavHostController,
    onBack: (Int, () -> Boolean) -> Unit,
    backHandler: () -> Boolean,
) {
    // For example, area code 86 and number 1234567 give "+86 1234567".
    val phoneNumberText = "+" + vm.bindAreaCode + " " + vm.bindPhoneNumber
    PhoneInfoUI(phoneNumberText, accountInfo.value.imageUrl, onBack = remember(onBack, backHandler) {
        { onBack(1, backHandler) }
    }, onUnBinding = {
        // Unbinding the phone is only allowed once an e-mail is bound
        if (AccountManager.getEmail().isEmpty()) {
            // The toast is the only result here, and the screen stays where it is.
            ToastUtils.show("您尚未绑定邮箱，不支持解绑手机号")
        } else {
            navController.navigate(EditPhoneUIRouter.UnBindingPhone.path)
        }
    }, onChangePhone = {
        navController.navigate(EditPhoneUIRouter.ChangePhone.path)
    }
    )
}
