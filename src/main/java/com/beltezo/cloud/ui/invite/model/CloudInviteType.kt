/*
 * Maps each invite channel to the string held in its value field.
 */
package com.beltezo.cloud.ui.invite.model

enum class CloudInviteType(val value: String) {
    WE_CHAT_QR_CODE("WeChatQrCode"),
    COPY_LINK("CopyLink"),
    WE_CHAT_SHARE("WeChatShare");
}
