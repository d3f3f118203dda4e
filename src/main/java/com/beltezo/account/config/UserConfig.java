package com.beltezo.account.config;

/**
 * 保存用户个人相关的配置信息
 */
public interface UserConfig {

    /**
     * 已检查的账本id
     */
    int CHECKED_BOOK_ID = 3;
    /**
     * 保存个性化推荐开启的状态
     */
    int PERSONAL_RECOMMENDATION = 4;
}
