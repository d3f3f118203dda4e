/*
 * Supplies an AnimatedExpandableListView with account groups: each CloudAccountType in the list is
 * a group row, and its children are that group's child rows. Each group's child list is looked up
 * once per position and kept in a SparseArray, so counts, ids, arrows, dividers and child views
 * all read the same list until setGroups swaps the data and clears the cache. Group rows show a
 * title, an optional subtitle, an arrow only when there are children, and an icon loaded through a
 * Coil ImageLoader. Child rows show a name, a coloured dot and a divider whose drawable depends on
 * whether the row is last.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import coil.ImageLoader
import coil.request.ImageRequest

import com.beltezo.trans.R
import com.beltezo.widget.AnimatedExpandableListView
import com.beltezo.widget.PointView

class AccountGroupAdapter(private val context: Context, private var accountGroupVos: List<CloudAccountType>) : AnimatedExpandableListView.AnimatedExpandableListAdapter() {
    /**
     * Keyed by group position, not group id, so entries only match the current accountGroupVos;
     * setGroups clears it before the list is refreshed.
     */
    private val childCache: SparseArray<List<CloudAccountType>> = SparseArray()

    override fun getChild(groupPosition: Int, childPosition: Int): CloudAccountType? {
        val childList: List<CloudAccountType> = getChildList(groupPosition)
        // A group with no children yields null instead of indexing an empty list; otherwise
        // childPosition must fall inside the cached list.
        return if (childList.isEmpty()) null else childList[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        val childList: List<CloudAccountType> = getChildList(groupPosition)
        // Same empty-list guard as getChild, reporting id 0 when the group has no children.
        return if (childList.isEmpty()) 0 else childList[childPosition].id.toLong()
    }

    override fun getGroup(groupPosition: Int): Any {
        return accountGroupVos[groupPosition]
    }

    override fun getGroupCount(): Int {
        return accountGroupVos.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return accountGroupVos[groupPosition].id.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, view: View?, parent: ViewGroup): View {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.account_group_list_item_group, parent, false)
        val contentView: View = itemView.findViewById(R.id.content_container)
        val iconIv: ImageView = itemView.findViewById(R.id.icon_iv)
        val titleTv: TextView = itemView.findViewById(R.id.title_tv)
        val descTv: TextView = itemView.findViewById(R.id.subtitle_tv)
        val arrowIv: ImageView = itemView.findViewById(R.id.expand_iv)
        val divider: View = itemView.findViewById(R.id.divider)
        val item: CloudAccountType = getGroup(groupPosition) as CloudAccountType
        // This lookup fills the cache for this position, so the arrow and divider decisions below
        // use the same list that getRealChildrenCount reports.
        val childList: List<CloudAccountType?>? = getChildList(groupPosition)
        if (childList.isNullOrEmpty()) {
            arrowIv.visibility = View.GONE
        } else {
            arrowIv.visibility = View.VISIBLE
            // Both arrow states come from one image: expanded rows get the rotated copy held in
            // arrowDrawable, and collapsed rows get the unrotated down-arrow resource.
            if (isExpanded) {
                arrowIv.setImageDrawable(arrowDrawable)
            } else {
                arrowIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_arrow_down_v12)
            }
        }
        titleTv.text = item.name
        val `desc`: CharSequence? = item.description
        if (desc.isNullOrEmpty()) {
            descTv.visibility = View.GONE
        } else {
            descTv.visibility = View.VISIBLE
            descTv.text = item.description
        }
        // Hides the divider below the last group and below an expanded group with children.
        if (groupPosition == groupCount - 1) {
            divider.visibility = View.GONE
            // The last group also gets the bottom-corner background drawable instead of the plain
            // cell background.
            contentView.setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_with_bottom_corner_selector_v12_daynight)
        } else {
            divider.visibility = if (isExpanded && !childList.isNullOrEmpty()) View.GONE else View.VISIBLE
            contentView.setBackgroundResource(com.beltezo.widget.R.drawable.cell_bg_selector_v12_daynight)
        }
        // The icon may arrive asynchronously through the enqueued Coil request after this view has
        // been returned.
        loadGroupIcon(iconIv, item)
        return itemView
    }

    override fun getRealChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, view: View?, parent: ViewGroup): View {
        // Null only when the group has no children, in which case the title text is set to null.
        val childItem: CloudAccountType? = getChild(groupPosition, childPosition) as CloudAccountType?
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.account_group_list_item_child, parent, false)
        val dot: PointView = itemView.findViewById(R.id.point_view)
        val titleTv: TextView = itemView.findViewById(R.id.title_tv)
        val divider: View = itemView.findViewById(R.id.divider)
        titleTv.text = childItem?.name
        // The last child is found by comparing against the cached child count, and it gets a
        // different divider drawable from the other children.
        if (childPosition == getRealChildrenCount(groupPosition) - 1) {
            divider.setBackgroundResource(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12_daynight)
        } else {
            divider.setBackgroundResource(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_58_v12_daynight)
        }
        // Every dot gets the same colour resource, whatever the child item is.
        dot.setPointColor(context.resources.getColor(com.zenlanix.lib.base.R.color.color_h))
        return itemView
    }

    /**
     * Ids are reported as not stable, even though getGroupId and getChildId derive them from
     * CloudAccountType.id.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getRealChildrenCount(groupPosition: Int): Int {
        return getChildList(groupPosition).size
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * 缓存二级列表，可复用
     */
    private fun getChildList(groupPosition: Int): List<CloudAccountType> {
        // Null means a cache miss. An empty list is stored as a real entry, so even a group
        // without children is looked up only once.
        var childList: List<CloudAccountType>? = childCache[groupPosition]
        if (childList == null) {
            val group: CloudAccountType = accountGroupVos[groupPosition]
            // A group whose children fail isNotEmptyCollection gets a new empty ArrayList, so
            // callers always receive a non-null list.
            childList = if (group.children.isNotEmptyCollection()) {
                group.children
            } else {
                ArrayList()
            }
            childCache.put(groupPosition, childList)
        }
        return childList!!
    }

    fun setGroups(data: List<CloudAccountType>) {
        accountGroupVos = data
        // Clearing must happen before notifyDataSetChanged; otherwise cached positions would still
        // point at the previous groups' children.
        childCache.clear()
        notifyDataSetChanged()
    }

    /**
     * 加载分组图标
     */
    private fun loadGroupIcon(avatarView: ImageView, categoryGroup: CloudAccountType) {
        // When iconUrl() is empty, the default drawable is set directly. Otherwise the same
        // drawable serves as the placeholder while Coil loads the URL into the view.
        if (categoryGroup.iconUrl().isNotEmpty()) {
            val iconUrl: String = categoryGroup.iconUrl()
            val imageLoader: ImageLoader = ImageLoaderProvider.imageLoader(avatarView.context)
            val request: ImageRequest = ImageRequest.Builder(avatarView.context)
                .data(iconUrl)
                .target(avatarView)
                .placeholder(R.drawable.account_group_xianjin_v12)
                .build()
            imageLoader.enqueue(request)
        } else {
            avatarView.setImageResource(R.drawable.account_group_xianjin_v12)
        }
    }

    /**
     * 展开状态的箭头图标（向下箭头旋转 180 度）
     */
    private val arrowDrawable: Drawable = run {
        // Built once for each adapter at construction, from the application's resources rather
        // than the adapter's context. For a half turn, the sign of the angle makes no difference.
        val matrix: Matrix = Matrix()
        matrix.postRotate(-180f)
        val originalBitmap: Bitmap = BitmapFactory.decodeResource(BaseApplication.application.resources,
            com.zenlanix.lib.base.R.drawable.icon_arrow_down_v12)
        // filter = true smooths the transformed pixels, and a half turn keeps the original width
        // and height.
        val arrowBitmap: Bitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.width, originalBitmap.height, matrix, true)
        BitmapDrawable(arrowBitmap)
    }
}
