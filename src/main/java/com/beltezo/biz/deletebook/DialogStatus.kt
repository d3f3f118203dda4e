/*
 * Holds one verification state, IdleState by default; copyWithStatus builds a fresh instance
 * around another.
 */
package com.beltezo.biz.deletebook

data class DialogStatus(
    val status: DeleteBookVerifyState = DeleteBookVerifyState.IdleState
) {

    fun copyWithStatus(status: DeleteBookVerifyState): DialogStatus {
        return DialogStatus(
            status = status
        )
    }
}
