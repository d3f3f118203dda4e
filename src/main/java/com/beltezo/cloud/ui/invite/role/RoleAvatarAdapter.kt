/*
 * Binds avatar tiles for the role screen. Each item's name goes into the label, its icon is loaded
 * with Coil from a url or a local resource, and a master badge shows when isMaster is set. Taps
 * become a Boolean sent through one optional listener, so the activity only learns whether add or
 * delete was tapped.
 */
package com.beltezo.cloud.ui.invite.role

import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import coil.dispose
import coil.imageLoader
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R
import unnamed.RoleAvatarItem

class RoleAvatarAdapter :
    BaseQuickAdapter<RoleAvatarItem, BaseViewHolder>(R.layout.item_role_avater_layout) {
    override fun convert(holder: BaseViewHolder, item: RoleAvatarItem) {
        val iconIv = holder.itemView.findViewById<ImageView>(R.id.icon_iv)
        val masterTv = holder.itemView.findViewById<TextView>(R.id.master_tv)
        holder.itemView.findViewById<TextView>(R.id.name_tv).text = item.name
        // A non-empty url takes priority over resId. A resId of -1 means there is no local icon,
        // so any earlier request for this view is cancelled and the icon is cleared.
        if (item.image != null && item.image.url.isNotEmpty()) {
            iconIv.context.imageLoader.enqueue(
                ImageRequest.Builder(iconIv.context)
                    .data(item.image.url)
                    .target(iconIv)
                    .build()
            )
        } else if (item.resId != -1) {
            iconIv.context.imageLoader.enqueue(
                ImageRequest.Builder(iconIv.context)
                    .data(item.resId)
                    .target(iconIv)
                    .build()
            )
        } else {
            iconIv.dispose()
            iconIv.setImageDrawable(null)
        }
        // Set on every bind, since a recycled holder would otherwise keep the previous item's
        // badge.
        masterTv.isVisible = item.isMaster
        // Tiles are told apart by their label text alone: 添加 sends true, 删除 sends false, and a tap
        // on any other tile is ignored.
        holder.itemView.setOnClickListener {
            if (item.name == "添加") {
                onActionListener?.invoke(true)
            } else if (item.name == "删除") {
                onActionListener?.invoke(false)
            }
        }
    }

    private var onActionListener: ((Boolean) -> Unit)? = null

    fun setOnActionListener(listener: ((Boolean) -> Unit)?) {
        onActionListener = listener
    }
}
