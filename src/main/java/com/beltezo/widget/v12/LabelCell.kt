/*
 * A labelled row view: an optional icon, a label, a main value shown either as read-only text or
 * as an edit box, an optional sub text with an arrow, and an optional bottom divider. The init
 * block reads XML attributes and routes most of them through the property setters below, and those
 * setters push visibility and text into the inflated binding. The editable attribute is read after
 * those setters; it swaps the main text for the edit box and hides the sub text and arrow. Focus
 * changes of the edit box mark the whole cell selected and are passed on to onCellEditFocusChange.
 */
package com.beltezo.widget.v12

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.beltezo.widget.R
import com.beltezo.widget.databinding.UiKitLabelCellBinding

/**
 * @描述 label、value布局
 */
class LabelCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated and attached to this frame at construction, so every bound view exists before any
     * setter runs in init.
     */
    private val binding: UiKitLabelCellBinding =
        UiKitLabelCellBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     *图标资源ID
     *值等于-1时，icon不显示，默认是-1
     */
    @DrawableRes
    var iconResId: Int = -1
        set(value) {
            field = value
            // -1 means no icon, so the icon is removed from layout rather than cleared; the XML
            // default of -1 gives a GONE icon.
            if (value == -1) {
                binding.icon.visibility = View.GONE
            } else {
                binding.icon.visibility = View.VISIBLE
                binding.icon.setImageResource(value)
            }
        }

    /**
     * 标签名称
     */
    var label: String = ""
        set(value) {
            field = value
            binding.labelTv.setText(field)
        }

    /**
     * 主要内容
     * 获取值的时候，根据当前是哪一个被显示，返回对应的值
     */
    var mainText: String = ""
        set(value) {
            field = value
            // 主要内容复用一个变量，不需要做显示判断，两个都赋值过去
            binding.mainText.setText(field)
            binding.mainEt.setText(field, TextView.BufferType.NORMAL)
        }
        get() {
            // isShown is false when this cell or an ancestor is hidden or detached, so the value
            // then comes from the edit box; both views hold the same string unless the user typed
            // into the box.
            return if (binding.mainText.isShown)
                binding.mainText.text.toString()
            else
                binding.mainEt.text.toString()
        }

    /**
     * 次要内容
     */
    var subText: String = ""
        set(value) {
            field = value
            // An empty sub text hides the arrow too, and a non-empty one shows both again, even if
            // editable mode hid them in init.
            if (field.isEmpty()) {
                binding.subText.visibility = View.GONE
                binding.arrow.visibility = View.GONE
            } else {
                binding.subText.visibility = View.VISIBLE
                binding.arrow.visibility = View.VISIBLE
                binding.subText.text = field
            }
        }

    /**
     * 提示词
     */
    var hint: String = ""
        set(value) {
            field = value
            binding.mainText.hint = field
            binding.mainEt.hint = field
        }

    /**
     * 底部横线的显示状态
     */
    var showBottomLine: Boolean = false
        set(value) {
            field = value
            binding.bottomLine.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * 主要内容的Edit, 用于访问EditText，调用更多方法
     */
    val editView: EditText
        get() {
            return binding.mainEt
        }

    /**
     *Edit的焦点状态改变后的回调
     */
    var onCellEditFocusChange: ((view: View, hasFocus: Boolean) -> Unit)? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.LabelCell, defStyleAttr, 0)
        iconResId = array.getResourceId(R.styleable.LabelCell_label_cell_icon, -1)
        label = array.getString(R.styleable.LabelCell_label_cell_label) ?: ""
        // -1 marks a missing attribute; only widths above zero change the label's layout width, so
        // 0 is ignored as well.
        val labelWidth = array.getDimension(R.styleable.LabelCell_label_cell_label_width, -1f)

        if (labelWidth > 0) {
            val layoutParams = binding.labelTv.layoutParams
            layoutParams.width = labelWidth.toInt()
            binding.labelTv.layoutParams = layoutParams
        }

        mainText = array.getString(R.styleable.LabelCell_label_cell_main) ?: ""
        // Falls back to the main text's current color; the resolved color reaches the edit box
        // only in editable mode.
        val textColor = array.getColor(R.styleable.LabelCell_label_cell_main_color, binding.mainText.currentTextColor)
        subText = array.getString(R.styleable.LabelCell_label_cell_sub) ?: ""
        hint = array.getString(R.styleable.LabelCell_label_cell_hint) ?: ""
        showBottomLine = array.getBoolean(R.styleable.LabelCell_label_cell_show_bottom_line,false)

        binding.mainText.setTextColor(textColor)
        // 支持EditText编辑，如果开启，主要内容占位符变成编辑框
        if (array.getBoolean(R.styleable.LabelCell_label_cell_editable, false)){
            // Runs after the setters above, so it overrides the visibility that subText just
            // chose.
            binding.mainText.visibility = GONE
            binding.subText.visibility = GONE
            binding.arrow.visibility = GONE
            binding.mainEt.visibility = VISIBLE
            binding.mainEt.onFocusChangeListener = OnFocusChangeListener { view, hasFocus -> notifyFocusChange(view, hasFocus) }
            binding.mainEt.setTextColor(textColor)
        }

        // All attributes are read before recycling, since the typed array must not be used
        // afterwards.
        array.recycle()
    }

    /**
     * 切换编辑框的多行/单行输入模式
     */
    fun setMultiLineMode(multiLine: Boolean) {
        // Single-line mode caps the box at 1 line and drops the multi-line input flag; multi-line
        // mode lifts the cap to Int.MAX_VALUE.
        if (multiLine) {
            binding.mainEt.setSingleLine(false)
            binding.mainEt.maxLines = Int.MAX_VALUE
            binding.mainEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        } else {
            binding.mainEt.setSingleLine(true)
            binding.mainEt.maxLines = 1
            binding.mainEt.inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    /**
     * Only wired up in editable mode, so a non-editable cell never changes its selected state
     * here.
     */
    private fun notifyFocusChange(view: View, hasFocus: Boolean) {
        // 输入框获取焦点时，选中整个控件
        isSelected = hasFocus
        // 通知焦点改变
        onCellEditFocusChange?.invoke(view, hasFocus)
    }
}
