package com.beltezo.cloud.ui.bookkeeping

import android.view.View
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import unnamed.TransPanelGuide

internal class AddRedPointHideListener(private val fragment: BookKeepingFragment) : Function1<TransPanelGuide.State, Unit> {
  override fun invoke(it: TransPanelGuide.State) {
    // Hides the flag in the guide state first, then hides the dot only if the picker dialog and
    // its binding exist.
    it.setAddRedPointHidden(true)
    val optionPickerDialog: TransOptionPickerDialog? = fragment.getOptionPickerDialog()
    val w: View? = optionPickerDialog?.binding?.wheelPanelHeader?.addRedPoint
    w?.visibility = View.GONE
  }
}
