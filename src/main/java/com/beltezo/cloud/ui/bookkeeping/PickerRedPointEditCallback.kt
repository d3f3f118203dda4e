/*
 * Sets the edit button's red point on the option picker dialog from the red-point model: GONE when
 * addTransPagePopDialogEditBtn is true, VISIBLE otherwise.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.view.View
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import com.beltezo.cloud.ui.premiumfeature.redpoint.PremiumFeatureRedPointHelper.PremiumFeatureRedPointModel

internal class PickerRedPointEditCallback(
    private val dialog: TransOptionPickerDialog
) : Function1<PremiumFeatureRedPointModel, Unit> {
    override fun invoke(it: PremiumFeatureRedPointModel) {
        dialog.binding.addTransWheelPanelLy.panelEditRedPoint.visibility = if (it.addTransPagePopDialogEditBtn) View.GONE else View.VISIBLE
    }
}
