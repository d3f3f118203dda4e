/*
 * Limits how many characters can be typed and shrinks the text to fit the view's box.
 * MaxLengthFilter trims or rejects each edit against the limit. When it does, it restarts
 * mCountDownTimer, which flashes the text between tipColor and the saved colors, and it can also
 * show a toast. Size changes, text changes and line or size setters all call applyAutoSize.
 * applyAutoSize works out the content box, and findSize returns a cached size or runs a binary
 * search that asks sizeTester whether each candidate size fits.
 */
package com.beltezo.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.RectF
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.Layout
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.Gravity

import androidx.appcompat.widget.AppCompatEditText

import unnamed.ToastUtils

/**
 * 最大支持输入字数限制view
 */
class AutoFitEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatEditText(context, attrs, defStyle) {
    /**
     * A copy of the view's paint, created only in setTypeface. sizeTester sets its textSize for
     * every probe and dereferences it with !!, so setTypeface must have run before any measuring.
     */
    private var textPaint: TextPaint? = null

    /**
     * 当字数溢出属性时候，是否不再检测，而是全部输入
     */
    private var ignoreCheck = false

    /**
     * The colors read when the latest MaxLengthFilter was built; the flash timer switches back to
     * them on its off ticks and when it finishes.
     */
    private var textColors: ColorStateList? = null
    /**
     * Set true only when the existing text is already over the limit (keep < 0), and cleared when
     * an insertion fits whole.
     */
    private var exceeded = false

    /**
     * 文字上限后toast的提示
     */
    private var showTip = false

    /**
     * Copied from setLineSpacing, with lineSpacingMultiplier, so that StaticLayout measures lines
     * the same way the view lays them out.
     */
    private var lineSpacingAdd = 0.0f

    /**
     * Content width from the last applyAutoSize run, used as the wrap width for multi-line
     * measuring.
     */
    private var availableWidth: Int = 0

    /**
     * Only right and bottom are ever set, so the box always starts at 0,0 and holds just the
     * content width and height.
     */
    private val availableSpace = RectF()

    // Cached sizes for generated texts if needed
    private val sizeCache = SparseIntArray()

    private var lineSpacingMultiplier = 1.0f

    private var enableSizeCache = true

    /**
     * The color shown on alternate ticks while the over-limit flash runs.
     */
    private var tipColor = 0xffdbdbdb.toInt()

    /**
     * 提示显示类型
     */
    private var showTipTextFormat: String = "已达到最大输入字符数"

    /**
     * Lower bound of the size search in pixels, 12sp converted by default; Math.round in
     * applyAutoSize makes it an integer.
     */
    private var minTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    /**
     * Upper bound of the size search in pixels, stored by the setTextSize overrides; the size
     * actually shown may be smaller.
     */
    private var textSize: Float = getTextSize()

    /**
     * -1 means no line cap (init maps 0 to -1), and 1 switches measure to single-line width and
     * height.
     */
    private var maxLines: Int = 0

    private var autoSizeEnabled: Boolean = false


    // interface对象，在这里可以写各种不同的算法来自己实现
    private val sizeTester = object : SizeTester {

        private val bounds = RectF()

        // Returns -1 when the text fits at suggestedSize and 1 otherwise; it never returns 0, so
        // the search always runs until lo passes hi.
        override fun measure(suggestedSize: Int, availableSpace: RectF?): Int {
            val textPaint = textPaint!!
            textPaint.textSize = suggestedSize.toFloat()
            val text = text.toString()
            val singleLine = maxLines == 1
            if (singleLine) {
                bounds.bottom = textPaint.fontSpacing
                bounds.right = textPaint.measureText(text)
            } else {

                // Wanted width: with padding 文本的宽度
                val wantWidth = availableWidth

                val staticLayout = StaticLayout(text, textPaint, wantWidth,
                        Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingAdd, true)
                // Return early if we have more lines
                if (this@AutoFitEditText.maxLines != -1
                        && staticLayout.lineCount > this@AutoFitEditText.maxLines) {
                    // Wrapping past the line cap counts as too large, whatever the height.
                    return 1
                }
                bounds.bottom = staticLayout.height.toFloat()
                val lineCount = staticLayout.lineCount
                var maxWidth = -1
                // Width is the widest wrapped line, not the wrap width.
                for (i in 0 until lineCount) {
                    if (maxWidth < staticLayout.getLineWidth(i)) {
                        maxWidth = staticLayout.getLineWidth(i).toInt()
                    }
                }
                bounds.right = maxWidth.toFloat()
            }

            // Moves bounds to the origin so that contains compares only its width and height
            // against availableSpace.
            bounds.offsetTo(0f, 0f)

            return if (availableSpace != null && availableSpace.contains(bounds)) {
                -1
            } else 1
        }
    }

    private var maxLength: Int = 0

    /**
     * setFilters replaces every existing filter, so any other InputFilter is dropped; a negative
     * length removes the limit.
     */
    fun setMaxLength(length: Int) {
        maxLength = length
        if (length >= 0) {
            val maxLengthFilter = MaxLengthFilter(length)
            setFilters(arrayOf<InputFilter>(maxLengthFilter))
        } else {
            setFilters(arrayOf())
        }
    }

    fun setIgnoreCheck(ignore: Boolean) {
        ignoreCheck = ignore
    }

    fun setShowTip(show: Boolean) {
        showTip = show
    }

    fun setShowTipTextFormat(format: String) {
        showTip = true
        showTipTextFormat = format
    }

    /**
     * Checks each edit against max, counting the text that stays after the replaced range
     * dest[dstart, dend) is removed.
     */
    inner class MaxLengthFilter(private val max: Int) : InputFilter {

        /**
         * Runs on every construction, so a later setMaxLength re-reads the colors current at that
         * time.
         */
        init {
            textColors = getTextColors()
        }

        override fun filter(source: CharSequence, start: Int, end: Int,
                            dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            // Example: max 20, dest length 18, an insertion with nothing replaced: keep = 20 - 18
            // = 2. A 5-character paste is then cut to its first 2 characters.
            val keep = max - (dest.length - (dend - dstart))
            if (keep <= 0) {
                // cancel then start restarts the flash, so repeated rejections do not stack
                // timers.
                mCountDownTimer.cancel()
                mCountDownTimer.start()
                if (keep < 0) {
                    exceeded = true
                }
                if (showTip) {
                    ToastUtils.setGravity(Gravity.CENTER, 0f, 0f)
                    // Formats with the maxLength field rather than this filter's max, so the
                    // format string can hold one %d.
                    ToastUtils.show(String.format(showTipTextFormat, maxLength))
                }
                return ""
            } else if (keep >= end - start) {
                exceeded = false
                return null
            } else {
                var realStart = start + keep
                // If the cut would split a surrogate pair, step back one char. If that leaves
                // nothing, reject the edit.
                if (Character.isHighSurrogate(source[realStart - 1])) {
                    --realStart
                    if (realStart == start) {
                        return ""
                    }
                }
                // ignoreCheck lets exactly one over-long insertion through whole and then resets
                // itself.
                if (!ignoreCheck) {
                    mCountDownTimer.cancel()
                    mCountDownTimer.start()
                    return source.subSequence(start, realStart)
                }
                ignoreCheck = false
                return null
            }
        }
    }

    fun setEnableSizeCache(enableSizeCache: Boolean) {
        this.enableSizeCache = enableSizeCache
        sizeCache.clear()
        applyAutoSize()
    }

    fun get_minTextSize(): Float {
        return minTextSize
    }

    fun setMinTextSize(size: Float) {
        minTextSize = size
        refreshAutoSize()
    }

    /**
     * 300 ms run with 100 ms ticks. Each tick flips between tipColor and textColors, and onFinish
     * always ends on textColors with tipNext reset.
     */
    val mCountDownTimer: CountDownTimer = object : CountDownTimer(300, 100) {
        private var tipNext = true

        override fun onFinish() {
            setTextColor(textColors)
            tipNext = true
        }

        override fun onTick(millisUntilFinished: Long) {
            if (tipNext) {
                setTextColor(tipColor)
                tipNext = false
            } else {
                setTextColor(textColors)
                tipNext = true
            }
        }
    }

    init {
        // Treats an unset line count as unlimited, then applies a default limit of 20 characters.
        // autoSizeEnabled is turned on last.
        if (maxLines == 0) {
            maxLines = -1
        }
        maxLength = 20
        setFilters(arrayOf<InputFilter>(MaxLengthFilter(20)))
        autoSizeEnabled = true
    }

    /* Interface用来自己实现算法 */
    interface SizeTester {
        /**
         * @param suggestedSize 传入建议的size
         * @param availableSpace 控件可用的size
         * @return -1 建议的size可能太小
         * 0 得到理想中的size
         * 1 建议的size设置太大了，超过可用的size
         */
        fun measure(suggestedSize: Int, availableSpace: RectF?): Int
    }

    /**
     * 利用String textview, 需要设定的最小textsize 以及 controller本身的size 进行自适应运算，设定textsize
     */
    private fun applyAutoSize() {
        if (!autoSizeEnabled) {
            return
        }

        // Searches integer pixel sizes from round(minTextSize) up to textSize. If textSize is
        // below the minimum, the range is empty and the minimum is used.
        val startSize = Math.round(minTextSize)
        val bottom = measuredHeight - compoundPaddingBottom
        val top = compoundPaddingTop
        val viewHeight = bottom - top

        // right minus left equals measuredWidth minus both horizontal compound paddings.
        val right = measuredWidth - compoundPaddingLeft
        val left = compoundPaddingRight
        availableWidth = right - left

        // Before the view has been measured the width is 0, so nothing is sized until
        // onSizeChanged.
        if (availableWidth <= 0) {
            return
        }

        availableSpace.right = availableWidth.toFloat()
        availableSpace.bottom = viewHeight.toFloat()

        val valufy = textSize.toInt()
        // Calls super directly, because this class's setTextSize overrides change the upper bound
        // instead of the shown size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, findSize(startSize, valufy, sizeTester, availableSpace).toFloat())
    }

    /**
     * 根据需要设定的textsize、最大的size 和size的控制类(里头有算法), 进行自适应运算
     *
     * @param start         需要设定的最小textsize
     * @param end           本身的size
     * @param sizeTester    对size calculate的算法interface
     * @param availableSpace 本身可用的size
     * @return 回传算好适合的size
     */
    private fun binarySearchSize(start: Int, end: Int, sizeTester: SizeTester?,
                                 availableSpace: RectF?): Int {
        // Trace for range 12..20 where 17 fits and 18 does not: mid 16 fits, so lo = 17. mid 18 is
        // too big, so hi = 17 and lastBest = 17. mid 17 fits, so lastBest = 17 and lo = 18. The
        // result is 17.
        var lastBest = start
        var lo = start
        var hi = end
        var mid: Int
        while (lo <= hi) {
            mid = lo + hi ushr 1
            val midValCmp = sizeTester!!.measure(mid, availableSpace)
            if (midValCmp < 0) {
                lastBest = lo
                lo = mid + 1
            } else if (midValCmp > 0) {
                hi = mid - 1
                // hi is now the largest size not yet ruled out; it is kept at least start so that
                // the minimum is the fallback.
                lastBest = maxOf(hi, start)
            } else {
                return mid
            }
        }
        // make sure to return last best
        // this is what should always be returned
        return lastBest

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The key leaves out the view's dimensions, so the cache is emptied whenever the size may
        // have changed.
        sizeCache.clear()
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) {
            refreshAutoSize()
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int,
                               lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        refreshAutoSize()
    }

    /**
     * 根据小的seize到最大的size去搜寻，找出最适合的textSize
     *
     * @param start         最小的size
     * @param end           最大的size
     * @param sizeTester    算法的类
     * @param availableSpace 可用的大小
     * @return 最后算出的textsize
     */
    private fun findSize(start: Int, end: Int, sizeTester: SizeTester?,
                         availableSpace: RectF?): Int {
        if (!enableSizeCache) {
            return binarySearchSize(start, end, sizeTester, availableSpace)
        }

        // Keyed by a hash of the text and the settings that affect measuring. SparseIntArray
        // returns 0 for a missing key, so a result of 0 is never treated as cached.
        val key = listOf(text.toString(), maxLines, textPaint?.typeface, lineSpacingMultiplier,
                lineSpacingAdd, start, end).hashCode()
        var size = sizeCache.get(key)
        if (size != 0) {
            return size
        }
        size = binarySearchSize(start, end, sizeTester, availableSpace)
        // A search result of 0 is stored but read back as a miss, so it is recomputed next time.
        sizeCache.put(key, size)
        return size
    }

    private fun refreshAutoSize() {
        applyAutoSize()
    }

    override fun setLineSpacing(add: Float, mult: Float) {
        super.setLineSpacing(add, mult)
        this.lineSpacingMultiplier = mult
        this.lineSpacingAdd = add
    }

    override fun setLines(lines: Int) {
        super.setLines(lines)
        maxLines = lines
        refreshAutoSize()
    }

    override fun getMaxLines(): Int {
        return maxLines
    }

    override fun setMaxLines(maxlines: Int) {
        super.setMaxLines(maxlines)
        maxLines = maxlines
        refreshAutoSize()
    }

    override fun setSingleLine() {
        super.setSingleLine()
        maxLines = 1
        refreshAutoSize()
    }

    override fun setSingleLine(singleLine: Boolean) {
        super.setSingleLine(singleLine)
        maxLines = if (singleLine) 1 else -1
        refreshAutoSize()
    }

    /**
     * Treats the value as sp, clears cached results for the old bound and re-fits.
     */
    override fun setTextSize(size: Float) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics)
        sizeCache.clear()
        applyAutoSize()
    }

    override fun setTextSize(unit: Int, size: Float) {
        val c = context
        val r: Resources

        // Falls back to the system display metrics when there is no context.
        if (c == null) {
            r = Resources.getSystem()
        } else {
            r = c.resources
        }
        textSize = TypedValue.applyDimension(unit, size, r.displayMetrics)
        sizeCache.clear()
        applyAutoSize()
    }

    /**
     * Keeps the measuring paint's typeface in step with the view's, so probes use the same glyph
     * widths.
     */
    override fun setTypeface(tf: Typeface?) {
        if (textPaint == null) {
            textPaint = TextPaint(paint)
        }
        textPaint!!.typeface = tf
        super.setTypeface(tf)
    }

    companion object
}
