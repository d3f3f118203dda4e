/*
 * Shows a title followed by inline icons and shortens the title with "..." until it fits within
 * maxLines. addIcon scales each icon to the text height and stores it with a sort position.
 * rebuildText writes the title, cut if needed, followed by one ImageSpan per icon in position
 * order. A pre-draw listener, registered only while the view is attached, runs checkAndCut, which
 * cuts one more character whenever lineCount exceeds maxLines. setTitleText resets the cut, the
 * icons and the truncation flag, so icons for a new title are added after calling it.
 */
package com.beltezo.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import unnamed.roundFloatToInt

//把图标显示TextView最后，需要的情况下截取文本
class CutTextShowIconTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    //是否还可以继续截取文字
    private var truncateEnabled = true

    //需要截取文字多长
    private var cutLength = 0

    //标题是文字内容
    private var titleText = ""

    //需要显示的图标，按位置排序
    private val iconSpans = mutableListOf<Pair<Int, ImageSpan>>()

    /**
     * rebuildText always returns true here, so every frame draws and the next pre-draw pass
     * measures the shortened text.
     */
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener { checkAndCut(this) }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        super.onDetachedFromWindow()
    }

    private class IconSpanComparator : Comparator<Pair<Int, ImageSpan>> {
        override fun compare(o1: Pair<Int, ImageSpan>?, o2: Pair<Int, ImageSpan>?): Int {
            return compareValues(o1!!.first, o2!!.first)
        }

    }

    /**
     * Only a Bitmap or an Int drawable id adds an icon, and nothing is added once truncation has
     * stopped. Icons keep their aspect ratio at a height of textSize pixels: a 48 by 24 bitmap
     * with textSize 30 becomes 60 by 30.
     */
    fun addIcon(position: Int, icon: Any) {
        if (!truncateEnabled) {
            return
        }
        when (icon) {
            is Bitmap -> {
                val scalingRatio =
                    icon.width.toFloat() / icon.height.toFloat()

                val scaledBitmap = ThumbnailUtils.extractThumbnail(
                    icon,
                    (textSize * scalingRatio).toInt(),
                    textSize.roundFloatToInt()
                )
                iconSpans.add(Pair(position, ImageSpan(context, scaledBitmap)))
            }
            is Int -> {
                val drawable: Drawable = resources.getDrawable(icon)
                val scalingRatioSpare =
                    drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()
                drawable.setBounds(
                    0,
                    0,
                    (textSize * scalingRatioSpare).toInt(),
                    textSize.roundFloatToInt()
                )
                iconSpans.add(Pair(position, ImageSpan(drawable)))
            }
        }
        rebuildText()

    }

    fun rebuildText(): Boolean {
        val stringBuilder = SpannableStringBuilder()
        // For example, a 10-character title with cutLength 4 gives cutPosition 6, which shows 6
        // characters plus "...".
        val cutPosition = titleText.length - cutLength
        //原始title
        if (cutLength == 0) {
            stringBuilder.append(titleText)
        } else {
            //需要截取title
            if (cutPosition <= 2) {
                truncateEnabled = false
                return true
            }
            val substringTitle = titleText.substring(0, cutPosition)
            stringBuilder.append(substringTitle)
            stringBuilder.append("...")
        }
        //存在多个图标时
        if (iconSpans.size > 1) {
            //排序
            iconSpans.sortWith(IconSpanComparator())
        }
        //into span
        iconSpans.forEach {
            val start = stringBuilder.length
            // Each icon takes one appended space, and its ImageSpan covers only that character.
            stringBuilder.append(" ")
            stringBuilder.setSpan(
                it.second,
                start,
                start + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        //set span
        this.text = stringBuilder
        return true


    }

    fun setTitleText(titleText: String) {
        this.titleText = titleText
        cutLength = 0
        iconSpans.clear()
        truncateEnabled = true
        rebuildText()
    }

    companion object {
        //行数超过最大行数时多截取一个字符并重新生成文本
        private fun checkAndCut(cutTextShowIconTextView: CutTextShowIconTextView): Boolean {
            // This runs only while truncation is allowed and maxLines is at least 1 but less than
            // lineCount.
            if (cutTextShowIconTextView.truncateEnabled
                && cutTextShowIconTextView.maxLines in 1
                until cutTextShowIconTextView.lineCount
            ) {
                if (cutTextShowIconTextView.cutLength == 0) {
                    // The first cut is 4 characters, one more than the 3-character "...", so the
                    // text actually gets shorter; each later overflowing pass removes one more.
                    cutTextShowIconTextView.cutLength = 3
                }
                ++cutTextShowIconTextView.cutLength
                return cutTextShowIconTextView.rebuildText()
            }
            return true
        }
    }


}
