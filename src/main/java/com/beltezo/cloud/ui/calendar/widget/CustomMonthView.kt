/*
 * Month-grid cell renderer for the calendar library: for each day it draws the day number or a
 * marker for today, an optional rounded background with up to two money lines taken from the day's
 * item data, and a rounded border on the selected day. Paints are set up once in the constructor,
 * then onDrawText and onDrawScheme mutate these shared paints for each cell, so every draw sets
 * the properties it relies on before drawing. Text colours follow the night-mode setting, which is
 * re-read on each draw and in onPreviewHook.
 */
package com.beltezo.cloud.ui.calendar.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import androidx.annotation.Keep
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView
import com.ixterio.cometengine.R
import unnamed.centerBaselineOffset
import unnamed.dpToPx
import unnamed.lineHeight
import unnamed.spToPx
import unnamed.toCalendarItemData

@Keep
class CustomMonthView : MonthView {

    private var mTransparent: Int = Color.Transparent.toArgb()
    /**
     * Black and white at alpha 0xB3, about 70% opacity; these are the light-mode and dark-mode
     * text colours.
     */
    private val mBlack70: Int = Color(0xB3000000).toArgb()
    private val mWhite70: Int = Color(0xB3FFFFFF).toArgb()
    private val mMoneyTextPaint = Paint()
    private val mDayBgPaint: Paint = Paint()
    private val mSelectBorderPaint: Paint = Paint()


    private val mBorderRoundRadius: Float = context.dpToPx(14f)
    private val mBorderWidth: Float = context.dpToPx(1.5f)
    private val mBorderSpacing: Float = context.dpToPx(1f)

    // 日期区域边长
    private val mSelectBoxSize: Float = context.dpToPx(30f)

    // 背景框圆角
    private val mSelectRoundRadius: Float = context.dpToPx(12f)

    // 选中框边长
    private val mDayBoxSize: Float = mSelectBoxSize + 2 * (mBorderSpacing + mBorderWidth)

    // 依赖日期文本画笔的字号和字体，在构造中设置完画笔后计算
    private val mDayTextBaseLine: Float

    constructor(context: Context) : super(context) {
        mCurMonthTextPaint.color = mBlack70
        mCurMonthTextPaint.isFakeBoldText = false
        // Falls back to the default typeface if the font resource cannot be loaded.
        mCurMonthTextPaint.typeface = runCatching {
            ResourcesCompat.getFont(context, R.font.sui_number_medium)
        }.getOrDefault(Typeface.DEFAULT)
        mCurMonthTextPaint.textSize = context.dpToPx(14f)

        mOtherMonthTextPaint.color = mBlack70
        mOtherMonthTextPaint.isFakeBoldText = false
        // Alpha 51 of 255 (20%) fades days outside the current month; onPreviewHook sets it again
        // after changing the colour, because assigning color also replaces the alpha.
        mOtherMonthTextPaint.alpha = 51
        mOtherMonthTextPaint.typeface = runCatching {
            ResourcesCompat.getFont(context, R.font.sui_number_medium)
        }.getOrDefault(Typeface.DEFAULT)
        mOtherMonthTextPaint.textSize = context.spToPx(14f)

        mMoneyTextPaint.isFakeBoldText = false
        mMoneyTextPaint.typeface = runCatching {
            ResourcesCompat.getFont(context, R.font.sui_number_medium)
        }.getOrDefault(Typeface.DEFAULT)
        mMoneyTextPaint.textSize = context.spToPx(8f)
        mMoneyTextPaint.textAlign = Paint.Align.CENTER
        mMoneyTextPaint.isAntiAlias = true

        mSelectBorderPaint.strokeWidth = mBorderWidth
        mSelectBorderPaint.isAntiAlias = true
        mSelectBorderPaint.style = Paint.Style.STROKE

        mDayBgPaint.isAntiAlias = true

        // With the 30dp box, 1dp spacing and 1.5dp border, the day box is 30 + 2 × 2.5 = 35dp, so
        // the number is centred 17.5dp below the cell top, adjusted by centerBaselineOffset().
        mDayTextBaseLine = mDayBoxSize / 2f + mCurMonthTextPaint.centerBaselineOffset()
    }

    /**
     * Reads night mode from the current configuration on every call, so a theme change takes
     * effect at the next draw.
     */
    private fun isDarkMode(): Boolean {
        val mode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return mode == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * @param x 日历Card x起点坐标
     * @param y 日历Card y起点坐标
     */
    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {
        // Cells from adjacent months get no background and no amounts.
        if (!calendar.isCurrentMonth) return

        val calendarItemData = calendar.toCalendarItemData()
        // Days without item data draw nothing here.
        calendarItemData?.let {
            val centerX = (x + mItemWidth / 2).toFloat()
            val halfDayBoxSize = mDayBoxSize / 2f

            // Without a background colour the rect is still drawn, but it is transparent.
            mDayBgPaint.color = it.bgColor?.toArgb() ?: mTransparent
            // The background is the inner 30dp square, centred horizontally in the cell and
            // vertically within the 35dp day box, which leaves room for the selection border
            // around it.
            canvas.drawRoundRect(
                centerX - mSelectBoxSize / 2,
                y + halfDayBoxSize - mSelectBoxSize / 2,
                centerX + mSelectBoxSize / 2,
                y + halfDayBoxSize + mSelectBoxSize / 2,
                mSelectRoundRadius,
                mSelectRoundRadius,
                mDayBgPaint
            )

            // 金额文本基线位于日期框下方
            val fontMetrics = mMoneyTextPaint.fontMetrics
            // Starts at the bottom of the day box, shifted by a term from the font metrics, then
            // moves down one lineHeight() to reach the first line; for example, ascent −8 and
            // descent 2 give (−8 + 5) / 2 = −1.5.
            var moneyBaseline = mDayBoxSize +
                (fontMetrics.ascent + (fontMetrics.descent - fontMetrics.ascent) / 2) / 2
            moneyBaseline += mMoneyTextPaint.lineHeight()

            val topValuePair = it.topValuePair
            topValuePair?.let {
                // A missing colour falls back to 70% black.
                mMoneyTextPaint.color = it.second?.toArgb() ?: mBlack70
                canvas.drawText(topValuePair.first, centerX, y + moneyBaseline, mMoneyTextPaint)
            }

            val bottomValuePair = it.bottomValuePair
            bottomValuePair?.let {
                mMoneyTextPaint.color = it.second?.toArgb() ?: mBlack70
                mMoneyTextPaint.strokeWidth = mItemWidth.toFloat()
                // TODO 这里的计算目前仅适用两行文本
                if (topValuePair != null) {
                    // The bottom line moves down one more line only when a top line was drawn;
                    // otherwise it uses the first line's position.
                    moneyBaseline += mMoneyTextPaint.lineHeight()
                }
                canvas.drawText(bottomValuePair.first, centerX, y + moneyBaseline, mMoneyTextPaint)
            }
        }
    }

    /**
     * 选中凸显
     */
    override fun onDrawSelected(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        hasScheme: Boolean
    ): Boolean {
        // Draws nothing here; the selection border is drawn in onDrawText instead.
        return true
    }

    override fun onDrawText(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelected: Boolean
    ) {
        val calendarItemData = calendar.toCalendarItemData()
        val centerX = (x + mItemWidth / 2).toFloat()
        val paint = if (calendar.isCurrentMonth) {
            // In dark mode, a day that has its own selectColor keeps the dark text, while other
            // days switch to 70% white.
            val textColor = if (isDarkMode() && calendarItemData?.selectColor == null) {
                mWhite70
            } else {
                mBlack70
            }
            mCurMonthTextPaint.apply {
                color = textColor
            }
        } else {
            mOtherMonthTextPaint
        }
        // The paint is shared across cells, so both branches set the typeface; otherwise today's
        // bold weight would carry over to the days drawn after it.
        val text = if (calendar.isCurrentDay) {
            // A weight-500 typeface needs API 28; older versions fall back to plain bold.
            paint.typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Typeface.create(Typeface.DEFAULT_BOLD, 500, false)
            } else {
                Typeface.DEFAULT_BOLD
            }
            "今"
        } else {
            paint.typeface = ResourcesCompat.getFont(context, R.font.sui_number_medium)
            "${calendar.day}"
        }
        paint.textSize = context.spToPx(14f)
        canvas.drawText(text, centerX, y + mDayTextBaseLine, paint)

        // ====  Selected
        if (isSelected) {
            // Uses the day's selectColor, or else the current-month text colour as most recently
            // set.
            mSelectBorderPaint.color = (calendarItemData?.selectColor?.toArgb()
                ?: mCurMonthTextPaint.color)
            // The rect is inset by half the stroke width so that the 1.5dp stroke stays inside the
            // 35dp day box.
            val oriX = centerX - mDayBoxSize / 2f + mBorderWidth / 2
            val oriY = y + mBorderWidth / 2
            val desX = centerX + mDayBoxSize / 2f - mBorderWidth / 2
            val desY = y + mDayBoxSize - mBorderWidth / 2
            canvas.drawRoundRect(
                oriX,
                oriY,
                desX,
                desY,
                mBorderRoundRadius,
                mBorderRoundRadius,
                mSelectBorderPaint
            )
        }
    }

    /**
     * Recomputes the other-month colour for the current night mode, then sets alpha 51 again
     * because assigning the colour overwrote it.
     */
    override fun onPreviewHook() {
        mOtherMonthTextPaint.color = if (isDarkMode()) {
            mWhite70
        } else {
            mBlack70
        }
        mOtherMonthTextPaint.alpha = 51
    }
}
