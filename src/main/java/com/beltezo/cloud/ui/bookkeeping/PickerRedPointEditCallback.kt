package com.beltezo.cloud.ui.bookkeeping

import android.view.View
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import unnamed.PickerRedPointState

internal class PickerRedPointEditCallback(
    private val dialog: TransOptionPickerDialog
) : Function1<PickerRedPointState.State, Unit> {
    override fun invoke(it: PickerRedPointState.State) {
        // The edit red point stays visible until the edit state is marked read.
        dialog.getBinding().pickerPanel.panelEditRedPoint.setVisibility(if (it.isEditRead()) View.GONE else View.VISIBLE)
    }
}
