/*
 * Logs through logFull and adds a map holding the device uuid and a user id.
 */
package unnamed

/**
 * 这个日志方法规定模块类型一定不能为null
 */
fun LogHelper.reportWithUserInfo(
    businessType: String, moduleType: String, tag: String, message: String?, throwable: Throwable?
) {
    val extraMessage = HashMap<String, String>()

    extraMessage["uuid"] = DeviceInfo.getUuid()
    // Uses the account name first, then the stored guest account, otherwise an empty string. A
    // null result also becomes empty, so userId is never null.
    extraMessage["userId"] = if (AccountManager.hasUserAccount()) {
        AccountManager.getAccountName() ?: ""
    } else if (GuestIdManager.hasLocalGuestId()) {
        GuestAccountStore.getGuestAccount() ?: ""
    } else {
        ""
    }

    logFull(
        businessType, moduleType, tag, message, throwable, extraMessage
    )
}
