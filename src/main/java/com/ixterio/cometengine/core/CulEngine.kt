/*
 * Acts as the process-wide entry point of the card engine. It holds the collaborators passed to
 * init (router, book service, ad loader, network cache, event logger and network client factory)
 * and hands them out through getters that throw until init has run. init also fills the shared
 * NodeFactory that maps tag names to node classes, grouped as widgets, composites, data nodes and
 * cards. Callers must call init once before using any guarded getter. registerCard and
 * setLogDelegate can be called at any time.
 */
package com.ixterio.cometengine.core

import com.ixterio.cometengine.parser.node.card.AdCardNode
import com.ixterio.cometengine.parser.node.card.AlignTwoIndicatorCardNode
import com.ixterio.cometengine.parser.node.card.BarItemNode
import com.ixterio.cometengine.parser.node.card.BarWithIndicatorCardNode
import com.ixterio.cometengine.parser.node.card.BaseCardNode
import com.ixterio.cometengine.parser.node.card.BottomNavigationBarNode
import com.ixterio.cometengine.parser.node.card.ContainerNode
import com.ixterio.cometengine.parser.node.card.ExceptionCardNode
import com.ixterio.cometengine.parser.node.card.FinancialScoreCardNode
import com.ixterio.cometengine.parser.node.card.FoldNode
import com.ixterio.cometengine.parser.node.card.ListNode
import com.ixterio.cometengine.parser.node.card.NotSupportCardNode
import com.ixterio.cometengine.parser.node.card.SummaryWithBgCardNode
import com.ixterio.cometengine.parser.node.card.TitleCardNode
import com.ixterio.cometengine.parser.node.card.TopNavigationBarNode
import com.ixterio.cometengine.parser.node.card.TransactionListCardNode
import com.ixterio.cometengine.parser.node.card.TransactionListSortCardNode
import com.ixterio.cometengine.parser.node.card.TriTextWithIndicatorCardNode
import com.ixterio.cometengine.parser.node.card.TwoIndicatorAndTextCardNode
import com.ixterio.cometengine.parser.node.card.WebCardNode
import com.ixterio.cometengine.parser.node.card.calendar.CalendarCardNode
import com.ixterio.cometengine.parser.node.card.chart.BarChartCardNode
import com.ixterio.cometengine.parser.node.card.chart.ColumnChartCardNode
import com.ixterio.cometengine.parser.node.card.chart.ContrastBarChartCardNode
import com.ixterio.cometengine.parser.node.card.chart.DonutChartCardNode
import com.ixterio.cometengine.parser.node.card.chart.LineChartCardNode
import com.ixterio.cometengine.parser.node.card.table.TableCardNode
import com.ixterio.cometengine.parser.node.composite.BodyNode
import com.ixterio.cometengine.parser.node.composite.CULNode
import com.ixterio.cometengine.parser.node.composite.ModuleNode
import com.ixterio.cometengine.parser.node.composite.NavigationScreenNode
import com.ixterio.cometengine.parser.node.composite.ScrollScreenNode
import com.ixterio.cometengine.parser.node.composite.ScrollViewNode
import com.ixterio.cometengine.parser.node.data.DataNode
import com.ixterio.cometengine.parser.node.data.DataSourceNode
import com.ixterio.cometengine.parser.node.data.EmbedDataNode
import com.ixterio.cometengine.parser.node.data.QueryNode
import com.ixterio.cometengine.parser.node.widget.ButtonNode
import com.ixterio.cometengine.parser.node.widget.ImageHListNode
import com.ixterio.cometengine.parser.node.widget.ImageNode
import com.ixterio.cometengine.parser.node.widget.ScoreButtonNode
import com.ixterio.cometengine.parser.node.widget.TextJoinedNode
import com.ixterio.cometengine.parser.node.widget.TextNode
import com.ixterio.cometengine.parser.node.widget.ViewNode

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import unnamed.CulAdLoader
import unnamed.CardEngineLogger
import unnamed.BookService
import unnamed.CabQueryApi
import unnamed.CardXmlParser
import unnamed.DataNavigator
import unnamed.CardEngineEventLogger
import unnamed.IndicatorButtonNode
import unnamed.JsonUtils
import unnamed.NetworkCacheStore
import unnamed.LogDelegate
import unnamed.NodeFactory
import unnamed.TransactionCellConfig

/**
 * @Description: Cul解析引擎
 */
object CulEngine {

    /**
     * These are set only inside init's winning compareAndSet branch. Reading one before that would
     * throw, so the getters call checkInit first to give a clearer error.
     */
    private lateinit var mNetworkCreator: () -> CabQueryApi
    private lateinit var mRouter: DataNavigator
    private lateinit var mIConfigSetting: BookService
    private lateinit var mAdViewLoader: CulAdLoader
    private lateinit var mLogEvent: CardEngineEventLogger
    private lateinit var mNetworkCache: NetworkCacheStore

    /**
     * Created on first use. getDefaultResolverRegistry and registerCard do not call checkInit, so
     * this registry can be reached before init, but the built-in tags are registered only by init.
     */
    private val _resolverRegistry: NodeFactory by lazy {
        NodeFactory()
    }

    // 解析器
    private val parser: CardXmlParser by lazy {
        CardXmlParser()
    }

    // 引擎是否初始化
    private var initialized = AtomicBoolean()

    // 刷新广告view
    fun refreshAdViews() {
        // Has no checkInit. Before init, reading the lateinit field throws
        // UninitializedPropertyAccessException instead of the IllegalStateException from
        // checkInit.
        mAdViewLoader.refresh()
    }

    private fun checkInit() {
        // check throws IllegalStateException with this message while the flag is still false.
        check(initialized.get()) { "CulEngine must init first!" }
    }

    fun getAdViewLoader(): CulAdLoader {
        checkInit()
        return mAdViewLoader
    }

    val adViewLoader: CulAdLoader
        /**
         * The JvmName on this getter gives Java callers adViewLoader(). Without it, the getter
         * would compile to getAdViewLoader(), which clashes with the function above that has the
         * same JVM signature.
         */
        @JvmName("adViewLoader") get() = getAdViewLoader()

    val configSetting: BookService
        @JvmName("configSetting") get() = getConfigSetting()

    val bookService: BookService
        /**
         * Returns the same object as configSetting. Both names go through getConfigSetting and its
         * init check.
         */
        @JvmName("bookService") get() = getConfigSetting()

    val configVersion: String
        @JvmName("configVersion") get() = getConfigVersion()

    val networkCache: NetworkCacheStore
        @JvmName("networkCache") get() = getNetworkCache()

    val networkCreator: () -> CabQueryApi
        @JvmName("networkCreator") get() = getNetworkCreator()

    // 获取配置版本
    fun getConfigVersion(): String {
        // The "version" is the current user id reported by the BookService. It goes through
        // getConfigSetting, so calling this before init throws.
        return getConfigSetting().getCurrentUserId()
    }

    // 获取配置
    fun getConfigSetting(): BookService {
        checkInit()
        return mIConfigSetting
    }

    // 事件上报
    fun getLogEvent(): CardEngineEventLogger {
        checkInit()
        return mLogEvent
    }

    // 默认解析器注册表
    fun getDefaultResolverRegistry(): NodeFactory {
        return _resolverRegistry
    }

    fun getNetworkCache(): NetworkCacheStore {
        checkInit()
        return mNetworkCache
    }

    fun getNetworkCreator(): () -> CabQueryApi {
        checkInit()
        return mNetworkCreator
    }

    // 导航器
    val router: DataNavigator
        get() {
            // Same guard as the other getters: this throws until init has stored the router.
            checkInit()
            return mRouter
        }

    fun init(
        router: DataNavigator,
        configSetting: BookService,
        adViewLoader: CulAdLoader,
        networkCache: NetworkCacheStore,
        logEvent: CardEngineEventLogger,
        networkCreator: () -> CabQueryApi
    ) {
        // This local val shadows the field. compareAndSet lets only the first call set the fields
        // and register nodes. Later calls return without doing anything, even if they pass
        // different collaborators.
        val initialized = initialized.compareAndSet(false, true)
        if (initialized) {
            this.mNetworkCreator = networkCreator
            this.mRouter = router
            this.mIConfigSetting = configSetting
            this.mAdViewLoader = adViewLoader
            this.mLogEvent = logEvent
            this.mNetworkCache = networkCache
            // 注册所有CoMet节点
            registerNodes()
        }
    }

    // 注册所有CoMet节点
    private fun registerNodes() {
        // Every registration below goes into the same lazily created registry that
        // getDefaultResolverRegistry returns.
        val nodeRegistry = _resolverRegistry

        // Widget组件
        nodeRegistry.registerWidget("Button", ButtonNode::class)
        nodeRegistry.registerWidget("TextJoined", TextJoinedNode::class)
        nodeRegistry.registerWidget("Text", TextNode::class)
        nodeRegistry.registerWidget("Image", ImageNode::class)
        nodeRegistry.registerWidget("View", ViewNode::class)
        nodeRegistry.registerWidget("ImageHList", ImageHListNode::class)
        nodeRegistry.registerWidget("ScoreButton", ScoreButtonNode::class)
        nodeRegistry.registerWidget("IndicatorButton", IndicatorButtonNode::class)

        // Composite组件
        nodeRegistry.registerComposite("CUL", CULNode::class)
        nodeRegistry.registerComposite("Body", BodyNode::class)
        nodeRegistry.registerComposite("NavigationScreen", NavigationScreenNode::class)
        nodeRegistry.registerComposite("ScrollScreen", ScrollScreenNode::class)
        nodeRegistry.registerComposite("ScrollView", ScrollViewNode::class)
        nodeRegistry.registerComposite("Module", ModuleNode::class)

        // Node节点
        nodeRegistry.registerNode("DataSource", DataSourceNode::class)
        nodeRegistry.registerNode("Data", DataNode::class)
        nodeRegistry.registerNode("Query", QueryNode::class)
        nodeRegistry.registerNode("EmbedData", EmbedDataNode::class)

        // Card节点
        registerCard("NotSupportCard", NotSupportCardNode::class)
        registerCard("ExceptionCard", ExceptionCardNode::class)
        registerCard(
            "TwoIndicatorAndTextCard",
            TwoIndicatorAndTextCardNode::class
        )
        registerCard(
            "TriTextWithIndicatorCard",
            TriTextWithIndicatorCardNode::class
        )
        registerCard("SummaryWithBgCard", SummaryWithBgCardNode::class)
        // Tag names here need not match class names. NavigationBar maps to TopNavigationBarNode
        // and ToolBar maps to BottomNavigationBarNode.
        registerCard("NavigationBar", TopNavigationBarNode::class)
        registerCard("ToolBar", BottomNavigationBarNode::class)
        registerCard("BarItem", BarItemNode::class)
        registerCard("Container", ContainerNode::class)
        registerCard(
            "AlignTwoIndicatorCard",
            AlignTwoIndicatorCardNode::class
        )
        registerCard("List", ListNode::class)
        registerCard(
            "BarWithIndicatorCard",
            BarWithIndicatorCardNode::class
        )
        registerCard("Fold", FoldNode::class)

        // 广告卡片
        registerCard("AdvertisementCard", AdCardNode::class)

        // 图表
        registerCard("LineChartCard", LineChartCardNode::class)

        // 列表
        registerCard("TransactionListCard", TransactionListCardNode::class)
        registerCard("TransactionListSortCard", TransactionListSortCardNode::class)

        // 卡片标题
        registerCard("TitleCard", TitleCardNode::class)

        // 统计柱图、统计条形图、双轴条形图、饼图、表格
        registerCard("BarChartCard", BarChartCardNode::class)
        registerCard("ColumnChartCard", ColumnChartCardNode::class)
        registerCard("DonutChartCard", DonutChartCardNode::class)
        registerCard("ContrastBarChartCard", ContrastBarChartCardNode::class)
        registerCard("TableCard", TableCardNode::class)

        // The tag ScoreCard maps to FinancialScoreCardNode. This is separate from the ScoreButton
        // widget registered above.
        registerCard("ScoreCard", FinancialScoreCardNode::class)

        // webCard 卡片
        registerCard("WebCard", WebCardNode::class)
        registerCard("CalendarCard", CalendarCardNode::class)
    }

    // 获取交易卡配置信息
    suspend fun loadTransConfig(bookId: String, userCache: Boolean): Flow<TransactionCellConfig> {
        // Each string the BookService flow emits for this book becomes one TransactionCellConfig,
        // and userCache is passed to getBookInfo unchanged. getConfigSetting runs its init check
        // when this is called, before any value is collected.
        return getConfigSetting().getBookInfo(bookId, userCache).map {
            // An empty emission yields a default TransactionCellConfig instead of being parsed.
            // Any other string is parsed as JSON into the config class.
            if (it.isEmpty()) {
                TransactionCellConfig()
            } else {
                JsonUtils.instance.fromJson3(it, TransactionCellConfig::class.java)
            }
        }
    }

    /**
     * 注册卡片
     */
    fun registerCard(tagName: String, cardClazz: KClass<out BaseCardNode>) {
        // There is no init check. The call goes straight to the lazy registry, so cards can be
        // registered before or after init.
        _resolverRegistry.registerCard(tagName, cardClazz)
    }

    /*
    注入日志输出实现
     */
    fun setLogDelegate(logDelegate: LogDelegate) {
        // Independent of init. It passes the delegate straight to CardEngineLogger and can be called at
        // any time.
        CardEngineLogger.init(logDelegate)
    }

}
