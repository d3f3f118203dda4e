/*
 * Draws an icon centred above the button's text and, when a flag is set, a small red dot with a
 * white ring just off the icon's top-right corner. The icon comes either from setters taking a
 * drawable or resource, or from an asynchronous skin load keyed by a string; a flag picks which
 * one draw uses, and the plain setters clear it (setBtnIcon only when given a non-null drawable).
 * Each setter makes the view the drawable's callback and invalidates, so draw paints the chosen
 * drawable over what the base button renders. The skin load runs on an IO scheduler, delivers on
 * the main thread, and is disposed when a new load starts or the view detaches.
 */
package com.beltezo.biz.main.v12.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.zenlanix.lib.base.R
import com.beltezo.widget.CommonButton
import unnamed.BaseApplication
import io.reactivex.disposables.Disposable
import unnamed.DrawableUtils
import unnamed.dimensionToPx
import unnamed.dipToPx
import com.zenlanix.tlog.TLog as Logger
import io.reactivex.Observable
import unnamed.MainThreadScheduler
import unnamed.PointStatusListener
import unnamed.SchedulerProvider
import unnamed.ThemeManager
import unnamed.ViewThemeHelper

/**
 * 图标 + 文本按钮，可在图标右上角绘制红点提示
 */
class MainTopNavigationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CommonButton(context, attrs, defStyleAttr), PointStatusListener {

    /**
     * Changed only through setRedPointStatus, which skips the redraw when the value is unchanged.
     */
    private var redPoint = false

    /**
     * Pending skin load; disposed before each new load and on detach so an earlier key's result is
     * not delivered.
     */
    private var skinDisposable: Disposable? = null
    private var iconDrawable: Drawable? = null
    /**
     * Side length in pixels of the square icon bounds; set in init and changed by setTextStyle.
     */
    private var iconWidth: Int = 0
    private var iconTop: Int = 0
    private var redPointRadius: Int = 0
    /**
     * Set only after a skin load succeeds or a matching loaded drawable is reused.
     */
    private var useSkinIcon = false
    private var skinIconDrawable: Drawable? = null
    /**
     * Key and skin id of the loaded skinIconDrawable, written only on a successful load; when both
     * match, setSkinIconDrawable skips reloading.
     */
    private var skinKey: String? = null
    private var skinThemeId: Int = 0

    /**
     * Shared by both red-dot passes, so style, width and colour are reset before each circle.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        initDimensions(context)
    }

    override fun draw(canvas: Canvas) {
        // The base button draws first, so the icon is painted over its text and background.
        super.draw(canvas)
        // 皮肤图标未加载时回退到普通图标
        val drawable = if (useSkinIcon && skinIconDrawable != null) skinIconDrawable else iconDrawable
        if (drawable != null) {
            drawIconWithBadge(drawable, canvas)
        }
    }

    override fun drawableStateChanged() {
        // The state is pushed to the drawable before super runs, so a stateful icon already
        // matches the view when the base class continues.
        val drawable = if (useSkinIcon) skinIconDrawable else iconDrawable
        if (drawable != null && drawable.isStateful) {
            drawable.state = drawableState
        }
        super.drawableStateChanged()
    }

    private fun drawIconWithBadge(drawable: Drawable, canvas: Canvas) {
        val itemWidth = width

        // Centres the icon horizontally: with width 100 and iconWidth 72, left is 14, right is 86,
        // and the square spans iconTop to iconTop + 72.
        val left = (itemWidth - iconWidth) / 2
        val top = iconTop
        val right = left + iconWidth
        val bottom = iconTop + iconWidth

        drawable.setBounds(left, top, right, bottom)
        canvas.save()
        // View.draw receives a canvas offset by the scroll position; translating back keeps the
        // icon fixed within the view when its content scrolls.
        canvas.translate(scrollX.toFloat(), scrollY.toFloat())
        drawable.draw(canvas)
        if (redPoint) {
            // The centre sits one radius right of and below the top-right corner, so the dot
            // touches the icon's right edge and top line: right 86, top 10, radius 6 give (92,
            // 16).
            val pointCenterX = (right + redPointRadius).toFloat()
            val pointCenterY = (top + redPointRadius).toFloat()
            paint.style = Paint.Style.FILL
            paint.strokeWidth = 0f
            paint.color = ContextCompat.getColor(context, R.color.v12_message_red_point)
            canvas.drawCircle(pointCenterX, pointCenterY, redPointRadius.toFloat(), paint)
            // A second pass strokes a white ring on the same circle to outline the filled dot.
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = context.dimensionToPx(1f).toFloat()
            paint.color = ContextCompat.getColor(context, R.color.white)
            canvas.drawCircle(pointCenterX, pointCenterY, redPointRadius.toFloat(), paint)
        }
        canvas.restore()
    }

    private fun initDimensions(context: Context) {
        iconWidth = context.dimensionToPx(24f)
        iconTop = context.dimensionToPx(10f)
        redPointRadius = context.dipToPx(3f)
    }

    fun setBtnIcon(iconDrawable: Drawable?, @ColorInt iconColor: Int?) {
        // A null drawable leaves the current icon and the skin flag untouched.
        iconDrawable ?: return
        useSkinIcon = false
        if (iconColor == null) {
            if (iconDrawable is BitmapDrawable) {
                // Without a tint, a bitmap icon is paired with a copy of its bitmap at alpha 51 of
                // 255, about 20% opacity; other drawable types are used as is.
                val disableDrawable = BitmapDrawable(resources, iconDrawable.bitmap)
                disableDrawable.alpha = 51
                this.iconDrawable = DrawableUtils.createStateDrawable(iconDrawable, disableDrawable)
            } else {
                this.iconDrawable = iconDrawable
            }
        } else {
            this.iconDrawable = DrawableUtils.tintDrawableList(iconDrawable, ViewThemeHelper.getTintColorStateList(iconColor))
        }
        // As the callback, the view is asked to redraw when the drawable invalidates itself;
        // setting the current state makes a stateful result match the view at once.
        this.iconDrawable?.callback = this
        this.iconDrawable?.state = drawableState
        invalidate()
    }

    fun setBtnIconResource(@DrawableRes resId: Int, @ColorInt color: Int) {
        useSkinIcon = false
        iconDrawable = DrawableUtils.getTintedDrawable(BaseApplication.application, resId, color)
        iconDrawable?.callback = this
        invalidate()
    }

    fun setTextStyle(@ColorInt color: Int, textSize: Float, large: Boolean) {
        if (large) {
            // Since iconTop stays fixed, the larger icon grows downward.
            iconWidth = context.dimensionToPx(26f)
        } else {
            iconWidth = context.dimensionToPx(24f)
        }
        // Replaces all padding with a bottom inset only.
        setPadding(0, 0, 0, context.dimensionToPx(12f))
        setTextColor(color)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        skinDisposable?.dispose()
    }

    override fun setIconPointStatus(status: Boolean) {
    }

    fun setBtnIconDrawableWithoutPress(drawable: Drawable?) {
        useSkinIcon = false
        iconDrawable = drawable
        iconDrawable?.callback = this
        invalidate()
    }

    fun setBtnIconResourceWithoutPress(@DrawableRes resId: Int) {
        useSkinIcon = false
        iconDrawable = ContextCompat.getDrawable(context, resId)
        iconDrawable?.callback = this
        invalidate()
    }

    override fun setRedPointStatus(status: Boolean) {
        if (redPoint != status) {
            redPoint = status
            invalidate()
        }
    }

    fun setSkinIconDrawable(key: String) {
        skinDisposable?.dispose()
        // The same key under the same skin id reuses the loaded drawable: the flag is turned back
        // on and its state refreshed, with no reload.
        if (TextUtils.equals(skinKey, key) && skinThemeId == ThemeManager.getInstance().skinId) {
            if (!useSkinIcon) {
                useSkinIcon = true
                skinIconDrawable?.state = drawableState
                invalidate()
            }
            return
        }

        skinDisposable = Observable.create<Drawable> { e ->
            try {
                val drawable = ThemeManager.getInstance().loadDrawable(key)
                // Two loads of one key give the normal and faded images; only the second gets
                // alpha 51.
                val disableDrawable = ThemeManager.getInstance().loadDrawable(key)

                if (!e.isDisposed) {
                    // If either load returns null, the stream completes without a value and the
                    // current icon stays.
                    if (drawable != null && disableDrawable != null) {
                        disableDrawable.alpha = 51
                        e.onNext(DrawableUtils.createStateDrawable(drawable, disableDrawable))
                    }
                    e.onComplete()
                }
            } catch (ex: Exception) {
                // Errors go on only while subscribed, and the subscriber just logs them, leaving
                // the icon and flag unchanged.
                if (!e.isDisposed) {
                    e.onError(ex)
                }
            }
        }
            .subscribeOn(SchedulerProvider.getIo())
            .observeOn(MainThreadScheduler.getMainScheduler())
            .subscribe({ drawable ->
                skinKey = key
                // The skin id is read when the result arrives on the main thread, not when the
                // load began.
                skinThemeId = ThemeManager.getInstance().skinId
                skinIconDrawable = drawable
                skinIconDrawable?.callback = this
                skinIconDrawable?.state = drawableState

                useSkinIcon = true
                invalidate()
            }, { throwable ->
                Logger.logCaught(
                    "",
                    "base",
                    "MainTopNavigationButton",
                    throwable
                )
            })
    }
}
