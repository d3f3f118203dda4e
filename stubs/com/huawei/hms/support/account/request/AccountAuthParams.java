// Stand-in for Huawei HMS Core (com.huawei.hms / com.huawei.hmf), which no registry serves: account sign-in parameters.
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams();
}
