/*
 * Shows a single wheel in a bottom panel, passes the previous and the new item to onDataChange,
 * and can show an extra add row near the end of the list. updateAddItemVisibility runs after an
 * adapter is set, after each wheel change, after addItem and before show, so the row follows the
 * current selection. The close button hides the panel through the host Activity. The class is open
 * and is subclassed for string lists.
 */
package com.beltezo.widget.dialog

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.beltezo.trans.databinding.OneLevelWheelV12DialogBinding
import com.beltezo.widget.BottomPanel
import com.beltezo.widget.wheelview.WheelView
import com.beltezo.widget.wheelview.WheelViewV12
import unnamed.ArrayWheelAdapter
import unnamed.bind
import unnamed.ViewAnimations2

/**
 * 单级WheelView Panel
 */
open class OneLevelWheelV12Panel<T> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding : OneLevelWheelV12DialogBinding =
        OneLevelWheelV12DialogBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 数据选择发生变化, 返回变化前后Position位的数据
     */
    var onDataChange: ((T, T) -> Unit)? = null

    val wheel: WheelViewV12
        get() = binding.wheelView

    var adapter: ArrayWheelAdapter<T>? = null
        set(value) {
            // The add row's visibility is recomputed before notify, using the new adapter's count.
            field = value
            binding.wheelView.setViewAdapter(value)
            updateAddItemVisibility()
            value?.notifyDataSetChanged()
        }

    init {
        binding.wheelView.addChangingListener { wheel, oldValue, newValue ->
            onWheelChanged(this, wheel, oldValue, newValue)
        }
        binding.closeButton.setOnClickListener { view ->
            onButtonClick(context, view)
        }
    }

    private fun onWheelChanged(panel: OneLevelWheelV12Panel<T>, wheelView: WheelView, oldValue: Int, newValue: Int) {
        val adapter = panel.adapter!!
        // If the old position is no longer inside the adapter, the new item is reported as both
        // old and new; for example, when the list shrank to 5 items and oldValue is 7.
        val from = if (oldValue < adapter.count) oldValue else newValue
        panel.onDataChange?.invoke(adapter.getItem(from), adapter.getItem(newValue))
        updateAddItemVisibility()
    }

    private fun onButtonClick(context: Context, view: View) {
        val activity : Activity = context as? Activity ?: return
        BottomPanel.hide(activity)
    }
    
    /**
     * 添加自定义Item
     */
    fun addItem(title: String, onAddClick: (View) -> Unit) {
        binding.addItemText.text = title
        // Set the title first: a non-empty text is what lets the row appear at all.
        binding.addItemLayout.bind(onAddClick)
        updateAddItemVisibility()
    }

    fun show(activity: Activity, onShow: View? = null) {
        updateAddItemVisibility()
        BottomPanel.show(activity, this, false, onShow, false, false)
    }

    private fun updateAddItemVisibility() {
        val title = binding.addItemText.text
        if (title != null && title.isNotEmpty()) {
            // The row appears only when the selection is within the last two items: with 10 items,
            // positions 8 and 9 qualify (10 - 8 = 2), but position 7 does not (3).
            if (adapter!!.count - binding.wheelView.currentItem <= 2) {
                ViewAnimations2.fadeIn(binding.addItemLayout)
                return
            }
        }
        // Every other case, including an empty title, hides the row at once, with no animation.
        binding.addItemLayout.visibility = GONE
    }
}
