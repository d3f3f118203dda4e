// Stand-in for Huawei HMS Core (com.huawei.hms / com.huawei.hmf), which no registry serves: app start-up parameters for JOS.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    private final AccountAuthParams params;

    public AppParams(AccountAuthParams params) {
        this.params = params;
    }

    public AccountAuthParams getParams() {
        return params;
    }
}
