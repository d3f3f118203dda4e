/*
 * Shows two independent wheels in one bottom panel and reports the pair of items they currently
 * select. Each wheel's changing listener takes the moved wheel's new position and the other
 * wheel's current position, looks both up in their adapters and passes the two items to
 * onDataChange. Nothing is reported until both adapters are set, and moving one wheel never
 * changes the other wheel's data. The close button hides the panel through the host Activity, and
 * show attaches this view to that Activity's bottom panel.
 */
package com.beltezo.widget.dialog

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.beltezo.trans.databinding.FixTwoLevelWheelV12DialogBinding
import com.beltezo.widget.BottomPanel
import com.beltezo.widget.wheelview.WheelView
import com.beltezo.widget.wheelview.WheelViewV12
import unnamed.ArrayWheelAdapter

/**
 * 固定的两级联动WheelView Panel
 */
class FixTwoLevelWheelV12Panel<T> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout, and every wheel and button reference goes through this binding.
     */
    private val binding : FixTwoLevelWheelV12DialogBinding =
        FixTwoLevelWheelV12DialogBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 数据选择发生变化, 左右WheelView都唯一返回当前Position位的数据
     */
    var onDataChange: ((T, T) -> Unit)? = null

    val leftWheel: WheelViewV12
        get() = binding.leftWv

    val rightWheel: WheelViewV12
        get() = binding.rightWv

    /**
     * Setting attaches the adapter to the left wheel and notifies it so the wheel redraws; setting
     * null detaches it, and later wheel moves then report nothing.
     */
    var leftAdapter: ArrayWheelAdapter<T>? = null
        set(value) {
            field = value
            binding.leftWv.setViewAdapter(value)
            value?.notifyDataSetChanged()
        }
    var rightAdapter: ArrayWheelAdapter<T>? = null
        set(value) {
            field = value
            binding.rightWv.setViewAdapter(value)
            value?.notifyDataSetChanged()
        }

    init {
        binding.leftWv.addChangingListener { wheel, oldValue, newValue ->
            onLeftWheelChanged(this, wheel, oldValue, newValue)
        }
        binding.rightWv.addChangingListener { wheel, oldValue, newValue ->
            onRightWheelChanged(this, wheel, oldValue, newValue)
        }
        binding.closeBtn.setOnClickListener { view ->
            onButtonClick(context, view)
        }
    }

    private fun onLeftWheelChanged(panel: FixTwoLevelWheelV12Panel<T>, wheelView: WheelView, oldValue: Int, newValue: Int) {
        // Both adapters are required because the callback always delivers one item from each side;
        // for example, moving the left wheel to 3 while the right wheel sits at 1 delivers (left
        // item 3, right item 1).
        val leftAdapter = panel.leftAdapter ?: return
        val rightAdapter = panel.rightAdapter ?: return
        panel.onDataChange?.invoke(
            leftAdapter.getItem(newValue),
            rightAdapter.getItem(binding.rightWv.currentItem)
        )
    }

    private fun onRightWheelChanged(panel: FixTwoLevelWheelV12Panel<T>, wheelView: WheelView, oldValue: Int, newValue: Int) {
        val leftAdapter = panel.leftAdapter ?: return
        val rightAdapter = panel.rightAdapter ?: return
        panel.onDataChange?.invoke(
            leftAdapter.getItem(binding.leftWv.currentItem),
            rightAdapter.getItem(newValue)
        )
    }

    private fun onButtonClick(context: Context, view: View) {
        // Only a context that is an Activity can hide the panel; with any other context the click
        // is ignored.
        val activity = context as? Activity ?: return
        BottomPanel.hide(activity)
    }

    fun show(activity: Activity, onShow: View? = null) {
        BottomPanel.show(activity, this, false, onShow, false, false)
    }
}
