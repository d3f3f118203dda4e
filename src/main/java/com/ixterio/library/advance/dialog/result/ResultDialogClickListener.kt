package com.ixterio.library.advance.dialog.result

/** Clicks in the result dialogs: the main button and the bottom (agreement) text. */
interface ResultDialogClickListener {
    fun onPrimaryBtnClick(isRecharge: Boolean, btnText: String = "")

    fun onBottomTextClick(btnText: String = "")
}
