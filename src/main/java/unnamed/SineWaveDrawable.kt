/*
 * An animated Drawable that strokes several stacked sine waves across its bounds, the first with
 * primaryPaint and the rest with secondaryPaint. draw rebuilds every path from the current bounds
 * and amplitude. start schedules run through the drawable's callback. Each frame, run moves
 * currentLevel toward targetLevel, or lets it decay when idle, then calls advanceWave to shift
 * phase, set amplitude and invalidate, and reschedules itself after frameDelay. setLevel sets a
 * new target from outside and also advances one frame.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock

import androidx.annotation.ColorInt
import androidx.compose.runtime.internal.StabilityInferred

import kotlin.math.pow
import kotlin.math.sin

@StabilityInferred(parameters = 0)
class SineWaveDrawable : Drawable, Runnable, Animatable
{
    val minAmplitude = 0.01f

    // This is the number of sine periods across the full width, so the angle runs from 0 to
    // 2π·1.2, plus phase.
    val cycles = 1.2f

    // This is the pixel spacing between path points. It is truncated to Int for the loop, so any
    // value below 1 makes buildWavePaths throw IllegalArgumentException.
    val sampleStep = 1.0f


    val primaryPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    val secondaryPaint = Paint(Paint.ANTI_ALIAS_FLAG)


    var phase = 0.0f

    var amplitude = 1.0f


    var maxAmplitude = 0.0f

    var height = 0.0f

    var width = 0.0f

    var centerX = 0.0f


    var primaryStrokeWidth = 2.0f

    var secondaryStrokeWidth = 1.0f


    @ColorInt
    var primaryColor = 0



    @ColorInt
    var secondaryColor = 0
    @Volatile
    var running = false


    constructor()
    {
        // Bounds are still empty at this point, so the sizes come out as 0. buildWavePaths
        // recomputes them on every draw.
        updateGeometry()
    }


    fun updateGeometry()
    {
        waveCount = 5

        phaseStep = -0.25f

        height = bounds.height().toFloat()

        width = bounds.width().toFloat()

        centerX = width / 2.0f

        maxAmplitude = (height - 4.0f)

        primaryPaint.style = Paint.Style.STROKE

        primaryPaint.strokeWidth = primaryStrokeWidth

        secondaryPaint.style = Paint.Style.STROKE

        secondaryPaint.strokeWidth = secondaryStrokeWidth
    }


    var paths = ArrayList<Path>()

    // 存储所有波形层的Path对象（实时更新，对应多层波浪）

    fun buildWavePaths()
    {
        height = bounds.height().toFloat()

        width = bounds.width().toFloat()

        centerX = width / 2.0f

        maxAmplitude = (height - 4.0f)

        paths.clear()

        val count = waveCount

        var waveIdx = 0
        while (waveIdx < count) {
            // The per-wave factor falls linearly from 1. With 5 waves it is 1.0, 0.7, 0.4, 0.1 and
            // -0.2, so the last wave is drawn inverted.
            val amp = ( 1.5f * ( 1.0f - waveIdx.toFloat() / waveCount ) - 0.5f) * amplitude
            val path = Path()

            val endX = (width + sampleStep).toInt()

            val step = sampleStep.toInt()

            if (step <= 0) throw IllegalArgumentException("Step must be positive, was: $step.")

            for (x in 0..endX step step) {
                val progress = x.toDouble()
                // The envelope 1-(x/centerX-1)² is 0 at x=0 and x=width and 1 at the centre, so
                // every wave meets the vertical middle at both edges.
                val y = height * 0.5 + (-(progress / centerX - 1.0).pow(2.0) + 1.0) * maxAmplitude * amp *
                        sin(progress / width * (2 * Math.PI) * cycles + phase)

                if (x == 0) {
                    path.moveTo(x.toFloat(), y.toFloat())
                } else {
                    path.lineTo(x.toFloat(), y.toFloat())
                }
            }
            paths.add(path)
            ++waveIdx
        }

    }

    @ColorInt
    var primaryGradientStart = 0

    @ColorInt
    var primaryGradientEnd = 0

    @ColorInt
    var secondaryGradientStart = 0
    // 副线渐变起始颜色（与结束颜色成对生效）

    @ColorInt
    var secondaryGradientEnd = 0
    // 副线渐变结束颜色（与起始颜色成对生效）

    fun withPrimaryColor(@ColorInt color: Int): SineWaveDrawable {
        primaryColor = color
        primaryGradientStart = 0
        primaryGradientEnd = 0
        primaryPaint.color = color
        invalidateSelf()
        return this
    }

    infix fun withSecondaryColor(@ColorInt color: Int): SineWaveDrawable {
        secondaryColor = color
        secondaryGradientStart = 0
        secondaryGradientEnd = 0
        secondaryPaint.color = color
        invalidateSelf()
        return this
    }

    override fun draw(canvas: Canvas)
    {
        //绘制波浪的核心方法，负责将生成的路径呈现到画布上：

        buildWavePaths()

        var pathIndex = 0
        val size = paths.size

        while (pathIndex < size)
        {
            val paint = if (pathIndex == 0) primaryPaint else secondaryPaint

            canvas.drawPath(paths[pathIndex], paint)

            ++pathIndex
        }
    }

    var waveCount = 5
    // 波浪层数（默认5层）

    var phaseStep = -0.25f

    @Volatile
    var targetLevel = 0.0f

    @Volatile
    var levelStep = 0.0f

    @Volatile
    var animatingToTarget = false

    @Volatile
    var currentLevel = 0.0f

    @Volatile
    var minLevelStep = 0.01f
    // 幅度调整的最小步长

    var transitionDuration = 100L
    // 到达目标振幅的过渡时长（ms）

    var frameDelay = 16L

    // Levels below 0.1 are ignored. Example: level 1.0 with currentLevel 0 gives targetLevel 0.7.
    // Because 100/16 is 6 in Long division, levelStep is about 0.117, which run reaches in about 6
    // frames. frameDelay must not be 0, or that division throws ArithmeticException.
    infix fun setLevel(level: Float) : SineWaveDrawable
    {
        if (level < 0.1f) return this

        targetLevel = 0.7f * level

        levelStep = (targetLevel - currentLevel) / (transitionDuration / frameDelay)

        if (Math.abs(levelStep) < minLevelStep)
        {
            // Tiny steps are raised to a size of minLevelStep. A step below 0.00001 becomes
            // negative, and any other becomes positive.
            levelStep = if (levelStep < 0.00001) -minLevelStep else minLevelStep
        }

        animatingToTarget = true

        // Draws one frame at once, using the raw level as amplitude rather than the 0.7-scaled
        // target.
        advanceWave(level)

        return this
    }

    fun advanceWave(f: Float)
    {
        // Each call moves phase by phaseStep (-0.25 rad), which scrolls the wave toward larger x.
        phase += phaseStep

        amplitude = Math.max(f, minAmplitude)

        invalidateSelf()
    }

    infix fun withPrimaryStrokeWidth(width: Float): SineWaveDrawable
    {
        primaryPaint.strokeWidth = width

        return this
    }

    infix fun withSecondaryStrokeWidth(width: Float): SineWaveDrawable
    {
        secondaryPaint.strokeWidth = width

        return this
    }


    override fun isRunning(): Boolean = running

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}


    override fun onBoundsChange(bounds: Rect)
    {
        super.onBoundsChange(bounds)

        // A colour of 0 counts as unset, so fully transparent black cannot be applied. A gradient
        // needs both ends non-zero, and once set its shader takes precedence over the paint
        // colour.
        if (secondaryColor != 0)
        {
            secondaryPaint.color = secondaryColor
        }

        if (secondaryGradientStart != 0 && secondaryGradientEnd != 0)
        {
            secondaryPaint.shader = LinearGradient(
                0.0f, height / 2,width, height / 2,
                secondaryGradientStart, secondaryGradientEnd, Shader.TileMode.CLAMP
            )
        }

        if (primaryColor != 0)
        {
            primaryPaint.color = primaryColor
        }

        if (primaryGradientStart != 0 && primaryGradientEnd != 0)
        {
            primaryPaint.shader = LinearGradient(
                0.0f, height / 2, width, height / 2,
                primaryGradientStart, primaryGradientEnd, Shader.TileMode.CLAMP
            )
        }
    }

    /*每帧调整currentLevel（当前幅度）：有目标时按levelStep逐步接近目标，
      否则在minLevelStep附近小幅波动；随后推进波形并安排下一帧。
    */
    override fun run()
    {
        var levelToSet: Float

        if (animatingToTarget)
        {
            // Snaps to the target when the next step would overshoot. The new levelStep is always
            // 0, because currentLevel now equals targetLevel.
            if (Math.abs(currentLevel - targetLevel) < Math.abs(levelStep))
            {
                currentLevel = targetLevel
                levelStep = (currentLevel - targetLevel) / 10.0f
                animatingToTarget = false
            }
            else
            {
                currentLevel += levelStep
            }

            levelToSet = currentLevel
        }
        else
        {
            // With no target, the level falls by minLevelStep each frame until it drops below it,
            // then bounces around that value. Starting from 0.7 this takes about 70 frames.
            if (currentLevel < minLevelStep)
            {
                currentLevel += minLevelStep

                levelStep = minLevelStep
            }
            else
            {
                currentLevel -= minLevelStep
            }

            levelToSet = currentLevel
        }

        advanceWave(levelToSet)

        // run never checks running, so the loop continues until stop unschedules it. Nothing is
        // scheduled unless a Drawable callback is set.
        scheduleSelf(this, SystemClock.uptimeMillis() + frameDelay)
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun start()
    {
        scheduleSelf(this, 0)

        running = true
    }

    override fun stop()
    {
        running = false

        unscheduleSelf(this)
    }
}
