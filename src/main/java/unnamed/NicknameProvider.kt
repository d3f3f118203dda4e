/*
 * Supplies the signed-in account's display name, or a fixed default nickname when no account
 * exists.
 */
package unnamed

object NicknameProvider {
    private const val DEFAULT_NICKNAME = "随手记用户"

    val nickname: String
        /**
         * 获取昵称，获取不到时，返回默认的昵称
         *
         * @return 昵称
         */
        get() = if (AccountManager.hasUserAccount()) {
            AccountManager.getDisplayName()
        } else {
            DEFAULT_NICKNAME
        }
}
