/*
 * Integer codes under which Conditions are registered with Asserter and which are recorded in
 * RouterDataWrapper.conditionCode; each value is a single bit.
 */
package com.beltezo.vendor.router.interceptor;

public interface ConditionConstant {
    /*是否已设置条件标识*/
    int FLAG = 0x000001;
    /*是否已登录*/
    int LOGIN = 0x000002;
    /**
     * 是否绑定了手机号
     */
    int CLOUD_BOOK_GUIDE_LOGIN_BIND_PHONE = 0x000008;
    /*升级账本个数*/
    int UPGRADE_CUL = 0x000010;
    /*账本是否为所有者或管理员*/
    int CLOUD_BOOK_ROLE_OWNER_OR_ADMIN = 0x000020;
}
