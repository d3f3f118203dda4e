/*
 * Lists five destinations of the role-payment bottom sheet, from role choice to outcome.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.model

enum class RolePayBottomSheetRouter {
    ROLE,
    COMBO,
    COMPLETE_SUCCESS,
    SUCCESS,
    FAIL
}
