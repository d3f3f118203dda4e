/*
 * A fixed-width button that shows either a rounded two-colour gradient behind its text or, when
 * the current non-default skin ships its own image, that image bottom-aligned at full width with
 * the text cleared. refreshColorScheme picks the mode in order: preview mode, then the skin image
 * file, then the skin colours, then built-in orange. The image is loaded on the io scheduler and
 * delivered on the main scheduler. setGradientColors and the load share iconLoad and iconReady:
 * choosing a gradient disposes any pending load and clears iconReady, while a delivered image sets
 * it. onDraw reads iconReady to choose what to draw, then adds the optional centre icon beneath
 * the text.
 */
package com.beltezo.biz.main.v12.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zenlanix.lib.base.R
import com.beltezo.widget.CommonButton
import java.io.File
import unnamed.DrawableUtils
import unnamed.LogHelper
import unnamed.SchedulerProvider
import unnamed.ThemeManager
import unnamed.ThemePaths
import io.reactivex.Observable
import unnamed.dimensionToPx
import unnamed.getScreenShortSide
import io.reactivex.schedulers.Schedulers
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable

/**
 * The add transaction button.
 */
class MainAddTransBtn : CommonButton {
    /**
     * A quarter of the screen's short side; onMeasure forces it as the exact width, and the
     * gradient is drawn at this width.
     */
    private var buttonWidth: Int = 0
    private var buttonHeight: Int = 0
    private var cornerRadius = 0
    private var backgroundDrawable: Drawable? = null
    private var iconDrawable: Drawable? = null
    /**
     * Skin id the cached iconDrawable was loaded for, so the same skin reuses it without
     * reloading.
     */
    private var iconVersion = 0
    /**
     * True only while the skin image is shown in place of the gradient.
     */
    private var iconReady = false
    /**
     * Pending image load; disposed before a new load or a switch to a gradient, so a late result
     * cannot replace the current look.
     */
    private var iconLoad: Disposable? = null
    var previewMode: Boolean = false
        set(previewMode) {
            field = previewMode
            refreshColorScheme()
        }
    var buttonCenterIcon: Drawable? = null
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Holds a colour resource id rather than a colour; initFromContext resolves it.
     */
    var buttonTextColor = 0
        private set

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        // Must be set before initFromContext, because refreshColorScheme builds the gradient with
        // this radius.
        cornerRadius = getContext().dimensionToPx(22f)
        buttonTextColor = R.color.white
        initFromContext(context)
    }

    override fun drawableStateChanged() {
        // Forwards the pressed or normal state to whichever drawable is on screen so it can switch
        // variants.
        val currentDrawable =
            if (iconReady) iconDrawable else backgroundDrawable
        if (currentDrawable != null && currentDrawable.isStateful) {
            currentDrawable.state = drawableState
        }
        super.drawableStateChanged()
    }

    fun refreshColorScheme() {
        if (previewMode) {
            setGradientColors(
                Color.parseColor("#FFA03A"),
                Color.parseColor("#FF8140")
            )
        } else if (!ThemeManager.getInstance()
                .isDefaultSkin && File(
                ThemePaths.getResourceDirPath(ThemeManager.getInstance().skinId.toString()),
                "v12-add-transaction@3x.png"
            ).exists()
        ) {
            loadAddTransIcon()
        } else if (!ThemeManager.getInstance()
                .isDefaultSkin && ThemeManager.getInstance()
                .getColor("v12AddTransactionButtonStartColor") != -1 && ThemeManager.getInstance()
                .getColor("v12AddTransactionButtonEndColor") != -1
        ) {
            setGradientColors(
                ThemeManager.getInstance().getColor("v12AddTransactionButtonStartColor"),
                ThemeManager.getInstance().getColor("v12AddTransactionButtonEndColor")
            )
        } else {
            setGradientColors(
                Color.parseColor("#FFA03A"),
                Color.parseColor("#FF8140")
            )
        }
    }

    private fun drawCenterIcon(canvas: Canvas) {
        if (buttonCenterIcon != null) {
            // Scale to 45% of the height, keep the aspect ratio and center it
            val targetHeight = (height * 0.45f + 0.5f).toInt()
            val targetWidth =
                (targetHeight * (buttonCenterIcon!!.intrinsicWidth.toFloat() / buttonCenterIcon!!.intrinsicHeight) + 0.5f).toInt()
            val offsetX = (width - targetWidth) / 2
            val offsetY = (height - targetHeight) / 2
            buttonCenterIcon!!.setBounds(offsetX, offsetY, offsetX + targetWidth, offsetY + targetHeight)
            canvas.save()
            // Offsets the view's scroll so the icon stays fixed in place.
            canvas.translate(scrollX.toFloat(), scrollY.toFloat())
            buttonCenterIcon!!.draw(canvas)
            canvas.restore()
        }
    }

    private fun createGradientDrawable(
        startColor: Int,
        endColor: Int
    ): Drawable? {
        // -1 marks a missing theme colour; returning null leaves no background to draw.
        if (startColor == -1 || endColor == -1) {
            return null
        }

        val gradientNormal = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(startColor, endColor)
        )
        gradientNormal.cornerRadius = cornerRadius.toFloat()
        // The pressed variant uses the same colours at alpha 204, about 80% opacity.
        val gradientPressed = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                DrawableUtils.withAlpha(startColor, 204),
                DrawableUtils.withAlpha(endColor, 204)
            )
        )
        gradientPressed.cornerRadius = cornerRadius.toFloat()
        return DrawableUtils.createStateDrawable(gradientNormal, gradientPressed)
    }

    fun initFromContext(context: Context) {
        // Resolves the colour resource into a colour for the text.
        super.setTextColor(DrawableUtils.createColorStateList(ContextCompat.getColor(context, buttonTextColor)))
        // Computed here before refreshColorScheme, since the gradient is drawn at this size.
        buttonWidth = getScreenShortSide(context) / 4
        buttonHeight = context.dimensionToPx(42f)
        refreshColorScheme()
    }

    private fun loadAddTransIcon() {
        // Same skin and an image already loaded: just show it.
        if (iconVersion == ThemeManager.getInstance().skinId && iconDrawable != null) {
            if (!iconReady) {
                iconReady = true
                invalidate()
            }
            return
        }

        iconLoad?.dispose()
        iconLoad = Observable.create<Drawable> { e -> loadIconDrawables(e) }
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe(
                { iconDrawable ->
                    iconVersion = ThemeManager.getInstance().skinId
                    this.iconDrawable = iconDrawable
                    // Lets the drawable's own invalidations redraw the button.
                    this.iconDrawable?.callback = this
                    iconReady = true
                    invalidate()
                },
                { throwable ->
                    LogHelper.logCaught(
                        processName = "",
                        logType = "base",
                        tag = "MainAddTransBtn",
                        throwable = throwable
                    )
                    // On failure, fall back to the default orange gradient, which also drops the
                    // subscription.
                    setGradientColors(
                        Color.parseColor("#FFA03A"),
                        Color.parseColor("#FF8140")
                    )
                })
    }

    override fun onDraw(canvas: Canvas) {
        // Preview mode overrides a loaded image.
        if (previewMode || !iconReady) {
            if (backgroundDrawable != null) {
                // Centres the gradient; for example, a 150px height with a 126px buttonHeight
                // gives offsetY 12.
                val offsetX = (width - buttonWidth) / 2
                val offsetY = (height - buttonHeight) / 2
                backgroundDrawable!!.setBounds(
                    offsetX, offsetY, offsetX + buttonWidth, offsetY + buttonHeight
                )
                canvas.save()
                canvas.translate(scrollX.toFloat(), scrollY.toFloat())
                backgroundDrawable!!.draw(canvas)
                canvas.restore()
            }
        } else {
            // The skin image replaces the label, so the text is cleared.
            text = ""
            if (iconDrawable != null) {
                val targetWidth = width
                // Full width with its aspect ratio kept: 270px wide for a 300x120 image gives
                // 108px, placed flush with the bottom.
                val targetHeight = (targetWidth * 1f / iconDrawable!!.intrinsicWidth * iconDrawable!!.intrinsicHeight).toInt()
                val targetBottom = height
                val offsetX = (width - targetWidth) / 2
                val offsetY = targetBottom - targetHeight
                iconDrawable!!.setBounds(
                    offsetX, offsetY, offsetX + targetWidth, offsetY + targetHeight
                )
                canvas.save()
                canvas.translate(scrollX.toFloat(), scrollY.toFloat())
                iconDrawable!!.draw(canvas)
                canvas.restore()
            }
        }
        // Drawn over the background but before super.onDraw, so the text ends up on top.
        drawCenterIcon(canvas)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is always buttonWidth whatever the parent offers; height follows the parent's
        // spec.
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(buttonWidth, View.MeasureSpec.EXACTLY),
            heightMeasureSpec
        )
    }

    private fun setGradientColors(startColor: Int, endColor: Int) {
        // Stops a pending image load so it cannot override this gradient later.
        iconLoad?.dispose()
        text = "记一笔"
        backgroundDrawable = createGradientDrawable(startColor, endColor)
        backgroundDrawable?.callback = this
        iconReady = false
        invalidate()
    }

    companion object {
        /**
         * Emits a normal/pressed pair built from the skin image with the pressed one at alpha 204;
         * a missing image or an exception becomes an error, and nothing is emitted once disposed.
         */
        private fun loadIconDrawables(e: ObservableEmitter<Drawable>) {
            try {
                val iconNormal = ThemeManager
                    .getInstance().loadDrawable("v12-add-transaction@3x.png")
                val iconPressed = ThemeManager
                    .getInstance().loadDrawable("v12-add-transaction@3x.png")
                if (!e.isDisposed) {
                    if (iconNormal != null && iconPressed != null) {
                        iconPressed.alpha = 204
                        e.onNext(DrawableUtils.createStateDrawable(iconNormal, iconPressed))
                    } else {
                        e.onError(Exception())
                    }
                    e.onComplete()
                }
            } catch (exception: Exception) {
                if (!e.isDisposed) {
                    e.onError(exception)
                }
            }
        }
    }
}
