/*
 * Single-wheel panel of strings that installs a GravityCenterWheelAdapter when built and lets
 * callers replace its items through dataList, which also keeps the last list so it can be read
 * back.
 */
package com.beltezo.widget.dialog

import android.content.Context
import android.util.AttributeSet
import unnamed.GravityCenterWheelAdapter

/**
 * 带文本的单级联动选择器
 */
class TextWheelV12Panel constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OneLevelWheelV12Panel<String>(context, attrs, defStyleAttr) {

    private var mDataList: List<String> = emptyList()

    var dataList: List<String>
        get() = mDataList
        set(value) {
            mDataList = value
            adapter?.setItems(mDataList)
        }

    init {
        adapter = GravityCenterWheelAdapter(context)
    }
}
