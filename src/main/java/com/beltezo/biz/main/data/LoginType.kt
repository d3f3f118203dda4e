/*
 * Lists the supported login methods, each tied to a lowercase string key.
 */
package com.beltezo.biz.main.data

/**
 * 登录方式定义
 */
enum class LoginType(val key: String) {
    PHONE("phone"), EMAIL("email"), QQ("qq"), WECHAT("wechat"), SINA("sina"),
    FLYME("flyme"), XIAOMI("xiaomi"), HUAWEI("huawei");

    companion object {
        /**
         * Exact, case-sensitive match on key; an unknown key gives null.
         */
        fun findByKey(value: String): LoginType? {
            return values().find { it.key == value }
        }
    }

}
