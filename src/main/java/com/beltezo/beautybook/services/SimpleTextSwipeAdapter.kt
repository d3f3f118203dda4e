/*
 * Binds swipeable text rows whose content is written by each item's bindAction, which by default
 * puts title into titleTv. Clicks on the row container and on the edit and delete swipe actions
 * are reported as child clicks. A checked item is drawn at -0.3, the far end of its allowed swipe
 * range, and an unchecked one is closed at 0.
 */
package com.beltezo.beautybook.services

import androidx.annotation.LayoutRes
import com.beltezo.adapter.BaseSwipeQuickAdapter
import com.beltezo.adapter.BaseSwipeViewHolder
import com.beltezo.bizbook.R
import unnamed.CheckableItem

class SimpleTextSwipeAdapter @JvmOverloads constructor(@LayoutRes layout: Int = R.layout.simple_text_with_swipe_item)
    :BaseSwipeQuickAdapter<SimpleTextSwipeAdapter.TextSwipeItem, BaseSwipeViewHolder>(layout){
    class TextSwipeItem : CheckableItem{
        var title = ""
        var bindAction: (BaseSwipeViewHolder) -> Unit = { it.setText(R.id.titleTv, title) }
        var tag : Any? = null
        override var isChecked = false
    }

    init {
        //监听布局整体点击事件
        addChildClickViewIds(R.id.container)
        addChildClickViewIds(com.beltezo.trans.R.id.swipe_operation_edit)
        //监听删除布局点击事件
        addChildClickViewIds(com.beltezo.trans.R.id.swipe_operation_delete)
    }

    override fun convert(helper: BaseSwipeViewHolder, item: TextSwipeItem) {
        item.bindAction.invoke(helper)
        helper.setMinSwipeRatio(-0.3f)
        helper.setMaxSwipeRatio(0f)
        helper.setSwipeRatio(if (!item.isChecked) 0f else -0.3f)
    }
}
