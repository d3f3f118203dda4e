/*
 * Renders the calendar transaction screen from CalendarTransVM's uiState flow: a toolbar with the
 * selected date, a header with a drag handle and a two-indicator day summary card, and a body that
 * shows either a loading animation or the day's transaction rows. Each public composable collects
 * vm.uiState itself, so each one recomposes on its own when the state changes. User input goes
 * back only through the view model: row and photo taps become EventNotify events, and swipe
 * actions go through handleTransSwipe. The open swipe row is tracked by uiState.swipeItemKey and
 * changed through selectTransSwipeItem and clearTransSwipeItem coroutines. A private alphaClick
 * modifier gives pressed-alpha feedback and can throttle repeated calls to vm.onTodayClick.
 */
package com.beltezo.cloud.ui.calendar.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.beltezo.cloud.ui.calendar.vm.CalendarTransVM
import com.beltezo.cloud.ui.supertrans.widget.SwipeAction
import com.beltezo.cloud.ui.supertrans.widget.swipableTransItemCard
import com.ixterio.cometengine.parser.node.card.AlignTwoIndicatorCardNode
import com.ixterio.cometengine.parser.node.widget.TextNode
import com.ixterio.cometengine.ui.components.card.AlignTwoIndicatorCard
import com.ixterio.cometengine.ui.theme.CulEngineTheme
import com.ixterio.compose.R
import com.ixterio.compose.components.EmptyDataPlaceHolderMediumCard
import com.ixterio.compose.ext.autoPressAlpha
import com.pritaro.ui.foundation.anim.LoadingAnimResource
import com.pritaro.ui.foundation.anim.SuiLoadingAnim
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.xml.sax.helpers.AttributesImpl
import unnamed.ColorDarkenUtils.withDarken
import unnamed.SCThemeHolder
import unnamed.TransItem as TransactionItem
import unnamed.toCalendarItemData

/**
 * 按下时改变透明度的点击，可选 防快速重复点击
 *
 * [enabled] 是否可点击
 * [enabledThrottle] 是否启用 防重复点击
 */
private fun Modifier.alphaClick(
    enabled: Boolean,
    enabledThrottle: Boolean,
    vm: CalendarTransVM
): Modifier = composed {
    // The interaction source is created in the outer composed block so that the inner clickable
    // and the trailing alpha modifier observe the same press state; alpha then dims the element
    // while it is pressed.
    val interactionSource = remember { MutableInteractionSource() }
    this
        .composed {
            // Marks that a click already happened inside the current throttle window. It is
            // remembered, so the flag survives recomposition but is lost if the modifier leaves
            // composition.
            var hasClick by remember {
                mutableStateOf(false)
            }
            val scope = rememberCoroutineScope()
            // Holds the pending coroutine that reopens the window, so each new click can cancel it
            // and start a fresh delay.
            var job by remember {
                mutableStateOf<Job?>(null)
            }
            this.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled
            ) {
                // Throttle trace: a click at 0 ms calls onTodayClick and sets hasClick. A click at
                // 200 ms is swallowed, cancels the old job and restarts the 300 ms timer. Calls
                // resume only after 300 ms pass with no click, e.g. at 500 ms plus.
                if (enabledThrottle) {
                    // 节流时间内未点击过才执行
                    if (!hasClick) {
                        vm.onTodayClick()
                    }
                    hasClick = true
                    job?.cancel()
                    job = scope.launch {
                        // hasClick was set to true just before launch, so this check passes when
                        // the job starts. The flag is cleared only if the delay finishes without
                        // being cancelled.
                        if (hasClick) {
                            delay(300L)
                            hasClick = false
                        }
                    }
                } else {
                    // With throttling off, every click reaches the view model.
                    vm.onTodayClick()
                }
            }
        }
        .alpha(interactionSource.autoPressAlpha())
}

/**
 * Shows the body below the header. While uiState.transLoading is true it draws a centred yellow
 * loading animation with a caption, 110 dp from the top. Otherwise it hands off to
 * BottomTransList, which handles both the empty and the filled list.
 */
@Composable
fun BottomTransContent(vm: CalendarTransVM) {

    val uiState by vm.uiState.collectAsState()

    if (uiState.transLoading) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 110.dp)
            ,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SuiLoadingAnim(
                loadingAnimResource = LoadingAnimResource.YELLOW,
                ratio = 0.9166667F,
            )
            Text(
                text = "加载中...",
                modifier = Modifier.padding(top  = 16.dp),
                color = SCThemeHolder.colors.textColors().secondaryText() ,
                fontSize = 14.sp
            )
        }
    }else{
        BottomTransList(vm)
    }

}

/**
 * Draws the sheet header: a shadowed strip with rounded bottom corners holding a 48×4 dp pill
 * handle, and, when the day has transactions, a summary card. withDarken picks between the two
 * colours it is given for the page and card backgrounds.
 */
@Composable
fun BottomTransHeader(vm: CalendarTransVM) {

    val uiState by vm.uiState.collectAsState()

    Column(
        modifier = Modifier.fillMaxWidth().background(withDarken(
            SCThemeHolder.colors.pageColors().pageBackground(),
            SCThemeHolder.colors.cardColors().cardBackground(),
        )),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 20 dp strip has a 2 dp top padding and a 1 dp shadow with rounded bottom corners, so
        // it reads as a handle bar above the list.
        Box(
            modifier = Modifier
                .shadow(1.dp,
                    RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 16.dp, bottomEnd = 16.dp),
                    ambientColor = SCThemeHolder.colors.pageColors().pageBackground(),
                    spotColor = withDarken(SCThemeHolder.colors.cardColors().divider(),
                        Color(0x10FFFFFF)))
                .background(
                    withDarken(
                        SCThemeHolder.colors.cardColors().cardBackground(),
                        SCThemeHolder.colors.pageColors().pageBackground(),
                    )
                )
                .fillMaxWidth()
                .padding(top = 2.dp)
                .height(20.dp),
            contentAlignment =  Alignment.Center
        ){
            Spacer(
                modifier = Modifier
                    .size(48.dp, 4.dp)
                    .background(
                        color = withDarken(SCThemeHolder.colors.cardColors().divider(),Color(0x10FFFFFF)),
                        shape = RoundedCornerShape(2.dp)
                    )
            )
        }

        // The summary card appears only when selectTransList is not empty. Its top-only rounded
        // corners join the bottom-rounded last row in BottomTransList to look like one card.
        // buildTextNode ignores its colour argument, so a value of 1250.5 becomes a node with the
        // text "1250.5".
        if (uiState.selectTransList.isNotEmpty()) {
            // 由金额和颜色值生成指标数值节点
            val buildTextNode: (Double, String) -> TextNode = { value, _ ->
                TextNode("", value.toString())
            }
            Box(
                modifier = Modifier
                    .padding(start = 10.dp, top = 12.dp, end = 10.dp)
                    .fillMaxWidth()
                    .background(
                        color = SCThemeHolder.colors.cardColors().cardBackground(),
                        shape = RoundedCornerShape(
                            topStart = 12.dp,
                            topEnd = 12.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp
                        )
                    )
                    .shadow(
                        0.dp,
                        RoundedCornerShape(
                            topStart = 12.dp,
                            topEnd = 12.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp
                        ),
                        true
                    )
                    ,
                contentAlignment =  Alignment.TopStart
            ) {
                // The card title is taken from hasDataCalendar as month and day only, while the
                // toolbar title uses selectedCalendar with the year.
                val calendar = uiState.hasDataCalendar
                val transTitle = "${calendar.month}月${calendar.day}日"

                CulEngineTheme {

                    // 生成标题节点
                    val titleNode = TextNode("", transTitle)
                    // 生成数字指标节点
                    val calendarItemData = uiState.hasDataCalendar.toCalendarItemData()

                    // The node is built from an empty SAX attribute set, and its title, label and
                    // value nodes are then assigned directly instead of being parsed.
                    val card = AlignTwoIndicatorCardNode(AttributesImpl()).apply {

                        this.titleNode = titleNode

                        // If toCalendarItemData returns null, only the title is set and the card
                        // has no indicator labels or values.
                        calendarItemData?.let {
                            indicator1LabelNode = TextNode("", "收入")
                            indicator2LabelNode = TextNode("", "支出")
                            // The income label is paired with typeLevelValue2 and the expense
                            // label with typeLevelValue1. Changing this pairing changes which
                            // figure appears under which label.
                            indicator1ValueNode =
                                buildTextNode(calendarItemData.typeLevelValue2.value, "#EA522D")
                            
                            indicator2ValueNode =
                                buildTextNode(calendarItemData.typeLevelValue1.value, "#2E869A")
                            
                        }
                    }
                    AlignTwoIndicatorCard(card, true)
                }

            }
        }

    }
}

/**
 * Lists the selected day's transactions as swipeable cards inside a plain Column, so every row is
 * composed at once. An empty list shows a no-data placeholder instead.
 */
@Composable
private fun BottomTransList(vm: CalendarTransVM) {
    val uiState by vm.uiState.collectAsState()

    val scope = rememberCoroutineScope()

    val swipeKey = uiState.swipeItemKey
    // A null swipe key is replaced by an empty string, so swipableTransItemCard always receives a
    // non-null key and the comparison below has a value to test.
    val key = if (swipeKey != null) swipeKey else ""

    if (uiState.selectTransList.isNotEmpty()) {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(withDarken(
                    SCThemeHolder.colors.pageColors().pageBackground(),
                    SCThemeHolder.colors.cardColors().cardBackground(),
                ))
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Rows are stacked edge to edge with 10 dp side padding. Only the row treated as last
            // gets rounded bottom corners and 100 dp of bottom space.
            uiState.selectTransList.forEach {
                Box(
                    modifier = if (uiState.selectTransList.last() == it) {
                        Modifier
                            .padding(horizontal = 10.dp)
                            .padding(bottom = 100.dp)
                            .fillMaxWidth()
                            .background(
                                color = SCThemeHolder.colors.cardColors().cardBackground(),
                                shape = RoundedCornerShape(
                                    topStart = 0.dp,
                                    topEnd = 0.dp,
                                    bottomEnd = 12.dp,
                                    bottomStart = 12.dp,
                                )
                            )
                            .shadow(
                                0.dp,
                                RoundedCornerShape(
                                    topStart = 0.dp,
                                    topEnd = 0.dp,
                                    bottomEnd = 12.dp,
                                    bottomStart = 12.dp,
                                ),
                                true
                            )
                    } else {
                        // Middle rows have square corners and no vertical padding, so they
                        // continue the card that the header starts.
                        Modifier
                            .padding(horizontal = 10.dp)
                            .fillMaxWidth()
                            .background(
                                color = SCThemeHolder.colors.cardColors().cardBackground(),
                            )
                            .shadow(
                                0.dp,
                                RoundedCornerShape(
                                    topStart = 0.dp,
                                    topEnd = 0.dp,
                                    bottomEnd = 0.dp,
                                    bottomStart = 0.dp,
                                ),
                                true
                            )

                    }
                    ,
                    contentAlignment =  Alignment.TopStart

                ) {
                    // Swiping is disabled when vm.isCrossBookQuery is true. A row tap dispatches
                    // OnTransItemClick, and a photo tap dispatches OnTransPhotoClick with the
                    // image list and the tapped index.
                    swipableTransItemCard(
                        swipeItemKey = key,
                        transItem = it,
                        swipeEnable = !vm.isCrossBookQuery,
                        config = uiState.transConfig,
                        backgroundColor = withDarken(
                            SCThemeHolder.colors.cardColors().cardBackground(),
                            Color(0xFF1E1F25)
                        ),
                        onItemClick = {
                            vm.dispatchEvent(
                                CalendarTransVM.EventNotify.OnTransItemClick(it)
                            )
                        },
                        onPhotoClick = { transImages: List<String>, index: Int ->
                            vm.dispatchEvent(
                                CalendarTransVM.EventNotify.OnTransPhotoClick(
                                    transImages,
                                    index
                                )
                            )
                        },
                        onSwipeClick = { swipeAction ->
                            handleTransSwipe(vm, it, swipeAction)
                            scope.launch {
                                // The swipe state is cleared after the action is dispatched, so
                                // the row closes after delete, edit or copy.
                                clearTransSwipeItem(vm)
                            }
                        }
                    ) {
                        // The trailing callback calls selectTransSwipeItem only when the current
                        // key differs from this item, so repeated callbacks for the already
                        // selected row launch no extra coroutine.
                        if (key != it) {
                            scope.launch {
                                selectTransSwipeItem(vm, it)
                            }
                        }
                    }

                }

            }

        }

    }else{

        // Empty state: a placeholder with the no-data icon, 40 dp from the top, on the same
        // background as the filled list.
        EmptyDataPlaceHolderMediumCard(
            modifier = Modifier
                .fillMaxWidth()
                .background(withDarken(
                    SCThemeHolder.colors.pageColors().pageBackground(),
                    SCThemeHolder.colors.cardColors().cardBackground(),
                ))
                .padding(top = 40.dp)
            ,
            iconRes = R.drawable.no_data_medium,
            tipTitle = "无数据",
            tipDesc = "什么都还没有呢，快去添加吧",
        )
    }

}

/**
 * Draws a 44 dp toolbar with a ConstraintLayout. A left button calls dispatchRefresh and a right
 * button calls onTodayClick. The date title sits between them, next to a toggle icon whose arrow
 * follows collapse and which calls onTitleClick. When uiState.hasData is true, extra add and book
 * icons with a caption and a divider are drawn.
 */
@Composable
fun CalendarToolBar(vm: CalendarTransVM,collapse:Boolean,onTitleClick: () -> Unit) {

    val uiState by vm.uiState.collectAsState()

    val calendar = uiState.selectedCalendar

    // The title joins selectedCalendar's year, month and day with the Chinese unit characters.
    val title = "${calendar.year}年${calendar.month}月${calendar.day}日"
    TopAppBar(
        modifier = Modifier
            .background(SCThemeHolder.colors.toolbarColors().toolbarBackground())
            .fillMaxWidth()
            .height(44.dp),
        backgroundColor = SCThemeHolder.colors.toolbarColors().toolbarBackground(),
        elevation = 0.dp,
        contentPadding = PaddingValues(0.dp),
    ) {

        ConstraintLayout (
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp)
        ){

            // Eight references are created, but leftIcon, rightIcon, rightTitle and line are
            // placed only inside the hasData branch.
            val (
                leftTab,
                leftIcon,
                ctrTab,
                rightTab,
                rightIcon,
                rightTitle,
                centerTab,
                line
            ) = createRefs()

            // 左按钮
            ToolbarIconButton(
                modifier = Modifier.constrainAs(leftTab){
                    // The left button is pinned to the start edge and centred vertically.
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
                icon = R.drawable.topbar_backbtn_ic_svg,
            ) {
                // Tapping the left button asks the view model to refresh.
                vm.dispatchRefresh()
            }

            // 设置按钮
            ToolbarIconButton(
                modifier = Modifier.constrainAs(rightTab){
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
            ) {
                // The right button passes no icon, so it uses ToolbarIconButton's default, and
                // tapping it calls onTodayClick.
                vm.onTodayClick()
            }


            // 文字
            Text(
                modifier = Modifier
                    .constrainAs(ctrTab){
                        // Linking both sides centres the title in the space between the left and
                        // right buttons.
                        start.linkTo(leftTab.end)
                        end.linkTo(rightTab.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                text = title,
                color = SCThemeHolder.colors.toolbarColors().toolbarContent(),
                fontSize = 16.sp,
                lineHeight = 19.sp,
                fontWeight = FontWeight.Medium

            )

            // The toggle is a fixed 32×44 dp target placed right after the title. Its arrow points
            // down while collapse is true and up otherwise.
            ToolbarIconButton(
                modifier = Modifier.constrainAs(centerTab) {
                    start.linkTo(ctrTab.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    height = Dimension.value(44.dp)
                    width = Dimension.value(32.dp)
                },
                icon = if (collapse) R.drawable.openclose_btn_down_ic_svg else R.drawable.openclose_btn_up_ic_svg
            ) {
                onTitleClick()
            }

            if(uiState.hasData){

                Box(
                    modifier = Modifier
                        .constrainAs(rightIcon) {
                            // The add icon sits 8 dp before the right button in a 24 dp box, and
                            // the caption box is linked 2 dp after it.
                            end.linkTo(rightTab.start, margin = 8.dp)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            height = Dimension.value(24.dp)
                            width = Dimension.value(24.dp)
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        modifier = Modifier
                            .size(24.dp),
                        painter = painterResource(id = R.drawable.colorfilter_topmenu_atyadd_ic_svg),
                        contentDescription = "add",
                        colorFilter = ColorFilter.tint(SCThemeHolder.colors.toolbarColors().toolbarContent()),
                    )

                }
                Box(
                    modifier = Modifier
                        .constrainAs(rightTitle) {
                            start.linkTo(rightIcon.end, margin = 2.dp)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            height = Dimension.value(24.dp)
                            width = Dimension.value(24.dp)
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "记一笔",
                        color = SCThemeHolder.colors.toolbarColors().toolbarContent(),
                        fontSize = 10.sp,
                        textAlign = TextAlign.Center,
                    )

                }

                Box(
                    modifier = Modifier
                        .constrainAs(line) {
                            // The divider is placed between leftIcon and rightIcon, while leftIcon
                            // itself links to the divider's start, so the two references are
                            // positioned relative to each other.
                            start.linkTo(leftIcon.end)
                            end.linkTo(rightIcon.start)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            height = Dimension.value(24.dp)
                            width = Dimension.value(24.dp)
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "|",
                        color = SCThemeHolder.colors.toolbarColors().toolbarContent(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                    )

                }
                Box(
                    modifier = Modifier
                        .constrainAs(leftIcon) {
                            // The book icon box is 20 dp but holds a 24 dp image, and its 10 dp
                            // top margin pushes it below the vertical centre that the other icons
                            // use.
                            start.linkTo(ctrTab.end, margin = 8.dp)
                            end.linkTo(line.start, margin = 4.dp)
                            top.linkTo(parent.top, margin = 10.dp)
                            bottom.linkTo(parent.bottom)
                            height = Dimension.value(20.dp)
                            width = Dimension.value(20.dp)
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        modifier = Modifier
                            .size(24.dp),
                        painter = painterResource(id = R.drawable.colorfilter_topmenu_atybook_ic_svg),
                        contentDescription = "book",
                        colorFilter = ColorFilter.tint(SCThemeHolder.colors.toolbarColors().toolbarContent()),
                    )
                }
            }
        }
    }
}

/**
 * Maps a swipe menu choice to the matching view model event for the item. DELETE, EDIT and COPY
 * dispatch OnTransItemDelete, OnTransItemEdit and OnTransItemCopy.
 */
private fun handleTransSwipe(
    vm: CalendarTransVM,
    transItem: TransactionItem,
    swipeAction: SwipeAction
) {
    // Any other SwipeAction value falls into the empty else branch and dispatches nothing.
    when (swipeAction) {
        SwipeAction.DELETE -> vm.dispatchEvent(CalendarTransVM.EventNotify.OnTransItemDelete(transItem))
        SwipeAction.EDIT -> vm.dispatchEvent(CalendarTransVM.EventNotify.OnTransItemEdit(transItem))
        SwipeAction.COPY -> vm.dispatchEvent(CalendarTransVM.EventNotify.OnTransItemCopy(transItem))
        else -> {

        }
    }
}
