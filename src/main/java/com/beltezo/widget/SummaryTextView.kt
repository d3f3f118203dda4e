/*
 * Cuts its text to maxLines and ends it with a summary string whose last characters are coloured.
 * The summary text, highlight colour and highlight count come from styled attributes; their
 * defaults are "… 全文", #F5A623 and 2. The cut is made in a pre-draw listener, once the layout
 * knows how many lines the text takes.
 */
package com.beltezo.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zenlanix.lib.base.R

class SummaryTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Returns false after replacing the text, which cancels the current draw. It returns true,
     * letting drawing proceed, when maxLines is unset or the text already fits. Example: with
     * maxLines 2, the second line ending at index 40, and the default 4-character summary, the
     * text becomes the first 32 characters plus the summary, 36 characters long; characters 34 to
     * 36, "全文", are coloured.
     */
    companion object {
        // 超出 maxLines 时截断文本并在末尾拼接摘要，高亮最后 highlightCount 个字符
        private fun SummaryTextView.truncateWithSummary(
            summaryText: String, highlightCount: Int,
            highlightColor: Int
        ): Boolean {
            val lineCount: Int = this.lineCount
            if (this.maxLines in 1 until lineCount) {
                val fullText = this.text.toString()
                val lineEndIndex = this.layout.getLineEnd(this.maxLines - 1)
                // When the summary is at least as long as the kept text, the fixed cut of 7
                // characters plus "..." is used instead of the summary.
                val truncatedString = if (summaryText.length >= lineEndIndex) {
                    val truncatedText = fullText.substring(0, lineEndIndex - 7)
                    truncatedText + "..."
                } else {
                    val truncatedText = fullText.substring(0, lineEndIndex - summaryText.length - 4)
                    truncatedText + summaryText
                }
                val spannableString = SpannableString(truncatedString)
                var startIndex = truncatedString.length - highlightCount
                if (startIndex < 0) {
                    startIndex = 0
                }
                spannableString.setSpan(ForegroundColorSpan(highlightColor), startIndex, truncatedString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                this.text = spannableString
                return false
            } else {
                return true
            }
        }
    }

    init {
        val typedArray = context.obtainStyledAttributes(R.styleable.SummaryTextView)
        val summaryText = typedArray.getString(R.styleable.SummaryTextView_summary_text) ?: "… 全文"
        val highlightColor = typedArray.getColor(R.styleable.SummaryTextView_highlight_color, Color.parseColor("#F5A623"))
        val highlightCount = typedArray.getInt(R.styleable.SummaryTextView_highlight_count, 2)
        typedArray.recycle()
        // The listener is never removed, so the check runs before every draw for the view's
        // lifetime.
        viewTreeObserver.addOnPreDrawListener { truncateWithSummary(summaryText, highlightCount, highlightColor) }
    }
}
