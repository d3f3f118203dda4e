/*
 * Backs a screen that edits the items of a top navigation bar. initData parses the given config on
 * a background dispatcher into TopBarEditState, which holds the bar's items plus one appended
 * entry and a fixed catalog of replacement choices. selectBarItem and replaceBarItem then move the
 * selection and swap an item in place. complete writes the edited items back into the config XML
 * and posts the result as a Complete event. initData must run first, because complete reparses the
 * config string it stores, and only a load failure posts LoadFailed.
 */
package com.ixterio.cometengine.ui.viewmodel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.MutableLiveData
import com.ixterio.cometengine.parser.node.card.BarItemNode
import com.ixterio.cometengine.parser.node.card.NavigationBarNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import unnamed.CardEngineLogger
import unnamed.CardEngineEventLogger
import org.dom4j.DocumentHelper

class TopBarEditVM : CBaseViewModel() {
    companion object {}

    sealed class Event {
        object LoadFailed : Event()
        data class Complete(val config: String?) : Event()
    }

    /**
     * Holds the focused slot's index and title, the editable bar items and the replacement
     * catalog; both lists are snapshot lists, so in-place edits are observed by Compose.
     */
    data class TopBarEditState(
        val curSelectedBarItemIndex: Int = 0,
        val curSelectItem: String? = null,
        val topBarItems: SnapshotStateList<BarItemNode> = mutableStateListOf(),
        val items: SnapshotStateList<BarItemNode> = mutableStateListOf<BarItemNode>()
    )

    /**
     * Raw config text stored by initData and reparsed by complete; it stays empty until initData
     * runs.
     */
    private var config: String = ""
    private val uiState: MutableStateFlow<TopBarEditState> = MutableStateFlow(TopBarEditState())
    /**
     * Exposes the same mutable flow instance as uiState, not a read-only view of it.
     */
    val state: MutableStateFlow<TopBarEditState> = uiState

    /**
     * Carries one-shot outcomes to the screen; LiveData keeps only the latest event.
     */
    val events: MutableLiveData<Event> = MutableLiveData<Event>()

    fun initData(config: String) {
        launchWithErrorHandler({
            withContext(Dispatchers.Default) {
                this@TopBarEditVM.config = config
                val topBarNode: NavigationBarNode? = ModuleCulVM().loadTopBarNode(config)
                val barItemsNodes: List<BarItemNode>? = topBarNode?.barItemNodes
                // A null node or an empty item list leaves the state untouched and posts no event.
                if (!barItemsNodes.isNullOrEmpty()) {
                    val temp = mutableStateListOf<BarItemNode>()
                    temp.addAll(barItemsNodes)
                    // The extra entry is appended after the configured items, so the bar holds one
                    // more item than the config provides.
                    temp.add(BarItemNode.create("客服", "top_bar_customer.png"))
                    uiState.update {
                        // Replaces the whole state, resetting the selection to slot 0 and that
                        // slot's title.
                        TopBarEditState(
                            curSelectedBarItemIndex = 0,
                            curSelectItem = temp[0].title(),
                            topBarItems = temp,
                            items = createDefaultItems()
                        )
                    }
                }
            }
        }, {
            // Parse or load errors are logged, shown as a toast, and reported through LoadFailed.
            CardEngineLogger.d("TopBarEditVM", it)
            showToast("配置解析失败")
            postEvent(Event.LoadFailed)
        })
    }

    fun postEvent(event: Event) {
        // Setting value directly requires the main thread, which is why complete switches to
        // Dispatchers.Main before posting.
        events.value = event
    }

    fun selectBarItem(index: Int, curSelectItem: BarItemNode) {
        val curState = uiState.value
        // Out-of-range indexes and re-selecting the current slot are ignored, so the state is not
        // updated.
        if (index < 0 || index >= curState.topBarItems.size || index == curState.curSelectedBarItemIndex) {
            return
        }

        uiState.update {
            it.copy(
                curSelectedBarItemIndex = index,
                curSelectItem = curSelectItem.title()
            )
        }
    }

    fun replaceBarItem(selectBarIndex: Int, curSelectItem: BarItemNode) {
        // Tracking runs before the guards below, so rejected replacements are logged too;
        // selectBarIndex + 1 gives a 1-based slot, for example index 0 logs 1.
        CardEngineEventLogger.trackClick(
            String.format(
                "自定义顶部导航栏页_选择功能入口_%s_%s",
                selectBarIndex + 1,
                curSelectItem.title()
            )
        )
        val curState = uiState.value
        if (selectBarIndex < 0 || selectBarIndex >= curState.topBarItems.size) return
        // Without a current selection title, the replacement is ignored.
        if (curState.curSelectItem.isNullOrEmpty()) return

        // Choosing an item whose title equals the current selection is a no-op.
        if (curSelectItem.title() == curState.curSelectItem) {
            return
        }

        uiState.update {
            // The list is mutated in place and the copy shares it; the snapshot list signals the
            // slot change, while copy only updates the selected title.
            val temp = it.topBarItems
            temp[selectBarIndex] = curSelectItem
            it.copy(
                curSelectItem = curSelectItem.title()
            )
        }
    }

    /**
     * Builds a new catalog of thirteen items on each call, each passing four values to
     * BarItemNode.create.
     */
    private fun createDefaultItems(): SnapshotStateList<BarItemNode> {
        return mutableStateListOf<BarItemNode>().apply {
            add(
                BarItemNode.create(
                    "流水",
                    "top_bar_transaction",
                    "Native@Screen://Transactions",
                    "Transactions"
                )
            )
            add(
                BarItemNode.create(
                    "日历",
                    "top_bar_calendar",
                    "Native@Screen://CalendarTransaction",
                    "CalendarTransaction"
                )
            )
            add(
                BarItemNode.create(
                    "账户",
                    "top_bar_account.png",
                    "Native@Screen://Account",
                    "Account"
                )
            )

            add(
                BarItemNode.create(
                    "成员",
                    "top_bar_member_and_role",
                    "Native@Screen://MemberAndRole",
                    "MemberAndRole"
                )
            )
            add(
                BarItemNode.create(
                    "成员统计",
                    "top_bar_member",
                    "Native@Screen://Member",
                    "Member"
                )
            )
            add(
                BarItemNode.create(
                    "商家",
                    "top_bar_merchant",
                    "Native@Screen://Merchant",
                    "Merchant"
                )
            )
            add(
                BarItemNode.create(
                    "项目",
                    "project_navi_item.png",
                    "Native@Screen://Project",
                    "Project"
                )
            )
            add(
                BarItemNode.create(
                    "图表",
                    "chart_navi_item.png",
                    "Native@Screen://Chart",
                    "Chart"
                )
            )
            add(
                BarItemNode.create(
                    "报表",
                    "top_bar_report",
                    "Native@Screen://Report",
                    "Report"
                )
            )
            add(
                BarItemNode.create(
                    "预算",
                    "top_bar_budget",
                    "Native@Screen://BudgetSetting",
                    "BudgetSetting"
                )
            )
            add(
                BarItemNode.create(
                    "借贷",
                    "top_bar_loan",
                    "Native@Screen://LoanCenter",
                    "LoanCenter"
                )
            )
            add(BarItemNode.create("社区", "top_bar_forum", "Native@Screen://Forum", "Forum"))
            add(
                BarItemNode.create(
                    "服务",
                    "service_navi_item.png",
                    "Native@Screen://Service",
                    "Service"
                )
            )
        }
    }


    fun complete() {
        // The click is tracked before any validation or parsing.
        CardEngineEventLogger.trackClick("自定义顶部导航栏页_底部按钮_确定")

        launchWithErrorHandler({
            withContext(Dispatchers.Default) {
                // The first bar item is fixed and has no counterpart in the config
                val barItemNodes = uiState.value.topBarItems.drop(1)
                // Reparses the stored config, so edits apply to the text captured by initData.
                val xmlparser = DocumentHelper.parseText(config)
                val navigations = xmlparser.rootElement?.elements()
                // Items are written back only when the counts match. For example, four child
                // elements and four parsed items give five bar items; dropping one leaves four, so
                // element i receives topBarItems[i + 1].
                val configDoc: String? = if (navigations?.size == barItemNodes.size) {
                    var index = 0
                    navigations.forEach {
                        val targetFabNode: BarItemNode = barItemNodes[index++]
                        // Missing Image or Text children are skipped by the safe call, while
                        // navigateKey and navigate are set on every element.
                        it.element("Image")?.addAttribute("file", targetFabNode.iconNode.file)
                        it.element("Text")?.addAttribute("value", targetFabNode.title())
                        it.addAttribute("navigateKey", targetFabNode.navigateKey)
                        it.addAttribute("navigate", targetFabNode.navigate)
                    }
                    xmlparser.rootElement?.asXML()
                } else xmlparser.rootElement?.asXML()

                // Switches to the main thread because LiveData.value must be set there.
                withContext(Dispatchers.Main) {
                    postEvent(Event.Complete(configDoc))
                }
            }
        }, {
            CardEngineLogger.d("TopBarEditVM", it)
            // Unlike a load failure, no event is posted here.
            showToast("配置更新失败，请稍后重试")
        })
    }
}
