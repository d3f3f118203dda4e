/*
 * Holds one tag manager list row: layout type, parent and own ids, display name, state flags,
 * child rows and the raw source object.
 */
package unnamed

import androidx.compose.ui.text.AnnotatedString
import com.beltezo.cloud.ui.basicdata.manager.ListItemViewType

/**
 * 标签管理列表的 item 实体类
 *
 */
data class TagManagerItemData(
    /**
     * 展示此 item 所使用的布局类型
     */
    var viewType: ListItemViewType,
    var isExpand: Boolean = true,
    var parentId: String = "",
    var id: String,
    var iconUrl: String = "",
    var name: AnnotatedString = AnnotatedString(""),
    var isHidden: Boolean = false,
    var isSelect: Boolean = false,

    var subDataList: MutableList<TagManagerItemData> = mutableListOf(),

    var extraDataList: List<TagManagerItemData> = mutableListOf(),

    /**
     * 原始数据
     */
    var raw: Any? = null,
) : Cloneable {

    /**
     * Object.clone makes a shallow copy, so the copy shares the child lists and the raw object
     * with the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
