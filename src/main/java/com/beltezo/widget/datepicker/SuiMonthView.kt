/*
 * Draws one month as a custom View: a title, a divider and the day numbers in a seven-column grid,
 * where day 1 starts at the column given by the month's first weekday relative to
 * `firstDayOfWeek`. `setYearMonth` must be called first, because it computes `firstWeekdayOfMonth`
 * and `daysInMonth`, which `onMeasure` uses for the row count and `onDraw` and `onClick` use for
 * the grid. `onMeasure` sizes the grid from fixed dp cells, and `onLayout` rescales those cells to
 * the height actually given. `onTouchEvent` records where a touch went down, and `onClick` turns
 * that point into a day and reports it to `onDaySelectedListener`.
 */
package com.beltezo.widget.datepicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.beltezo.widget.R
import java.util.Calendar
import kotlin.math.absoluteValue
import kotlin.math.min
import unnamed.DatePickerCalendarUtils
import unnamed.dipToPx
import unnamed.getScreenShortSide
import unnamed.spToPx

class SuiMonthView : View, View.OnClickListener {
    var onDaySelectedListener: OnDaySelectedListener? = null
    private var firstDayOfWeek: Int = Calendar.SUNDAY
    var year: Int = 0

    var month: Int = 0
    private var selectedDay = -1 // -1 means nothing selected.

    private val titlePaint = TextPaint()
    private val dayPaint = TextPaint()
    private val dividerPaint = Paint()
    private val selectedPaint = Paint()
    private val ringPaint = Paint()

    /**
     * Base cell sizes in pixels, converted from dp once at construction; `onMeasure` uses them for
     * the preferred size.
     */
    private var ringWidth: Float = 0f
    private var cellHeaderHeight: Int = 0
    private var cellHeight: Int = 0
    private var cellWidth: Int = 0
    private var maxRadius: Int = 0

    private val todayYear: Int
    private val todayMonth: Int
    private val todayDay: Int

    private var daysInMonth: Int = 0
    private var firstWeekdayOfMonth: Int = 0

    /**
     * Sizes scaled to the laid-out height by `onLayout`, used for drawing and hit testing; they
     * stay 0 until the first layout.
     */
    private var headerHeight: Int = 0
    private var rowHeight: Int = 0
    private var columnWidth: Int = 0
    private var dayRadius: Int = 0

    /**
     * The last content size, used so that `onLayout` recomputes only when the size really changes.
     */
    private var lastWidth: Int = 0
    private var lastHeight: Int = 0

    private var downX: Float = 0f
    private var downY: Float = 0f
    /**
     * Cleared once a drag moves more than 50 px vertically, so a scroll gesture over the grid does
     * not select a day.
     */
    private var isTapCandidate: Boolean = true

    private var selectedCentreY: Int = 0

    /**
     * The vertical distance between the selected day's row centre and this view's middle. It is
     * meaningful only after a draw in which a day was selected.
     */
    val centreHeight: Int
        get() = selectedCentreY - height / 2

    /**
     * Reused by `setYearMonth` to find the weekday of the first of the month.
     */
    private var calendar: Calendar

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    init {
        // 默认字体
        val NUMBER_TYPEFACE =
            Typeface.createFromAsset(getContext().assets, "fonts/Sui-Cardniu-Bold.otf")

        titlePaint.isAntiAlias = true
        titlePaint.textSize = spToPx(getContext(), TITLE_TEXT_SIZE).toFloat()
        titlePaint.textAlign = Paint.Align.LEFT
        titlePaint.style = Paint.Style.FILL
        titlePaint.color = ContextCompat.getColor(context, R.color.color_on_surface_AA)
        titlePaint.typeface = NUMBER_TYPEFACE

        dividerPaint.isAntiAlias = true
        dividerPaint.style = Paint.Style.FILL
        dividerPaint.color = ContextCompat.getColor(context, R.color.color_divider_EA)

        dayPaint.isAntiAlias = true
        dayPaint.textSize = spToPx(getContext(), DAY_TEXT_SIZE).toFloat()
        dayPaint.textAlign = Paint.Align.CENTER
        dayPaint.style = Paint.Style.FILL
        dayPaint.color = ContextCompat.getColor(context, R.color.color_on_surface_16)
        dayPaint.typeface = NUMBER_TYPEFACE

        selectedPaint.isAntiAlias = true
        selectedPaint.style = Paint.Style.FILL
        selectedPaint.color = COLOR_SELECTED

        ringPaint.isAntiAlias = true
        ringPaint.style = Paint.Style.STROKE
        ringPaint.strokeWidth = dipToPx(getContext(), 2f).toFloat()
        ringPaint.color = COLOR_SELECTED_TRANSLUCENT

        ringWidth = dipToPx(getContext(), 2f).toFloat()
        cellHeaderHeight = dipToPx(getContext(), 40f)
        cellHeight = dipToPx(getContext(), 40f)
        cellWidth = dipToPx(getContext(), 28f)
        maxRadius = dipToPx(getContext(), 13f)

        // Today's date is captured once, so an instance kept across midnight still marks the
        // earlier day.
        calendar = Calendar.getInstance()
        val today = Calendar.getInstance()
        todayYear = today[Calendar.YEAR]
        todayMonth = today[Calendar.MONTH]
        todayDay = today[Calendar.DAY_OF_MONTH]

        setOnClickListener(this)
    }

    fun setFirstDayOfWeek(firstDayOfWeek: Int) {
        this.firstDayOfWeek = if (DatePickerCalendarUtils.isValidWeekday(firstDayOfWeek)) {
            firstDayOfWeek
        } else {
            Calendar.SUNDAY
        }

        // A new first weekday changes the column offset and possibly the row count, so the view
        // needs both measuring and redrawing.
        requestLayout()
        invalidate()
    }

    /**
     * @return Day of the week (0-6) of the first day of the month.
     */
    private val firstDayOffset: Int
        get() = (firstWeekdayOfMonth - firstDayOfWeek).let { if (firstWeekdayOfMonth < firstDayOfWeek) it + 7 else it }

    fun setYearMonth(year: Int, month: Int) {
        if (DatePickerCalendarUtils.isValidYear(year)) {
            this.year = year
        }
        if (DatePickerCalendarUtils.isValidMonth(month)) {
            this.month = month
        }

        // After setting the year and month with day 1, reading `DAY_OF_WEEK` makes `Calendar`
        // recompute the weekday, which is 1 to 7 with Sunday as 1.
        calendar[Calendar.MONTH] = this.month
        calendar[Calendar.YEAR] = this.year
        calendar[Calendar.DAY_OF_MONTH] = 1
        // Calculate the Day of the week (1-7) for the first day of the month.
        firstWeekdayOfMonth = calendar[Calendar.DAY_OF_WEEK]
        // `getDaysInMonth` takes a 1-based month.
        daysInMonth = DatePickerCalendarUtils.getDaysInMonth(this.year, this.month + 1)

        // The row count depends on the offset and the month length, so the height may change.
        requestLayout()
    }

    /**
     * 设置选中日期【设置完后在 [onDraw] 中常规逻辑时才会绘制选中样式】
     *
     * @param selectDay 日
     */
    fun setSelectDay(selectDay: Int) {
        // This only redraws; it does not call the listener, so the calendar can set or clear
        // selections without feedback loops.
        selectedDay = selectDay
        invalidate()
    }

    /**
     * This uses the point stored by `onTouchEvent`; before the first layout the cell sizes are 0,
     * so the click is ignored.
     */
    override fun onClick(v: View?) {
        if (!isTapCandidate) return
        if (columnWidth == 0 || rowHeight == 0) return

        val top = paddingTop + headerHeight

        // 垂直线上方也算头部。需要排除。
        if (downY <= top) return

        // Calculate the touched day on calendar.
        var selectedDay = (downX - paddingLeft).toInt() / columnWidth
        // A touch in the right padding would give column 7, so it is clamped to the last column.
        if (selectedDay >= 7) {
            selectedDay = 6
        }
        val row = (downY - top).toInt() / rowHeight
        val index = selectedDay + (row * 7)
        // The grid index is mapped to a day. With `columnWidth` 100, x 250, y-top 130, `rowHeight`
        // 120 and offset 6: column 2, row 1, index 9, day 9-6+1 = 4.
        selectedDay = index - firstDayOffset + 1

        // 点击位置不在本月日期范围内。
        if (index < firstDayOffset || selectedDay > daysInMonth) return

        // Check the touched day is within the month.
        if (isValidDay(selectedDay)) {
            // The stored selection updates before the listener runs, so the calendar sees this
            // month already marked.
            this.selectedDay = selectedDay
            onDaySelectedListener?.onDaySelected(this, year, month, selectedDay)

            invalidate()
        }
    }

    /**
     * Multi-touch is rejected. For single touches the event still goes to `super`, so the click
     * listener fires on release and `onClick` decides whether it counts.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 不需处理双指以上触摸
        if (event.pointerCount > 1) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                isTapCandidate = true
            }

            // The release point replaces the down point, so `onClick` hit-tests where the finger
            // lifted.
            MotionEvent.ACTION_UP -> {
                downX = event.x
                downY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                if (isTapCandidate) {
                    // Once the touch counts as a drag, it stays a drag until the next
                    // `ACTION_DOWN`.
                    isTapCandidate = ((event.y - downY).absoluteValue <= 50f)
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        drawHeader(canvas)
        drawDays(canvas)
    }

    /**
     * Sizes are recomputed only when both the frame and the content size changed.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (!changed) return

        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val paddingRight = paddingRight
        val paddingBottom = paddingBottom

        val contentWidth = right - left - paddingRight - paddingLeft
        val contentHeight = bottom - top - paddingBottom - paddingTop

        // Skip recalculation when the content size is unchanged.
        if (contentWidth == lastWidth && contentHeight == lastHeight) return

        lastWidth = contentWidth
        lastHeight = contentHeight

        // The scale is 1 when laid out at the measured size. If a parent gives 140 px of content
        // for 280 measured, the header and rows shrink to half.
        val scale = contentHeight.toFloat() / (measuredHeight - paddingTop - paddingBottom)
        headerHeight = (cellHeaderHeight * scale).toInt()
        rowHeight = (cellHeight * scale).toInt()

        // The radius is the smallest of `maxRadius`, half a cell plus the smaller side padding,
        // and half a row plus the bottom padding.
        columnWidth = lastWidth / 7

        // Recalculate day radius.
        dayRadius =
            min(maxRadius, min(min(paddingLeft, paddingRight) + columnWidth / 2,
                paddingBottom + rowHeight / 2))
    }

    /**
     * The row count is ceil((offset + days) / 7). An offset of 6 with 31 days gives 37 cells, or 6
     * rows, so the preferred height is 6 rows plus the header and padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Number of week rows the month occupies.
        val daysOccupied = Math.ceil((firstDayOffset + daysInMonth).toDouble() / 7.0).toInt()

        val preferredHeight =
            (cellHeight * daysOccupied) + cellHeaderHeight + this.paddingTop + this.paddingBottom

        setMeasuredDimension(
            resolveSize(cellWidth * 7 + paddingStart + paddingEnd, widthMeasureSpec),
            resolveSize(preferredHeight, heightMeasureSpec)
        )
    }

    private fun drawHeader(canvas: Canvas?) {
        // Subtracting half of ascent plus descent from the header's centre line centres the title
        // vertically.
        val headerBaseline =
            (titlePaint.ascent() + titlePaint.descent()) / 2.0f
        val monthWidth = columnWidth

        canvas?.drawText(("$year" + "年" + (month + 1) + "月"),
            (monthWidth / 2f - dipToPx(context, 8.0f)),
            ((headerHeight / 2) - headerBaseline),
            titlePaint)

        // The divider spans the screen's short side from the top edge, regardless of this view's
        // width.
        val w = getScreenShortSide(context).toFloat()
        val dividerLineHeight = dipToPx(context, 0.5f).toFloat()

        canvas?.drawRect(0f, 0f, w, dividerLineHeight, dividerPaint)
    }

    private fun drawDays(canvas: Canvas?) {
        val headerBaseline =
            (dayPaint.ascent() + dayPaint.descent()) / 2.0f

        val headerHeight = headerHeight
        val rowHeight = rowHeight
        val columnWidth = columnWidth

        // The first day starts at `firstDayOffset`. With the month starting on Sunday (1) and
        // Monday (2) as first weekday, -1 wraps to 6, so day 1 sits in the last column.
        var columnIndex = firstDayOffset
        var centreY = headerHeight + (rowHeight / 2)

        for (day in 1..daysInMonth) {
            val centerX = columnIndex * columnWidth + columnWidth / 2

            if (day == selectedDay) {
                // This is recorded during drawing so that `centreHeight` can report where the
                // selected row lies.
                selectedCentreY = centreY

                canvas?.drawCircle(
                    centerX.toFloat(),
                    centreY.toFloat(),
                    dayRadius.toFloat(),
                    selectedPaint
                )
                // The translucent ring is drawn just outside the filled disc, offset by the stroke
                // width.
                canvas?.drawCircle(
                    centerX.toFloat(),
                    centreY.toFloat(),
                    dayRadius + ringWidth,
                    ringPaint
                )
            }

            // A selected day's text is white on the filled disc, and weekend days use a separate
            // colour from normal days.
            val textColor = if (day == selectedDay) {
                COLOR_WHITE
            } else if (DatePickerCalendarUtils.isWeekend(year, month, day)) {
                // Lower the alpha for weekend days.
                (ContextCompat.getColor(context, R.color.color_on_surface_16) - 2650800128L).toInt()
            } else {
                ContextCompat.getColor(context, R.color.color_on_surface_16)
            }
            dayPaint.color = textColor
            // The size is reset on every iteration, so today's larger size does not carry over to
            // later days.
            dayPaint.textSize =
                spToPx(getContext(), DAY_TEXT_SIZE).toFloat()

            val isToday = isToday(day)
            if (isToday) {
                if (day != selectedDay) {
                    dayPaint.textSize =
                        spToPx(getContext(), 18f).toFloat()
                }
                // Today shows a fixed glyph instead of its number; it is enlarged only when today
                // is not the selected day.
                canvas?.drawText(
                    "今",
                    centerX.toFloat(),
                    (centreY - headerBaseline),
                    dayPaint
                )
            } else
                canvas?.drawText(
                    day.toString(), centerX.toFloat(), centreY - headerBaseline, dayPaint
                )

            // After the seventh column the walk wraps to column 0 of the next row.
            if (++columnIndex == 7) {
                columnIndex = 0

                centreY += rowHeight
            }
        }
    }

    /**
     * @return true if the specified year and month are the current year and month
     */
    private val isCurrentMonth: Boolean
        get() = year == todayYear && month == todayMonth

    /**
     * @return true if the specified day is today
     */
    private fun isToday(day: Int): Boolean {
        return isCurrentMonth && day == todayDay
    }

    /**
     * @return true if the specified day is valid for
     * this month, false otherwise
     */
    private fun isValidDay(day: Int): Boolean = day in 1..daysInMonth

    /**
     * Implemented by `SuiCalendarView` to keep a single selection across its months.
     */
    interface OnDaySelectedListener {
        fun onDaySelected(view: SuiMonthView, year: Int, month: Int, day: Int)
    }

    companion object {
        private val COLOR_TEXT_GRAY = Color.parseColor("#AAAAAA")
        private val COLOR_TEXT = Color.parseColor("#161615")
        private val COLOR_TEXT_TRANSLUCENT = Color.parseColor("#61161615")
        private val COLOR_SELECTED = Color.parseColor("#FFA346")
        private val COLOR_SELECTED_TRANSLUCENT = Color.parseColor("#31FFA346")
        private val COLOR_WHITE = Color.parseColor("#FFFFFF")
        private val COLOR_DIVIDER = Color.parseColor("#EAEAEC")

        private const val TITLE_TEXT_SIZE = 14f
        private const val DAY_TEXT_SIZE = 16f
    }
}
