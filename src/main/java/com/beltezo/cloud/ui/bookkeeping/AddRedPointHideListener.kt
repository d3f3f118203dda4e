/*
 * Marks the add button's red point as seen in the premium-feature model, then hides that red point
 * in the fragment's option picker dialog.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.view.View
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import com.beltezo.cloud.ui.premiumfeature.redpoint.PremiumFeatureRedPointHelper.PremiumFeatureRedPointModel

internal class AddRedPointHideListener(private val fragment: BookKeepingFragment) : Function1<PremiumFeatureRedPointModel, Unit> {
  override fun invoke(it: PremiumFeatureRedPointModel) {
    it.addTransPagePopDialogAddBtn = true
    val optionPickerDialog: TransOptionPickerDialog? = fragment.optionPickerDialog
    // If any link in this chain is null, nothing is hidden, but the model flag is still set.
    val w: View? = optionPickerDialog?.binding?.addTransWheelPanelLy?.panelAddRedPoint
    w?.visibility = View.GONE
  }
}
