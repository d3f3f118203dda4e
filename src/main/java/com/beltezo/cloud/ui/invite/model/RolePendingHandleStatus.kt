package com.beltezo.cloud.ui.invite.model

/**
 * 代办处理的类型
 */
enum class RolePendingHandleStatus(val value: String, val title: String) {
    /**
     * 待分配
     */
    PENDING_ACCEPTED("Accepted", "待分配"),

    /**
     * 待审核
     */
    TO_BE_ACCEPTED("ToBeAccepted", "待审核"),

    /**
     * 待审核
     */
    TO_BE_AUTHORIZED("ToBeAuthorized", "待审核"),

    /**
     * 权限申请
     */
    ACCESS_REQUEST("AccessRequest", "权限申请")
}
