/*
 * Models what the role-payment bottom sheet shows: Idle carries nothing, while Success, Fail and
 * CompleteSuccess each carry an icon of any type, a message and button text.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.model

sealed class RolePayBottomSheetState {
    object Idle : RolePayBottomSheetState()
    data class Success(
        val iconData: Any,
        val message: String,
        val expandDailyAmount: String,
        val totalAmount: String,
        val buttonText: String,
        val text: String
    ) : RolePayBottomSheetState()

    /**
     * Same as Success, minus the daily amount.
     */
    data class Fail(
        val iconData: Any,
        val message: String,
        val totalAmount: String,
        val buttonText: String,
        val text: String
    ) : RolePayBottomSheetState()
    data class CompleteSuccess(
        val iconData: Any,
        val message: String,
        val buttonText: String
    ) : RolePayBottomSheetState()
}
