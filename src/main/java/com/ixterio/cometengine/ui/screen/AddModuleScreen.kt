/*
 * Renders the Compose screen for adding modules, driven by the `uiState` flow of `AddModuleVM`.
 * `AddModuleScreen` checks the flags in a fixed order and shows one of four things: a loading
 * spinner, a no-network placeholder, an upgrade dialog, or the module content. The content is a
 * scrolling list with a top ad card, one preview per module config and a bottom ad card. When the
 * list is empty, a placeholder is shown under the same two ad cards. Each composable here collects
 * `uiState` itself, and every user action is sent back to the view model.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.floatingLoadingAnim
import com.ixterio.cometengine.R
import com.ixterio.cometengine.parser.node.card.CardNode
import com.ixterio.cometengine.parser.node.card.ListNode
import com.ixterio.cometengine.parser.node.composite.ModuleNode
import com.ixterio.cometengine.ui.components.CulBaseTopAppBar
import com.ixterio.cometengine.ui.components.ModuleHeader
import com.ixterio.cometengine.ui.components.SimpleDialog
import com.ixterio.cometengine.ui.components.card.ExceptionCard
import com.ixterio.cometengine.ui.components.card.ad.AdBottomAdviserCard
import com.ixterio.cometengine.ui.components.card.ad.AdHeaderCard
import com.ixterio.cometengine.ui.components.card.moduleDivider
import com.ixterio.cometengine.ui.holder.EmptyDataPlaceHolderCard
import com.ixterio.cometengine.ui.viewmodel.AddModuleVM
import com.ixterio.cometengine.ui.viewmodel.ModuleCulVM
import com.ixterio.cometengine.util.ext.alphaClick
import kotlin.math.roundToInt
import unnamed.AppWidgetDimens
import unnamed.DrawableResources.CommonIcons
import unnamed.CulEngineThemeColors
import unnamed.EmptyImageRes
import unnamed.ThemeColors2
import unnamed.AddModuleUiState
import unnamed.CardEngineLogger as Logger4
import unnamed.withDarkenColor

/**
 * Draws the top bar: a tinted back icon and, beside it, a full-width box that holds the title.
 * `uiState` is collected as a `State` holder, not delegated, and the holder itself is passed to
 * `ToolBarTitleContent`.
 */
@Composable
private fun AddModuleToolBar(
    vm: AddModuleVM,
) {
    val uiState = vm.uiState.collectAsState()
    CulBaseTopAppBar(
        title = "",
        leftContent = {
            Image(
                painterResource(CommonIcons.back),
                "",
                Modifier
                    .size(24.dp)
                    .alphaClick {
                        // Tapping the back icon only delegates to the view model, which handles
                        // leaving the screen.
                        vm.backActivity()
                    },
                colorFilter = ColorFilter.tint(CulEngineThemeColors.colors.warmColors)
            )
            BoxWithConstraints(
                Modifier
                    .fillMaxWidth()
                    .padding(end = 24.dp),
                contentAlignment = Alignment.Center
            ) {
                ToolBarTitleContent(vm, uiState)
            }
        },
        backgroundColor = CulEngineThemeColors.colors.colorSlot11
    )
}

/**
 * Entry composable for the screen. The top bar is always shown. The body is chosen from `uiState`
 * on each recomposition.
 */
@Composable
fun AddModuleScreen(moduleVm: AddModuleVM) {
    val uiState by moduleVm.uiState.collectAsState()

    Scaffold(
        topBar = {
            AddModuleToolBar(moduleVm)
        },
        content = {
            Box(modifier = Modifier.padding(it), contentAlignment = Alignment.TopStart) {
                // The `when` branches are checked in order, so an earlier flag hides every later
                // one. For example, if `loading` and `noNetwork` are both true, only the spinner
                // is shown. If all flags are false, the module list decides what appears.
                when {
                    uiState.loading -> {
                        Box(
                            modifier = Modifier.fillMaxSize().background(CulEngineThemeColors.colors.colorSlot11).padding(bottom = 44.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The 44dp bottom padding on the surrounding box shifts the spinner's
                            // centre up within the page.
                            floatingLoadingAnim()
                        }
                    }

                    uiState.noNetwork -> {
                        EmptyDataPlaceHolderCard(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = 69.dp),
                            EmptyImageRes.noNetworkImage, "无网络",
                            "请检查网络并再次刷新",
                            "刷新"
                        ) {
                            // The refresh button on the no-network placeholder asks the view model
                            // to reload.
                            moduleVm.retry()
                        }
                    }

                    uiState.needUpgradeApp -> {
                        Box(
                            modifier = Modifier.fillMaxSize()
                                .background(CulEngineThemeColors.colors.colorSlot11),
                            contentAlignment = Alignment.Center
                        ) {
                            // The dialog is given an empty dismiss handler, so a dismiss request
                            // changes nothing here. Only the update button (`navUpdateApp`) or the
                            // back button (`backActivity`) moves on from this state.
                            SimpleDialog(
                                onDismissRequest = { },
                                title = "版本更新",
                                contentText = "当前APP版本过低，需要更新APP版本才能使用这个账本哦~",
                                positiveText = "立即更新",
                                positiveAction = {
                                    moduleVm.navUpdateApp()
                                },
                                negativeText = "我知道了",
                                negativeAction = {
                                    moduleVm.backActivity()
                                }
                            )
                        }
                    }

                    else -> {
                        // An empty `moduleConfigList` shows the placeholder with ads; otherwise
                        // the lazy list is shown.
                        if (uiState.moduleConfigList.isEmpty()) {
                            EmptyContent(moduleVm)
                        } else {
                            AddModuleContent(moduleVm)
                        }
                    }
                }
            }
        }
    )
}


/**
 * Layers two things in one full-size box: the empty placeholder, and a column with the top and
 * bottom ad cards drawn over it. That way the ads stay visible even when there are no modules.
 */
@Composable
private fun EmptyContent(
    vm: AddModuleVM,
) {
    val uiState by vm.uiState.collectAsState()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(CulEngineThemeColors.colors.colorSlot21)
    ) {
        EmptyDataPlaceHolderCard(
            modifier = Modifier
                .fillMaxSize()
                .background(CulEngineThemeColors.colors.colorSlot21)
                .padding(top = 69.dp),
            EmptyImageRes.noBookImage, "暂无模块", ""
        )
        Column(
            Modifier.fillMaxSize().padding(top = 12.dp, bottom = 20.dp),
            Arrangement.Top, Alignment.Start,
        ) {
            TopAdOperationCard(uiState, vm)
            // The weighted spacer takes up all leftover height. This pushes the bottom ad down to
            // the column's bottom edge, above the 20dp padding.
            Spacer(modifier = Modifier.weight(1f))
            BottomAdOperationCard(uiState)
        }
    }
}


/**
 * Shows the bottom ad only when `bottomOperationAdJson` is non-null. The padded box is always laid
 * out, so `animateContentSize` can animate its height when an ad appears or goes away.
 */
@Composable
internal fun BottomAdOperationCard(uiState: AddModuleUiState) {
    val adJson = uiState.bottomOperationAdJson
    Box(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = AppWidgetDimens.smallPaddingValue)
            .animateContentSize()
    ) {
        adJson?.let {
            AdBottomAdviserCard(
                "ZDYSYDB", it
            )
        }
    }
}

/**
 * Shows the top ad when `topOperationAdJson` is non-null. The 16dp bottom gap is added only then,
 * so a missing ad leaves no empty space. The card's close callback calls `closeTopOperationAd` on
 * the view model.
 */
@Composable
internal fun TopAdOperationCard(uiState: AddModuleUiState, vm: AddModuleVM) {
    val adJson = uiState.topOperationAdJson
    Box(
        Modifier
            .fillMaxWidth()
            .padding(
                horizontal = AppWidgetDimens.smallPaddingValue,
            )
            .padding(bottom = if (adJson == null) 0.dp else 16.dp)
            .animateContentSize()
    ) {
        adJson?.let {
            AdHeaderCard(
                "SYZDYTJMKYYW", it
            ) {
                vm.closeTopOperationAd()
            }
        }
    }
}


/**
 * Builds the module list as a single lazy column: the top ad as the first item, one item per
 * module config, and the bottom ad as the last item. The scroll position is kept in `listState`
 * while this composable stays in composition.
 */
@Composable
private fun AddModuleContent(vm: AddModuleVM) {
    val uiState by vm.uiState.collectAsState()
    val listState = rememberLazyListState()
    LazyColumn(
        modifier = Modifier
            .background(CulEngineThemeColors.colors.colorSlot21)
            .fillMaxHeight(),
        state = listState,
        contentPadding = PaddingValues(
            top = 12.dp,
            bottom = 36.dp
        )
    ) {
        item {
            TopAdOperationCard(uiState, vm)
        }
        val list = uiState.moduleConfigList
        items(list) { moduleNode ->
            val node = moduleNode.culConfig.moduleFlow.collectAsState().value ?: return@items
            ModuleView(
                node, moduleNode.culConfig
            ) {
                // The add action passes the original list entry to `onModuleAdd`, not the
                // collected node.
                vm.onModuleAdd(moduleNode)
            }
        }
        item {
            BottomAdOperationCard(uiState)
        }
    }
}


/**
 * Draws one module preview: a clipped card with a 350dp height cap, an add icon placed over its
 * corner, and a 24dp divider after it. Taller content scrolls inside the card.
 */
@Composable
internal fun ModuleView(
    moduleNode: ModuleNode,
    culVM: ModuleCulVM,
    onModuleAddAction: () -> Unit,
) {
    // A module that `showModule` rejects produces no output, not even its trailing divider.
    if (!moduleNode.showModule(culVM))
        return
    val densityDP = LocalDensity.current.density
    // `rememberSaveable` keeps the cap flag across recompositions, so the fade overlay does not
    // flicker off between layout passes.
    var isInMaxHeight by rememberSaveable {
        mutableStateOf(false)
    }
    Box {
        // `heightIn(max = 350.dp)` clamps the card. `clip = true` with an 8dp rounded shape trims
        // both the scrolling content and the overlay to the card's rounded corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 350.dp)
                .padding(horizontal = AppWidgetDimens.smallPaddingValue)
                .shadow(elevation = 0.dp, shape = RoundedCornerShape(8.dp), clip = true),
            contentAlignment = Alignment.BottomStart
        ) {
            Column(
                modifier = Modifier
                    .onGloballyPositioned {
                        // Turns the measured pixel height into dp and rounds it, so the flag is
                        // true only when the column hits the 350dp cap. For example, at density
                        // 2.75 a height of 962px gives 349.8, which rounds to 350, so the flag is
                        // true. A height of 900px gives about 327, so the flag is false.
                        isInMaxHeight =
                            ((it.size.height / densityDP)
                                .roundToInt() == 350)
                    }
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ModuleHeader(moduleNode.displayName)
                // Normal modules draw their children. Any other module draws only an exception
                // card carrying its message.
                if (moduleNode.isNormal()) {
                    // Iterates by index so each child can tell whether it is the last entry in
                    // `children`.
                    for (idx in moduleNode.children.indices) {
                        val moduleChildNode = moduleNode.children[idx]
                        Logger4.debug(
                            "AddModuleScreen",
                            "cur moduleChildNode: ${moduleChildNode.tagName()}"
                        )
                        if (moduleChildNode is CardNode) {
                            moduleChildNode.BuildView(culVM)
                            // Card nodes get a divider after them unless they are the final child.
                            // The check uses the whole `children` list, so a card placed just
                            // before a trailing `ListNode` still gets a divider.
                            if (idx != moduleNode.children.size - 1)
                                moduleChildNode.BuildDivider()
                        }
                        if (moduleChildNode is ListNode) {
                            moduleChildNode.BuildView(culVM)
                            if (idx != moduleNode.children.size - 1) {
                                // List nodes do not get a divider from this loop. Instead,
                                // `showLastDivider` is set to true when the list node is not the
                                // final child; this code never sets it back to false.
                                moduleChildNode.showLastDivider = true
                            }
                        }
                    }
                } else {
                    ExceptionCard(moduleNode.getExceptionMsg())
                }
            }
            // Fade-out hint shown when the module content reaches its maximum height
            if (isInMaxHeight) {
                // This overlay is drawn after the column inside a `BottomStart`-aligned box, so
                // the 48dp gradient covers the bottom of the clipped content. The two colours come
                // from `withDarkenColor`.
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    withDarkenColor(
                                        Color(0x12FBFBFB),
                                        Color(0x121E1F25)
                                    ),
                                    withDarkenColor(
                                        Color(0xFFFFFEFE),
                                        Color(0xFF1E1F25)
                                    )
                                )
                            )
                        )
                )
            }
        }
        // The add icon is a sibling of the card in the outer box. The offset moves it 6dp right
        // and 8dp up so it overlaps the card's top-left corner, and tapping it runs
        // `onModuleAddAction`.
        Image(
            painter = painterResource(R.drawable.ic_module_add),
            contentDescription = null,
            Modifier
                .size(24.dp)
                .offset(x = 6.dp, y = (-8).dp)
                .alphaClick(onClick = onModuleAddAction),
        )
    }
    // The spacing divider follows every module that passes `showModule`, including modules that
    // only show an exception card.
    moduleDivider(height = 24.dp)
}
