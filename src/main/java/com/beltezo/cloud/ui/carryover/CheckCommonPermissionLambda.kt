package com.beltezo.cloud.ui.carryover

/**
 * Every reference is the same instance, usable wherever (String) -> Unit is expected.
 */
object CheckCommonPermissionLambda : (String) -> Unit {
    // Ignores the value it is given.
    override fun invoke(it: String) {
    }

}
