/*
 * A FrameLayout that inflates a board with three label/value items, a date highlight, a pair of
 * eye icons and a background image. Callers pass data through setItemData, which stores the list
 * and calls refreshItemData; that method writes each pair into the matching label and content
 * views, and setupItemText sizes the text or masks it when hideState is set. Clicks on the child
 * views pass through onClick, which either calls dispatchItemClick with item index 0 to 2 or
 * notifies the HideChangeCallback. The companion computes a clamped board size, and onMeasure uses
 * it whenever the parent does not give an exact height.
 */
package com.beltezo.widget.v12

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Pair
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.zenlanix.lib.base.R
import com.zenlanix.lib.base.databinding.MainTopBoardLayoutV12Binding
import com.beltezo.widget.R as WidgetR
import unnamed.dimensionToPx
import unnamed.dipToPx
import unnamed.getScreenShortSide
import unnamed.isNotEmptyCollection
import java.util.Calendar

/**
 * 顶部画布基类
 *
 */
open class BaseMainTopBoardView : FrameLayout, View.OnClickListener {

    /**
     * Index i in both lists matches index i of topBoardData and the listener that
     * dispatchItemClick picks for position i; initItemViews sets this order.
     */
    val itemLabelList = ArrayList<TextView>(3)
    val itemContentList = ArrayList<TextView>(3)

    /**
     * refreshItemData applies this list only when its size equals itemLabelList's size (three
     * after init); any other size is ignored.
     */
    var topBoardData: ArrayList<Pair<String, String>>? = null

    var item1Listener: ((View) -> Unit)? = null
    var item2Listener: ((View) -> Unit)? = null
    var item3Listener: ((View) -> Unit)? = null
    private var hideChangeCallback: HideChangeCallback? = null

    /**
     * When true, setupItemText shows "****" in place of each value; only setHideState changes it.
     */
    private var hideState = false
    /**
     * Two thirds of the short screen side minus 16dp. For example, a 1080px short side with 16dp
     * equal to 48px gives 720 - 48 = 672.
     */
    var firstContentMaxWidth: Int = 0
    /**
     * Calendar.MONTH is zero-based, so this field is kept in the range 1 to 12 by adding one.
     */
    var currentMonth: Int = 1
    // 日期的展示模式：1 显示日和月，2 显示月，其他不显示
    private var dateHighlightMode = 0

    /**
     * 用于内容的缩放变化
     */
    var contentScale = 1f

    /**
     * Assigned in initView; any binding access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: MainTopBoardLayoutV12Binding

    companion object {
        /**
         * Takes the short screen side divided by 1.75 and clamps it between the converted 175 and
         * 230. For example, a 1080 side gives 617.14, which is returned unchanged if the bounds
         * convert to 525 and 690.
         */
        fun getBoardHeight(context: Context): Float {
            val screenWidth = getScreenShortSide(context)
            val minHeight = dimensionToPx(context, 175f).toFloat()
            val maxHeight = dimensionToPx(context, 230f).toFloat()
            val realHeight = screenWidth / 1.75f

            return when {
                realHeight < minHeight -> minHeight
                realHeight > maxHeight -> maxHeight
                else -> realHeight
            }
        }

        @JvmStatic
        fun getBoardWidth(context: Context): Float {
            // onMeasure uses this value as the fallback height, not as a width.
            return getBoardHeight(context) - dimensionToPx(context, 24f)
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors delegate here, so initView runs exactly once for every
     * construction path.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        initView(context)
    }

    fun initView(context: Context) {
        // Passing this as the parent attaches the inflated layout into this FrameLayout; the later
        // init steps read binding, so this must come first.
        binding = MainTopBoardLayoutV12Binding.inflate(LayoutInflater.from(context), this)
        //初始化第一项的最大宽度
        firstContentMaxWidth = (getScreenShortSide(context) * 2f / 3f - dipToPx(context, 16f)).toInt()

        // initItemViews copies firstContentMaxWidth into the views, so the width has to be
        // computed on the line above before this call.
        initItemViews()
        setClickListeners()
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
        // dateHighlightMode is still 0 at this point, so this call hides the date views until a
        // mode is set.
        updateDateHighlight()
    }

    fun initItemViews() {
        val secondLabelTv = findViewById<TextView>(R.id.second_label_tv)
        val thirdLabelTv = findViewById<TextView>(R.id.third_label_tv)
        itemLabelList.clear()
        itemLabelList.add(binding.firstLabelTv)
        itemLabelList.add(secondLabelTv)
        itemLabelList.add(thirdLabelTv)

        val firstContentTv = findViewById<TextView>(R.id.first_content_tv)
        val secondContentTv = findViewById<TextView>(R.id.second_content_tv)
        val thirdContentTv = findViewById<TextView>(R.id.third_content_tv)
        itemContentList.clear()
        itemContentList.add(firstContentTv)
        itemContentList.add(secondContentTv)
        itemContentList.add(thirdContentTv)

        binding.firstLabelTv.maxWidth = firstContentMaxWidth
        firstContentTv.maxWidth = firstContentMaxWidth
    }


    /**
     * Only notifies the callback. It changes neither hideState nor the icons; only setHideState
     * changes those.
     */
    open fun notifyHideChange() {
        hideChangeCallback?.onChange()
    }

    /**
     * Positions outside 0..2 fall through the when and are silently ignored.
     */
    open fun dispatchItemClick(position: Int, view: View) {
        when (position) {
            0 -> item1Listener?.invoke(view)
            1 -> item2Listener?.invoke(view)
            2 -> item3Listener?.invoke(view)
        }
    }

    /**
     * 分隔线
     *
     *
     * @return divider
     */
    fun getDivider(): View = binding.divider

    /**
     * 顶部布局的眼睛图标，
     *
     *
     * @return eyeIv
     */
    fun getHideAllValueIv(): ImageView = binding.eyeIv

    /**
     * 顶部布局的眼睛图标，
     *
     *
     * @return eyeIv1
     */
    fun getHideAllValueIv1(): ImageView = binding.eyeIv1

    /**
     * Views that are INVISIBLE or GONE do not dispatch anything, so items hidden by
     * refreshItemData cannot fire listeners.
     */
    override fun onClick(v: View?) {
        if (v == null || v.visibility != View.VISIBLE) {
            return
        }

        val id = v.id
        when {
            id == R.id.eye_iv || id == R.id.eye_iv_1 -> notifyHideChange()
            // The alternate first content view and the edit icon also count as item 0.
            id == R.id.first_content_tv || id == R.id.first_label_tv || id == R.id.first_content_tv_1 || id == R.id.edit_iv -> dispatchItemClick(0, v)
            id == R.id.second_content_tv || id == R.id.second_label_tv -> dispatchItemClick(1, v)
            id == R.id.third_content_tv || id == R.id.third_label_tv -> dispatchItemClick(2, v)
        }
    }

    /**
     * Mode 1 reads today's day and the system month on every call, while mode 2 shows the stored
     * currentMonth. For example, mode 1 on March 25 shows "25" with the label "日/3月".
     */
    fun updateDateHighlight() {
        when (dateHighlightMode) {
            1 -> {
                setDateHighlightVisible(true)
                setHighlightDateContent(Calendar.getInstance().get(Calendar.DATE).toString())
                setDateLabel(String.format("日/%d月", Calendar.getInstance().get(Calendar.MONTH) + 1))
            }
            2 -> {
                setDateHighlightVisible(true)
                setHighlightDateContent(currentMonth.toString())
                setDateLabel("月")
            }
            else -> setDateHighlightVisible(false)
        }
    }

    private fun setDateHighlightVisible(visible: Boolean) {
        binding.highlightDateTv.visibility = if (visible) View.VISIBLE else View.GONE
        binding.dateLabel.visibility = if (visible) View.VISIBLE else View.GONE
        binding.dateDot.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 日期标签，例如 ‘月’ ‘日/月’
     *
     *
     * @param dateLabel
     */
    @JvmOverloads
    fun setDateLabel(dateLabel: CharSequence? = null, @ColorInt dateLabelTextColor: Int = Int.MIN_VALUE, dateLabelTextSize: Int = Int.MIN_VALUE) {
        // Visibility follows the text, so an empty label stays GONE even after
        // setDateHighlightVisible(true).
        binding.dateLabel.visibility = if (dateLabel.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.dateLabel.text = dateLabel

        // Int.MIN_VALUE marks an argument that was not given, so the current color and size are
        // kept.
        if (dateLabelTextColor != Int.MIN_VALUE) {
            binding.dateLabel.setTextColor(dateLabelTextColor)
        }

        if (dateLabelTextSize != Int.MIN_VALUE) {
            binding.dateLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, dateLabelTextSize.toFloat())
        }
    }

    /**
     * 日期，例如 ‘25’ ‘12’
     *
     *
     * @param dateHighlightContent
     */
    @JvmOverloads
    fun setHighlightDateContent(dateHighlightContent: CharSequence? = null, @ColorInt dateHighlightTextColor: Int = Int.MIN_VALUE, dateHighlightTextSize: Int = Int.MIN_VALUE, bottomMargin: Int = Int.MIN_VALUE) {
        binding.highlightDateTv.visibility = if (dateHighlightContent.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.highlightDateTv.text = dateHighlightContent

        if (dateHighlightTextColor != Int.MIN_VALUE) {
            binding.highlightDateTv.setTextColor(dateHighlightTextColor)
        }

        if (dateHighlightTextSize != Int.MIN_VALUE) {
            binding.highlightDateTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, dateHighlightTextSize.toFloat())
        }

        // Only the bottom margin is replaced; the other three margins are copied from the existing
        // params. The cast assumes the parent uses MarginLayoutParams.
        if (bottomMargin != Int.MIN_VALUE) {
            val dateHighlightTextLayoutParam = binding.highlightDateTv.layoutParams as ViewGroup.MarginLayoutParams
            dateHighlightTextLayoutParam.setMargins(dateHighlightTextLayoutParam.leftMargin, dateHighlightTextLayoutParam.topMargin,
                    dateHighlightTextLayoutParam.rightMargin, bottomMargin)
        }
    }

    /**
     * 更新眼睛图标的显示状态
     *
     * @param isHide 是否隐藏内容
     * isHide = true，显示闭眼图标;
     * isHide = false，显示睁眼图标;
     */
    fun updateEyeIcons(isHide: Boolean) {
        // A hidden state shows the closed eye at full opacity with the "show" description; a shown
        // state shows the open eye dimmed to 0.56 with the "hide" description.
        if (isHide) {
            binding.eyeIv.setImageResource(WidgetR.drawable.icon_eye_close_v12)
            binding.eyeIv.contentDescription = context.getString(R.string.show_money)
            binding.eyeIv.alpha = 1.0f

            binding.eyeIv1.setImageResource(WidgetR.drawable.icon_eye_close_v12)
            binding.eyeIv1.contentDescription = context.getString(R.string.show_money)
            binding.eyeIv1.alpha = 1.0f
        } else {
            binding.eyeIv.setImageResource(WidgetR.drawable.icon_eye_open_v12)
            binding.eyeIv.contentDescription = context.getString(R.string.hide_money)
            binding.eyeIv.alpha = 0.56f

            binding.eyeIv1.setImageResource(WidgetR.drawable.icon_eye_open_v12)
            binding.eyeIv1.contentDescription = context.getString(R.string.hide_money)
            binding.eyeIv1.alpha = 0.56f

        }
    }

    /**
     * When the list is null, empty or the wrong size, nothing is updated and the views keep their
     * previous text.
     */
    open fun refreshItemData() {
        if (topBoardData.isNotEmptyCollection() && topBoardData!!.size == itemLabelList.size) {
            repeat(itemLabelList.size) { i ->
                val item = topBoardData!![i]
                val labelView = itemLabelList[i]
                val contentView = itemContentList[i]
                labelView.text = item.first
                setupItemText(contentView, item.second)

                // An item is shown only when both its label and its value are non-empty. INVISIBLE
                // keeps its space in the layout, so the other items do not shift.
                val hasData = item.first.isNotEmpty() && item.second.isNotEmpty()
                val visibility = if (hasData) View.VISIBLE else View.INVISIBLE
                labelView.visibility = visibility
                contentView.visibility = visibility
                // For item 0, eyeIv follows the item's visibility. When the first item is empty,
                // the date views are hidden and eyeIv1 is shown in its place.
                when (i) {
                    0 -> {
                        binding.eyeIv.visibility = visibility
                        if (visibility == View.INVISIBLE) {
                            setDateLayoutVisible(false)
                            binding.eyeIv1.visibility = View.VISIBLE
                        } else {
                            binding.eyeIv1.visibility = View.INVISIBLE
                        }
                    }

                    // The divider is tied to the second item: VISIBLE when it has data and GONE
                    // otherwise.
                    1 -> {
                        binding.divider.visibility = if (hasData) View.VISIBLE else View.GONE
                    }

                    else -> {
                        // When the third item is empty, the divider is forced GONE even if the
                        // second item made it visible.
                        if (visibility == View.INVISIBLE) {
                            if (binding.divider.visibility == View.INVISIBLE) {
                                binding.eyeIv1.visibility = View.INVISIBLE
                            }
                            binding.divider.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * The translation, typeface and size are reset on every call, so a shrink or mask from an
     * earlier refresh does not carry over.
     */
    fun setupItemText(tv: TextView, value: String) {
        tv.translationY = 0f
        tv.typeface = ResourcesCompat.getFont(context, WidgetR.font.sui_cardniu_bold)
        val layoutParams = tv.layoutParams as LinearLayout.LayoutParams
        if (tv.id == R.id.first_content_tv) {
            // The first value uses 44sp and a -3dp top margin, both scaled. For example,
            // contentScale 0.8 gives 35.2sp and -2.4dp.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentScale * 44f)
            layoutParams.topMargin = dipToPx(context, contentScale * -3F)
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentScale * 16f)
        }
        // The mask uses the default typeface and shifts down by a tenth of the scaled measured
        // height; before the first measure, measuredHeight is 0 and there is no shift.
        if (hideState) {
            tv.text = "****"
            tv.typeface = null
            tv.translationY = tv.measuredHeight * contentScale / 10f
        } else {
            tv.text = value
            if (tv.id == R.id.first_content_tv) {
                // The text shrinks in two fixed steps, 33sp and then 30sp, which contentScale does
                // not scale. Each measureText call uses the paint's current size, so the second
                // check tests the 33sp width.
                if (tv.paint.measureText(value) > firstContentMaxWidth) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33f)
                    layoutParams.topMargin = 0
                    if (tv.paint.measureText(value) > firstContentMaxWidth) {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
                    }
                }
            } else {
                // 内容过长或超出控件宽度时缩小字号
                tv.post {
                    // Posted so that measuredWidth is known after layout. A value longer than 15
                    // characters, or wider than the view, drops to 13sp.
                    if (value.length > 15 || tv.paint.measureText(value) > tv.measuredWidth) {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                    }
                }
            }
        }
    }

    /**
     * The width always comes from the spec size. The height comes from the spec only in EXACTLY
     * mode; otherwise getBoardWidth is used.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val fixWidth = MeasureSpec.getSize(widthMeasureSpec)
        var fixHeight = MeasureSpec.getSize(heightMeasureSpec)
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            fixHeight = getBoardWidth(context).toInt()
        }
        setMeasuredDimension(fixWidth, fixHeight)
    }

    fun setClickListeners() {
        // These lookups go through findViewById, which can return null, so the safe calls skip ids
        // that are missing from the layout.
        findViewById<View>(R.id.first_content_tv)?.setOnClickListener(this)
        findViewById<View>(R.id.first_label_tv)?.setOnClickListener(this)
        findViewById<View>(R.id.second_content_tv)?.setOnClickListener(this)
        findViewById<View>(R.id.second_label_tv)?.setOnClickListener(this)
        findViewById<View>(R.id.third_content_tv)?.setOnClickListener(this)
        findViewById<View>(R.id.third_label_tv)?.setOnClickListener(this)

        binding.firstContentTv1.setOnClickListener(this)
        binding.editIv.setOnClickListener(this)
        binding.eyeIv.setOnClickListener(this)
        binding.eyeIv1.setOnClickListener(this)
    }

    /**
     * Shows the first label and its main content, and swaps out the alternate content layout;
     * hideFirstLayout does the reverse.
     */
    fun showFirstLayout() {
        binding.firstLayout.visibility = View.VISIBLE
        binding.firstContentLayout.visibility = View.VISIBLE
        binding.firstContentLayout1.visibility = View.GONE
    }

    fun hideFirstLayout() {
        binding.firstLayout.visibility = View.GONE
        binding.firstContentLayout.visibility = View.GONE
        binding.firstContentLayout1.visibility = View.VISIBLE
    }

    fun setBackgroundVisible(visible: Boolean) {
        binding.mainTopBoardBgIv.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A null bitmap is ignored, so the background image and its visibility stay as they were.
     */
    open fun setBgBitmap(bitmap: Bitmap?) {
        bitmap?.let {
            setBackgroundVisible(true)
            binding.mainTopBoardBgIv.setImageBitmap(bitmap)
        }
    }

    open fun setBgDrawable(drawable: Drawable?) {
        drawable?.let {
            setBackgroundVisible(true)
            binding.mainTopBoardBgIv.setImageDrawable(drawable)
        }
    }

    fun setBgRes(@DrawableRes drawableRes: Int) {
        setBackgroundVisible(true)
        binding.mainTopBoardBgIv.setImageResource(drawableRes)
    }

    /**
     * Stores the mode and applies it right away: 1 shows the day and month, 2 shows the month
     * only, and any other value hides the date views.
     */
    fun setDateHighlightMode(mode: Int = 0) {
        dateHighlightMode = mode
        updateDateHighlight()
    }

    fun setDateLayoutVisible(isShowDateLayout: Boolean) {
        binding.highlightDateTv.visibility = if (isShowDateLayout) View.VISIBLE else View.GONE
        binding.dateLabel.visibility = if (isShowDateLayout) View.VISIBLE else View.GONE
        binding.dateDot.visibility = if (isShowDateLayout) View.VISIBLE else View.GONE
    }

    /**
     * true selects mode 1 (day plus month) and false selects mode 2 (month only).
     */
    fun setDateShowMode(isShowMonth: Boolean) {
        setDateHighlightMode(if (isShowMonth) 1 else 2)
    }

    /**
     *
     * 控制眼睛图标的显示或隐藏状态
     *
     * @param isVisible      是否显示
     */
    fun setEyeIconVisible(isVisible: Boolean) {
        // These use GONE, but a later refreshItemData can set either eye back to VISIBLE or
        // INVISIBLE.
        binding.eyeIv.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.eyeIv1.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setFirstContentWithoutDigit(content: CharSequence?) {
        binding.firstContentTv1.text = content
    }

    fun setFirstLabel(label: CharSequence?) {
        binding.firstLabelTv.text = label
    }

    fun setFirstLabelLayoutVisible(isVisible: Boolean) {
        binding.firstLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setHideChangeCallback(callback: HideChangeCallback?) {
        hideChangeCallback = callback
    }

    /**
     * Stores the state, then updates the icons and re-renders every item so the values are masked
     * or revealed.
     */
    fun setHideState(hideState: Boolean) {
        this.hideState = hideState
        updateEyeIcons(hideState)
        refreshItemData()
    }

    /**
     * Applying a radius also makes the background image visible.
     */
    fun setImageCornerRadius(radius: Int) {
        setBackgroundVisible(true)
        binding.mainTopBoardBgIv.setRadius(radius)
    }

    /**
     * Keeps the given list as-is and renders it at once; a null or wrong-sized list leaves the
     * views unchanged.
     */
    fun setItemData(data: ArrayList<Pair<String, String>>?) {
        topBoardData = data
        refreshItemData()
    }

    /**
     * Setting a month always switches to mode 2, so the highlight shows this month.
     */
    fun setMonth(month: Int) {
        currentMonth = month
        setDateHighlightMode(2)
    }

    /**
     * 外部需要监听 hide 状态改变的监听
     */
    interface HideChangeCallback {
        /**
         * Called from notifyHideChange when either eye icon is clicked.
         */
        fun onChange()
    }
}
