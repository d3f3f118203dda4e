package com.beltezo.cloud.ui.bookkeeping

import android.view.View
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import unnamed.TransPanelGuide

internal class EditRedPointHideListener(private val fragment: BookKeepingFragment) : Function1<TransPanelGuide.State, Unit> {
  override fun invoke(it: TransPanelGuide.State) {
    // Hides the flag in the guide state first, then hides the dot only if the picker dialog and
    // its binding exist.
    it.setEditRedPointHidden(true)
    val optionPickerDialog: TransOptionPickerDialog? = fragment.getOptionPickerDialog()
    val y: View? = optionPickerDialog?.binding?.wheelPanelHeader?.editRedPoint
    y?.visibility = View.GONE
  }
}
