// Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account), which no registry serves: without a Xiaomi account the user is not signed
// in, so every call's result is an XMAuthericationException.
package com.xiaomi.account.openauth;

import android.content.Context;

public class XiaomiOAuthorize {
    public XiaomiOAuthFuture<String> callOpenApi(Context context, long clientId, String path, String accessToken,
                                                 String macKey, String macAlgorithm) {
        return () -> {
            throw new XMAuthericationException("not signed in to a Xiaomi account");
        };
    }
}
