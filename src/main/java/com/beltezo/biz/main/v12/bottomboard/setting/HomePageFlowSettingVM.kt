/*
 * Backs a screen where the user picks and orders the cards of the home page flow, taking one of
 * two paths on each call according to isCloudModeEnabled. In cloud mode the view model keeps its
 * own catalogue and ordered selection, fills them in loadData and rebuilds the shown list with
 * rebuildBoardListView after every change. In the other mode each change goes to HomeFlowManager,
 * and the list is read again from getFlowItems. Edits set modified, doSave stores the selection
 * and reports through saveResultEvent, and drags and top panel refreshes change single rows and
 * signal them through moveEvent and updateIndexEvent.
 */
package com.beltezo.biz.main.v12.bottomboard.setting

import com.beltezo.R
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.biz.main.v12.bottomboard.config.CloudHomeFlowRepository
import unnamed.CardItem as IHomeConfig
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.PanelConfig
import com.beltezo.cloud.manager.CloudBookConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.withContext
import unnamed.AccountBookUtils
import unnamed.AppContextHolder
import unnamed.BaseCard
import unnamed.DataConfigItem
import unnamed.EventBus as EventNotifier
import unnamed.FourTypeItem
import unnamed.GroupTitleItem
import unnamed.HomeFlowManager
import unnamed.HomePageDataFetcher
import unnamed.PanelCard
import unnamed.StringValueHolder
import unnamed.TypedName
import java.util.TreeMap

//首页流水配置
class HomePageFlowSettingVM : BaseViewModel() {
    /**
     * In cloud mode this holds header and group title rows as well as cards, so its positions are
     * offset from selectedBoards.
     */
    val boardsLiveData = vmLiveData<List<BaseCard>>();//要展示的流水列表

    /**
     * Carries the from and to list positions after a successful drag, so the view can move one row
     * instead of rebinding all rows.
     */
    val moveEvent = EventLiveData<Pair<Int, Int>>()

    /**
     * Position in boardsLiveData of the top panel card whose data was just changed in place.
     */
    val updateIndexEvent=EventLiveData<Int>()

    /**
     * False only when the cloud save throws; the local save always reports true.
     */
    val saveResultEvent = EventLiveData<Boolean>()

    /**
     * Used only when cloud mode is off, so the singleton is fetched on first use.
     */
    private val nonCloudController by lazy {
        HomeFlowManager.getInstance() //直接使用首页控制器
    }

    //配置是否被修改过
    var modified = false

    /**
     * Every card available in cloud mode, selected or not; rebuildBoardListView groups its cards
     * from this list.
     */
    private val cloudBoardList = mutableListOf<BaseCard>()

    /**
     * Selected cloud cards in display order, which is also the order doSave writes their configs.
     */
    private val selectedBoards = mutableListOf<BaseCard>()

    private val cloudRepository = CloudHomeFlowRepository()

    fun loadData() {

        vmLaunchOnError({
            messageLiveData.value =
                AppContextHolder.context.getString(R.string.mymoney_common_res_id_167)
            if (isCloudModeEnabled()) {
                // zip waits for one value from each flow and pairs them, so the selection is
                // matched only after both the catalogue and the saved config have arrived.
                cloudRepository.getAvailableBoard().zip(cloudRepository.getCloudHomeConfig()) { list, sel ->
                    selectedBoards.clear()
                    cloudBoardList.clear()
                    cloudBoardList.addAll(list)
                    for (typedConfig in sel) {
                        // Saved configs with no matching card are dropped, and a config listed
                        // twice adds the same card twice.
                        val find = cloudBoardList.firstOrNull { typedConfig == (it as? IHomeConfig)?.config }

                        if (find != null) {
                            (find as? IHomeConfig)?.let {
                                it.isSelected = true
                                it.setConfig(typedConfig)    //配置与展示卡片绑定
                            }
                            selectedBoards.add(find)
                        }
                    }
                    true
                }.collect { rebuildBoardListView() }
            } else {
                withContext(Dispatchers.IO) {
                    nonCloudController.reload()//初始化首页配置控制的数据
                }
                boardsLiveData.value = nonCloudController.getFlowItems()
            }
        }, { errorLiveData.value = "加载配置失败" })
    }

    /**
     * In cloud mode the card is already in cloudBoardList and is appended to the end of the
     * selection.
     */
    fun addBoard(board: BaseCard) {
        modified = true
        if (isCloudModeEnabled()) {
            (board as? IHomeConfig)?.isSelected = true
            selectedBoards.add(board)
            rebuildBoardListView()
        } else {
            nonCloudController.selectItem(board)
            boardsLiveData.value = nonCloudController.getFlowItems() //重新设置数据，列表刷新
        }
    }

    /**
     * In cloud mode this only marks the config as modified.
     */
    fun deleteBoardById(id: Long) {
        modified = true
        if (isCloudModeEnabled()) {
            return
        }
        if (nonCloudController.addSuperTransaction(id)) {
            boardsLiveData.value = nonCloudController.getFlowItems() //重新设置数据，列表刷新
        }
    }

    fun addSuperTransForCloud(filter: CloudTransFilter){
        if(!isCloudModeEnabled()){
            return
        }

        scopeLaunch {
            modified = true
            val config = DataConfigItem(
                "super_transaction", filter.id // 超级流水配置的id使用filterId
            )
            config.payload=filter

            // The card is added to both lists, so it appears in its group after rebuilding and is
            // written by doSave.
            val card=cloudRepository.buildTemplateBoard(config,false)
            card.isSelected=true
            cloudBoardList.add(card)

            selectedBoards.add(card)
            rebuildBoardListView()
        }
    }

    fun addNonCloudBoard(name: String, id: String) {
        // modified is set before the mode check, so calls made in cloud mode also count as a
        // change.
        modified = true
        if (isCloudModeEnabled()) {
            return
        }

        nonCloudController.addTodoCard(name, id)
        boardsLiveData.value = nonCloudController.getFlowItems()
    }

    fun updateNonCloudBoard(name: String, id: String) {
        modified = true
        if (isCloudModeEnabled()) {
            return
        }
        nonCloudController.replaceTodoCard(name, id)
        boardsLiveData.value = nonCloudController.getFlowItems()
    }

    fun deleteNonCloudBoard(name: String, id: String) {
        modified = true
        if (isCloudModeEnabled()) {
            return
        }
        nonCloudController.removeTodoCard(name, id)
        boardsLiveData.value = nonCloudController.getFlowItems()
    }

    fun removeBoard(board: BaseCard) {
        modified = true
        if (isCloudModeEnabled()) {
            (board as? IHomeConfig)?.isSelected = false
            selectedBoards.remove(board)
            rebuildBoardListView()
        } else {
            nonCloudController.removeSelected(board)
            boardsLiveData.value = nonCloudController.getFlowItems() //重新设置数据
        }
    }

    fun moveBoard(oldPos: Int, newPos: Int) {
        modified = true

        // Positions are list positions, and position 0 holds the selected-section header, so
        // position p maps to selectedBoards[p - 1]. For example, dragging from 3 to 1 moves
        // selectedBoards[2] to index 0, as notifyItemMoved moves the row.
        val left = oldPos - 1
        val right = newPos - 1

        val find: Boolean
        if (isCloudModeEnabled()) {
            // Both ends must fall inside the selection, so drops on a header or in the unselected
            // part are ignored; with three selected cards, oldPos 2 to newPos 5 gives right 4 and
            // nothing moves.
            if (left in selectedBoards.indices) {
                val fing = right in selectedBoards.indices
                if (fing) {
                    // Removing first and inserting at right works in both directions: [A,B,C] with
                    // left 0 and right 2 becomes [B,C] and then [B,C,A].
                    selectedBoards.add(right, selectedBoards.removeAt(left))
                }
                find = fing
            } else {
                find = false
            }
        } else {
            find = nonCloudController.swapSelected(left, right) //先移动id，再移动显示顺序
        }

        if (find) {
            // If the list was never loaded, the stored order still changes but no event is sent.
            boardsLiveData.value?.let {
                // The item is moved in the shown list in place, and only moveEvent is sent, so
                // the list is not rebuilt during a drag.
                if (oldPos in it.indices && newPos in it.indices) {
                    (it as MutableList<BaseCard>).add(newPos, it.removeAt(oldPos))
                    moveEvent.setValue(Pair(oldPos, newPos)) //不刷新数据
                }
            }
        }
    }

    fun doSave() {
        if (isCloudModeEnabled()) {
            val configList = mutableListOf<TypedName>()
            for (model in selectedBoards) {
                // Cards without a config are skipped rather than failing the save.
                val config = (model as? IHomeConfig)?.config ?: continue
                configList.add(config)
            }
            vmLaunchOnError({
                cloudRepository.saveHomeFlowConfig(configList)

                // Posted only after saveHomeFlowConfig returns, so a failed save sends no event.
                EventNotifier.post("homePageFlowConfigUpdate")
                saveResultEvent.value=true
            },{
                saveResultEvent.value=false
            })

            // The return keeps the cloud path from also running the local save.
            return;
        }
        nonCloudController.saveSelectedConfigs()//保存本地选择的配置
        saveResultEvent.value=true
    }

    fun updateTopBoardData(){
        // Data is fetched on the IO dispatcher, and the result is applied on Main because it reads
        // and changes the LiveData value.
        vmScopeLaunch(Dispatchers.IO) {
            var config:PanelConfig ?= null
            var newBoardData: PanelCard? = null

            if (!isCloudModeEnabled()) {
                newBoardData = HomePageDataFetcher.getInstance().buildMainTopBoard()
            }else{
                config=CloudBookConfigManager.getMainTopBoardConfig()
            }

            withContext(Dispatchers.Main) {
                applyTopBoardData(config,newBoardData)
            }
        }
    }

    private fun applyTopBoardData(config: PanelConfig?,newBoardData: PanelCard?){
        val dataList = boardsLiveData.value ?: return

        // 7 为首页顶部看板的类型
        val topIndex = dataList.indexOfFirst { it.cardType == 7 }

        if (topIndex < 0) {
            return
        }

        // Each mode needs its own input, so a missing one leaves the list unchanged.
        if ((isCloudModeEnabled() && config == null) || (!isCloudModeEnabled() && newBoardData == null)) {
            return
        }

        // The existing card object is changed, so only its row needs refreshing through
        // updateIndexEvent.
        val found = dataList[topIndex] as? PanelCard
        if (found != null) {
            if (isCloudModeEnabled()) {
                found.panelConfig = config
            } else {
                found.statItems = newBoardData!!.statItems
                found.bgDrawable = newBoardData.bgDrawable
            }
            updateIndexEvent.value=topIndex
        }
    }

    private fun isCloudModeEnabled() = AccountBookUtils.isCurrentBookFlag()

    private fun rebuildBoardListView() {
        // The TreeMap orders groups with GROUP_ORDER rather than by the order cards arrive.
        val groups = TreeMap<String, MutableList<BaseCard>?>(IHomeConfig.GROUP_ORDER)

        val viewBoards = mutableListOf<BaseCard>()

        for (uModel in cloudBoardList) {
            val model = uModel as? IHomeConfig ?: continue
            // Hidden cards are left out of the groups only; selected cards are still listed from
            // selectedBoards, and visible selected cards appear in their group as well.
            if (model.isHidden) {
                continue
            }

            var vt = groups[model.group]
            if (vt == null) {
                vt = mutableListOf()
                groups[model.group] = vt
            }
            vt.add(uModel)
        }

        // The group is created if it is absent, so FourTypeItem always has a place and this group
        // is never empty.
        val cardList = groups["超级流水"] ?: mutableListOf<BaseCard>().apply { groups["超级流水"] = this }

        // It is appended after the group's cards, so it is that group's last row.
        cardList.add(FourTypeItem())

        val selectHeaderModel = StringValueHolder()
        selectHeaderModel.value =
            AppContextHolder.context.getString(R.string.home_page_flow_group_selected)
        // This header at position 0 is the offset that moveBoard removes with its minus one.
        viewBoards.add(selectHeaderModel) //添加头部
        viewBoards.addAll(selectedBoards)

        val unSelectHeaderModel = StringValueHolder()
        unSelectHeaderModel.value =
            AppContextHolder.context.getString(R.string.home_page_flow_group_not_selected)
        viewBoards.add(unSelectHeaderModel) //添加头部

        for (oi in groups.entries) {
            // Empty groups get neither a title nor cards.
            if (oi.value.isNullOrEmpty()) {
                continue
            }

            // Only these group names get a title row; cards of any other group follow the previous
            // rows without one.
            when (oi.key) {
                "待办清单卡片", "钱包", "时间流水", "功能", "超级流水" -> {
                    val gtModel = GroupTitleItem()
                    gtModel.value = oi.key
                    viewBoards.add(gtModel)
                }
            }

            viewBoards.addAll(oi.value!!)
        }
        // A new list is set each time, so observers receive the whole rebuilt list.
        boardsLiveData.value = viewBoards
    }
}
