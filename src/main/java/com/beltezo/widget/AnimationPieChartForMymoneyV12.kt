/*
 * Draws an animated donut-style pie chart of report items and lets the user spin it by touch to
 * pick a sector. setDataList sorts the items and turns their amounts into per-sector angle ranges
 * and labels. Attaching the view, or setting data while attached, starts an intro animation that
 * sweeps the sectors open and then snaps the selected sector to the bottom pointer. A drag rotates
 * the pie directly. A quick release starts an inertia spin that slows at a constant rate, then
 * snaps. Selection changes go to every registered SectorSelectionListener, and animation ends go
 * to the one AnimationEndListener.
 */
package com.beltezo.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.beltezo.trans.R
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Collections
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import unnamed.AppContextHolder
import unnamed.MoneyFormatUtil as MoneyFormatter
import unnamed.TradeRecord3 as ReportItem
import unnamed.TextMeasureUtils
import unnamed.dimensionToPx
import unnamed.dipToPx

class AnimationPieChartForMymoneyV12 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    /**
     * Mode values stored in mode and passed to AnimationEndListener.onAnimationEnd; drawPie and
     * startAnimation branch on them.
     */
    val ANIMATION_MODE_INIT_PIE_MODE: Int = 0
    val ANIMATION_MODE_ADJUST_MIDDLE_SECTOR_MODE: Int = 1
    val ANIMATION_MODE_TURNING_WITH_INERTIA_MODE: Int = 2

    /**
     * Chooses the drawing path: in the intro mode sectors are drawn as growing arcs, and in the
     * other modes as full sectors turned by rotationAngle.
     */
    private var mode: Int = ANIMATION_MODE_INIT_PIE_MODE
    private var sectorCount: Int = 0
    /**
     * True until setDataList receives a non-empty list; while true, drawPie shows only emptyBitmap
     * and touches are ignored.
     */
    private var empty: Boolean = true

    /**
     * Per-sector labels built by setDataList, indexed the same way as the sorted mReportDataList.
     */
    private lateinit var sectorAmountTexts: Array<String>
    private lateinit var sectorPercentTexts: Array<String>

    /**
     * Only read in setDataList, so setRealAmount must be called before setDataList for the new
     * value to show in the center.
     */
    private var realAmount: Double = 0.0
    private val numberFormat = NumberFormat.getInstance()
    private val accelerateInterpolator = AccelerateDecelerateInterpolator()
    private val decelerateInterpolator = DecelerateInterpolator()

    private var centerX: Int = 0
    private var centerY: Int = 0
    private var centerOffsetY: Int = 0
    /**
     * Total arc in degrees swept so far by the intro animation, from 0 to 360.
     */
    private var sweepAngle: Float = 0f
    /**
     * Current rotation of the pie in degrees, positive meaning clockwise on screen; it is not
     * wrapped into 0..360, and getSectorIndexAt folds it.
     */
    private var rotationAngle: Float = 0f
    private var touchDownTime: Long = 0
    private var animationFinished: Boolean = false
    /**
     * Sector under the bottom pointer; lastSelectedIndex is the one last reported to listeners, so
     * listeners hear only about changes.
     */
    private var selectedIndex: Int = 0
    private var lastSelectedIndex: Int = 0


    private lateinit var outerRect: RectF
    private lateinit var innerRect: RectF
    private var pieRadius: Int = 0
    private var innerRadius: Int = 0

    /**
     * Signed release speed in degrees per millisecond, at most 1 in magnitude after the
     * interpolator in onTouchEvent.
     */
    private var flingVelocity: Float = 0f
    /**
     * Relative rotation that the snap animation adds to rotationStart, always folded into
     * -180..180 degrees.
     */
    private var targetRotation: Float = 0f
    private var rotationStart: Float = 0f

    /**
     * Works out to 255 / (300 / 20) = 17.
     */
    private var scale: Float = 0f

    private val marginDp = 16

    private val bitmapPaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }
    private val sectorPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val gradientPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val titlePaint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
        this.textAlign = Paint.Align.LEFT
    }

    private var subTitlePaint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
        textAlign = Paint.Align.LEFT
    }

    private var titleTextSize: Int = 0
    private var titleTextSizeDefault: Int = 0

    private var subTextSizeDefault: Int = 0
    private var subTextSize: Int = 0
    private val titleText = AppContextHolder.context.getString(R.string.AnimationPieChartForMymoney_res_id_0)
    /**
     * Replaced by the formatted realAmount on every setDataList call.
     */
    private var subText: String = "￥0.00"
    private var selectedPercent: String = ""
    private var selectedAmount: String = ""

    private var attached: Boolean = false


    /**
     * Target pixel sizes passed to loadScaledBitmap, from fixed dp values.
     */
    private val largeBitmapSize = dipToPx(AppContextHolder.context, 330.toFloat())
    private val centerBitmapSize = dipToPx(AppContextHolder.context, 150.toFloat())
    private val pointBitmapSize = dipToPx(AppContextHolder.context, 60.toFloat())

    private var textX: Float = 0f
    private var textY: Float = 0f
    private var subTextX: Float = 0f
    private var subTextY: Float = 0f

    /**
     * Each bitmap is null when decoding failed; drawPie skips null bitmaps.
     */
    private val bottomPointBitmap: Bitmap?
    private val emptyBitmap: Bitmap?
    private val centerGlassBitmap: Bitmap?
    private val bgCircleBitmap: Bitmap?
    private val maskBitmap: Bitmap?
    private val shadowBitmap: Bitmap?

    private val centerPoint = Point2()
    /**
     * Two-slot ring of (time, rotation) samples; velocityIndex marks the newest slot and the other
     * slot holds the one before, which onTouchEvent uses for the release speed.
     */
    private val touchTimes = LongArray(2)
    private val touchAngles = FloatArray(2)
    private var velocityIndex: Int = 0
    private val touchPoint = Point2()
    private val lastTouchPoint = Point2()
    private val touchVector = Vector2()
    private val centerVector = Vector2()

    private var introAnimator: ValueAnimator? = null
    private var adjustAnimator: ValueAnimator? = null
    private var inertiaAnimator: ValueAnimator? = null

    private val selectionListeners = ArrayList<SectorSelectionListener>()
    private var animationListener: AnimationEndListener? = null

    /**
     * Sized by setDataList. sectorBounds holds a [start, end) pair in degrees for sector i at 2*i
     * and 2*i+1, running from 0 to 360. startAngles and sweepSizes are rewritten on each intro
     * frame.
     */
    private lateinit var sweepAngles: FloatArray
    private lateinit var sectorBounds: FloatArray
    private lateinit var startAngles: FloatArray
    private lateinit var sweepSizes: FloatArray

    /**
     * Deceleration in degrees per millisecond squared during the inertia spin.
     */
    private val friction = 0.0008f
    /**
     * Setting this changes pieRadius only; outerRect was already built from the old radius in
     * initPaintsAndSizes.
     */
    var mPieCircleRadius: Int
        get() = this.pieRadius
        set(mPieCircleRadius) {
            this.pieRadius = mPieCircleRadius
        }
    private var reportDataList: MutableList<ReportItem>? = null
    var mReportDataList: MutableList<ReportItem>?
        get() = this.reportDataList
        set(mReportDataList) {
            this.reportDataList = mReportDataList
        }

    /**
     * Sizes and paints are set up first. Each bitmap is then decoded once for the life of the
     * view.
     */
    init {
        initPaintsAndSizes(context)

        bottomPointBitmap = loadScaledBitmap(R.drawable.report_bottom_point, pointBitmapSize, pointBitmapSize)
        emptyBitmap = loadScaledBitmap(R.drawable.report_pie_empty_v12, null, null)
        centerGlassBitmap = loadScaledBitmap(R.drawable.report_center_glass, centerBitmapSize, centerBitmapSize)
        bgCircleBitmap = loadScaledBitmap(R.drawable.report_bg_circle, largeBitmapSize, largeBitmapSize)
        maskBitmap = loadScaledBitmap(R.drawable.report_mask_glass, largeBitmapSize, largeBitmapSize)
        shadowBitmap = loadScaledBitmap(R.drawable.report_shadow, largeBitmapSize, largeBitmapSize)
    }

    /**
     * Rebuilds all per-sector state from list and, when the view is attached, restarts the intro
     * animation. For amounts [30, 10] the sum is 40, giving sweepAngles [270, 90], sectorBounds
     * [0, 270, 270, 360] and percent texts "75.00%" and "25.00%". throughDrop is not read.
     */
    fun setDataList(list: List<ReportItem>?, throughDrop: Boolean) {
        if (mReportDataList == null) {
            mReportDataList = ArrayList()
        }
        mReportDataList!!.clear()

        // Listeners get index -1 with empty strings, so they can clear whatever they show for a
        // selection.
        if (list == null || list.isEmpty()) {
            empty = true
            notifySelectionChanged(-1, 0, "", "", "")
        } else {
            mReportDataList!!.addAll(list)
            // Sorts with the items' own compareTo, so sector order follows that ordering rather
            // than the order of the input list.
            Collections.sort(mReportDataList!!)
            empty = false
        }

        // A lastSelectedIndex of -1 ensures the first updateSelectedSector after new data always
        // notifies, even for sector 0.
        this.selectedIndex = 0
        this.lastSelectedIndex = -1
        rotationAngle = 0f

        sectorCount = mReportDataList!!.size
        selectedAmount = ""
        selectedPercent = ""

        sweepAngles = FloatArray(sectorCount)
        sectorBounds = FloatArray(sectorCount * 2)
        startAngles = FloatArray(sectorCount)
        sweepSizes = FloatArray(sectorCount)

        sectorAmountTexts = Array(sectorCount) { "" }
        sectorPercentTexts = Array(sectorCount) { "" }

        val amounts = DoubleArray(sectorCount)
        var sum = 0.0
        run {
            var i = 0
            while (i < sectorCount) {
                amounts[i] = mReportDataList!![i].amount.toDouble()
                sum += amounts[i]
                i++
            }
        }

        var currentAngle = 0f
        for (i in 0..<sectorCount) {
            // abs keeps fractions positive when the amounts share a negative sign. When every
            // amount is zero, 0/0 gives NaN, which the next lines turn into a "0%" label.
            val fraction = abs((amounts[i] / sum).toFloat())
            val angle = fullCircleDegrees * fraction
            val percentage = if (angle.isNaN()) "0" else numberFormat.format((fraction * 100).toDouble())

            sectorPercentTexts[i] = "$percentage%"
            sectorAmountTexts[i] = MoneyFormatter.formatMoneySigned(amounts[i])
            sweepAngles[i] = angle

            // Sector i's range runs from the previous sector's end to that end plus its angle, so
            // the ranges tile the circle without gaps.
            val startBoundary = i * 2
            sectorBounds[startBoundary] = currentAngle
            sectorBounds[startBoundary + 1] = currentAngle + angle
            currentAngle = sectorBounds[startBoundary + 1]
        }

        this.subText = MoneyFormatter.formatMoneySigned(this.realAmount)
        this.scale = maxAlpha.toFloat() / (referenceSize / minDragDistance.toFloat())

        // When the view is not attached yet, onAttachedToWindow starts the intro instead.
        if (this.attached) {
            if (!empty) {
                resetSelection()
            }
            startAnimation(ANIMATION_MODE_INIT_PIE_MODE)
        }
    }

    /**
     * Centers each text horizontally on centerX by shifting its start left by half its measured
     * width.
     */
    private fun computeCenterTextOffsets() {
        textX = centerX.toFloat() - TextMeasureUtils.measureTextWidth(titleText, titlePaint) / 2f
        subTextX = centerX.toFloat() - TextMeasureUtils.measureTextWidth(subText, subTitlePaint) / 2f
    }

    /**
     * The title baseline sits one font height above the center, and the amount baseline 1.2 font
     * heights below it.
     */
    private fun computeTextBaselines() {
        textY = centerY - TextMeasureUtils.getFontHeight(titlePaint).toFloat()
        subTextY = centerY + 1.2f * TextMeasureUtils.getFontHeight(subTitlePaint)
    }

    /**
     * Cancels any running animator first, so only the newly chosen one drives rotationAngle or
     * sweepAngle. On end each listener reports the mode field as it is when the callback runs,
     * which can differ from the mode this animator was started for. By the Animator contract the
     * end callback also runs after a cancel.
     */
    private fun startAnimation(animationMode: Int) {
        stopAnimations()
        this.mode = animationMode

        if (this.mode == ANIMATION_MODE_ADJUST_MIDDLE_SECTOR_MODE) {
            adjustAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 500
                addUpdateListener { animation ->
                    onAdjustAnimationUpdate(animation)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {

                    }
                    override fun onAnimationEnd(animation: Animator) {
                        if (animationListener != null) {
                            animationListener!!.onAnimationEnd(mode)
                        }
                    }
                    override fun onAnimationRepeat(animation: Animator) {

                    }
                    override fun onAnimationStart(animation: Animator) {

                    }
                })
                start()
            }
        } else if (this.mode == ANIMATION_MODE_TURNING_WITH_INERTIA_MODE) {
            // An int animation from 0 to 60000 over 60000 ms with a linear interpolator, so its
            // value is roughly the elapsed milliseconds; onInertiaAnimationUpdate stops it far
            // sooner.
            inertiaAnimator = ValueAnimator.ofInt(0, 60000).apply {
                interpolator = LinearInterpolator()
                duration = 60000L
                addUpdateListener { animation ->
                    onInertiaAnimationUpdate(animation)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {

                    }
                    override fun onAnimationEnd(animation: Animator) {
                        if (animationListener != null) {
                            animationListener!!.onAnimationEnd(mode)
                        }
                    }
                    override fun onAnimationRepeat(animation: Animator) {

                    }
                    override fun onAnimationStart(animation: Animator) {

                    }
                })
                start()
            }
        } else if (this.mode == ANIMATION_MODE_INIT_PIE_MODE) {
            introAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 1000
                addUpdateListener { animation ->
                    onIntroAnimationUpdate(animation)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {

                    }
                    override fun onAnimationEnd(animation: Animator) {
                        if (animationListener != null) {
                            animationListener!!.onAnimationEnd(mode)
                        }
                    }
                    override fun onAnimationRepeat(animation: Animator) {

                    }
                    override fun onAnimationStart(animation: Animator) {

                    }
                })
                start()
            }
        }
    }

    /**
     * Cancels only animators that are still running; any of the three may still be null before its
     * first start.
     */
    private fun cancelAnimators() {
        adjustAnimator?.takeIf { it.isRunning }?.cancel()
        inertiaAnimator?.takeIf { it.isRunning }?.cancel()
        introAnimator?.takeIf { it.isRunning }?.cancel()
    }

    fun stopAnimations() {
        cancelAnimators()
    }

    /**
     * Screen Y of the view's top plus centerOffsetY, which is also the offset drawPie uses to
     * place the bottom pointer.
     */
    fun getPieCenterYOnScreen(): Float {
        val location = IntArray(2)
        getLocationOnScreen(location)
        return location[1].toFloat() + centerOffsetY
    }

    /**
     * A listener that is already registered is not added twice.
     */
    fun addSelectionListener(listener: SectorSelectionListener) {
        if (selectionListeners.contains(listener)) {
            return
        }
        selectionListeners.add(listener)
    }

    /**
     * Computes the shortest turn that brings the middle of the selected sector under the bottom
     * pointer and animates it. With quarterTurns 2, target is the sector's midpoint minus 180. For
     * sector [0, 270] the midpoint is 135, target -45, rawRotation 45. From rotation 0 the turn is
     * +45, and getSectorIndexAt(45) then maps back to 135, inside sector 0.
     */
    fun rotateToSelected() {
        cancelAnimators()

        if (this.selectedIndex < 0 || this.selectedIndex >= sectorCount) {
            return
        }

        val leftOffset = sectorBounds[this.selectedIndex * 2] - 90f * quarterTurns
        val rightOffset = sectorBounds[this.selectedIndex * 2 + 1]
        val centerBound = sectorBounds[this.selectedIndex * 2]
        val target = leftOffset + (rightOffset - centerBound) / 2
        val rawRotation = -target
        // Kotlin's % keeps the sign of the dividend, so delta lies in (-360, 360). Example: raw 45
        // and current 300 give -255, which the next branch turns into +105.
        val delta = (rawRotation - this.rotationAngle) % fullCircleDegrees

        if (delta > 180f) {
            targetRotation = delta - 360f
        } else if (delta < -180f) {
            targetRotation = delta + 360f
        } else {
            targetRotation = delta
        }

        // The snap animation interpolates from this start by targetRotation, so both must be set
        // before it begins.
        rotationStart = this.rotationAngle
        startAnimation(ANIMATION_MODE_ADJUST_MIDDLE_SECTOR_MODE)
    }

    /**
     * Paints layers from back to front: background circle, outer gradient ring, shadow,
     * radial-gradient sectors, glass mask, inner gradient disk, center glass, center texts and
     * bottom pointer. Each rotated layer is drawn between save and restore so later layers start
     * from an unrotated canvas.
     */
    private fun drawPie(canvas: Canvas) {
        if (!empty) {
            if (bgCircleBitmap != null) {
                canvas.drawBitmap(bgCircleBitmap, centerX - bgCircleBitmap.width / 2f, centerY - bgCircleBitmap.height / 2f, bitmapPaint)
            }

            canvas.save()
            // The outer ring is drawn 10dp lower than the sectors and 4dp larger in radius.
            canvas.translate(centerX.toFloat(), centerY.toFloat() + dipToPx(context, ringInsetDp))
            // 90 - 90*2 = -90 turns the canvas so angle 0 points straight up; Canvas angles grow
            // clockwise, so sector 0 starts at the top.
            canvas.rotate(90f - 90f * quarterTurns)

            // During the intro the ring grows as a wedge from 0 to sweepAngle; afterwards it is a
            // full circle turned with the sectors so its colors stay aligned with them.
            if (mode == ANIMATION_MODE_INIT_PIE_MODE) {
                gradientPaint.shader = SweepGradient(0f, 0f, buildSweepColors(sectorCount), buildGradientPositions(sectorCount))
                canvas.drawArc(RectF(-pieRadius.toFloat() - dipToPx(context, borderWidthDp), -pieRadius.toFloat() - dipToPx(context, borderWidthDp),
                        pieRadius.toFloat() + dipToPx(context, borderWidthDp), pieRadius.toFloat() + dipToPx(context, borderWidthDp)), 0f, sweepAngle, true, gradientPaint)
            } else {
                canvas.rotate(rotationAngle)
                gradientPaint.shader = SweepGradient(0f, 0f, buildSweepColors(sectorCount), buildGradientPositions(sectorCount))
                canvas.drawCircle(0f, 0f, pieRadius.toFloat() + dipToPx(context, borderWidthDp), gradientPaint)
            }

            canvas.restore()

            if (shadowBitmap != null) {
                canvas.drawBitmap(shadowBitmap, centerX - shadowBitmap.width / 2f, centerY - shadowBitmap.height / 2f, bitmapPaint)
            }

            canvas.save()
            canvas.translate(centerX.toFloat(), centerY.toFloat())
            canvas.rotate(90f - 90f * quarterTurns)

            // In intro mode the sectors use the growing ranges from onIntroAnimationUpdate;
            // otherwise they use their final ranges turned by rotationAngle.
            if (mode == ANIMATION_MODE_INIT_PIE_MODE) {
                for (i in 0..<sectorCount) {
                    sectorPaint.shader = createRadialGradient(0f, 0f, pieRadius.toFloat(),
                            getWarmColor(i), getPieColor(i))
                    canvas.drawArc(outerRect, startAngles[i], sweepSizes[i], true, sectorPaint)
                }
            } else {
                canvas.rotate(rotationAngle)
                for (i in 0..<sectorCount) {
                    sectorPaint.shader = createRadialGradient(0f, 0f, pieRadius.toFloat(),
                            getWarmColor(i), getPieColor(i))
                    canvas.drawArc(outerRect, sectorBounds[i * 2], sweepAngles[i], true, sectorPaint)
                }
            }

            canvas.restore()

            if (maskBitmap != null) {
                canvas.drawBitmap(maskBitmap, centerX - maskBitmap.width / 2f, centerY - maskBitmap.height / 2f, bitmapPaint)
            }

            canvas.save()
            canvas.translate(centerX.toFloat(), centerY.toFloat())
            canvas.rotate(90f - 90f * quarterTurns)

            if (mode == ANIMATION_MODE_INIT_PIE_MODE) {
                // The inner disk uses the smoothed color list, so a short last sector gets
                // brightPalette[7] in place of its own color.
                gradientPaint.shader = SweepGradient(0f, 0f, buildSweepColors(sectorCount, true), buildGradientPositions(sectorCount))
                canvas.drawArc(innerRect, 0f, sweepAngle, true, gradientPaint)
            } else {
                canvas.rotate(rotationAngle)
                gradientPaint.shader = SweepGradient(0f, 0f, buildSweepColors(sectorCount, true), buildGradientPositions(sectorCount))
                // innerRadius is a diameter here: the disk's radius is innerRadius / 2, matching
                // innerRect.
                canvas.drawCircle(0f, 0f, innerRadius / 2f, gradientPaint)
            }

            canvas.restore()

            if (centerGlassBitmap != null) {
                canvas.drawBitmap(centerGlassBitmap, centerX - centerGlassBitmap.width / 2f, centerY - centerGlassBitmap.height / 2f, bitmapPaint)
            }

            // Text sizes are reset to their defaults and the text positions recomputed on every
            // frame, so a subText changed by setDataList is centered again.
            titleTextSize = titleTextSizeDefault
            titlePaint.textSize = dimensionToPx(context, titleTextSize.toFloat()).toFloat()
            subTextSize = subTextSizeDefault
            subTitlePaint.textSize = dimensionToPx(context, subTextSize.toFloat()).toFloat()

            computeCenterTextOffsets()
            computeTextBaselines()

            titlePaint.color = resources.getColor(com.zenlanix.lib.base.R.color.black_80)
            subTitlePaint.color = resources.getColor(com.zenlanix.lib.base.R.color.black_80)
            // A dark copy 0.5dp below the white text forms a drop shadow.
            canvas.drawText(titleText, textX, dipToPx(context, 0.5f) + textY, titlePaint)
            canvas.drawText(subText, subTextX, dipToPx(context, 0.5f) + subTextY, subTitlePaint)

            titlePaint.color = Color.WHITE
            subTitlePaint.color = Color.WHITE
            canvas.drawText(titleText, textX, textY, titlePaint)
            canvas.drawText(subText, subTextX, subTextY, subTitlePaint)

            if (bottomPointBitmap != null) {
                val offsetX = centerX - bottomPointBitmap.width / 2f
                // The pointer's bottom edge sits 3dp below centerY + centerOffsetY.
                val offsetY = centerY.toFloat() + centerOffsetY - bottomPointBitmap.height + dipToPx(context, 3f)
                canvas.drawBitmap(bottomPointBitmap, offsetX, offsetY, null)
            }

        } else if (emptyBitmap != null) {
            // With no data, emptyBitmap is stretched into a square of side 2*pieRadius around the
            // center.
            val rect = Rect(centerX - pieRadius, centerY - pieRadius, centerX + pieRadius, centerY + pieRadius)
            canvas.drawBitmap(emptyBitmap, null, rect, bitmapPaint)
        }
    }

    /**
     * Builds the stop positions for the SweepGradient, one per sector at its midpoint as a
     * fraction of the circle. For bounds [0, 270, 270, 360] this gives 0.375 and 0.875, then 1.0.
     * Sectors under minSweepDegrees are skipped here and in buildSweepColors, so both arrays keep
     * the same length.
     */
    private fun buildGradientPositions(size: Int): FloatArray {
        val positions = ArrayList<Float>()
        for (i in 0..<size) {
            if (sweepAngles[i] < minSweepDegrees) {
                continue
            }
            positions.add((sectorBounds[i * 2] + sweepAngles[i] / 2) / fullCircleDegrees)
        }
        positions.add(1.0f)
        return positions.toFloatArray()
    }

    /**
     * A last sector whose index is a multiple of the palette size would get palette[0], the color
     * of sector 0 next to it, so it takes palette[1] instead. Example: with 9 sectors, sector 8
     * gets palette[1].
     */
    private fun getPieColor(index: Int): Int {
        return if (index > 0 && index == sectorCount - 1 && index % primaryPalette.size == 0)
            primaryPalette[1]
        else
            primaryPalette[index % primaryPalette.size]
    }

    /**
     * Builds one bright color per sector of at least minSweepDegrees, plus a final
     * brightPalette[0] matching the 1.0 stop. i ends as the last kept index, or 0 when none is
     * kept.
     */
    private fun buildSweepColors(size: Int, isNeedSmooth: Boolean = false): IntArray {
        val colors = ArrayList<Int>()
        var i = 0
        for (idx in 0..<size) {
            if (sweepAngles[idx] < minSweepDegrees) {
                continue
            }
            if (idx > 0 && idx == sectorCount - 1) {
                if (idx % brightPalette.size == 0) {
                    colors.add(brightPalette[1])
                } else {
                    colors.add(brightPalette[idx % primaryPalette.size])
                }
            } else {
                colors.add(brightPalette[idx % primaryPalette.size])
            }
            i = idx
        }
        // When smoothing is asked for and the last kept sector spans under 36 degrees, its color
        // is replaced by brightPalette[7].
        if (sweepAngles[i] < 36f && isNeedSmooth) {
            colors.removeAt(colors.size - 1)
            colors.add(colors.size, brightPalette[7])
        }
        colors.add(brightPalette[0])
        return colors.toIntArray()
    }

    /**
     * Same wrap-around rule as getPieColor, applied to the warm palette used at the sector
     * centers.
     */
    private fun getWarmColor(index: Int): Int {
        return if (index > 0 && index == sectorCount - 1 && index % warmPalette.size == 0)
            warmPalette[1]
        else
            warmPalette[index % primaryPalette.size]
    }

    /**
     * Starts the intro only when data is present; setDataList covers data that arrives later.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.attached = true
        if (!empty) {
            startAnimation(ANIMATION_MODE_INIT_PIE_MODE)
        }
    }

    /**
     * Stops animators so none keeps running after the view leaves the window.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.attached = false
        stopAnimations()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawPie(canvas)
    }

    /**
     * Each side is the exact spec size when one is given, otherwise 350dp. The pie center is the
     * middle of the measured size, and handleDrag measures touch vectors from centerPoint.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val defaultWidth = dipToPx(AppContextHolder.context, defaultWidthDp)
        val defaultHeight = dipToPx(AppContextHolder.context, defaultHeightDp)

        val width = resolveMeasureSize(defaultHeight, widthMeasureSpec)
        val height = resolveMeasureSize(defaultWidth, heightMeasureSpec)

        val actualCenterX = width / 2
        val actualCenterY = height / 2
        this.centerX = actualCenterX
        this.centerY = actualCenterY

        centerPoint.x = actualCenterX
        centerPoint.y = actualCenterY

        setMeasuredDimension(width, height)
    }

    /**
     * Every event is consumed. With fewer than two sectors the pie cannot be turned, so touches do
     * nothing.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (sectorCount < 2 || empty) {
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchPoint.x = event.x.toInt()
                lastTouchPoint.y = event.y.toInt()

                // Both samples get the same time and an angle of 0, and running animations stop,
                // so the finger takes control from any spin or snap.
                touchTimes[1] = System.currentTimeMillis()
                touchTimes[0] = touchTimes[1]
                touchAngles[1] = 0f
                touchAngles[0] = 0f
                velocityIndex = 0
                touchDownTime = System.currentTimeMillis()
                stopAnimations()
            }
            MotionEvent.ACTION_MOVE -> {
                touchPoint.x = event.x.toInt()
                touchPoint.y = event.y.toInt()

                handleDrag()

                lastTouchPoint.x = touchPoint.x
                lastTouchPoint.y = touchPoint.y
            }
            MotionEvent.ACTION_UP -> {
                touchPoint.x = event.x.toInt()
                touchPoint.y = event.y.toInt()

                // A touch held longer than 250 ms only snaps; a shorter one flings.
                if (System.currentTimeMillis() - touchDownTime > 250f) {
                    rotateToSelected()
                } else {
                    // Flips 0↔1 to reach the older of the two samples.
                    val index2 = (velocityIndex + 1) and 1
                    val timeDiff = (touchTimes[velocityIndex] - touchTimes[index2]).toFloat()

                    if (timeDiff <= 0f) {
                        rotateToSelected()
                    } else {
                        // Speed in degrees per millisecond between the two latest drag samples.
                        var velocity = (touchAngles[velocityIndex] - touchAngles[index2]) / timeDiff
                        if (velocity.isNaN() || velocity == 0f) {
                            rotateToSelected()
                        }

                        // The speed is clamped to ±1.5, scaled to -1..1 and eased by the
                        // decelerate interpolator (1 - (1 - x)² at its default factor). A speed of
                        // 0.75 gives ratio 0.5 and flingVelocity 0.75; the sign is restored
                        // afterwards.
                        velocity = min(velocity, 1.5f)
                        velocity = max(velocity, -1.5f)

                        val ratio = velocity / 1.5f

                        flingVelocity = decelerateInterpolator.getInterpolation(abs(ratio))
                        if (ratio < 0f) {
                            flingVelocity *= -1.0f
                        }

                        rotationStart = rotationAngle
                        startAnimation(ANIMATION_MODE_TURNING_WITH_INERTIA_MODE)
                    }
                }
            }
        }

        return true
    }

    /**
     * A clamped radial gradient from centerColor at the center to endColor at the radius.
     */
    private fun createRadialGradient(cx: Float, cy: Float, radius: Float, @ColorInt centerColor: Int, @ColorInt endColor: Int): RadialGradient {
        return RadialGradient(cx, cy, radius, centerColor, endColor, Shader.TileMode.CLAMP)
    }

    /**
     * Maps a rotation to the sector under the bottom pointer. Adding 180 and folding gives the
     * sector-space angle in 0..360. Rotation 45 gives 225, then 360 - 225 = 135. Rotation -200
     * gives -20, then 20. An angle matching no range, such as exactly 360, yields 0.
     */
    private fun getSectorIndexAt(angle: Float): Int {
        val normalizedAngle = angle + quarterTurns * 90f
        val targetAngle = if (normalizedAngle > 0f) {
            360f - (normalizedAngle % 360f)
        } else {
            -(normalizedAngle % 360f)
        }

        for (i in 0..<sectorCount) {
            val bound0 = sectorBounds[i * 2]
            val bound1 = sectorBounds[i * 2 + 1]
            if (targetAngle >= bound0 && targetAngle < bound1) {
                return i
            }
        }
        return 0
    }

    /**
     * AT_MOST and UNSPECIFIED both fall back to defaultSize, while EXACTLY uses the spec size.
     */
    private fun resolveMeasureSize(defaultSize: Int, measureSpec: Int): Int {
        var result: Int
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)

        when (specMode) {
            View.MeasureSpec.AT_MOST -> result = defaultSize
            View.MeasureSpec.EXACTLY -> result = specSize
            View.MeasureSpec.UNSPECIFIED -> result = defaultSize
            else -> result = 0
        }
        return result
    }

    /**
     * Same wrap-around rule as getPieColor on the vivid palette; this color goes to selection
     * listeners.
     */
    private fun getVividColor(index: Int): Int {
        return if (index > 0 && index == this.sectorCount - 1 && index % primaryPalette.size == 0)
            vividPalette[1]
        else
            vividPalette[index % primaryPalette.size]
    }

    /**
     * Sets fixed sizes in dp: centerOffsetY 176, pieRadius 144 and innerRadius 114. outerRect
     * spans ±pieRadius around the origin, which drawPie moves to the pie center. innerRect spans
     * ±innerRadius/2.
     */
    private fun initPaintsAndSizes(context: Context) {
        outerRect = RectF()
        innerRect = RectF()
        this.titleTextSizeDefault = 11
        this.subTextSizeDefault = 18
        subTitlePaint.textSize = dimensionToPx(context, subTextSizeDefault.toFloat()).toFloat()

        // Two fixed decimals make percent labels such as "75.00".
        numberFormat.minimumFractionDigits = 2
        numberFormat.maximumFractionDigits = 2

        centerOffsetY = dipToPx(context, 126f + 50f)
        pieRadius = dipToPx(context, 94f + 50f)
        innerRadius = dipToPx(context, 64f + 50f)

        outerRect.left = -pieRadius.toFloat()
        outerRect.top = -pieRadius.toFloat()
        outerRect.right = pieRadius.toFloat()
        outerRect.bottom = pieRadius.toFloat()

        innerRect.left = -innerRadius.toFloat() / 2
        innerRect.top = -innerRadius.toFloat() / 2
        innerRect.right = innerRadius / 2f
        innerRect.bottom = innerRadius / 2f
    }

    /**
     * Clears the finished flag and both working text sizes; drawPie sets the text sizes back to
     * their defaults on the next frame.
     */
    private fun resetSelection() {
        this.animationFinished = false
        this.titleTextSize = 0
        this.subTextSize = 0
    }

    private fun notifySelectionChanged(sectorIndex: Int, color: Int, amount: String, percent: String, label: String) {
        for (listener in selectionListeners) {
            listener.onSectorSelected(sectorIndex, color, amount, percent, label)
        }
    }

    // Distance from the pie center to the line through both points, compared with the pie radius
    private fun isPointInCircle(rawX1: Float, rawY1: Float, rawX2: Float, rawY2: Float): Boolean {
        val cx = centerX
        val cy = getPieCenterYOnScreen()

        val a = Math.sqrt(((cx - rawX1) * (cx - rawX1) + (cy - rawY1) * (cy - rawY1)).toDouble())
        val b = Math.sqrt(((cx - rawX2) * (cx - rawX2) + (cy - rawY2) * (cy - rawY2)).toDouble())
        val c = Math.sqrt(((rawX1 - rawX2) * (rawX1 - rawX2) + (rawY1 - rawY2) * (rawY1 - rawY2)).toDouble())

        // Heron's formula gives the area of the triangle formed by the center and the two points.
        // Twice the area divided by the base c is the triangle's height. For sides 3, 4 and 5, s =
        // 6, the area is 6 and ds = 12 / 5 = 2.4.
        val s = (a + b + c) / 2
        val ds = 2 * Math.sqrt((s - a) * s * (s - b) * (s - c)) / c

        return ds <= pieRadius
    }

    /**
     * Decodes a drawable in two passes. The first reads only its size to choose inSampleSize, and
     * the second decodes it. When both targets are given and differ from the result, it is redrawn
     * at the target size with filtering. Any throwable yields null.
     */
    private fun loadScaledBitmap(@DrawableRes resId: Int, targetWidth: Int?, targetHeight: Int?): Bitmap? {
        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            options.inSampleSize = 1
            BitmapFactory.decodeResource(context.resources, resId, options)

            var width = options.outWidth
            var height = options.outHeight

            // Odd dimensions are rounded up to even before the aspect ratio and longest side are
            // computed.
            if (width % 2 == 1) {
                width++
            }
            if (height % 2 == 1) {
                height++
            }

            val maxDim = max(width, height)
            val ratio = min(width, height).toFloat() / maxDim

            options.inJustDecodeBounds = false

            var targetDim: Int

            // For near-square images (short/long ratio above 0.5625) the sample size steps with
            // the longest side: a 1000x800 image decodes at 1, a 3000x2000 one at 2. A longest
            // side of exactly 4990 reaches the last branch and gets 4990 / 1280 = 3.
            if (ratio <= 1f && ratio > 0.5625) {
                if (maxDim < 1664) {
                    targetDim = 1
                } else if (maxDim < 4990) {
                    targetDim = 2
                } else if (maxDim in 4991 until 10240) {
                    targetDim = 4
                } else {
                    targetDim = maxDim / 1280
                    if (targetDim == 0) {
                        targetDim = 1
                    }
                }
            } else if (ratio <= 0.5625 && ratio > 0.5) {
                targetDim = maxDim / 1280
                if (targetDim == 0) {
                    targetDim = 1
                }
            } else {
                // ceil(maxDim / (1280 / ratio)) equals ceil(shortSide / 1280); a 400x100 image
                // gives ceil(100 / 1280) = 1.
                targetDim = ceil(maxDim / (1280.0 / ratio)).toInt()
            }

            options.inSampleSize = targetDim

            var bitmap = BitmapFactory.decodeResource(context.resources, resId, options)

            if (targetWidth != null && targetHeight != null && bitmap != null) {
                val bw = bitmap.width
                val bh = bitmap.height
                if (targetWidth == bw && targetHeight == bh) {
                    return bitmap
                }

                var config = if (bitmap.config != null) bitmap.config else Bitmap.Config.ARGB_8888
                val alphaBitmap = Bitmap.createBitmap(targetWidth, targetHeight, config!!)
                val canvas = Canvas(alphaBitmap)
                val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
                val rect = RectF(0f, 0f, targetHeight.toFloat(), targetHeight.toFloat())
                canvas.drawBitmap(bitmap, null, rect, paint)
                bitmap = alphaBitmap
            }
            return bitmap
        } catch (e: Throwable) {
            return null
        }
    }

    /**
     * Turns the pie by the angle the finger swept around the center since the last move. Moves
     * closer than 20px to the center or outside the pie are ignored. The angle comes from acos of
     * the normalized dot product, and its direction from the sign of the cross product.
     */
    private fun handleDrag() {
        centerVector.setFromPoints(centerPoint, touchPoint)

        if (centerVector.length <= pieRadius && centerVector.length > 20f) {
            touchVector.setFromPoints(centerPoint, lastTouchPoint)

            val dot = Vector2.dot(touchVector, centerVector)
            // The NaN check below covers a zero-length previous vector, which gives 0/0 here.
            val angle = acos((dot / (touchVector.length * centerVector.length)).toDouble())

            if (!angle.isNaN()) {
                val degrees = (angle / Math.PI * 180).toFloat()
                // With screen y pointing down, a positive cross product is a clockwise turn. A
                // finger moving from (100, 0) to (0, 100) gives cross 10000 and adds 90 degrees.
                if (Vector2.cross(touchVector, centerVector) > 0) {
                    rotationAngle += degrees
                } else {
                    rotationAngle -= degrees
                }

                updateSelectedSector()

                // A sample is stored only when the clock has advanced, so two samples never share
                // a time; the release speed would otherwise divide by zero.
                val currentTime = System.currentTimeMillis()
                if (currentTime != touchTimes[velocityIndex]) {
                    velocityIndex = (velocityIndex + 1) and 1
                    touchTimes[velocityIndex] = currentTime
                    touchAngles[velocityIndex] = rotationAngle
                }

                invalidate()
            }
        }
    }

    /**
     * Finds the sector under the pointer for the current rotation and notifies listeners only when
     * it differs from the last one reported.
     */
    private fun updateSelectedSector() {
        if (sectorCount > 0) {
            this.selectedIndex = getSectorIndexAt(this.rotationAngle)

            if (lastSelectedIndex != this.selectedIndex) {
                val item = mReportDataList!![this.selectedIndex]
                this.selectedPercent = sectorPercentTexts[this.selectedIndex]
                this.selectedAmount = sectorAmountTexts[this.selectedIndex]

                val color = getVividColor(selectedIndex)

                notifySelectionChanged(selectedIndex, color, this.selectedAmount, this.selectedPercent, item.description)

                this.lastSelectedIndex = this.selectedIndex
            }
        }
    }

    /**
     * The snap animation eases its 0..1 progress and moves rotationAngle from rotationStart to
     * rotationStart + targetRotation.
     */
    private fun onAdjustAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        val scaledFraction = accelerateInterpolator.getInterpolation(fraction)
        rotationAngle = rotationStart + targetRotation * scaledFraction

        updateSelectedSector()
        invalidate()
    }

    /**
     * 动画效果中:令饼图滚动起来
     */
    private fun onInertiaAnimationUpdate(animation: ValueAnimator) {
        val time = animation.animatedValue as Int
        animation.currentPlayTime

        // The spin stops once friction would have cancelled the speed, at t > |v| / 0.0008. For v
        // = 0.75 that is 937.5 ms. rotateToSelected then cancels this animator and starts the
        // snap.
        if (abs(flingVelocity) - friction * time < 0) {
            rotateToSelected()
            invalidate()
            return
        }

        val variableFriction = -friction
        // The acceleration always opposes the velocity: positive for a negative spin and negative
        // for a positive one.
        val delta: Float = if (flingVelocity < 0f) {
            friction
        } else {
            variableFriction
        }

        // Constant-deceleration distance v·t + a·t²/2. For v = 0.75 and t = 500 ms: 375 -
        // 0.0004·250000 = 275 degrees.
        val distance = flingVelocity * time + delta * time * time / 2
        rotationAngle = rotationStart + distance

        updateSelectedSector()
        invalidate()
    }

    /**
     * Grows the pie over 1000 ms. Each sector's end is its final end scaled by the eased progress.
     * At 0.5 with bounds [0, 270, 270, 360] the sweeps are 135 and 45. Only the frame with
     * fraction 1 uses the final sweeps, counts every sector as complete and triggers the snap.
     */
    private fun onIntroAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        val linearFraction = accelerateInterpolator.getInterpolation(fraction)
        sweepAngle = fullCircleDegrees * linearFraction

        var currentAngle = 0f
        var completedSectors = 0

        for (i in 0..<sectorCount) {
            var targetSweep: Float

            if (fraction < 1f) {
                targetSweep = sectorBounds[i * 2 + 1] * linearFraction - currentAngle
            } else {
                targetSweep = sweepAngles[i]
                completedSectors++
            }

            startAngles[i] = currentAngle
            sweepSizes[i] = targetSweep
            currentAngle += targetSweep
        }

        // With zero sectors this holds on the first frame, and an empty chart simply stops
        // animating.
        if (completedSectors >= sectorCount) {
            if (!empty) {
                this.animationFinished = true
                rotateToSelected()
            } else {
                stopAnimations()
            }
        }

        invalidate()
    }

    fun setAnimationListener(listener: AnimationEndListener?) {
        this.animationListener = listener
    }

    /**
     * Stores the amount shown in the center; it takes effect on the next setDataList.
     */
    fun setRealAmount(realAmount: Double) {
        this.realAmount = realAmount
    }

    /**
     * Receives the index, vivid color, amount text, percent text and the item's description of
     * each newly selected sector, or -1 and empty values when data is cleared.
     */
    interface SectorSelectionListener {
        fun onSectorSelected(sectorIndex: Int, color: Int, amount: String, percent: String, label: String)
    }

    interface AnimationEndListener {
        fun onAnimationEnd(animationMode: Int)
    }

    class Point2 {
        var x: Int = 0
        var y: Int = 0
    }

    /**
     * Integer pixel vector from one Point2 to another, with its cached length; dot and cross work
     * in integer arithmetic.
     */
    class Vector2 {
        var x: Int = 0
            private set
        var y: Int = 0
            private set
        var length: Float = 0f
            private set

        fun setFromPoints(start: Point2, end: Point2) {
            x = end.x - start.x
            y = end.y - start.y
            length = Math.sqrt((x * x + y * y).toDouble()).toFloat()
        }

        companion object {
            fun dot(v1: Vector2, v2: Vector2): Int {
                return v1.x * v2.x + v1.y * v2.y
            }

            fun cross(v1: Vector2, v2: Vector2): Int {
                return v1.x * v2.y - v1.y * v2.x
            }
        }
    }

    companion object {
        /**
         * Two quarter turns: the -90 degree canvas rotation in drawPie and the +180 degree offsets
         * in rotateToSelected and getSectorIndexAt both derive from it.
         */
        private const val quarterTurns = 2
        /**
         * 9 degrees is 2.5 percent of the circle; smaller sectors get no stop of their own in the
         * sweep gradients.
         */
        private const val minSweepDegrees = 9.0f
        private const val borderWidthDp = 4.0f
        private const val defaultWidthDp = 350.0f
        private const val fullCircleDegrees = 360
        private const val defaultHeightDp = 350.0f
        private const val ringInsetDp = 10.0f

        private const val referenceSize = 300f
        private const val minDragDistance = 20
        private const val maxAlpha = 255
        private const val minCount = 2

        private val primaryPalette = intArrayOf(
            Color.parseColor("#FF4C78"),
            Color.parseColor("#FF5856"),
            Color.parseColor("#FFB94A"),
            Color.parseColor("#A0D540"),
            Color.parseColor("#40D0AA"),
            Color.parseColor("#8899FF"),
            Color.parseColor("#AC59F4"),
            Color.parseColor("#CA37B0")
        )

        private val warmPalette = intArrayOf(
            Color.parseColor("#FF5B4B"),
            Color.parseColor("#FF995D"),
            Color.parseColor("#FFC548"),
            Color.parseColor("#EFE963"),
            Color.parseColor("#A2F256"),
            Color.parseColor("#6FD8FD"),
            Color.parseColor("#A695FF"),
            Color.parseColor("#DE5871")
        )

        private val brightPalette = intArrayOf(
            Color.parseColor("#FF3A4A"),
            Color.parseColor("#FF9D7C"),
            Color.parseColor("#FFCC6C"),
            Color.parseColor("#C9D845"),
            Color.parseColor("#6BC956"),
            Color.parseColor("#6AA4E0"),
            Color.parseColor("#9D77E3"),
            Color.parseColor("#DE5D8F")
        )

        private val pastelPalette = intArrayOf(
            Color.parseColor("#FF8091"),
            Color.parseColor("#FFB24B"),
            Color.parseColor("#FFE418"),
            Color.parseColor("#B4E974"),
            Color.parseColor("#62E19F"),
            Color.parseColor("#7CB8F6"),
            Color.parseColor("#98A4FF"),
            Color.parseColor("#D692F8")
        )

        private val rosePalette = intArrayOf(
            Color.parseColor("#FF5585"),
            Color.parseColor("#FF9350"),
            Color.parseColor("#FFC73F"),
            Color.parseColor("#A1D450"),
            Color.parseColor("#3DCA8A"),
            Color.parseColor("#6ECEFF"),
            Color.parseColor("#9270F9"),
            Color.parseColor("#E05FBA")
        )

        private val vividPalette = intArrayOf(
            Color.parseColor("#FF4D4D"),
            Color.parseColor("#EE730D"),
            Color.parseColor("#EFA200"),
            Color.parseColor("#84C40B"),
            Color.parseColor("#15BD9A"),
            Color.parseColor("#519EF9"),
            Color.parseColor("#7C36F3"),
            Color.parseColor("#DC2D82")
        )

        fun getRosePalette(): IntArray {
            return rosePalette
        }

        fun getPastelPalette(): IntArray {
            return pastelPalette
        }

        /**
         * Wraps the index around the 8-entry palette, so index 10 gives entry 2.
         */
        fun getRoseColor(index: Int): Int {
            return getRosePalette()[index % getRosePalette().size]
        }

        fun getPastelColor(index: Int): Int {
            return getPastelPalette()[index % getPastelPalette().size]
        }
    }
}
