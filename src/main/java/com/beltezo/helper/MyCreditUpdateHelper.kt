/*
 * Top-level helpers: loadCreditTotal reloads the forum user info and logs only a failure, while
 * runAction and runIfLoggedIn forward to sendAction only when an account name is not null.
 */
package com.beltezo.helper

import unnamed.AccountManager
import unnamed.LogHelper
import unnamed.WidgetManager

fun loadCreditTotal() {
    WidgetManager.getInstance().loadBbsUserInfo().subscribe {
        if (!it){
            LogHelper.debug("loadCreditTotal","update bbs personal information fail")
        }
    }
}

fun sendAction(action: String, runnable: (() -> Unit)?) {
}

/**
 * @param action
 */
fun runAction(action: String) {
    runIfLoggedIn(action, null)
}

/**
 * 仅在用户已登录时发送 Action
 *
 * @param action
 * @param runnable
 */
fun runIfLoggedIn(action: String, runnable: (() -> Unit)?) {
    if (AccountManager.getAccountName() != null) {
        sendAction(action, runnable)
    }
}
