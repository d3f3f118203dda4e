/*
 * Stores a book name edit only when its text has at most 16 characters; longer input keeps the old
 * value and shows a centered toast.
 */
package com.beltezo.cloud.compose.setting

import android.view.Gravity
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import unnamed.ToastUtils

internal class BookNameChangeHandler(private val newBookName: MutableState<TextFieldValue>) :
        Function1<TextFieldValue, Unit> {
    override fun invoke(it: TextFieldValue) {
        val currentNameLength = it.text.length
        // Pasting 20 characters is rejected whole, not cut down to 16.
        if (currentNameLength <= 16) {
            newBookName.value = it
        } else {
            ToastUtils.setGravity(Gravity.CENTER, 0f, 0f)
            ToastUtils.show("标题最多输入16个字哦")
        }
    }
}
