/*
 * Lists invite modes, each with a string value and an action label, and looks a mode up by its
 * value.
 */
package com.beltezo.cloud.ui.invite.model

enum class InviteWay(val value: String, val actionName: String) {
    NONE("", ""),
    REVIEW("NeedToBeReviewed", "暂不指定角色"),
    BY_ROLE("NoReviewDesignatedRole", "为好友指定角色"),
    BY_CODE("NoReviewRoleCode","免审核输入邀请码加入"),
    DEFAULT_ROLE("DefaultRole", "为好友指定角色");

    companion object {
        /**
         * Find the [InviteWay] enum based on the given value [value].
         */
        fun find(value: String?): InviteWay? {
            // Scans in declaration order and returns the first match; a null or unknown value
            // returns null.
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return null
        }
    }
}
