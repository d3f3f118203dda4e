/*
 * Loads categories or project tags from the metadata API and turns them into a two-level list of
 * nodes for SecondLevelTagAdapter. The result is posted to nodes. Each load follows the same path.
 * It shows a loading message and fetches the top-level entries. Each entry becomes a top-level
 * ParentItem, and its sub entries become that item's children, followed by an AddItem. One root
 * AddItem is appended at the end. The loading message is cleared once the call ends, and a failure
 * text goes to errorLiveData.
 */
package com.beltezo.cloud.ui.basicdata

import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.entity.node.BaseNode
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunMetaDataApi
import unnamed.getCategories
import unnamed.getProjectTags
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.TradeType
import unnamed.errorMessage

class AllDataVM : BaseViewModel() {
    /**
     * Replaced as a whole on each successful load, with top-level ParentItems carrying their
     * children and one root AddItem always last.
     */
    val nodes = MutableLiveData<List<BaseNode>>()
    val api: YunMetaDataApi by lazy {
        YunMetaDataApi.getApi()
    }

    fun loadCategory(tradeType: TradeType) {
        // The third lambda clears this with an empty string. The second lambda reports failures
        // and falls back to a generic load-failed text when errorMessage() yields null.
        messageLiveData.value = "正在加载.."
        vmLaunchWithFinally({
            val type = tradeType.value
            val list: List<Category> = api.getCategories(
                tradeType = type
            ).data
            val nodeList = mutableListOf<BaseNode>()
            // Label used in the titles of the "add category" items
            val s: String
            // REFUND reuses the payout label instead of its own title, while INCOME and PAYOUT use
            // their own title. Any other type leaves the label empty, so the add-item titles then
            // read with nothing between the level word and the category word.
            when {
                type == TradeType.REFUND.value -> {
                    s = "支出"
                }
                type == TradeType.INCOME.value || type == TradeType.PAYOUT.value -> {
                    s = tradeType.title
                }
                else -> {
                    s = ""
                }
            }
            // Each category becomes a non-sub ParentItem whose children are its subcategories as
            // sub ParentItems. The children end with an AddItem carrying the category id, so a new
            // entry can be attached under it.
            for (category in list) {
                val l1 = mutableListOf<BaseNode>()
                for (t in category.subCategoryList) {
                    l1.add(
                        SecondLevelTagAdapter
                            .ParentItem(
                                itemId = t.id,
                                title = t.name,
                                iconUrl = t.iconUrl,
                                isSubItem = true
                            )
                    )
                }
                l1.add(
                    SecondLevelTagAdapter.AddItem(
                        parentId = category.id,
                        title = "添加二级$s" + "分类",
                        isSubItem = true
                    )
                )
                nodeList.add(
                    SecondLevelTagAdapter
                        .ParentItem(
                            itemId = category.id,
                            title = category.name,
                            isSubItem = false,
                            iconUrl = category.iconUrl
                        )
                        .apply {
                            children = l1
                        }
                )
            }
            // The root AddItem has no parentId, which separates it from the per-category add rows.
            nodeList.add(
                SecondLevelTagAdapter.AddItem(
                    title = "添加一级${s}分类",
                    isSubItem = false
                )
            )
            // This is a LiveData setValue, which is only allowed on the main thread.
            this@AllDataVM.nodes.value = nodeList
        }, {
            errorLiveData.value = it.errorMessage() ?: "加载失败"
        }, {
            messageLiveData.value = ""
        })
    }

    /**
     * Builds the same layout as loadCategory from project tags, with fixed add-item titles and no
     * trade-type label.
     */
    fun loadProjects() {
        messageLiveData.value = "正在加载.."
        vmLaunchWithFinally({
            val list = api.getProjectTags().data
            val nodes = mutableListOf<BaseNode>()
            for (parent in list) {
                val l = mutableListOf<BaseNode>()
                for (project in parent.subProjects) {
                    // The positional arguments map to itemId, title, iconUrl and isSubItem.
                    l.add(
                        SecondLevelTagAdapter.ParentItem(
                            project.id,
                            project.name,
                            project.iconUrl,
                            true
                        )
                    )
                }
                l.add(
                    SecondLevelTagAdapter.AddItem(
                        parentId = parent.id,
                        title = "添加项目",
                        isSubItem = true
                    )
                )
                nodes.add(
                    SecondLevelTagAdapter
                        .ParentItem(
                            itemId = parent.id,
                            title = parent.name,
                            iconUrl = parent.iconUrl,
                            isSubItem = false
                        )
                        .apply {
                            children = l
                        }
                )
            }
            // Only the first group starts expanded. The cast holds because only ParentItems have
            // been added so far, and the check keeps first() from throwing on an empty result.
            if (nodes.isNotEmpty()) {
                (nodes.first() as SecondLevelTagAdapter.ParentItem).isExpanded = true
            }
            nodes.add(
                SecondLevelTagAdapter.AddItem(
                    title = "添加项目分类",
                    isSubItem = false
                )
            )
            this@AllDataVM.nodes.value = nodes
        }, {
            errorLiveData.value = it.errorMessage() ?: "加载失败"
        }, {
            messageLiveData.value = ""
        })
    }
}
