/*
 * Event kind for role payment, with NON as the no-event value beside FINISH.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.model

enum class RolePayEvent {
    NON,
    FINISH
}
