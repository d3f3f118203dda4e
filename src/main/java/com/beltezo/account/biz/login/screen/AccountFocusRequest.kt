/*
 * Moves input focus to the account field's requester, then shows the software keyboard if a
 * controller exists.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

internal fun requestAccountFocus(
    accountFocusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?
) {
    accountFocusRequester.requestFocus()
    keyboardController?.show()
}
