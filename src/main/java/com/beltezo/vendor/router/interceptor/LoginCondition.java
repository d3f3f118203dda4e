/*
 * A Condition that passes when AccountManager reports a user account, and otherwise returns
 * REQUEST_LOGIN, the code LoginResponse records as its response code.
 */
package com.beltezo.vendor.router.interceptor;

import unnamed.AccountManager;

public class LoginCondition implements Condition {
    @Override
    public int request(RouterData mData) {
        return AccountManager.hasUserAccount()
                ? ResponseCode.REQUEST_CONTINUE
                : ResponseCode.REQUEST_LOGIN;
    }
}
