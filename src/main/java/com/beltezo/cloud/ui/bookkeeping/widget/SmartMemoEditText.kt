/*
 * Memo input that caps typed or pasted text at 500 characters but lets setText through unchanged.
 * Each constructor installs the filter, and setText raises a flag that the filter checks.
 */
package com.beltezo.cloud.ui.bookkeeping.widget

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.ixterio.ui.toast.SuiToast

class SmartMemoEditText : AppCompatEditText {
    constructor(context: Context) : super(context) {
        installFilter()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        installFilter()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        installFilter()
    }

    private var settingText = false
    private val maxLength: Int = 500

    private fun installFilter() {
        // Replaces the whole filters array, so filters set from XML attributes are dropped.
        filters = arrayOf(lengthFilter)
    }

    // Text set programmatically via setText is not limited; typed or pasted input is cut to maxLength.
    private val lengthFilter = InputFilter { source, start, end, dest: Spanned, dstart, dend ->
        if (settingText) {
            null
        } else {
            val destLength = dest.length
            val sourceContentLength = end - start
            // Length after the edit is the existing text, minus the replaced range, plus the
            // inserted source.
            val newTotalLength = destLength - (dend - dstart) + sourceContentLength
            if (newTotalLength <= maxLength) {
                null
            } else if (destLength - (dend - dstart) >= maxLength) {
                // The kept text already reaches the cap, so the whole insertion is rejected.
                SuiToast.show("备注信息超过限制，最多支持${maxLength}个字")
                ""
            } else {
                // Example: 498 kept chars plus a 5-char paste gives over = 3, so only the first 2
                // chars are inserted.
                val over = destLength - (dend - dstart) + sourceContentLength - maxLength
                SuiToast.show("备注信息超过限制，最多支持${maxLength}个字")
                source.subSequence(start, start + sourceContentLength - over)
            }
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Only during super.setText does the filter accept text unchanged.
        settingText = true
        super.setText(text, type)
        settingText = false
    }
}
