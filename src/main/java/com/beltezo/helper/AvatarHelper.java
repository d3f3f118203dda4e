/*
 * Picks the account avatar drawable from the login state: the signed-in icon when AccountManager
 * reports a login, otherwise the signed-out icon.
 */
package com.beltezo.helper;

import com.zenlanix.lib.base.R;
import unnamed.AccountManager;

public class AvatarHelper {

    public static int getAvatarResId() {
        int avatarResId ;
        if (AccountManager.getLoggedIn()) {
            //登录态图标
            avatarResId = R.drawable.icon_account_avatar_v12;
        } else {
            //未登录态图标
            avatarResId = R.drawable.icon_account_avatar_off_v12;
        }
        return avatarResId;
    }
}
