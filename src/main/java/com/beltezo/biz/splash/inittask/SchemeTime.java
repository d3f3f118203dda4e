package com.beltezo.biz.splash.inittask;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 配置任务在什么时间阶段执行
 *
 */

@Retention(RetentionPolicy.SOURCE)
public @interface SchemeTime {
    //阶段标志
    int STAGE_FLAG = 1;
    //新安装时从闪屏页进入首页
    int ENTRY_SPALSH_WHEN_NEW_INSTALL = 1 << 2;
    //从闪屏页进首页,不含新安装
    int ENTRY_SPLASH_EXCLUDE_NEW_INSTALL = 1 << 3;
    //从消息中心进入首页
    int ENTRY_MESSAGE_CENTER = 1 << 4;
}
