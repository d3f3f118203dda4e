/*
 * Renders the home screen from a parsed node tree held by CulViewModel: a top bar, then a fading
 * content area. The content area is a lazy list of module cards, financial ad cards placed between
 * modules, an edit-module entry and a bottom operation ad. CulHome collects view-model flows and
 * hands the NavigationScreenNode's scroll-view node to ContentListView. ContentListView first
 * marks which module gets the gradient shadow, then for each child slot draws the module and lets
 * BuildFinancialIfNeed decide whether the financial ad goes right after it. Each shown module
 * reports an exposure event, with its card styles and data types joined into the tracked
 * parameters.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixterio.cometengine.core.runtime.EventReportEffect
import com.ixterio.cometengine.parser.node.card.CardNode
import com.ixterio.cometengine.parser.node.card.ListNode
import com.ixterio.cometengine.parser.node.card.TopNavigationBarNode
import com.ixterio.cometengine.parser.node.composite.ModuleNode
import com.ixterio.cometengine.parser.node.composite.NavigationScreenNode
import com.ixterio.cometengine.parser.node.composite.ScrollViewNode
import com.ixterio.cometengine.ui.components.TopNavigationBar
import com.ixterio.cometengine.ui.components.card.ExceptionCard
import com.ixterio.cometengine.model.CulAdData
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.ui.components.card.ad.AdCard2124658
import com.ixterio.cometengine.ui.components.card.ad.AdCard21242424
import com.ixterio.cometengine.ui.components.card.ad.AdCard2132381
import com.ixterio.cometengine.ui.components.card.ad.AdCard2148
import com.ixterio.cometengine.ui.components.card.ad.renderAdCard
import com.ixterio.cometengine.ui.components.card.moduleDivider
import com.ixterio.cometengine.ui.theme.CulEngineTheme
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import org.json.JSONObject
import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors
import unnamed.EventTracker
import com.zenlanix.tlog.TLog as Logger



/**
 * App 主页
 */
@Composable
fun CulHome(viewModel: CulViewModel) {
    val hideMoney by viewModel.hideMoney.collectAsState()
    // If the collected screen node is not a NavigationScreenNode, nothing at all is composed.
    val screenNode by viewModel.screenNode.collectAsState()
    val hideContentView by viewModel.contentHidden.collectAsState()
    (screenNode as? NavigationScreenNode)?.let { node ->
        CulEngineTheme {
            // Every composable below can read the hide-money flag through LocalHideMoney without
            // it being passed as a parameter.
            CompositionLocalProvider(LocalHideMoney provides hideMoney) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = CulEngineThemeColors.colors.background),
                ) {
                    // The top bar sits outside AnimatedVisibility, so it stays on screen while the
                    // content fades out whenever contentHidden is true.
                    BuildTopNavigationView(viewModel)
                    AnimatedVisibility(
                        modifier = Modifier.fillMaxSize(),
                        visible = !hideContentView,
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        Column {
                            HeaderContentShadow()
                            // The list state is remembered inside AnimatedVisibility, so once the
                            // content has fully left composition and comes back, it gets a fresh
                            // state scrolled to the top.
                            node.scrollViewNode?.let { scrollViewNode ->
                                ContentListView(
                                    node.topNavigationBarNode,
                                    scrollViewNode,
                                    rememberLazyListState(),
                                    viewModel
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * 构建顶部导航栏的View
 */
@Composable
internal fun BuildTopNavigationView(viewModel: CulViewModel) {
    // Title and member avatars come from view-model flows, so the bar recomposes when the account
    // book changes.
    val title by viewModel.accountBookName.collectAsState()
    val topMenu by viewModel.bookMemberAvatarUrls.collectAsState()
    TopNavigationBar(
        title = title,
        memberAvatarUrls = topMenu,
        onBackClick = {
            viewModel.backActivity()
        }
    )
}


/**
 * 内容列表
 */

@Composable
internal fun ContentListView(
    topNavigationBarNode: TopNavigationBarNode?,
    scrollViewNode: ScrollViewNode,
    lazyListState: LazyListState,
    viewModel: CulViewModel,
    bottomPadding: Dp = 0.dp,
) {
    val hasEditModulePermission by viewModel.hasEditPermission.collectAsState()
    val uiState by viewModel.adUi.collectAsState()

    // Must run before the list is built: it writes each module's showGradientShadow, which the
    // item slots then collect and pass to ModuleView as firstShadowModule.
    MarkGradientShadowModule(viewModel, scrollViewNode)
    LazyColumn(
        modifier = Modifier
            .background(CulEngineThemeColors.colors.background)
            .fillMaxHeight()
            .padding(bottom = bottomPadding),
        state = lazyListState,
        contentPadding = PaddingValues(bottom = 48.dp),
        content = {
            // 主容器
            items(scrollViewNode.children.size) {
                // Only ModuleNode children are drawn, but every slot still offers the financial
                // ad; it + 1 makes the index 1-based, meaning the gap after child it.
                val childrenNode = scrollViewNode.children.getOrNull(it)
                if (childrenNode is ModuleNode) {
                    ModuleView(childrenNode, viewModel, it, childrenNode.showGradientShadow.collectAsState().value)
                }
                // 分栏
                BuildFinancialIfNeed(viewModel, scrollViewNode, it + 1)
            }

            // 编辑模块
            if (hasEditModulePermission) {
                // The edit-module entry is added only while the user has edit permission, after
                // all module slots.
                item {
                    ContentListCustomHomeItem(viewModel).run { invoke() }
                }
            }

            // 底部广告
            uiState.operationAd.takeIf { it != CulAdData() }?.let {
                // The bottom ad is added only when operationAd is not equal to a
                // default-constructed CulAdData.
                item {
                    ContentListAdItem(it).run { invoke() }
                }
            }
        }
    )
}


/**
 * Decides whether the financial ad belongs after the child at 1-based index, and draws it there
 * inside an animated column that stays empty otherwise. A fold node shifts the target one slot
 * later. With 5 children, no fold node and position 3, the ad shows at index 2, after the second
 * child; with a fold node it shows at index 3. A position past the end, such as 9, is placed in
 * the last slot, index 5.
 */
@Composable
internal fun BuildFinancialIfNeed(
    viewModel: CulViewModel,
    scrollViewNode: ScrollViewNode,
    index: Int,
) {
    val context = LocalContext.current
    val uiState by viewModel.adUi.collectAsState()
    // The ad's requested position is 1-based and is compared against the slot index below.
    val handleAdPosition = uiState.financialAd.getPositionIndex()

    val maxPosition = scrollViewNode.children.size
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(),
    ) {
        // 当广告展示在分栏的位置时，动态插入到节点之中
        val needInsert =
            (handleAdPosition.minus(1) ==
                    index.minus(if (scrollViewNode.hasFoldNode) 1 else 0)
                    ) || (index == maxPosition && handleAdPosition > maxPosition.minus(if (scrollViewNode.hasFoldNode) 1 else 0))
        // Both conditions can only hold for one index at a time per position, so the ad appears in
        // at most one slot.
        if (needInsert) {
            val data = uiState.financialAd
            // The ad's hash keys the show report that each card runs through onShow, tying the
            // report to this particular ad data.
            val reportHashId = data.hashCode()
            val onShow : @Composable () -> Unit = {
                EventReportEffect(reportHashId, { CulEngine.adViewLoader.reportAdShow(data) })
            }
            // A null style becomes an empty string and, like any unknown style, is only logged.
            // Each known style draws a divider and then its card in a ModuleCard. Clicking opens
            // the ad URL, and closing calls resetFinancialAd.
            when (data.positionStyle ?: "") {
                "2124658" -> {
                    moduleDivider()
                    ModuleCard {
                        AdCard2124658(
                            adData = data,
                            onClick = { viewModel.openAdUrl(context, data) },
                            onClose = { viewModel.resetFinancialAd() },
                            onShow = onShow,
                        )
                    }
                }

                "2132380" -> {
                    moduleDivider()
                    ModuleCard {
                        renderAdCard(
                            adData = data,
                            onClick = { viewModel.openAdUrl(context, data) },
                            onClose = { viewModel.resetFinancialAd() },
                            onShow = onShow,
                        )
                    }
                }

                "2132381" -> {
                    moduleDivider()
                    ModuleCard {
                        AdCard2132381(
                            adData = data,
                            onClick = { viewModel.openAdUrl(context, data) },
                            onClose = { viewModel.resetFinancialAd() },
                            onShow = onShow,
                        )
                    }
                }

                "2148" -> {
                    moduleDivider()
                    ModuleCard {
                        AdCard2148(
                            adData = data,
                            onClick = { viewModel.openAdUrl(context, data) },
                            onClose = { viewModel.resetFinancialAd() },
                            onShow = onShow,
                        )
                    }
                }

                "21242424" -> {
                    moduleDivider()
                    ModuleCard {
                        AdCard21242424(
                            adData = data,
                            onClick = { viewModel.openAdUrl(context, data) },
                            onClose = { viewModel.resetFinancialAd() },
                            onShow = onShow,
                        )
                    }
                }

                else -> Logger.w(
                    "BuildFinancialIfNeed",
                    "AdStyle not support, style: ${data.positionStyle}"
                )
            }
        }
    }
}

/**
 * Draws a 2dp strip under the top bar, filled with a vertical gradient between the two colors,
 * giving the content a soft top shadow.
 */
@Composable
private fun HeaderContentShadow(alpha: Float = 1f) {
    Divider(
        color = Color.Transparent,
        modifier = Modifier
            .height(2.dp)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0x0D000000),
                        Color(0x006C6C6C)
                    )
                )
            )
            .alpha(alpha)
    )
}

/**
 * 给满足要求的渐变阴影组件赋值
 */
@Composable
private fun MarkGradientShadowModule(
    viewModel: CulViewModel,
    scrollViewNode: ScrollViewNode
) {
    // 标记渐变阴影模块可用flag，仅标记首个展示的模块为true
    var gradientShadowFlag = false
    // Only the first ModuleNode whose showModule is true gets true; every other module, before or
    // after it, is set to false. For example, with modules A hidden, B shown, C shown, only B is
    // marked.
    scrollViewNode.children.forEach {
        if (it is ModuleNode) {
            if (gradientShadowFlag) {
                it.showGradientShadow.value = false
            } else {
                val show = it.showModule(viewModel)
                if (show) {
                    it.showGradientShadow.value = true
                    gradientShadowFlag = true
                } else {
                    it.showGradientShadow.value = false
                }
            }
        }
    }
}

/**
 * 模块卡片容器
 */
@Composable
private fun ModuleCard(content: @Composable ColumnScope.() -> Unit) {
    // Clipping to an 8dp rounded shape with zero elevation rounds the card corners without casting
    // a shadow.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppWidgetDimens.moduleHorizontalPadding)
            .shadow(elevation = 0.dp, shape = RoundedCornerShape(8.dp), clip = true),
        content = content
    )
}


/**
 * 渲染模组视图
 */
@Composable
internal fun ModuleView(
    moduleNode: ModuleNode,
    viewModel: CulViewModel,
    position: Int,
    firstShadowModule: Boolean = false
) {
    // The position is stored on every composition, before the visibility check, so even hidden
    // modules carry their current slot.
    moduleNode.setModulePosition(position)

    val show = moduleNode.showModule(viewModel)

    // 仅处理需要展示的模块
    if (!show) {
        return
    }

    // The exposure report is keyed by the node's hash and records the module's card styles and
    // data types with its position.
    EventReportEffect(moduleNode.hashCode()) {
        recordModuleViewAction(moduleNode, position)
    }

    // 默认需要分割线，首个阴影模块的分割线颜色为transparent
    if (!firstShadowModule) {
        // Modules draw a normal divider above them; only the first shadow module gets a
        // transparent one so the gradient shows through.
        moduleDivider()
    } else {
        moduleDivider(color = Color.Transparent)
    }
    ModuleCard {
        // A module that is not normal shows an ExceptionCard with its exception message instead of
        // its children.
        when (moduleNode.isNormal()) {
            true -> {
                for (i in moduleNode.children.indices) {
                    val moduleChildNode = moduleNode.children[i]
                    Logger.debug("ModuleView", "cur moduleChildNode: ${moduleChildNode.tagName()}")
                    // Card children draw a divider after themselves except for the last child of
                    // the module.
                    if (moduleChildNode is CardNode) {
                        moduleChildNode.BuildView(viewModel)
                        if (i != moduleNode.children.size - 1) {
                            moduleChildNode.BuildDivider()
                        }
                    }

                    // List children are told to show their last divider unless they are the
                    // module's last child; the flag is set after BuildView is called.
                    if (moduleChildNode is ListNode) {
                        moduleChildNode.BuildView(viewModel)
                        if (i != moduleNode.children.size - 1) {
                            moduleChildNode.showLastDivider = true
                        }
                    }
                }
            }

            false -> ExceptionCard(tipsMsg = moduleNode.getExceptionMsg())
        }
    }
}


/**
 * Builds the exposure event for one module: each ListNode contributes its inner card's cnName,
 * each CardNode its own cnName, and both add their vtable name. Empty names are skipped, and other
 * child types add nothing. Both fields are sent as comma-joined strings.
 */
private fun recordModuleViewAction(
    node: ModuleNode,
    modulePosition: Int
) {
    val params = JSONObject()
    val cardStyles = StringBuilder()  //card_style
    val dataTypes = StringBuilder() //data_type

    // Each accepted value is appended with a trailing comma, which is removed after the loop.
    fun addStyleWithTYpe(style: String, type: String) {
        if (style.isNotEmpty()) {
            cardStyles.append("$style,")
        }
        if (type.isNotEmpty()) {
            dataTypes.append("$type,")
        }
    }

    node.children.indices.forEach { index ->
        val childNode = node.children.getOrNull(index)
        if (childNode is ListNode) {
            addStyleWithTYpe(childNode.cardNode.cnName, childNode.getVtableCnName())
            return@forEach
        }
        if (childNode is CardNode) {
            addStyleWithTYpe(childNode.cnName, childNode.getVtableCnName())
            return@forEach
        }
    }

    // For styles A and B the builder holds "A,B," and becomes "A,B"; when empty, length - 1 is -1
    // and is coerced to 0, giving an empty string.
    val cardStylesString = cardStyles.toString()
        .substring(0, (cardStyles.length - 1).coerceAtLeast(0)) // 移除最后一个逗号
    params.put("card_style", cardStylesString)

    val dataTypesString = dataTypes.toString()
        .substring(0, (dataTypes.length - 1).coerceAtLeast(0)) // 移除最后一个逗号
    params.put("data_type", dataTypesString)

    // The event name embeds the module's slot position, so each position is tracked as its own
    // event.
    val page = "账本首页_模块曝光_%d".format(modulePosition)
    EventTracker.logClick(page, params.toString())
}
