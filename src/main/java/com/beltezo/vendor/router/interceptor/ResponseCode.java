/*
 * Results a Condition returns; RouterContext.check treats only REQUEST_CONTINUE (0) as a pass, so
 * every other value, including REQUEST_INTERCEPT and the 1000x codes, stops tryRouter.
 */
package com.beltezo.vendor.router.interceptor;

public interface ResponseCode {
    /*
    * 执行事件相应码
    * 0          继续执行传递下来的事件
    * 1          直接拦截事件，不继续传递
    * 10000      去登录
    */
    int REQUEST_CONTINUE = 0;
    int REQUEST_INTERCEPT = 1;
    int REQUEST_LOGIN = 10000;
    /*需要升级账本才能使用*/
    int REQUEST_UPGRADE_CUL = 10003;

    /*角色为所有者或者管理员才有权限*/
    int REQUEST_ROLE_OWNER_OR_ADMIN = 10004;

    int REQUEST_GUIDE_LOGIN_BIND_PHONE = 10002;

}
