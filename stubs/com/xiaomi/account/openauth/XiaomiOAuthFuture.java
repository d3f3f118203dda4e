// Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account), which no registry serves: a pending authorization or API call.
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public interface XiaomiOAuthFuture<V> {
    V getResult() throws OperationCanceledException, IOException, XMAuthericationException;
}
