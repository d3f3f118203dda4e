/*
 * Base FrameLayout for list cells that keeps an icon, a primary title and a secondary title as
 * plain fields and copies them into child views. Construction runs initFromAttributes, which first
 * calls the subclass's inflateContent, then finds the three child views by id, reads the BasicCell
 * attributes and stores them through the setters. The setters only record values. refreshViews is
 * what sizes, shows or hides and fills the views, and it runs from onFinishInflate, so a cell
 * built in code needs refreshViews called after its setters. The top and bottom shape flags pick
 * one of four background selectors.
 */
package com.beltezo.widget.v12

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import coil.request.ImageRequest
import com.beltezo.widget.R
import unnamed.ImageLoaderProvider
import androidx.core.view.get
import unnamed.dipToPx

/**
 * Cell基类
 *
 * 可以自定义通过onFinishInflate()来初始化子视图
 *
 * [inflateContent]需要被子类实现以填充视图层级
 *
 */
abstract class BasicCell(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    /* 属性相关开始 */

    /**
     * 主图标
     */
    private var primaryIcon: Drawable? = null

    /**
     * 主图标url
     */
    private var iconUrl: String? = null

    /**
     * 主图标的大小
     */
    private var primaryIconSize: Int = 24

    /**
     * 错误占位图片
     */
    private var errorPlaceHolder: Int = -1

    /**
     * 空占位图片
     */
    private var emptyPlaceHolder: Int = -1

    /**
     * 错误占位图片
     */
    private var errorPlaceHolderDrawable: Drawable? = null

    /**
     * 空占位图片
     */
    private var emptyPlaceHolderDrawable: Drawable? = null

    /**
     * 主图标显示状态
     */
    private var primaryIconVisibility: Int? = null

    /**
     * 主标题
     */
    var primaryTitle: CharSequence? = null
        private set

    /**
     * 主标题颜色
     */
    private var primaryTitleColor: Int? = null

    /**
     * 主标题字体大小
     */
    private var primaryTitleSize: Float? = null

    /**
     * 副标题
     */
    private var secondaryTitle: CharSequence? = null

    /**
     * 副标题颜色
     */
    private var secondaryTitleColor: Int? = null

    /**
     * 副标题字体大小
     */
    private var secondaryTitleSize: Float? = null

    /**
     * 是否为圆角矩形顶部
     *
     * cell形状，
     *
     * 当为类似信息流形式的按钮时，
     *
     * 该属性为true，其余为false
     */
    var topShape: Boolean = false
        set(value) {
            // Changing either shape flag swaps the background at once, unlike the icon and title
            // fields, which wait for refreshViews.
            field = value
            updateBackground()
        }

    /**
     * 是否为圆角矩形底部
     *
     * cell形状，
     *
     * 当为类似信息流形式的按钮时，
     *
     * 该属性为true，其余为false
     */
    var bottomShape: Boolean = false
        set(value) {
            field = value
            updateBackground()
        }

    /* 属性相关结束 */

    /**
     * 主图标视图
     */
    lateinit var primaryIconView: ImageView

    /**
     * 主标题视图
     */
    lateinit var primaryTitleView: TextView

    /**
     * 副标题视图
     */
    private lateinit var secondaryTitleView: TextView

    /**
     * This block runs during BasicCell's construction, before any subclass property initializers.
     * A subclass's inflateContent therefore runs while that subclass's own fields still hold JVM
     * defaults, so anything it assigns must not be re-initialized by a declared initializer.
     */
    init {
        initFromAttributes(context, attrs, defStyleAttr)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * 填充子视图
     */
    abstract fun inflateContent(context: Context)

    /**
     * The layout from inflateContent has to contain views with the three v12 ids, because
     * refreshViews uses all three lateinit fields.
     */
    fun initFromAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflateContent(context)
        primaryIconView = findViewById(R.id.v12_primary_icon_id)
        primaryTitleView = findViewById(R.id.v12_primary_title_id)
        secondaryTitleView = findViewById(R.id.v12_secondary_title_id)
        val a = context.obtainStyledAttributes(attrs, R.styleable.BasicCell, defStyleAttr, 0)
        topShape = a.getBoolean(R.styleable.BasicCell_cell_top_shape, false)
        bottomShape = a.getBoolean(R.styleable.BasicCell_cell_bottom_shape, false)
        updateBackground()
        // This is applied after the shape-based background, so a cell_bg attribute replaces
        // whichever selector updateBackground chose.
        a.getDrawable(R.styleable.BasicCell_cell_bg)?.let {
            background = it
        }
        val primaryIcon = a.getDrawable(R.styleable.BasicCell_cell_primary_icon)
        val primaryTitle = a.getString(R.styleable.BasicCell_cell_primary_title)
        val secondaryTitle = a.getString(R.styleable.BasicCell_cell_secondary_title)
        if (a.hasValue(R.styleable.BasicCell_cell_primary_icon_size)) {
            // The dimension comes back in pixels and is divided by the screen density to store dp,
            // which refreshViews passes through dipToPx. For example, 72px at density 3.0 rounds
            // to 24.
            primaryIconSize = Math.round(a.getDimension(R.styleable.BasicCell_cell_primary_icon_size, 0f) / context.resources.displayMetrics.density)
        }
        if (a.hasValue(R.styleable.BasicCell_cell_primary_title_color)) {
            // Each style value is stored only when its attribute is present. Otherwise the field
            // stays null, and refreshViews leaves the TextView's own color or size untouched.
            primaryTitleColor = a.getColor(R.styleable.BasicCell_cell_primary_title_color, ContextCompat.getColor(context, R.color.color_a))
        }
        if (a.hasValue(R.styleable.BasicCell_cell_primary_title_size)) {
            // Title sizes stay in pixels and are later applied with COMPLEX_UNIT_PX.
            primaryTitleSize = a.getDimensionPixelSize(R.styleable.BasicCell_cell_primary_title_size, context.resources.getDimensionPixelSize(R.dimen.font_sui_list_txt_a1)).toFloat()
        }
        if (a.hasValue(R.styleable.BasicCell_cell_secondary_title_color)) {
            secondaryTitleColor = a.getColor(R.styleable.BasicCell_cell_secondary_title_color, ContextCompat.getColor(context, R.color.color_sui_num_list_a3))
        }
        if (a.hasValue(R.styleable.BasicCell_cell_secondary_title_size)) {
            secondaryTitleSize = a.getDimensionPixelSize(R.styleable.BasicCell_cell_secondary_title_size, context.resources.getDimensionPixelSize(R.dimen.font_sui_list_sub_txt_c1)).toFloat()
        }
        val hasHeight = a.hasValue(R.styleable.BasicCell_cell_content_height)
        val contentHeight = if (hasHeight) {
            // getLayoutDimension also accepts match_parent and wrap_content, so contentHeight may
            // be -1 or -2 as well as a pixel size. The name string appears in the exception if the
            // attribute is neither.
            a.getLayoutDimension(R.styleable.BasicCell_cell_content_height, "cell_content_height")
        } else {
            0
        }
        // The TypedArray is recycled before the setters run, so every value they need is copied
        // into locals first.
        a.recycle()
        // Passing the current primaryIconSize keeps a size read from attributes, since
        // setPrimaryIcon would otherwise reset it to 24.
        setPrimaryIcon(primaryIcon, iconSize = primaryIconSize)
        setPrimaryTitle(text = primaryTitle, color = primaryTitleColor, size = primaryTitleSize)
        setSecondaryTitle(text = secondaryTitle, color = secondaryTitleColor, size = secondaryTitleSize)
        if (hasHeight) {
            // 取第一个子View作为内容布局，设置高度
            val contentView = this[0]
            val contentLp = contentView.layoutParams
            contentLp.height = contentHeight
            contentView.layoutParams = contentLp
        }
    }

    fun updateBackground() {
        // Both flags give the fully rounded selector, one flag gives the top-only or bottom-only
        // selector, and neither gives the plain one.
        when {
            topShape && bottomShape -> setBackgroundResource(R.drawable.cell_bg_with_corner_selector_v12)
            topShape -> setBackgroundResource(R.drawable.cell_bg_top_selector_v12)
            bottomShape -> setBackgroundResource(R.drawable.cell_bg_bottom_selector_v12)
            else -> setBackgroundResource(R.drawable.cell_bg_selector_v12)
        }
    }

    open fun refreshViews() {
        primaryIconView.layoutParams.width = context.dipToPx(primaryIconSize)
        primaryIconView.layoutParams.height = context.dipToPx(primaryIconSize)
        // An explicit visibility takes precedence over the content check. Without one, the icon
        // shows only when a drawable or URL is set; for example, url set with icon null gives
        // VISIBLE.
        if (primaryIconVisibility != null) {
            primaryIconView.visibility = primaryIconVisibility!!
            if (primaryIconView.visibility == View.VISIBLE && primaryIcon == null && iconUrl == null) {
                primaryIconView.visibility = View.VISIBLE
            }
        } else {
            if (primaryIcon != null || iconUrl != null) {
                primaryIconView.visibility = View.VISIBLE
            } else {
                primaryIconView.visibility = View.GONE
            }
        }
        if (primaryTitle != null) {
            primaryTitleView.visibility = View.VISIBLE
        } else {
            primaryTitleView.visibility = View.GONE
        }
        if (secondaryTitle != null) {
            secondaryTitleView.visibility = View.VISIBLE
        } else {
            secondaryTitleView.visibility = View.GONE
        }
        // A drawable wins over a URL. The URL is requested through Coil only when primaryIcon is
        // null, and each call queues a new request that targets the icon view.
        if (primaryIconView.visibility == View.VISIBLE) {
            if (primaryIcon != null) {
                primaryIconView.setImageDrawable(primaryIcon)
            } else if (iconUrl != null) {
                val imageLoader = ImageLoaderProvider.get(primaryIconView.context)
                val builder = ImageRequest.Builder(primaryIconView.context).data(iconUrl).target(primaryIconView)
                if (emptyPlaceHolderDrawable != null) {
                    builder.placeholder(emptyPlaceHolderDrawable)
                } else {
                    // -1 is the not-set marker from setPrimaryIcon and is turned into 0 before
                    // reaching the builder. A placeholder drawable takes precedence over a
                    // resource id, and the same holds for the error image.
                    builder.placeholder(if (emptyPlaceHolder == -1) 0 else emptyPlaceHolder)
                }
                if (errorPlaceHolderDrawable != null) {
                    builder.error(errorPlaceHolderDrawable)
                } else {
                    builder.error(if (errorPlaceHolder == -1) 0 else errorPlaceHolder)
                }
                imageLoader.enqueue(builder.build())
            }
        }
        // Text is written only when the view is visible, so a title cleared to null hides the view
        // but leaves its old text in place.
        if (primaryTitleView.visibility == View.VISIBLE) {
            if (primaryTitleColor != null) {
                primaryTitleView.setTextColor(primaryTitleColor!!)
            }
            if (primaryTitleSize != null) {
                primaryTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, primaryTitleSize!!)
            }
            primaryTitleView.text = primaryTitle
        }
        if (secondaryTitleView.visibility == View.VISIBLE) {
            if (secondaryTitleColor != null) {
                secondaryTitleView.setTextColor(secondaryTitleColor!!)
            }
            if (secondaryTitleSize != null) {
                secondaryTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondaryTitleSize!!)
            }
            secondaryTitleView.text = secondaryTitle
        }
    }

    /**
     * 修改左侧主图标
     *
     * 设置null或者不做处理，图标被隐藏
     *
     * @param icon 图标Drawable
     * @param url 图片url
     */
    fun setPrimaryIcon(icon: Drawable? = null, @DrawableRes res: Int? = null, url: String? = null,
                       @DrawableRes emptyPlaceHolder: Int = -1, @DrawableRes errorPlaceHolder: Int = -1,
                       emptyPlaceHolderDrawable: Drawable? = null, errorPlaceHolderDrawable: Drawable? = null,
                       iconSize: Int = 24) {
        // Every parameter has a default, so any call resets what it omits. Calling with only url
        // clears the drawable, puts both placeholders back to -1 and the size back to 24. A
        // drawable argument takes precedence over res.
        this.primaryIcon = icon ?: (res?.run {
            ContextCompat.getDrawable(context, this)
        })
        this.iconUrl = url
        this.emptyPlaceHolder = emptyPlaceHolder
        this.errorPlaceHolder = errorPlaceHolder
        this.emptyPlaceHolderDrawable = emptyPlaceHolderDrawable
        this.errorPlaceHolderDrawable = errorPlaceHolderDrawable
        this.primaryIconSize = iconSize
    }

    /**
     * 修改主标题
     */
    fun setPrimaryTitle(@StringRes res: Int? = null, text: CharSequence? = null, @ColorInt color: Int? = null, @ColorRes colorRes: Int? = null, size: Float? = null, @DimenRes sizeRes: Int? = null) {
        // Omitted arguments reset the stored values here as well: text beats res, color beats
        // colorRes and size beats sizeRes. A call with only text clears color and size to null.
        this.primaryTitle = text ?: (res?.run {
            context.getString(this)
        })
        primaryTitleColor = color ?: (colorRes?.run { ContextCompat.getColor(context, colorRes) })
        primaryTitleSize = size ?: (sizeRes?.run { context.resources.getDimensionPixelSize(this).toFloat() })
    }

    /**
     * 修改副标题
     */
    fun setSecondaryTitle(@StringRes res: Int? = null, text: CharSequence? = null, @ColorInt color: Int? = null, @ColorRes colorRes: Int? = null, size: Float? = null, @DimenRes sizeRes: Int? = null) {
        // Same precedence and resetting as setPrimaryTitle, applied to the secondary title.
        this.secondaryTitle = text ?: (res?.run {
            context.getString(this)
        })
        secondaryTitleColor = color ?: (colorRes?.run { ContextCompat.getColor(context, colorRes) })
        secondaryTitleSize = size ?: (sizeRes?.run { context.resources.getDimensionPixelSize(this).toFloat() })
    }

    /**
     * onFinishInflate runs after this view's XML children are inflated. It is the only place in
     * this class that pushes the stored values into the views.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        refreshViews()
    }
}
