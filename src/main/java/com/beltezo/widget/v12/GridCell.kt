/*
 * A FrameLayout tile that shows an optional icon, title, corner tag and red dot on a background
 * chosen from four corner flags. setIcon, setTitle, setTag and showRedDot only store data, and
 * refreshViews pushes it to the views. In refreshViews a resolved drawable takes priority over a
 * URL, and a URL is loaded with Coil. initView feeds the XML attributes through the same setters,
 * and onFinishInflate calls refreshViews so an inflated tile appears filled in. A tile created in
 * code needs an explicit refreshViews call.
 */
package com.beltezo.widget.v12

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import coil.load
import com.beltezo.widget.R
import com.beltezo.widget.databinding.UiKitGridCellLayoutBinding

class GridCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each corner flag's setter reapplies the background. The declared initial value is stored
     * directly and does not go through the setter.
     */
    private var topLeftShape: Boolean = false
        set(value) {
            field = value
            updateBackground()
        }
    private var topRightShape: Boolean = false
        set(value) {
            field = value
            updateBackground()
        }
    private var bottomLeftShape: Boolean = false
        set(value) {
            field = value
            updateBackground()
        }
    private var bottomRightShape: Boolean = false
        set(value) {
            field = value
            updateBackground()
        }
    /**
     * Public, and read only when refreshViews runs.
     */
    var showRedDot: Boolean = false

    private lateinit var binding: UiKitGridCellLayoutBinding
    private var iconDrawable: Drawable? = null
    private var iconUrl: String? = null
    /**
     * -1 means no placeholder resource.
     */
    private var errorPlaceholderRes: Int = -1
    private var emptyPlaceholderRes: Int = -1
    private var errorPlaceholderDrawable: Drawable? = null
    private var emptyPlaceholderDrawable: Drawable? = null
    private var title: CharSequence? = null
    @ColorInt
    private var titleColor: Int? = null
    private var titleSize: Float? = null
    private var tagDrawable: Drawable? = null
    private var tagUrl: String? = null

    /**
     * Placed after every field declaration because Kotlin runs initializers in text order. A field
     * declared below this block would reset what initView sets.
     */
    init {
        initView(context, attrs, defStyleAttr)
    }

    fun setIcon(
        drawable: Drawable? = null,
        @DrawableRes iconRes: Int? = null,
        url: String? = null,
        @DrawableRes emptyPlaceHolder: Int = -1,
        @DrawableRes errorPlaceHolder: Int = -1,
        emptyPlaceHolderDrawable: Drawable? = null,
        errorPlaceHolderDrawable: Drawable? = null
    ) {
        // An explicit drawable beats iconRes. The URL is kept separately and is used only when no
        // drawable resolves.
        iconDrawable = drawable ?: (if (iconRes != null) ContextCompat.getDrawable(
            context,
            iconRes
        ) else null)
        // Each call replaces every icon field, so placeholders left out of the call are reset to
        // none.
        iconUrl = url
        this.emptyPlaceholderRes = emptyPlaceHolder
        this.errorPlaceholderRes = errorPlaceHolder
        this.emptyPlaceholderDrawable = emptyPlaceHolderDrawable
        this.errorPlaceholderDrawable = errorPlaceHolderDrawable
    }

    /**
     * 更新文字和图标。
     *
     * 调用此方法后，搭配此组件的布局可能需要重新布局（比如Title长度的变化就需要重新布局），如果真有这种需求，需要外部在触发此方法后主动要求进行一次布局。
     */
    fun refreshViews() {
        binding.iconIv.visibility = VISIBLE
        if (iconDrawable != null) {
            binding.iconIv.setImageDrawable(iconDrawable!!)
        } else if (iconUrl != null) {
            binding.iconIv.load(this.iconUrl) {
                if (this@GridCell.emptyPlaceholderRes != -1) placeholder(this@GridCell.emptyPlaceholderRes)
                // In Coil's request builder, a later placeholder or error call replaces an earlier
                // one. So a placeholder drawable overrides a placeholder resource, and an error
                // resource overrides the error drawable.
                if (this@GridCell.emptyPlaceholderDrawable != null) placeholder(this@GridCell.emptyPlaceholderDrawable)
                error(this@GridCell.errorPlaceholderDrawable)
                if (this@GridCell.errorPlaceholderRes != -1) error(this@GridCell.errorPlaceholderRes)
            }
        } else {
            // With neither a drawable nor a URL, the icon is hidden.
            binding.iconIv.visibility = GONE
        }
        binding.titleTv.visibility = if (title != null) VISIBLE else GONE
        binding.titleTv.text = title
        // A null colour or size leaves the TextView's current value in place, so setTitle cannot
        // restore a default this way.
        titleColor?.let { binding.titleTv.setTextColor(it) }
        titleSize?.let { binding.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
        binding.tagIv.visibility = VISIBLE
        if (tagDrawable != null) {
            binding.tagIv.setImageDrawable(tagDrawable)
        } else if (tagUrl != null) {
            // The tag is loaded without placeholders or an error image.
            binding.tagIv.load(tagUrl)
        } else {
            binding.tagIv.visibility = GONE
        }
        binding.redDot.visibility = if (showRedDot) View.VISIBLE else View.GONE
    }

    /**
     * 只更新标题数据，调用 refreshViews() 后才会生效。
     */
    fun setTitle(
        @StringRes textRes: Int? = null,
        text: CharSequence? = null,
        @ColorInt color: Int? = null,
        @ColorRes colorRes: Int? = null,
        size: Float? = null,
        @DimenRes sizeRes: Int? = null
    ) {
        // Replaces text, colour and size together, so a call that passes only color also clears
        // the title.
        title = text ?: if (textRes != null) context.getString(textRes) else null
        titleColor = color ?: if (colorRes != null) ContextCompat.getColor(
            context,
            colorRes
        ) else null
        titleSize = size ?: if (sizeRes != null) context.resources.getDimensionPixelSize(
            sizeRes
        ).toFloat() else null
    }

    fun setTag(
        drawable: Drawable? = null,
        @DrawableRes tagRes: Int? = null,
        url: String? = null
    ) {
        tagDrawable = drawable ?: if (tagRes != null) ContextCompat.getDrawable(
            context,
            tagRes
        ) else null
        tagUrl = url
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Makes the XML attributes appear as soon as inflation ends, with no call from outside.
        refreshViews()
    }

    fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        binding = UiKitGridCellLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.GridCell, defStyleAttr, 0)
        // Each assignment goes through the setter and recomputes the background.
        topLeftShape = typedArray.getBoolean(R.styleable.GridCell_grid_cell_top_left_shape, false)
        topRightShape =
            typedArray.getBoolean(R.styleable.GridCell_grid_cell_top_right_shape, false)
        bottomLeftShape =
            typedArray.getBoolean(R.styleable.GridCell_grid_cell_bottom_left_shape, false)
        bottomRightShape =
            typedArray.getBoolean(R.styleable.GridCell_grid_cell_bottom_right_shape, false)
        updateBackground()
        // Applied after the corner selection, so an explicit grid_cell_bg replaces it. A later
        // updateBackground call would put the corner selector back.
        val bgDrawable = typedArray.getDrawable(R.styleable.GridCell_grid_cell_bg)
        if (bgDrawable != null) {
            background = bgDrawable
        }
        val iconDrawable = typedArray.getDrawable(R.styleable.GridCell_grid_cell_icon)
        val titleText = typedArray.getString(R.styleable.GridCell_grid_cell_title)
        // titleColor is set only when the attribute is present, so otherwise it stays null and the
        // layout's own text colour is kept.
        if (typedArray.hasValue(R.styleable.GridCell_grid_cell_title_color)) {
            titleColor = typedArray.getColor(
                R.styleable.GridCell_grid_cell_title_color,
                ContextCompat.getColor(context, R.color.black_20)
            )
        }
        if (typedArray.hasValue(R.styleable.GridCell_grid_cell_title_size)) {
            titleSize = typedArray.getDimensionPixelSize(
                R.styleable.GridCell_grid_cell_title_size,
                context.resources.getDimensionPixelSize(R.dimen.font_sui_num_top_board_w3)
            ).toFloat()
        }
        typedArray.recycle()

        // Going through the setters also resets the icon URL and placeholders to their defaults.
        setIcon(drawable = iconDrawable)
        setTitle(text = titleText, color = titleColor, size = titleSize)
    }

    /**
     * The first true flag in the order top-left, top-right, bottom-left, bottom-right decides the
     * background. For example, topRight and bottomLeft both true give the top-right selector.
     */
    fun updateBackground() {
        setBackgroundResource(
            if (topLeftShape) R.drawable.grid_cell_bg_with_top_left_corner_selector_v12
            else if (topRightShape) R.drawable.grid_cell_bg_with_top_right_corner_selector_v12
            else if (bottomLeftShape) R.drawable.grid_cell_bg_with_bottom_left_corner_selector_v12
            else if (bottomRightShape) R.drawable.grid_cell_bg_with_bottom_right_corner_selector_v12
            else R.drawable.cell_bg_selector_v12
        )
    }
}
