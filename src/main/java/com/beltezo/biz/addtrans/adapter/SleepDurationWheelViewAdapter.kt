/*
 * Adapts a list of SleepDurationVo items for a wheel picker. Each row shows the item's name, the
 * label and the id come from that same item, and the count is the size of the base adapter's items
 * list. Rows use the view-holder pattern: the first inflation stores a ViewHold in the view's tag,
 * and later binds read that tag instead of looking the child views up again.
 */
package com.beltezo.biz.addtrans.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.beltezo.book.db.model.SleepDurationVo
import com.beltezo.trans.R
import com.beltezo.widget.wheelview.adapters.AbstractWheelViewArrayAdapter

/**
 * 记录睡眠时长滚轮View
 */
class SleepDurationWheelViewAdapter(context: Context, itemResource: Int) : AbstractWheelViewArrayAdapter<SleepDurationVo>(context, itemResource) {

    private var layoutInflater: LayoutInflater?
    private var layoutResId: Int = itemResource

    init {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }


    override fun getItemLabel(index: Int): String? {
        return getItem(index).name
    }

    override fun getItemView(index: Int, cachedView: View?, parent: ViewGroup?): View? {
        val portionCategoryVo = getItem(index)
        val hold: ViewHold
        val contentView: View
        // A recycled view must carry the ViewHold set when it was first created, because the else
        // branch casts its tag without a check.
        if (cachedView == null) {
            hold = ViewHold()
            contentView = layoutInflater!!.inflate(layoutResId, null, false)


            //item layout
            hold.wheelItemLayout = contentView.findViewById<View>(R.id.ll_wheel_simple_item) as LinearLayout?
            val nameTextView = contentView.findViewById<View>(R.id.name) as TextView
            hold.nameTextView = nameTextView

            contentView.tag = hold
        } else {
            hold = cachedView.tag as ViewHold
            contentView = cachedView
        }

        //item layout
        val linearLayoutWheelItem = hold.wheelItemLayout
        // The wrapper is centred on every bind, and the ?. call skips this step when the layout
        // has no ll_wheel_simple_item child.
        linearLayoutWheelItem?.gravity = Gravity.CENTER_HORIZONTAL

        val name = portionCategoryVo.name

        //item display   text
        val nameTextView = hold.nameTextView
        nameTextView!!.text = name   //列表文字

        return contentView
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).id.toLong()
    }

    override fun getItemsCount(): Int {
        return items.size
    }

    class ViewHold {
        var wheelItemLayout: LinearLayout? = null
        var nameTextView: TextView? = null
    }
}
