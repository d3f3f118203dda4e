/*
 * Binds one search category row in a node-based RecyclerView adapter, registered as view type 4
 * with its own layout. convert casts the node to AcrossBookSearchCommon, then sets the arrow and
 * background, loads the category icon asynchronously with Coil, and fills in the title.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView
import coil.request.ImageRequest
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlanix.lib.base.R.color
import com.zenlanix.lib.base.R.drawable
import com.beltezo.R

/**
 * @Description: 搜索类目名称
 */
internal class AcrossSearchChildCommonProvider : BaseNodeProvider(){
    override val itemViewType: Int
        get() = 4

    override val layoutId: Int
        get() = R.layout.item_across_book_search_child_common

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The cast throws ClassCastException if any other node type is routed to view type 4.
        item as AcrossBookSearchCommon

        val categoryIcon = helper.getView<ImageView>(R.id.across_search_child_common_iv)
        val categoryTitle = helper.getView<TextView>(R.id.across_search_child_common_title_tv)
        val arrowImg = helper.getView<ImageView>(R.id.across_search_child_common_arrow_iv)
        // Rotation is set on every bind, so the arrow points the same way whether the row is
        // expanded or not.
        arrowImg.rotation = 270f

        if (item.isExpanded()) {
            // Expanded rows take the background with rounded bottom corners, and collapsed rows
            // take plain white.
            helper.itemView.setBackgroundResource(drawable.bg_white_bottom_radius_12dp)
        } else {
            helper.itemView.setBackgroundResource(color.white)
        }

        val imageUrl = item.imageUrl
        val imageLoader = ImageLoaderProvider.get(categoryIcon.context)
        val builder = ImageRequest.Builder(categoryIcon.context)
            .data(imageUrl)
            .target(categoryIcon)
        // If loading fails, the default category icon is shown, and the image is cropped to a
        // circle.
        builder.error(com.beltezo.widget.R.drawable.icon_category_default)
        builder.transformations(CircleCropTransformation())
        val request = builder.build()
        // enqueue loads the image asynchronously into categoryIcon, and convert returns before the
        // image arrives.
        imageLoader.enqueue(request)

        categoryTitle.text = item.commonName
    }


}
