/*
 * Pairs each member status with a string value and a display title.
 */
package com.beltezo.cloud.ui.invite.model

enum class CloudMemberStatus(val value: String, val title: String) {
    TO_BE_ACCEPTED("ToBeAccepted", "未添加"),
    ACCEPTED("Accepted", "已添加"),
    EXPIRED("Expired", "已过期"),
    DELETED("Deleted", "已删除");
}
