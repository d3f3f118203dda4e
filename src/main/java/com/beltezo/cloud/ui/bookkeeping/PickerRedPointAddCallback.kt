/*
 * Sets the add button's red point on the option picker dialog from the red-point model: GONE when
 * addTransPagePopDialogAddBtn is true, VISIBLE otherwise.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.view.View
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import com.beltezo.cloud.ui.premiumfeature.redpoint.PremiumFeatureRedPointHelper.PremiumFeatureRedPointModel

internal class PickerRedPointAddCallback(
    private val dialog: TransOptionPickerDialog
) : Function1<PremiumFeatureRedPointModel, Unit> {
    override fun invoke(it: PremiumFeatureRedPointModel) {
        dialog.binding.addTransWheelPanelLy.panelAddRedPoint.visibility = if (it.addTransPagePopDialogAddBtn) View.GONE else View.VISIBLE
    }
}
