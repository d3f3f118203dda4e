/*
 * Draws each day cell of a one-week calendar row: a rounded background box and up to two small
 * coloured value lines taken from the day's scheme data, then the day number or a "today" label
 * centred in the box, and a rounded outline when the day is selected. The init block sets fonts,
 * sizes and colours on the base class's text paints, and the day-text baseline is derived from
 * that paint afterwards. onDrawSelected draws nothing, so the selection outline comes only from
 * onDrawText. Dark mode switches text between 70% black and 70% white.
 */
package com.beltezo.cloud.ui.calendar.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import androidx.annotation.Keep
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.WeekView
import com.ixterio.cometengine.R
import com.ixterio.cometengine.ui.components.card.calendar.CalendarItemData
import unnamed.centerBaselineOffset
import unnamed.dpToPx
import unnamed.lineHeight
import unnamed.spToPx
import unnamed.toCalendarItemData

/**
 * Kept by name so code shrinking does not strip or rename the class.
 */
@Keep
class CustomWeekView(context: Context) : WeekView(context) {
  private val mTransparent = android.graphics.Color.TRANSPARENT
  private val mMoneyTextPaint = Paint()
  private val mDayBgPaint = Paint()
  private val mSelectBorderPaint = Paint()

  private val mBlack70 = 0xB3000000.toInt()
  private val mWhite70 = 0xB3FFFFFF.toInt()

  private val mBorderRoundRadius = context.dpToPx(14f)
  private val mBorderWidth = context.dpToPx(1.5f)
  private val mBorderSpacing = context.dpToPx(1f)
  private val mSelectBoxSize = context.dpToPx(30f)
  /**
   * The day box below works out to 30 + (1.5 + 1) × 2 = 35 dp: the selection box plus border and
   * gap on each side.
   */
  private val mSelectRoundRadius = context.dpToPx(12f)

  /** 日期框大小 */
  private val mDayBoxSize = mSelectBoxSize + (mBorderWidth + mBorderSpacing) * 2

  init {
    mCurMonthTextPaint.color = mBlack70
    mCurMonthTextPaint.isFakeBoldText = false
    // runCatching falls back to the default typeface if loading the font resource throws.
    mCurMonthTextPaint.typeface = runCatching {
      ResourcesCompat.getFont(context, R.font.sui_number_regular)
    }.getOrDefault(Typeface.DEFAULT)
    mCurMonthTextPaint.textSize = context.spToPx(14f)

    mOtherMonthTextPaint.color = mBlack70
    mOtherMonthTextPaint.isFakeBoldText = false
    // Alpha 51 of 255 is 20% opacity. It must come after the colour, because setting a colour also
    // sets alpha.
    mOtherMonthTextPaint.alpha = 51
    mOtherMonthTextPaint.typeface = runCatching {
      ResourcesCompat.getFont(context, R.font.sui_number_regular)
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
  }

  // Computed after the text paint has its typeface and size
  private val mDayTextBaseLine = (mDayBoxSize) / 2 + mCurMonthTextPaint.centerBaselineOffset()

  /**
   * Read from the current configuration on every access, so it follows night-mode changes without
   * recreating the view.
   */
  private val isDarkMode get() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

  override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int) {
    // Days from other months get no background or value lines.
    if (!calendar.isCurrentMonth) return // 只在当前月绘制
    val scheme = calendar.toCalendarItemData()
    if (scheme == null) return
    // For example, x = 0 and mItemWidth = 100 give centerX = 50.
    val centerX = (x + mItemWidth / 2f).toInt()
    mDayBgPaint.color = scheme.bgColor?.toArgb() ?: mTransparent
    // The 30 dp box is centred in the 35 dp day box, so its top is y + 17.5 − 15 = y + 2.5 dp,
    // inside the border and gap.
    canvas.drawRoundRect(
      centerX - mSelectBoxSize / 2f,
      y + mDayBoxSize / 2f - mSelectBoxSize / 2f,
      centerX + mSelectBoxSize / 2f,
      y + mDayBoxSize / 2f + mSelectBoxSize / 2f,
      mSelectRoundRadius,
      mSelectRoundRadius,
      mDayBgPaint
    )
    /** 多一个标签y偏移量 */
    var tagOffset = (mMoneyTextPaint.fontMetrics.run { descent - ascent } / 2 + mMoneyTextPaint.fontMetrics.ascent) / 2
    // So far tagOffset equals (ascent + descent) / 4. With a negative ascent this is usually
    // negative, which nudges the baseline upward.
    val tagHeight = mMoneyTextPaint.lineHeight()
    // The first value line sits one line height below the day box.
    tagOffset += mDayBoxSize + tagHeight
    /** 第一个标签 */
    scheme.topValuePair?.also { (text, textColor) ->
      mMoneyTextPaint.color = textColor?.toArgb() ?: mBlack70
      canvas.drawText(text, centerX.toFloat(), y + tagOffset, mMoneyTextPaint)
    }
    /** 第二个标签 */
    scheme.bottomValuePair?.also { (text, textColor) ->
      mMoneyTextPaint.color = textColor?.toArgb() ?: mBlack70
      mMoneyTextPaint.strokeWidth = mItemWidth.toFloat()
      // The second line moves down one line only when a first line exists; otherwise it takes the
      // first line's position.
      val otherTagOffset = if (scheme.topValuePair != null) mMoneyTextPaint.lineHeight() else 0.0f
      canvas.drawText(text, centerX.toFloat(), y + tagOffset + otherTagOffset, mMoneyTextPaint)
    }
  }

  override fun onDrawSelected(
    canvas: Canvas,
    calendar: Calendar,
    x: Int,
    hasScheme: Boolean
  ): Boolean {
    // Draws nothing and returns true. The outline for a selected day is drawn in onDrawText.
    return true
  }

  override fun onDrawText(
    canvas: Canvas,
    calendar: Calendar,
    x: Int,
    hasScheme: Boolean,
    isSelected: Boolean
  ) {
    val scheme = calendar.toCalendarItemData()
    //绘制日历字
    val centerX = (x + mItemWidth / 2f).toInt()
    val paint: Paint
    if (calendar.isCurrentMonth) {
      // In dark mode a day whose scheme has a selectColor keeps black text; every other
      // current-month day turns white.
      paint = if (isDarkMode && scheme?.selectColor == null) {
        mCurMonthTextPaint.color = mWhite70
        mCurMonthTextPaint
      } else {
        mCurMonthTextPaint.color = mBlack70
        mCurMonthTextPaint
      }
    } else {
      paint = mOtherMonthTextPaint
    }

    val text: String
    if (calendar.isCurrentDay) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // The weight-taking Typeface.create overload needs API 28, so older devices get plain
        // bold.
        paint.typeface = Typeface.create(Typeface.DEFAULT_BOLD, 500, false)
      } else {
        paint.typeface = Typeface.DEFAULT_BOLD
      }
      text = "今"
    } else {
      // The shared paint is set again on every cell, because an earlier cell for today may have
      // left it bold.
      paint.typeface = ResourcesCompat.getFont(context, R.font.sui_number_medium)
      text = calendar.day.toString()
    }
    paint.textSize = context.spToPx(14f)

    canvas.drawText(text, centerX.toFloat(), y + mDayTextBaseLine, paint)
    if (isSelected) {
      // Without a selectColor, the outline takes the text colour just chosen for this
      // current-month cell.
      mSelectBorderPaint.color = scheme?.selectColor?.toArgb() ?: mCurMonthTextPaint.color
      // Each edge is inset by half the 1.5 dp stroke, so the whole stroke stays inside the 35 dp
      // day box.
      canvas.drawRoundRect(
        centerX - mDayBoxSize / 2f + mBorderWidth / 2f,
        y + mBorderWidth / 2f,
        centerX + mDayBoxSize / 2f - mBorderWidth / 2f,
        y + mDayBoxSize - mBorderWidth / 2f,
        mBorderRoundRadius,
        mBorderRoundRadius,
        mSelectBorderPaint
      )
    }
  }

  /**
   * Recolours other-month text for the current theme. Alpha is set again because setting the
   * colour reset it.
   */
  override fun onPreviewHook() {
    mOtherMonthTextPaint.color = if (isDarkMode) mWhite70 else mBlack70
    mOtherMonthTextPaint.alpha = 51
  }
}
