/*
 * Accepts a nullable Boolean result and takes no action on it.
 */
package com.beltezo.cloud.ui.premiumfeature.merchant

internal fun onBooleanResultReceived(isSuccessful: Boolean?) {
}
