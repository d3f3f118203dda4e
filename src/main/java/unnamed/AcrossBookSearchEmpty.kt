package unnamed

import com.chad.library.adapter.base.entity.node.BaseNode
import com.beltezo.biz.home.search.across.model.AcrossBookSearchUiType
import com.beltezo.cloud.api.YunAcrossBookSearchApi

/**
 * 跨账本搜索-暂无结果 Node
 *
 * @param type 卡片类型
 * @param title 标题
 * @param tags 标签
 */
data class AcrossBookSearchEmpty(
    val type: AcrossBookSearchUiType,
    val title: String,
    val tags: List<YunAcrossBookSearchApi.SearchTagData>
) : BaseNode() {

    /**
     * Returns null because this empty-result card is a leaf with no child nodes.
     */
    override val childNode: MutableList<BaseNode>?
        get() = null
}
