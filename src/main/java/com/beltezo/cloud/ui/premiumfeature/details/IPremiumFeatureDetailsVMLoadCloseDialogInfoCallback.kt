/*
 * Accepts a Boolean and returns without doing anything with it.
 */
package com.beltezo.cloud.ui.premiumfeature.details

internal object IPremiumFeatureDetailsVMLoadCloseDialogInfoCallback : (Boolean) -> Unit  {
  override fun invoke(value: Boolean) {
  }

}
