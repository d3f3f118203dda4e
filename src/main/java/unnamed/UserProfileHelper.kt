/*
 * Supplies the avatar and nickname for display, falling back to a default drawable and a fixed
 * name when no account exists.
 */
package unnamed

import com.beltezo.cloud.R

object UserProfileHelper {
    val avatar: Any
        get() = (if (!AccountManager.hasUserAccount()) {
            R.drawable.icon_default_user_avater
        } else {
            AccountInfoPrefs.getAvatarImage(AccountManager.getAccountName())
        })!!

    val nickName: String
        get() = if (AccountManager.hasUserAccount()) {
            AccountManager.getDisplayName()
        } else {
            "账本通用户"
        }
}
