package com.beltezo.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.ixterio.ui.R
import unnamed.dipToPx
import unnamed.getScreenLongSide

class EmptyOrErrorLayoutV12 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val icon: ImageView
    private val title: TextView
    private val desc: TextView
    private val reloadButton: Button
    private val guideView: TextView

    /**
     * 是否已完成自动居中
     */
    private var centered: Boolean = false
    /**
     * 从布局中移除一些元素的高度（列表标题栏等），已控制向上偏移量
     */
    private var removeHeight: Int = 0
    /**
     * 自动向视觉中心偏移的距离
     */
    private var centerOffset: Int = dipToPx(context, 38f)
    /**
     * 是否根据父 View 的高度自动居中
     */
    var autoCenter: Boolean = false
        set(value) {
            field = value
            // During init the view is not yet laid out, so no layout is requested there. The
            // centering step in onLayout still runs only while centered is false.
            if (this.isLaidOut) {
                requestLayout()
            }
        }

    /**
     * This is posted from onLayout so that the new top padding is applied in a fresh layout pass
     * after the current one ends.
     */
    private val relayoutRunnable = Runnable {
        // 已根据视觉中心设置 padding，重新布局
        this@EmptyOrErrorLayoutV12.requestLayout()
    }


    init {
        this@EmptyOrErrorLayoutV12.setHorizontalGravity(Gravity.CENTER_HORIZONTAL)
        this@EmptyOrErrorLayoutV12.orientation = VERTICAL
        // The autoCenter setter runs here before inflation; isLaidOut is false at this point.
        context.obtainStyledAttributes(attrs, R.styleable.EmptyOrErrorLayoutV12, defStyle, 0).let {
            removeHeight = it.getDimensionPixelSize(R.styleable.EmptyOrErrorLayoutV12_remove_height, 0)
            autoCenter = it.getBoolean(R.styleable.EmptyOrErrorLayoutV12_auto_center, false)
            it.recycle()
        }

        LayoutInflater.from(context).inflate(R.layout.ui_kit_empty_or_error_layout, this, true)
        icon = findViewById(R.id.empty_or_error_icon_iv)
        title = findViewById(R.id.empty_or_error_title_tv)
        desc = findViewById(R.id.empty_or_error_desc_tv)
        reloadButton = findViewById(R.id.empty_or_error_reload_tv)
        guideView = findViewById(R.id.emptyGuideTv)
        // The guide stays hidden until setEmpty supplies guide text.
        guideView.visibility = View.GONE
    }

    /**
     * 主动更新显示元素
     */
    fun updateContent(@DrawableRes iconRes: Int = -1, iconDrawable: Drawable? = null, titleText: String? = null, descText: String? = null) {
        // -1 means no resource id, and iconRes takes priority over iconDrawable. If neither is
        // given, the current icon stays.
        if (iconRes != -1) {
            icon.setImageResource(iconRes)
        } else if (iconDrawable != null) {
            icon.setImageDrawable(iconDrawable)
        }
        // INVISIBLE, rather than GONE, keeps the empty row's space so the other elements do not
        // move.
        title.visibility = if (!titleText.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
        title.text = titleText
        desc.visibility = if (!descText.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
        desc.text = descText

        guideView.visibility = View.GONE
    }

    fun showEmpty(titleText: String, descText: String) {
        updateContent(iconRes = R.drawable.icon_empty_data_v12, titleText = titleText, descText = descText)
    }

    /**
     * Each call replaces the reload click listener. A null onRetry leaves the button visible but
     * inert, and a value matching no constant changes only the guide visibility.
     */
    fun showState(state: Int, onRetry: (() -> Unit)? = null) {
        guideView.visibility = View.GONE
        when (state) {
            STATE_EMPTY -> {
                icon.setImageResource(R.drawable.icon_empty_data_v12)
                title.setText(R.string.empty_data_title)
                desc.setText(R.string.empty_data_desc)
                reloadButton.visibility = View.GONE
            }
            STATE_NETWORK_ERROR -> {
                icon.setImageResource(R.drawable.icon_no_network_v12)
                title.setText(R.string.network_error_title)
                desc.setText(R.string.network_error_desc)
                reloadButton.visibility = View.VISIBLE
                reloadButton.setOnClickListener {
                    onRetry?.invoke()
                }
            }
            STATE_ERROR -> {
                icon.setImageResource(R.drawable.icon_error_exception_v12)
                title.setText(R.string.exception_error_title)
                desc.setText(R.string.exception_error_desc)
                reloadButton.visibility = View.VISIBLE
                reloadButton.setOnClickListener {
                    onRetry?.invoke()
                }
            }
            STATE_NO_PERMISSION -> {
                icon.setImageResource(R.drawable.icon_error_no_permission)
                title.setText(R.string.no_permission_title)
                desc.setText(R.string.no_permission_desc)
                reloadButton.visibility = View.GONE
            }
        }
    }

    fun setupReloadButton(topMargin: Int = 0, text: String? = null, onClick: (() -> Unit)? = null) {
        // Empty text hides the button. If the text is non-empty but onClick is null, the method
        // returns without changing anything. A topMargin of 0 keeps the margin from the layout,
        // and the cast assumes the button has margin layout params.
        if (text.isNullOrEmpty()) {
            reloadButton.visibility = View.GONE
            return
        }
        if (onClick == null) return
        reloadButton.visibility = View.VISIBLE
        reloadButton.setOnClickListener { onClick.invoke() }
        reloadButton.text = text
        if (topMargin != 0) {
            val layoutParams = reloadButton.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = topMargin
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Example: with a 2000px screen long side, a View parent whose top is at 200px and whose
        // height is 1400px gives an offset of 400. With removeHeight 0, paddingTop 0 and a
        // centerOffset of 114px (38dp at density 3), the top padding is 200 − 114 = 86px. That
        // lies inside the clamp of 0 to 100dp.
        if (autoCenter && !centered) {
            // 居中 View
            setVerticalGravity(Gravity.CENTER_VERTICAL)
            val parent = this@EmptyOrErrorLayoutV12.parent
            // RecyclerView is checked first because it is also a View. For a RecyclerView the
            // space below this view is measured; for any other View parent, the space below the
            // parent is measured.
            val offset: Int = when (parent) {
                is RecyclerView -> {
                    val height = getScreenLongSide(context)

                    val location = IntArray(2)
                    getLocationOnScreen(location)

                    height - location[1] - this@EmptyOrErrorLayoutV12.height
                }
                is View -> {
                    val height = getScreenLongSide(context)

                    val location = IntArray(2)
                    parent.getLocationOnScreen(location)

                    height - (location[1] + parent.height)
                }
                else -> 0
            }
            // An offset of 0, such as when the parent is not a View, skips the padding, but
            // centered is still set below.
            if (offset != 0) {
                var topOffset = offset - removeHeight
                // 视觉中心向上偏移
                topOffset = paddingTop + topOffset / 2 - centerOffset
                topOffset = Math.max(0, Math.min(topOffset, dipToPx(context, 100f)))
                this.setPadding(paddingLeft, topOffset, paddingRight, paddingBottom)
                post(relayoutRunnable)
            }
            centered = true
        }

        super.onLayout(changed, l, t, r, b)
    }

    /**
     * showEmpty goes through updateContent, which hides the guide, so the guide must be set
     * afterwards. A null or empty guide makes it INVISIBLE, not GONE.
     */
    fun setEmpty(tips: EmptyTips) {
        showEmpty(tips.title, tips.desc)
        guideView.visibility = if (!tips.guide.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
        guideView.text = tips.guide
        guideView.setOnClickListener {
            tips.onGuide?.invoke()
        }
    }

    fun setNoPermission(descText: String) {
        // The preset description from showState is replaced by the caller's text.
        showState(STATE_NO_PERMISSION)
        desc.text = descText
    }

    data class EmptyTips(
        val title: String, val desc: String, val guide: String? = null, val onGuide: (() -> Unit)? = null
    )

    /**
     * These values select the preset branches in showState.
     */
    companion object {
        const val STATE_EMPTY = 0
        const val STATE_NETWORK_ERROR = 1
        const val STATE_ERROR = 2
        const val STATE_NO_PERMISSION = 3
    }
}
