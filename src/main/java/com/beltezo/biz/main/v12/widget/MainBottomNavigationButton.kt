/*
 * Draws an icon over a button's own rendering for a bottom navigation bar, plus an optional red
 * dot with a white ring. The icon is either a plain drawable, set by the icon setters at a fixed
 * size and top margin, or a theme skin drawable that setSkinIconDrawable loads off the main thread
 * and places above the bottom text area. useSkinIcon picks which one draw and drawableStateChanged
 * use: each plain setter clears it and a successful skin load sets it. Every installed drawable
 * gets this view as its callback so its own invalidations redraw the button.
 */
package com.beltezo.biz.main.v12.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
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
import unnamed.AppContextHolder
import unnamed.dimensionToPx
import unnamed.DrawableUtils
import unnamed.Logger2
import unnamed.MainThreadScheduler
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import unnamed.PointStatusListener
import unnamed.IoSchedulerProvider
import unnamed.ThemeManager
import unnamed.ViewThemeHelper

@SuppressLint("AppCompatCustomView")
class MainBottomNavigationButton : CommonButton, PointStatusListener {
    /**
     * Gap in px between the view bottom and a skin icon's bottom edge; also sets the red dot
     * height in skin mode.
     */
    private var bottomOffset = 0
    private var iconTopMargin = 0
    /**
     * Side length in px of the square plain icon: 24dp by default, 26dp for a centre button after
     * applyStyle.
     */
    private var iconSize = 0
    private var iconDrawable: Drawable? = null
    private var skinIconDrawable: Drawable? = null
    /**
     * Key and skin id of the loaded skinIconDrawable; setSkinIconDrawable skips reloading while
     * both still match.
     */
    private var skinIconKey: String? = null
    private var skinVersion = 0
    private var useSkinIcon = false

    /**
     * Created in initDimensions from the constructor, so requireNotNull in drawRedPoint holds once
     * construction is done; its colour is switched for each circle.
     */
    private var paint: Paint? = null
    //是否显示红点
    private var showRedPoint = false
    //红点偏移量及红点半径
    private var pointOffset = 0f
    //红点白色描边宽度
    private var pointRadius = 0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initDimensions(context)
    }

    /**
     * Calls super first so the icon and dot are painted on top of the button's text and
     * background.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val context = getContext()
        val imgMaxSize = context.dimensionToPx(50f)

        val scrollX = getScrollX()
        val scrollY = getScrollY()

        // In skin mode with no skin drawable loaded, neither an icon nor the red dot is drawn.
        if (useSkinIcon) {
            skinIconDrawable?.let {
                var imgWidth = it.intrinsicWidth
                if (imgWidth > imgMaxSize) {
                    imgWidth = imgMaxSize
                }
                // Height keeps the aspect ratio: a 200x100 image with a 150 px cap gets width 150,
                // scale 0.75, height 75.
                val scale = imgWidth * 1.0f / it.intrinsicWidth
                val imgHeight = (scale * it.intrinsicHeight).toInt()
                // The bottom edge sits bottomOffset above the view bottom, so a taller image grows
                // upwards from there.
                val top = height - bottomOffset - imgHeight
                val bottom = height - bottomOffset

                // Centred on the view; a wider-than-view image gets a negative left.
                val left = (width - imgWidth) / 2
                val right = left + imgWidth
                it.setBounds(left, top, right, bottom)
                canvas.save()
                // Shifting by the scroll offset keeps bounds computed from width and height on the
                // visible area if the content is scrolled; restore undoes it for later drawing.
                canvas.translate(scrollX.toFloat(), scrollY.toFloat())
                it.draw(canvas)
                drawRedPoint(canvas)
                canvas.restore()
            }
        } else {
            // Plain icon: a square of iconSize centred horizontally, iconTopMargin from the top;
            // with no icon set nothing is drawn, dot included.
            if (iconDrawable != null) {
                val left = (width - iconSize) / 2
                val top = iconTopMargin
                val right = left + iconSize
                val bottom = top + iconSize
                iconDrawable?.setBounds(left, top, right, bottom)
                canvas.save()
                canvas.translate(scrollX.toFloat(), scrollY.toFloat())
                iconDrawable?.draw(canvas)
                drawRedPoint(canvas)
                canvas.restore()
            }
        }
    }

    override fun drawableStateChanged() {
        // Only the drawable in use gets the new pressed or enabled state, so a stateful icon can
        // follow the press.
        val d = if (useSkinIcon) skinIconDrawable else iconDrawable
        if (d?.isStateful == true) {
            d.state = drawableState
        }
        super.drawableStateChanged()
    }

    /**
     * Returns early unless enabled by setRedPointStatus. Paints a white circle of radius
     * pointOffset + pointRadius, then a red one of radius pointOffset at the same centre, leaving
     * a white ring pointRadius wide.
     */
    private fun drawRedPoint(canvas: Canvas) {
        if (!showRedPoint) {
            return
        }
        val pointX: Float
        val pointY: Float
        if (useSkinIcon) {
            // Skin mode anchors the dot at the text's right end: with measuredWidth 200 and text
            // 40 px wide, x = 200 - 80 + pointOffset = 120 + pointOffset, and y is about half of
            // bottomOffset above the bottom.
            val textW = getPaint().measureText(text.toString()).toInt()
            pointX = measuredWidth - (measuredWidth - textW) / 2 + pointOffset
            pointY = measuredHeight - bottomOffset / 2 - pointOffset / 2
        } else {
            // Plain mode centres the dot on the icon's top-right corner, moved pointOffset right
            // and down.
            val rect = iconDrawable?.bounds
            pointX = if (rect != null) rect.right + pointOffset else 0f
            pointY = if (rect != null) rect.top + pointOffset else 0f
        }
        paint?.color = Color.WHITE
        canvas.drawCircle(pointX, pointY, pointOffset + pointRadius, requireNotNull(paint))
        paint?.color = ContextCompat.getColor(context, R.color.new_color_red_point)
        canvas.drawCircle(pointX, pointY, pointOffset, requireNotNull(paint))
    }

    private fun initDimensions(context: Context) {
        iconTopMargin = context.dimensionToPx(7f)
        iconSize = context.dimensionToPx(24f)
        bottomOffset = context.dimensionToPx(20f)

        showRedPoint = false
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        pointOffset = context.dimensionToPx(2f).toFloat()
        pointRadius = context.dimensionToPx(1f).toFloat()
    }

    /**
     * 设置图标(带点击状态）
     *
     * @param iconDrawable 图标资源
     * @param iconColor    图标颜色
     */
    fun setIconDrawableWithTint(iconDrawable: Drawable?, @ColorInt iconColor: Int?) {
        // A null drawable leaves the current icon and mode untouched.
        if (iconDrawable != null) {
            useSkinIcon = false
            if (iconColor == null) {
                // Without a colour only bitmaps get a pressed variant, whose alpha 255 * 0.2
                // truncates to 51; other drawables are used unchanged.
                if (iconDrawable is BitmapDrawable) {
                    // 按下状态使用半透明的图片副本
                    val bitmapDrawable = BitmapDrawable(resources, (iconDrawable).bitmap)
                    bitmapDrawable.alpha = (255 * 0.2f).toInt()
                    this.iconDrawable = DrawableUtils.createStateDrawable(iconDrawable, bitmapDrawable)
                } else {
                    this.iconDrawable = iconDrawable
                }
            } else {
                this.iconDrawable = DrawableUtils.tintDrawableList(iconDrawable, ViewThemeHelper.getTintColorStateList(iconColor))
            }
            // Set after the replacement so the new drawable reports its invalidations to this
            // view.
            this.iconDrawable?.callback = this
            invalidate()
        }
    }

    /**
     * 设置按钮图标
     *
     * @param iconDrawableRes 图标资源
     * @param iconColor       图标颜色
     */
    fun setIconDrawableRes(@DrawableRes iconDrawableRes: Int, @ColorInt iconColor: Int) {
        useSkinIcon = false
        iconDrawable = DrawableUtils.getTintedDrawable(AppContextHolder.application, iconDrawableRes, iconColor)
        iconDrawable?.callback = this
        invalidate()
    }

    /**
     * 通过代码设置按钮样式
     *
     * @param normalColor    普通状态颜色
     * @param textSize       字体size
     * @param isCenterButton 是否是中间按钮
     */
    fun applyStyle(@ColorInt normalColor: Int, textSize: Float, isCenterButton: Boolean) {
        if (isCenterButton) {
            iconSize = context.dimensionToPx(26f)
        } else {
            iconSize = context.dimensionToPx(24f)
        }
        // Re-tints the icon set so far; an icon set after this call is not affected, and the skin
        // icon is not touched.
        iconDrawable = DrawableUtils.tintDrawable(iconDrawable, normalColor)
        setTextColor(normalColor)

        val paddingBottom: Int = context.dimensionToPx(5.5f)
        // Left, top and right padding are set to zero; only the bottom padding of 5.5dp remains.
        setPadding(0, 0, 0, paddingBottom)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        invalidate()
    }

    /**
     * Uses the drawable as given, with no tint and no added pressed variant.
     */
    fun setBtnIconDrawableWithoutPress(iconDrawable: Drawable?) {
        useSkinIcon = false
        this.iconDrawable = iconDrawable
        this.iconDrawable?.callback = this
        invalidate()
    }

    override fun setIconPointStatus(isShow: Boolean) {

    }

    override fun setRedPointStatus(isShow: Boolean) {
        showRedPoint = isShow
        invalidate()
    }

    fun setSkinIconDrawable(key: String) {
        // A matching key and skin id mean the cached drawable is current, so it only switches back
        // to skin mode, invalidating just when the mode changes.
        if (TextUtils.equals(skinIconKey, key)
                && skinVersion == ThemeManager.getInstance().skinId) {
            if (!useSkinIcon) {
                useSkinIcon = true
                invalidate()
            }
            return
        }
        // Loads on the IO scheduler and applies the result on the main thread, so the fields below
        // are written only there.
        Observable.create<Drawable> { e -> loadSkinDrawable(key, e) }
                .subscribeOn(IoSchedulerProvider.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe({
                    // Cache and mode change only on an emitted drawable; if loading completes
                    // without one, the button keeps its current icon and mode.
                    skinIconKey = key
                    skinVersion = ThemeManager.getInstance().skinId
                    skinIconDrawable = it
                    skinIconDrawable?.callback = this
                    useSkinIcon = true
                    invalidate()
                },
                        {
                            // Failures are logged and leave the current icon in place.
                            Logger2.logCaught("", "base", "MainBottomNavigationButton", it)
                        })
    }

    private fun loadSkinDrawable(key: String, e: ObservableEmitter<Drawable>) {
        try { //读取主题文件中的资源
            // The same key is loaded twice: the second result is the normal image and the first
            // becomes the pressed image at alpha 51 (255 * 20 / 100).
            val skinPressDrawable = ThemeManager.getInstance().loadDrawable(key)
            val skinDrawable = ThemeManager.getInstance().loadDrawable(key)
            // Nothing is emitted after disposal; if either load returns null the stream completes
            // without a value.
            if (!e.isDisposed) {
                if (skinPressDrawable != null && skinDrawable != null) {
                    skinPressDrawable.alpha = 255 * 20 / 100
                    e.onNext(DrawableUtils.createStateDrawable(skinDrawable, skinPressDrawable))
                }
                e.onComplete()
            }
        } catch (e1: Exception) {
            if (!e.isDisposed) {
                e.onError(e1)
            }
        }
    }

    companion object

}
