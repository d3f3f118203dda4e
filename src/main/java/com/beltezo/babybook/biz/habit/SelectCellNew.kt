/*
 * A selectable cell built in code as a FrameLayout holding a centered single-line label and a
 * small check icon in the top-right corner. Construction reads the label text and a starting
 * status from the SelectCell attributes and applies the status through setSelectedItem, which is
 * the only place that changes the icon and colors. Status 1 shows the selected look, 2 swaps only
 * the icon to the selecting image, and any other value hides the icon and restores the normal
 * look. A click always moves the cell to status 2.
 */
package com.beltezo.babybook.biz.habit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlanix.lib.base.R.dimen
import com.beltezo.babybook.R.drawable
import com.beltezo.widget.R.styleable
import unnamed.TintDrawableFactory
import unnamed.dimensionToPx

/**
 * 新的选中cell
 */
class SelectCellNew @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    //标记当前状态
    var selectedStatus = 0
        /**
         * Only setSelectedItem and attribute reading change it, so outside code must go through
         * setSelectedItem.
         */
        private set

    /**
     * The child views are declared above the init block because Kotlin runs property initializers
     * and init blocks in source order; moving init higher would make initViews touch them while
     * still null.
     */
    private val textView: TextView = TextView(context)

    private val checkIcon: ImageView = ImageView(context)

    init {
        initViews(attrs, defStyleAttr)
    }

    /**
     * Without attrs the status stays 0; the typed array is recycled right after reading, and
     * selectedStatus is written here too, though setSelectedItem sets it again afterward.
     */
    private fun readSelectStatus(attrs: AttributeSet?, defStyleAttr: Int): Int {
        var selectStatus = 0
        attrs?.let {
            val mAttributes = context.obtainStyledAttributes(it, styleable.SelectCell, defStyleAttr, 0)
            selectStatus = mAttributes.getInteger(styleable.SelectCell_selectcell_select_status, 0) as Int
            selectedStatus = selectStatus
            mAttributes.recycle()
        }
        return selectStatus
    }

    /**
     * Falls back to an empty string both when attrs is null and when the attribute is missing.
     */
    private fun readText(attrs: AttributeSet?, defStyleAttr: Int): String {
        var selectText: String? = ""
        attrs?.let {
            val mAttributes = context.obtainStyledAttributes(it, styleable.SelectCell, defStyleAttr, 0)
            selectText = mAttributes.getString(styleable.SelectCell_selectcell_text)
            mAttributes.recycle()
        }
        return selectText ?: ""
    }

    @SuppressLint("RtlHardcoded")
    private fun initViews(attrs: AttributeSet?, defStyleAttr: Int) {
        //初始化文字
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimensionToPx(context, 32f))
        params.setMargins(dimensionToPx(context, 6f), dimensionToPx(context, 7.5f), dimensionToPx(context, 6f), dimensionToPx(context, 7.5f))
        textView.layoutParams = params
        textView.includeFontPadding = false
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(dimen.font_sui_list_txt_a2))
        textView.gravity = Gravity.CENTER
        textView.setSingleLine(true)
        // Long labels are cut in the middle with an ellipsis rather than wrapped.
        textView.ellipsize = TextUtils.TruncateAt.MIDDLE
        val text = readText(attrs, defStyleAttr)
        textView.text = text
        // Lets the label follow the parent's pressed and other drawable states, so its color state
        // list reacts when the whole cell is touched.
        textView.isDuplicateParentStateEnabled = true
        addView(textView)

        //初始化选中icon
        val iconParams = LayoutParams(dimensionToPx(context, 17f), dimensionToPx(context, 16f))
        // Pins the icon to the top right regardless of layout direction, which is why the
        // RtlHardcoded warning is suppressed.
        iconParams.gravity = Gravity.TOP or Gravity.RIGHT
        iconParams.rightMargin = dimensionToPx(context, 6f)
        iconParams.topMargin = dimensionToPx(context, 8f)
        checkIcon.layoutParams = iconParams
        checkIcon.setImageResource(drawable.icon_cell_selected)
        checkIcon.isDuplicateParentStateEnabled = true
        addView(checkIcon)

        //点击事件
        setOnClickListener { setSelectedItem(2) }

        //设置当前状态
        val selectStatus = readSelectStatus(attrs, defStyleAttr)
        setSelectedItem(selectStatus)
    }

    fun setContent(contentStr: String) {
        textView.text = contentStr
    }

    /**
     * 设置selectedItem的状态
     * @param selectedStatus
     */
    fun setSelectedItem(selectedStatus: Int) {
        this.selectedStatus = selectedStatus
        when (selectedStatus) {
            1 -> {
                checkIcon.visibility = View.VISIBLE
                checkIcon.setImageResource(drawable.icon_cell_selected)
                val selectedTextColor = Color.parseColor("#61161515")
                val stateList = TintDrawableFactory.createAlphaColorStateList(selectedTextColor)
                textView.setTextColor(stateList)
                textView.setBackgroundResource(drawable.new_cell_bg_selected)
            }
            // Only the icon changes here; text color and background stay as the previous status
            // left them, so status 2 looks different depending on what came before.
            2 -> {
                checkIcon.visibility = View.VISIBLE
                checkIcon.setImageResource(drawable.icon_cell_selecting)
            }
            else -> {
                checkIcon.visibility = View.GONE
                val color = ContextCompat.getColor(context, com.beltezo.widget.R.color.color_a)
                val stateList = TintDrawableFactory.createAlphaColorStateList(color)
                textView.setTextColor(stateList)
                textView.setBackgroundResource(drawable.new_cell_bg)
            }
        }
    }

}
