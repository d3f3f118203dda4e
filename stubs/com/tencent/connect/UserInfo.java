// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which no registry serves: the signed-in user's profile; not signed in here.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.notSignedIn(listener);
    }
}
