package com.beltezo.biz.splash.inittask;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 初始化任务类型
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TaskType {
    /**
     * 本地任务
     */
    int LOCAL = 1;

    /**
     * 网络请求任务
     */
    int NETWORK = 2;

    /**
     * 不受请求间隔限制的网络请求任务
     */
    int NETWORK_NO_LIMIT = 3;
}
