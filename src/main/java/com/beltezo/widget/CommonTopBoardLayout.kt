/*
 * Shows a summary card of up to six label/value rows, an optional background image, dividers
 * between the flex items, an eye icon for masking amounts, an edit icon and an optional top-right
 * view. initViews inflates the layout and pairs each label TextView with its value TextView by
 * index in two parallel lists, with the time row at index 0. Callers set setShowTimeLabel and
 * setHideAmount first, then call setTopBoardData, which reads both flags while it fills the rows.
 * Eye and edit clicks only forward to the listeners, and masking changes only when setTopBoardData
 * runs again.
 */
package com.beltezo.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Pair
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout
import java.util.Random
import unnamed.SupportHideListener
import unnamed.dipToPx
import unnamed.getScreenShortSide
import unnamed.isEmptyCollection

class CommonTopBoardLayout : FrameLayout {

    private var dividerLayout: FlexboxLayout? = null
    private var bgImageView: ImageView? = null
    private lateinit var timeLabelTv: TextView
    private lateinit var timeContentTv: TextView
    private var eyeView: ImageView? = null
    private var editView: ImageView? = null
    private var topRightView: View? = null

    /**
     * Read only by setTopBoardData; when it is false there, the time row is dropped from both
     * lists.
     */
    private var showTimeLabel = false // 是否显示最上方时间一栏

    private var supportHideListener: SupportHideListener? = null // 隐藏金钱监听
    /**
     * Defaults to a no-op and is invoked on each click of the edit icon.
     */
    var writeListener: () -> Unit = {} // 编辑监听

    /**
     * Parallel to contentViews: the label at an index belongs to the value at the same index, and
     * the label's parent is what gets shown or hidden for the row.
     */
    private val labelViews = arrayListOf<TextView>() // 字段标题组
    private val contentViews = arrayListOf<TextView>() // 字段金额组

    private var hideAmount = false // 是否置为隐藏起始状态

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    fun getTopRightView(): View? = topRightView

    // 添加右上角自定义View
    fun setTopRightView(view: View?) {
        (topRightView?.parent as? ViewGroup)?.removeView(topRightView)
        topRightView = view

        view?.run {
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.RIGHT or Gravity.TOP
            // The view is added to the inner container, wrapping its content at top right; a view
            // set earlier is removed first.
            this@CommonTopBoardLayout.findViewById<ViewGroup>(R.id.common_top_board_layout).addView(this, params)
        }
    }

    // 是否显示隐藏眼睛图标
    fun setSupportHide(listener: SupportHideListener?) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout while no listener is
        // set.
        if (listener == null) eyeView?.visibility = View.INVISIBLE else eyeView?.visibility = View.VISIBLE
        supportHideListener = listener
    }

    // 是否显示最上方时间一栏
    fun setShowTimeLabel(show: Boolean) {
        showTimeLabel = show
    }

    // 隐藏眼睛监听
    private fun onEyeClicked(view: View) {
        supportHideListener?.onChange()
    }

    // 编辑按钮监听
    private fun onEditClicked(view: View) {
        writeListener.invoke()
    }

    // 设置背景Drawable
    fun setBgDrawable(drawable: Drawable?) {
        // A null drawable leaves the current image and visibility unchanged.
        if (drawable != null) {
            bgImageView?.visibility = View.VISIBLE
            bgImageView?.setImageDrawable(drawable)
        }
    }

    fun setHideAmount(hide: Boolean) {
        this.hideAmount = hide
    }

    // 显示编辑图标
    fun showEditIcon() {
        // Nothing in this class sets it back to hidden, so it stays visible once shown.
        editView?.visibility = View.VISIBLE
    }

    // 是否显示分割线
    fun setDividerVisible(visible: Boolean) {
        if (visible) {
            // SHOW_DIVIDER_MIDDLE places the drawable from createDividerDrawable only between
            // items, not before the first item or after the last.
            dividerLayout?.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
        } else {
            dividerLayout?.setShowDivider(FlexboxLayout.SHOW_DIVIDER_NONE)
        }
    }

    // 设置顶部卡片内容
    fun setTopBoardData(topBoardData: ArrayList<Pair<String, String>>) {
        // When isEmptyCollection reports true, every row is left as it was.
        if (topBoardData.isEmptyCollection()) return

        // Removing the time views shifts every later pair down one index, so topBoardData[0] lands
        // in the first row. The removal stays in the lists for later calls, and the time row's
        // visibility is not changed here.
        if (!showTimeLabel) {
            labelViews.remove(timeLabelTv)
            contentViews.remove(timeContentTv)
        }
        // Example: a 1080 px short side at 3 px per dp gives 720 - 54 = 666 px.
        val maxTextWidth = context.getScreenShortSide() * 2F / 3F - context.dipToPx(18F)
        (0 until labelViews.size)
            .forEach {
                val labelView = labelViews[it]
                val contentView = contentViews[it]
                // Rows past the end of the data are hidden by setting their parent GONE, and data
                // entries beyond the last row are ignored.
                if (it >= topBoardData.size) {
                    (labelView.parent as ViewGroup).visibility = View.GONE
                } else {
                    (labelView.parent as ViewGroup).visibility = View.VISIBLE
                    labelView.text = topBoardData[it].first
                    if (hideAmount) {
                        // When amounts are hidden, the first row shows one randomly picked phrase
                        // from maskTexts at 22sp with 7dp margins. Later rows show asterisks
                        // pushed down by a sixth of their height.
                        if (it == 0) {
                            contentView.text = maskTexts[Random().nextInt(maskTexts.size)]
                            setTextStyle(false, contentView)
                        } else {
                            setContentOffset(false, contentView)
                            contentView.text = "*****"
                        }
                        // The eye icon is set on every visible row's pass, with the same result
                        // each time because it depends only on hideAmount.
                        eyeView?.setImageResource(R.drawable.icon_eye_close_v12)
                        eyeView?.contentDescription = "显示金额"
                        eyeView?.alpha = 1F
                    } else {
                        eyeView?.setImageResource(R.drawable.icon_eye_open_v12)
                        eyeView?.contentDescription = "隐藏金额"
                        eyeView?.alpha = 0.56F
                        // The first value is shown in full, while other values longer than 20
                        // characters are shortened by abbreviateMiddle.
                        contentView.text = if (it == 0) topBoardData[it].second else abbreviateMiddle(topBoardData[it].second, 20)
                        if (it == 0) {
                            setTextStyle(true, contentView)
                            val params = contentView.layoutParams as LinearLayout.LayoutParams
                            // measureText runs after setTextStyle(true) has set 34sp, so the width
                            // is measured at the large size. If it exceeds maxTextWidth, the text
                            // drops to 25.5sp with a 2dp top margin.
                            if (contentView.paint.measureText(topBoardData[it].second) > maxTextWidth) {
                                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.5F)
                                params.topMargin = context.dipToPx(2F)
                            } else {
                                params.topMargin = 0
                            }
                        } else {
                            setContentOffset(true, contentView)
                        }
                    }
                }
            }
    }

    // 调整金额文字的垂直偏移
    private fun setContentOffset(reset: Boolean, tv: TextView) {
        if (reset) {
            tv.translationY = 0F
        } else {
            // measuredHeight is 0 before the view's first measure pass, so the offset is then 0.
            tv.translationY = tv.measuredHeight / 6F
        }
    }

    // 调整金额字段的字号与边距
    private fun setTextStyle(large: Boolean, tv: TextView) {
        if (large) {
            (tv.layoutParams as LinearLayout.LayoutParams).run {
                topMargin = context.dipToPx(0F)
                bottomMargin = context.dipToPx(0F)
                // Assigning layoutParams back requests a new layout, so the changed margins take
                // effect.
                tv.layoutParams = this
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34F)
        } else {
            (tv.layoutParams as LinearLayout.LayoutParams).run {
                topMargin = context.dipToPx(7F)
                bottomMargin = context.dipToPx(7F)
                tv.layoutParams = this
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F)
        }
    }

    private fun abbreviateMiddle(str: String, maxLength: Int): String {
        var result = str
        if (str.length > maxLength) {
            val subIndex = (maxLength * 0.8).toInt()
            val prefix = str.substring(0, subIndex)
            // Keeps the first 80% of maxLength, then "...", then the end of the string, so the
            // result is at most maxLength long. With 20 and the 26-letter alphabet:
            // "abcdefghijklmnop...z".
            val suffix = str.takeLast((maxLength - subIndex - 3).coerceAtLeast(0))
            result = "$prefix..." + suffix
        }
        return result
    }

    private fun initViews() {
        // Inflates into this FrameLayout itself, so each findViewById below searches the inflated
        // hierarchy.
        inflate(context, R.layout.ui_kit_common_top_board_layout, this)

        dividerLayout = findViewById(R.id.common_top_board_fbl)
        dividerLayout?.dividerDrawableVertical = createDividerDrawable()
        bgImageView = findViewById(R.id.top_board_bg_iv)

        timeLabelTv = findViewById(R.id.time_label_tv)
        timeContentTv = findViewById(R.id.time_content_tv)
        val firstLabelTv = findViewById<TextView>(R.id.first_label_tv)
        val firstContentTv = findViewById<TextView>(R.id.first_content_tv)
        val secondLabelTv = findViewById<TextView>(R.id.second_label_tv)
        val secondContentTv = findViewById<TextView>(R.id.second_content_tv)
        val thirdLabelTv = findViewById<TextView>(R.id.third_label_tv)
        val thirdContentTv = findViewById<TextView>(R.id.third_content_tv)
        val fourthLabelTv = findViewById<TextView>(R.id.fourth_label_tv)
        val fourthContentTv = findViewById<TextView>(R.id.fourth_content_tv)
        val fifthLabelTv = findViewById<TextView>(R.id.fifth_label_tv)
        val fifthContentTv = findViewById<TextView>(R.id.fifth_content_tv)
        eyeView = findViewById(R.id.eye_iv)
        editView = findViewById(R.id.edit_iv)

        eyeView?.setOnClickListener { onEyeClicked(it) }
        editView?.setOnClickListener { onEditClicked(it) }
        // Same limit as in setTopBoardData, converted to whole pixels. It caps the first value's
        // width, while setTopBoardData shrinks the font when the text measures wider.
        val maxTextWidth = (context.getScreenShortSide() * 2F / 3F).toInt() - context.dipToPx(18F)
        firstContentTv.maxWidth = maxTextWidth

        // Insertion order sets the index pairing used by setTopBoardData: time first, then the
        // first through fifth rows.
        labelViews.apply {
            add(timeLabelTv)
            add(firstLabelTv)
            add(secondLabelTv)
            add(thirdLabelTv)
            add(fourthLabelTv)
            add(fifthLabelTv)
        }
        contentViews.apply {
            add(timeContentTv)
            add(firstContentTv)
            add(secondContentTv)
            add(thirdContentTv)
            add(fourthContentTv)
            add(fifthContentTv)
        }
    }

    // 垂直分割线drawable
    private fun createDividerDrawable(): Drawable {
        // Renders a 0.5dp by 8dp line in white_70, centred in a frame padded 15dp left and right
        // and 6dp top and bottom, into a bitmap. Measured unspecified, the frame is about 30.5dp
        // wide and 20dp tall, so the padding becomes spacing between flex items.
        return View(context).run divider@{
            this.setBackgroundColor(ContextCompat.getColor(context, R.color.white_70))
            val dividerParams = FrameLayout.LayoutParams(context.dipToPx(0.5f), context.dipToPx(8f), Gravity.CENTER)
            FrameLayout(context).run {
                setPadding(context.dipToPx(15f), context.dipToPx(6f), context.dipToPx(15f), context.dipToPx(6f))
                this.addView(this@divider, dividerParams)
                this.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                this.layout(0, 0, this.measuredWidth, this.measuredHeight)
                this.destroyDrawingCache()
                // The cache is cleared and then enabled so getDrawingCache renders the freshly
                // laid-out frame, and it is destroyed right after the bitmap is created from it.
                this.isDrawingCacheEnabled = true
                val bitmap = Bitmap.createBitmap(this.getDrawingCache(true)).also {
                    this.destroyDrawingCache()
                    this.isDrawingCacheEnabled = false
                }
                // A non-local return out of the inline run blocks ends createDividerDrawable with
                // the bitmap wrapped using this view's resources.
                return BitmapDrawable(resources, bitmap)
            }
        }
    }

    companion object {
        /**
         * One entry is picked at random on each setTopBoardData call with hideAmount set, and it
         * is used for the first row only.
         */
        private val maskTexts = arrayOf("*富可敌国*", "*身家过亿*", "*多得可怕*", "*家财万贯*", "*日进斗金*", "*财不外露*", "*小康水平*", "*温饱线上*")
    }
}
