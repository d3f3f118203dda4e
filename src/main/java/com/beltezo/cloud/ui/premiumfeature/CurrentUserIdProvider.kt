/*
 * Returns the current user id by decrypting the session id from AccountManager with CipherUtils.
 */
package com.beltezo.cloud.ui.premiumfeature

import unnamed.AccountManager
import unnamed.CipherUtils

/** 获取当前用户ID */
object CurrentUserIdProvider : () -> String {
    override fun invoke(): String {
        val encryptedSessionId = AccountManager.getSessionId()
        // Whatever CipherUtils.decrypt returns or throws is passed straight to the caller.
        return CipherUtils.decrypt(encryptedSessionId)
    }
}
