/*
 * Turns the stored home-board layout into card objects and forwards layout edits to
 * HomePageFlowConfig. Each layout entry is a TypedName, and in buildCards its type and name
 * together choose which card class is built. loadCards reads the configurable flows and builds
 * them with a filled top panel; buildCardsFresh builds from a caller's list with an empty top
 * panel. Reads, saves and bean creation are thin delegations to HomePageFlowConfig. saveFlowBean
 * also broadcasts a refresh event to the current account book group, and entries whose type
 * matches no branch fall back to HomeFlowStore.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred
import com.zenlanix.lib.base.R
import com.beltezo.biz.main.v12.bottomboard.data.ForumCardData
import org.json.JSONObject

/**
 * 首页看板 Repository
 * @description 首页看板数据来源
 *
 */
@StabilityInferred(parameters = 0)
class HomeBoardRepository {

    /**
     * Fallback factory, used only for entry types that none of the explicit branches in buildCards
     * handle.
     */
    private val flowStore = HomeFlowStore()

    /**
     * 保存流水数据
     */
    fun saveFlowBean(type: String?, id: String?, name: String?, position: Int, extra: JSONObject?): Boolean {
        // The refresh event below is posted only when addFlow reports success; a failed add
        // notifies no listeners and returns false to the caller.
        val success = HomePageFlowConfig.addFlow(type, id, name, position, extra)
        if (success) {
            val groupId = AccountBookManager.getCurrentGroup()
            //发送首页配置数据刷新消息
            EventBus.postToGroup(groupId, "homePageFlowConfigUpdate")
        }
        return success
    }

    /**
     * 加载流水数据（同步加载）
     */
    fun loadCards(): List<BaseCard> {
        // Passes true so that a top panel entry is filled through buildMainTopBoard instead of
        // becoming an empty PanelCard.
        val beanList = HomePageFlowConfig.getConfigurableFlows()
        return buildCards(beanList, true)
    }

    /**
     * Same as buildCards with fillTopBoard set to false, so a top panel entry yields a bare
     * PanelCard that the fetcher has not filled.
     */
    fun buildCardsFresh(beanList: List<TypedName>): List<BaseCard> {
        return buildCards(beanList, false)
    }

    /**
     * 创建流水 Item 列表（同步创建）
     */
    fun buildCards(beanList: List<TypedName>, fillTopBoard: Boolean = false): List<BaseCard> {
        // Cards are appended in the order of beanList, at most one per entry. Entries that produce
        // no card are skipped, so the result can be shorter than the input.
        val cardList = ArrayList<BaseCard>()
        // Collects load timings for each function card; they are logged together with the total
        // once the loop finishes.
        val sb = StringBuilder()
        val startTime = System.currentTimeMillis()

        val fetcher = HomePageDataFetcher.getInstance()
        for (typedName in beanList) {
            // A matching type with an unrecognised name adds nothing and does not reach the
            // flowStore fallback. For example, type panel with any name other than the top panel's
            // name yields no card.
            if ("panel" == typedName.type) {
                if ("上面板" == typedName.name) {
                    val card: PanelCard = if (fillTopBoard) fetcher.buildMainTopBoard() else PanelCard()
                    card.setConfig(typedName)
                    cardList.add(card)
                }
            } else if ("time" == typedName.type) {
                // The time boards come from the fetcher and may be null, and the name may match
                // none of the four periods; in either case no card is added.
                val transCard: TransFilterItem?
                if ("今天" == typedName.name) {
                    transCard = fetcher.getTodayBoard()
                } else if ("本周" == typedName.name) {
                    transCard = fetcher.getWeekBoard()
                } else if ("本月" == typedName.name) {
                    transCard = fetcher.getMonthBoard()
                } else if ("本年" == typedName.name) {
                    transCard = fetcher.getYearBoard()
                } else {
                    transCard = null
                }
                transCard?.setConfig(typedName)
                transCard?.let { cardList.add(transCard) }
            } else if ("super_transaction" == typedName.type) {
                // Template boards are looked up by the entry's name, and a null result is skipped
                // without any error.
                val transCard = fetcher.getTemplateBoardByName(typedName.name)
                transCard?.let {
                    it.setConfig(typedName)
                    cardList.add(it)
                }
            } else if ("function" == typedName.type) {
                // Each recognised function name is fetched and timed separately. An unknown name
                // leaves card null, so nothing is appended and nothing is logged for that entry.
                var card: FeatureMenuItem? = null
                if ("社区" == typedName.name) {
                    val tempStart = System.currentTimeMillis()
                    card = fetcher.getBbsEntry()
                    sb.append("加载BBS耗时：${(System.currentTimeMillis() - tempStart)}")
                    sb.append("\n")
                } else if ("活动中心" == typedName.name) {
                    val tempStart = System.currentTimeMillis()
                    card = fetcher.getActivityEntry()
                    sb.append("加载活动中心耗时：${(System.currentTimeMillis() - tempStart)}")
                    sb.append("\n")
                } else if ("每日签到" == typedName.name) {
                    val tempStart = System.currentTimeMillis()
                    card = fetcher.getDailySignEntry()
                    sb.append("加载每日签到耗时：${(System.currentTimeMillis() - tempStart)}")
                    sb.append("\n")
                } else if ("积分中心" == typedName.name) {
                    val tempStart = System.currentTimeMillis()
                    card = fetcher.getCreditsCenterEntry()
                    sb.append("加载积分中心耗时：${(System.currentTimeMillis() - tempStart)}")
                    sb.append("\n")
                } else if ("新人活动" == typedName.name) {
                    val tempStart = System.currentTimeMillis()
                    card = fetcher.getNewGuideEntry()
                    sb.append("加载新人活动耗时：${(System.currentTimeMillis() - tempStart)}")
                    sb.append("\n")
                } else if ("随手赚赚" == typedName.name) {
                    val tempStart = System.currentTimeMillis()
                    card = fetcher.getCreditWalletEntry()
                    sb.append("加载随手赚赚耗时：${(System.currentTimeMillis() - tempStart)}")
                    sb.append("\n")
                }
                if (card != null) {
                    card.setConfig(typedName)
                    cardList.add(card)
                }
            } else if ("wallet" == typedName.type) {
                if ("投资钱包" == typedName.name) {
                    val flowItem = WalletCard()
                    // Reads the drawable and the title string from the application's resources
                    // while building, so BaseApplication.application must be initialised before
                    // buildCards runs.
                    val icon = BaseApplication.application.getResources().getDrawable(com.beltezo.R.drawable.icon_bottom_board_wallet_v12)
                    flowItem.icon = icon
                    flowItem.setTitle(BaseApplication.application.getString(R.string.finance_wallet_text))
                    flowItem.setConfig(typedName)
                    cardList.add(flowItem)
                }
            } else if ("feed" == typedName.type) {
                if ("理财资讯" == typedName.name) {
                    val flowItem = FinanceNewsCard()
                    flowItem.setConfig(typedName)
                    cardList.add(flowItem)
                }
            } else if ("latest_transactions" == typedName.type) {
                if ("最近流水" == typedName.name) {
                    val flowItem = LatestTransactionsCard()
                    flowItem.setConfig(typedName)
                    cardList.add(flowItem)
                }
            } else if ("barchart" == typedName.type) {
                if ("条形图统计" == typedName.name) {
                    val flowItem = BarChartStatisticsCard()
                    flowItem.setConfig(typedName)
                    cardList.add(flowItem)
                }
            } else if ("project_card" == typedName.type) {
                if ("项目流水" == typedName.name) {
                    val flowItem = ProjectFlowItem()
                    flowItem.setConfig(typedName)
                    cardList.add(flowItem)
                }
            } else if ("budget_card" == typedName.type) {
                if ("预算卡片" == typedName.name) {
                    // The budget card comes from the fetcher rather than from a plain constructor,
                    // then receives its config like the other cards.
                    val flowItem = fetcher.buildBudgetCard()
                    flowItem.setConfig(typedName)
                    cardList.add(flowItem)
                }
            } else if ("overtime_record" == typedName.type) {
                if ("工资明细" == typedName.name) {
                    val flowItem = OvertimeRecordCard()
                    flowItem.setConfig(typedName)
                    cardList.add(flowItem)
                }
            } else if ("growthDynamic" == typedName.type) {
                if ("生活动态" == typedName.name) {
                    val item = ToggleConfigItem()
                    item.setConfig(typedName)
                    cardList.add(item)
                }
            } else if ("grow_line_card" == typedName.type) {
                if ("生长记录" == typedName.name) {
                    val item = GrowthRecordItem()
                    item.setConfig(typedName)
                    cardList.add(item)
                }
            } else if ("vaccineRecord_card" == typedName.type) {
                // 疫苗记录卡片
                if ("疫苗记录" == typedName.name) {
                    val item = VaccineRecordCard()
                    item.setConfig(typedName)
                    cardList.add(item)
                }
            } else if ("breast_feed_card" == typedName.type) {
                // 哺乳记录卡片
                if ("哺乳记录" == typedName.name) {
                    val item = FeedingRecordCardData()
                    item.setConfig(typedName)
                    cardList.add(item)
                }
            } else if ("aid_feed_card" == typedName.type) {
                // 辅食记录卡片
                if ("辅食记录" == typedName.name) {
                    val item = AidFeedCard()
                    item.setConfig(typedName)
                    cardList.add(item)
                }
            } else if ("excrement_card" == typedName.type) {
                // 便便记录卡片
                if ("便便记录" == typedName.name) {
                    val item = ConfigurableSelectItem()
                    item.setConfig(typedName)
                    cardList.add(item)
                }
            } else if ("sleep_card" == typedName.type) {
                // 睡眠记录卡片
                if ("睡眠记录" == typedName.name) {
                    val item = FeedingRecordItem()
                    item.setConfig(typedName)
                    cardList.add(item)
                }
            } else if ("invoice_card" == typedName.type) {
                // 最近发票流水
                if ("最近发票" == typedName.name) {
                    val item = RecentInvoiceItem()
                    item.setConfig(typedName)
                    cardList.add(item)
                }
            } else if ("community_card" == typedName.type && "社区精华" == typedName.name) {
                // 社区精华
                cardList.add(ForumCardData(typedName))
            } else if ("clockin_card" == typedName.type && "习惯打卡" == typedName.name) {
                // 习惯打卡
                cardList.add(HabitCheckInFlowItem(typedName))
            } else if ("todo_card" == typedName.type) {
                val todoItem = TodoListCardItem()
                todoItem.setConfig(typedName)
                cardList.add(todoItem)
            } else if ("time_line_card" == typedName.type) {
                // 时间轴流水
                if ("时间轴流水" == typedName.name) {
                    val item = TimelineSettingItem()
                    item.setConfig(typedName)
                    cardList.add(item)
                }
            } else {
                // createCard may return null, and then the entry is dropped. This branch is
                // reached only by types matched nowhere above, or by community_card and
                // clockin_card entries with other names.
                flowStore.createCard(typedName)?.let { cardList.add(it) }
            }
        }
        // Logs the collected function-card timings plus the total milliseconds elapsed since
        // startTime, under the HomeFlowRepository tag.
        LogHelper.logDebug("HomeFlowRepository", sb.append("加载看板数据总耗时：${(System.currentTimeMillis() - startTime)}").append("\n").toString())
        return cardList
    }

    /**
     * 获取流水数据 Bean 实例
     */
    fun getFlowBean2(type: String?, name: String?): TypedName {
        // Passes the creation of a bare layout entry for the given type and name to
        // HomePageFlowConfig.createFlow.
        return HomePageFlowConfig.createFlow(type, name)
    }

    /**
     * 获取流水数据 Bean 实例
     */
    fun getFlowBeanWithExtra(type: String?, name: String?, extra: JSONObject?): TypedName {
        // Same as getFlowBean2, but also passes the extra JSON through to createFlowItem.
        return HomePageFlowConfig.createFlowItem(type, name, extra)
    }

    /**
     * 获取流水数据
     */
    fun loadFlowBeans(doCheck: Boolean): List<TypedName> {
        // Both paths start from the same stored array; doCheck chooses validateFlows instead of
        // the plain parseFlows conversion.
        val jsonArray = HomePageFlowConfig.getFlowConfig()
        val flows = if (doCheck) {
            HomePageFlowConfig.validateFlows(jsonArray)
        } else {
            HomePageFlowConfig.parseFlows(jsonArray)
        }
        return flows
    }

    /**
     * 保存流水数据
     */
    fun saveFlowBeans(list: List<TypedName>?) {
        // Hands the list, which may be null, to HomePageFlowConfig.saveFlows without posting any
        // event, unlike saveFlowBean.
        HomePageFlowConfig.saveFlows(list)
    }

    fun removeFlowBeans(list: List<TypedName>?) {
        // Delegates the given list to saveTodoCardFlows; nothing else is removed or notified here.
        HomePageFlowConfig.saveTodoCardFlows(list)
    }

    companion object

}
