/*
 * List row holder that looks up optional copy, edit and delete action views and reports how wide
 * the swipe-revealed action area is.
 */
package com.beltezo.biz.supertrans.v12

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.trans.R
import unnamed.SwipeHolder

open class ExtensionViewHolder(view: View) : BaseViewHolder(view), SwipeHolder {

    val rootView: View = view

    /**复制按钮*/
    @JvmField
    var copyLayout: View? = null

    /**修改按钮*/
    @JvmField
    var editLayout: View? = null

    /**删除按钮*/
    @JvmField
    var deleteLayout: View? = null

    //初始化View
    init {
        // findViewById returns null when the row layout lacks an id, so a row may have any subset
        // of these buttons.
        copyLayout = view.findViewById(R.id.item_copy_ly)
        editLayout = view.findViewById(R.id.item_edit_ly)
        deleteLayout = view.findViewById(R.id.item_delete_fl)
    }

    /**
     * Adds up the widths of the buttons that exist and are VISIBLE, counting GONE or missing ones
     * as 0; with copy 80 px, edit GONE and delete 100 px the result is 180. Before layout the
     * widths are 0.
     */
    override fun getSwipeWidth(): Float {
            val width = (if (copyLayout != null && copyLayout!!.visibility == View.VISIBLE) {
                copyLayout!!.width
            } else {
                0
            }).toFloat() +
                    (if (editLayout != null && editLayout!!.visibility == View.VISIBLE) {
                        editLayout!!.width
                    } else {
                        0
                    }).toFloat() +
                    (if (deleteLayout != null && deleteLayout!!.visibility == View.VISIBLE) {
                        deleteLayout!!.width
                    } else {
                        0
                    }).toFloat()
            return width
        }
}
