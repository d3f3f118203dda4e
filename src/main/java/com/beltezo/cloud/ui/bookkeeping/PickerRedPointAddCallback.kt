package com.beltezo.cloud.ui.bookkeeping

import android.view.View
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import unnamed.PickerRedPointState

internal class PickerRedPointAddCallback(
    private val dialog: TransOptionPickerDialog
) : Function1<PickerRedPointState.State, Unit> {
    override fun invoke(it: PickerRedPointState.State) {
        // The add red point stays visible until the add state is marked read.
        dialog.getBinding().pickerPanel.panelAddRedPoint.setVisibility(if (it.isAddRead()) View.GONE else View.VISIBLE)
    }
}
