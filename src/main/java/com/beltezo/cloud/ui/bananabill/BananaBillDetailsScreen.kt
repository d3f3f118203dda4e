/*
 * Renders the banana bill detail page in Jetpack Compose: a background image, a top bar, a
 * scrolling list and a bottom sheet. The list holds a notice bar, a balance card, an exchange
 * entry, a recommendation grid and an ad card. State comes from four flows on
 * BananaBillDetailViewModel. The root screen collects them and passes them down as plain values.
 * User actions leave through a single callback as a BananaBillClickEvent, whose first argument is
 * a numeric click type, sometimes with text and a URL. The only click handled here is type 7 on an
 * unbound personal bill, which opens the sheet instead of being forwarded.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.bananabill.viewmodel.BananaBillDetailViewModel
import com.beltezo.cloud.ui.bananabill.widget.BananaBubbleText
import com.beltezo.cloud.ui.widget.AdCard
import com.pritaro.ui.controls.SuiSecondaryTextButton
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.NotificationBarStyle3
import com.ixterio.compose.components.CreateBook
import com.ixterio.compose.components.SimpleItem
import com.ixterio.compose.components.FunctionItemCardWithTitleLayout
import com.ixterio.compose.components.PremiumFeaturesCard
import com.ixterio.compose.components.SuiTopAppBar
import com.ixterio.compose.components.SimpleGridLayout
import com.ixterio.compose.ext.noRippleClickable

import kotlinx.coroutines.launch

import unnamed.AdMasterHelper
import unnamed.BananaBillClickEvent
import unnamed.BananaBillAmountCardUiState as BillAmountCardUiState
import unnamed.BindingState
import unnamed.ColorSlot11
import unnamed.ColorSlot12
import unnamed.ColorSlot14
import unnamed.ColorSlot68
import unnamed.ColorSlot69
import unnamed.DefaultItem
import unnamed.SCThemeHolder
import unnamed.LightWarningColor as warningColor

/**
 * Root screen. It owns the sheet state and the sheet's message, and it wraps the card's callback
 * so one click type can be intercepted before it reaches onItemClick.
 */
@Composable
fun BananaBillDetailsScreen(
    onItemClick: (BananaBillClickEvent) -> Unit,
    viewModel: BananaBillDetailViewModel,
    isPersonalBananaBill: Boolean
) {
    // Each collectAsState subscribes to one view model flow, so a new value recomposes this screen
    // and the parts that receive it.
    val uiState by viewModel.recommendState.collectAsState()
    val cardUiState by viewModel.amountState.collectAsState()
    val adCardConfig by viewModel.configState.collectAsState()
    val bindingState by viewModel.bindingState.collectAsState()
    // The sheet starts hidden, and skipHalfExpanded makes show() go straight to fully expanded.
    // This one state object is handed to CreateBook below and also opened from the card's click
    // handler, so both must share this instance.
    val state = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // The sheet's message is remembered so that a value set before show() survives the
    // recompositions caused by the sheet animation.
    var text by remember { mutableStateOf("暂无可转入的账本") }
    // show() is a suspend function and cannot be called from a click lambda directly, so it runs
    // in this scope. The scope's coroutines are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()

    //页面背景
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(), contentAlignment = Alignment.TopStart
    ) {
        // The page background is picked from viewModel.personal, not from the
        // isPersonalBananaBill parameter.
        val model =
            if (viewModel.personal) R.drawable.bg_banana_bill_personal else R.drawable.bg_banana_bill_book

        // 背景图片
        Image(
            painter = painterResource(id = model), contentDescription = "", modifier =
            Modifier
                .fillMaxWidth(), contentScale = ContentScale.FillWidth
        )

        // The Column is placed after the image in the same Box, so the bar and list are drawn on
        // top of the background instead of below it.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //标题
            SuiTopAppBar(
                title = uiState.title,
                leftIconData = com.pritaro.ui.R.drawable.back,
                leftIconEvent = { onItemClick(BananaBillClickEvent(0)) },
                rightIconData = com.pritaro.ui.R.drawable.customer_service,
                rightIconEvent = { onItemClick(BananaBillClickEvent(1, url = viewModel.customerUrl)) },
                backgroundColor = Color.Transparent
            )

            // Each item is composed lazily on its own, while the three parts in the last item
            // scroll together as one unit.
            LazyColumn{
                item {
                    DialogTopRechargePart(uiState, onItemClick)
                }

                item {
                    // This lambda stands in for onItemClick inside the card. Type 7 on a personal
                    // bill whose bindingState.isBinding is false sets the message and opens the
                    // sheet. Every other event is forwarded unchanged, including type 7 on a book
                    // bill or on a bound personal bill.
                    BananaBillDetailCard(
                        onItemClick = { event ->
                            // 个人账单未绑定账本时，弹出创建账本提示
                            if (event.clickType == 7 && isPersonalBananaBill && !bindingState.isBinding) {
                                text = "暂无可转入的账本"
                                // launch returns at once, and the sheet animates inside the
                                // coroutine.
                                scope.launch { state.show() }
                            } else {
                                onItemClick(event)
                            }
                        },
                        viewModel = viewModel,
                        cardUiState = cardUiState,
                        bindingState = bindingState,
                        isPersonalBananaBill = isPersonalBananaBill
                    )
                }

                // Two of these parts can emit nothing: recommendations when the list is empty, and
                // the ad when isShowing is false. In that case this item shrinks to the exchange
                // entry alone.
                item{
                    ExchangePart(uiState, onItemClick)
                    RecommendPremiumFeaturesPart(uiState, onItemClick)
                    AdCardPart(adCardConfig = adCardConfig, onItemClick)
                }

            }
        }

        // 显示自定义对话框
        CreateBook(
            state = state,
            text = text,
            onItemClick = {
                // 处理自定义按钮点击
                onItemClick(BananaBillClickEvent(13))
            }
        )
    }
}

/**
 * Balance card with a fixed height. The Column inside fills that height only because it holds a
 * weighted spacer, so the fixed parts plus that spacer must fit within graphicsHeight.
 */
@Composable
fun BananaBillDetailCard(
    onItemClick: (BananaBillClickEvent) -> Unit,
    viewModel: BananaBillDetailViewModel,
    cardUiState: BillAmountCardUiState,
    bindingState: BindingState,
    isPersonalBananaBill: Boolean
) {
    val isOwnerOrMaster = viewModel.userTypeState.value
    // The taller value on the owner or manager branch makes room for the 32 dp spacer and the 40
    // dp function row that only this branch adds below.
    val graphicsHeight = if (isOwnerOrMaster) 360.dp else 291.4.dp
    // 卡片包括Banana提示
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(graphicsHeight)
            .padding(10.dp, 8.dp, 10.dp, 0.dp), contentAlignment = Alignment.TopStart
    ) {
        // Like the page background, the card image follows viewModel.personal.
        val model =
            if (viewModel.personal) R.drawable.bg_banana_card_personal else R.drawable.bg_banana_card_book
        // The shape is used only to clip the background image, so the rounded corners come from
        // the image and not from the Box.
        val roundedCornerShape = RoundedCornerShape(8.dp)
        //背景
        Image(
            painter = painterResource(id = model), contentDescription = "", modifier =
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .clip(roundedCornerShape), contentScale = ContentScale.Crop
        )
        //可交互部分
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            //标题部分
            CardTitlePart(onItemClick)
            Spacer(modifier = Modifier.height(4.dp))

            //余额部分
            CardAmountPart(cardUiState)

            //业务提示气泡
            CardBubblePart(cardUiState, isPersonalBananaBill)

            //所有者或管理员功能
            if (isOwnerOrMaster) {
                Spacer(modifier = Modifier.height(32.dp))
                OwnerOrMasterFunctionPart(cardUiState, onItemClick)
            }

            //转入、充值
            Spacer(modifier = Modifier.weight(1F))
            // This passes viewModel.personal, not the isPersonalBananaBill parameter. The button
            // label therefore follows the view model's flag, while the binding text below follows
            // the parameter.
            CardRechargeButtonPart(viewModel.personal, onItemClick)

            //子账户绑定排版
            Spacer(modifier = Modifier.height(17.5.dp))

            // Two flags give four labels: bound book bill, bound personal bill with a count, and
            // unbound book bill; the else branch is reached only for an unbound personal bill. For
            // example, isBinding true, personal true and bindingNum 2 give "已绑定2个账本账户".
            val bindingTv = when{
                bindingState.isBinding && !isPersonalBananaBill ->  "已绑定个人账户代扣"

                bindingState.isBinding && isPersonalBananaBill -> {
                    "已绑定" + bindingState.bindingNum + "个账本账户"
                }

                !bindingState.isBinding && !isPersonalBananaBill -> "绑定个人账户代扣"

                else -> {
                    "绑定账本账户代扣"
                }
            }
            // The whole row is the click target, and noRippleClickable means a tap shows no
            // ripple.
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .noRippleClickable {
                        // Sends the label currently shown, so the receiver always gets one of the
                        // four strings built above.
                        onItemClick(BananaBillClickEvent(9, bindingTv))
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically) {
                // The tick icon appears only when bound, so an unbound row starts directly with
                // its text.
                if (bindingState.isBinding) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_tick),
                        contentDescription = "", modifier =
                        Modifier
                            .padding(end = 2.dp)
                            .size(11.dp)
                    )
                }
                // The text colour follows the same binding flag as the tick icon.
                Text(
                    text = bindingTv,
                    modifier = Modifier.wrapContentWidth(),
                    color = if(bindingState.isBinding) ColorSlot68 else ColorSlot69,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis
                )
                // The arrow is always shown, whatever the binding state.
                Image(
                    painter = painterResource(id = R.drawable.icon_right_back_arrow),
                    contentDescription = "", modifier =
                    Modifier
                        .size(12.dp)
                        .padding(start = 2.dp, top = 1.5.dp)
                )
            }
            // The fixed spacers around it leave the weighted spacer above the buttons to absorb
            // whatever card height remains. This keeps the buttons and the binding row near the
            // card's bottom edge.
            Spacer(modifier = Modifier.height(24.5.dp))
        }
    }
}

/**
 * Two action buttons. The flag passed in changes only the left button's label.
 */
@Composable
private fun CardRechargeButtonPart(
    isPersonalBananaBill: Boolean,
    onItemClick: (BananaBillClickEvent) -> Unit
) {
    // Both buttons take weight 1F. After the 24 dp side padding and the 15 dp gap, they split the
    // remaining width equally.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(24.dp, 0.dp, 24.dp, 0.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        SuiSecondaryTextButton(
            text = if (isPersonalBananaBill) "转入账本" else "转入",
            modifier = Modifier
                .height(44.dp)
                .weight(1F)
        ) {
            // The extra is the same string for either label. The personal-versus-book distinction
            // is applied by the root screen's wrapper before forwarding, not by this event.
            onItemClick(
                BananaBillClickEvent(
                    7,
                    extra = "转入账本"
                )
            )
        }

        Spacer(modifier = Modifier.width(15.dp))

        // The right button always shows the same label and always sends type 8.
        com.pritaro.ui.controls.SuiPrimaryTextButton(
            text = "充值",
            modifier = Modifier
                .height(44.dp)
                .weight(1F)
        ) {
            onItemClick(BananaBillClickEvent(8, "充值"))
        }
    }

}

/**
 * Shows the total with its unit above a breakdown line. All three amounts are displayed as given,
 * with no formatting done here.
 */
@Composable
private fun CardAmountPart(
    cardUiState: BillAmountCardUiState
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(55.dp)
        ) {
            // Two references: the amount text and the unit text.
            val (cardAmountTitle, unitText) = createRefs()
            Text(
                text = cardUiState.totalAmount,
                modifier = Modifier
                    .height(55.dp)
                    .offset(y = (-8).dp)
                    .constrainAs(cardAmountTitle) {
                        centerHorizontallyTo(parent)
                        top.linkTo(parent.top)
                    },
                color = ColorSlot11,
                fontSize = 46.sp,
                fontWeight = FontWeight.Bold
            )

            // The unit is chained to the amount's end and baseline. It therefore moves with the
            // number's width and stays on the same text line for any amount length.
            Text(
                text = "贝",
                modifier = Modifier
                    .constrainAs(unitText) {
                        start.linkTo(cardAmountTitle.end)
                        baseline.linkTo(cardAmountTitle.baseline)
                    },
                color = ColorSlot11,
                fontSize = 14.sp
            )
        }
        Row(
            modifier = Modifier
                .height(17.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "充值贝 ${cardUiState.rechargeAmount}",
                style = TextStyle(
                    color = ColorSlot14,
                    fontSize = 12.sp
                )
            )
            // Padding comes before background, so only the inner area is painted. 17 dp wide minus
            // 8 dp on each side leaves a 1 dp by 10 dp vertical line between the two amounts.
            Spacer(
                modifier = Modifier
                    .size(17.dp, 10.dp)
                    .padding(start = 8.dp, end = 8.dp)
                    .background(ColorSlot12) // 设置竖线颜色
            )
            Text(
                text = "赠送贝 ${cardUiState.presentAmount}",
                style = TextStyle(
                    color = ColorSlot14,
                    fontSize = 12.sp
                )
            )
        }
    }
}


/**
 * Reminder bubble under the balance. When no bubble applies, it emits a spacer so the card's
 * layout keeps its vertical space.
 */
@Composable
fun CardBubblePart(
    cardUiState: BillAmountCardUiState,
    isPersonalBananaBill: Boolean
) {
    if (cardUiState.remindAvailableDays != -1 && ((cardUiState.mineSubscription.text)
            .toDouble()) > 0
    ) {
        // Arrears take priority: the failure message replaces the day count entirely.
        if (cardUiState.isArrears) {
            BananaBubbleText(
                AnnotatedString("扣贝失败，待充值"),
                TextStyle(
                    color = warningColor,
                    fontSize = 12.sp
                )
            )
        } else {
            BananaBubbleText(
                buildAnnotatedString {
                    append("香蕉贝剩余可用")
                    // At 3 days or fewer, an extra word is added and the count is drawn in the
                    // warning colour. At 4 or more, the count keeps the bubble's normal colour.
                    // For example, 2 gives the prefix, then " 2 " in warning colour, then the
                    // unit; 5 gives " 5 " in normal colour.
                    if (cardUiState.remindAvailableDays <= 3) {
                        append("仅剩")
                        withStyle(
                            style = SpanStyle(
                                color = warningColor
                            )
                        ) {
                            // The spaces around the number set it apart from the text on either
                            // side.
                            append(" " + cardUiState.remindAvailableDays + " ")
                        }
                    } else {
                        append(" " + cardUiState.remindAvailableDays + " ")
                    }
                    append("天")
                },
                TextStyle(
                    color = ColorSlot11,
                    fontSize = 12.sp
                )
            )
        }
    } else {
        // Reserves vertical space when there is no bubble, so the parts below are not pulled
        // upward.
        Spacer(modifier = Modifier.height(35.dp))
    }
}


/**
 * Title row with a fixed 44 dp height. The info icon is pinned to the right and the label row to
 * the left, and both are centred vertically.
 */
@Composable
private fun CardTitlePart(onItemClick: (BananaBillClickEvent) -> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
    ) {
        val (infoIcon, titleRow) = createRefs()
        Image(
            painter = painterResource(id = R.drawable.icon_info),
            contentDescription = "",
            modifier = Modifier
                .size(20.dp)
                .constrainAs(infoIcon) {
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                }
                .noRippleClickable {
                    // Type 4 is sent without text or URL.
                    onItemClick(BananaBillClickEvent(4))
                }
        )

        // 图标部分
        Row(
            modifier = Modifier
                .height(20.dp)
                .constrainAs(titleRow) {
                    start.linkTo(parent.start)
                    centerVerticallyTo(parent)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        )
        {
            // 图标
            Image(
                painter = painterResource(id = R.drawable.icon_banana),
                contentDescription = "香蕉贝图标", // 无障碍描述
                modifier = Modifier.size(16.dp)
            )

            // 间距
            Spacer(modifier = Modifier.width(4.dp))

            // 文字部分
            Text(
                text = "余额",
                color = ColorSlot14,
                fontSize = 14.sp
            )
        }
    }
}


/**
 * Dismissible notice bar, shown only when the state carries a topOperation.
 */
@Composable
internal fun DialogTopRechargePart(
    uiState: DefaultItem,
    onItemClick: (BananaBillClickEvent) -> Unit
) {
    // remember keeps the dismissed flag only while this call stays in composition. A new uiState
    // does not reset it, so once closed the bar stays hidden even if topOperation changes.
    val isShowing = remember{ mutableStateOf(true) }
    // topOperation is checked for null here. The !! below depends on that check because the
    // property is read again rather than smart-cast.
    if (uiState.topOperation != null && isShowing.value) {
        // A tap sends type 2 with the operation's text and URL. Close hides the bar first and then
        // reports type 3.
        NotificationBarStyle3(
            content = uiState.topOperation!!.text,
            onClick = {
                onItemClick(
                    BananaBillClickEvent(
                        2,
                        uiState.topOperation!!.text,
                        uiState.topOperation!!.url
                    )
                )
            },
            onClose = {
                isShowing.value = false
                onItemClick(BananaBillClickEvent(3))
            }
        )
    }

}

/**
 * Exchange entry drawn as a one-row function card.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ExchangePart(
    uiState: DefaultItem,
    onItemClick: (BananaBillClickEvent) -> Unit
) {
    val commonPadding = 10.dp
    // items holds exactly one entry, the tag text, so the content lambda runs once. The empty
    // divider and title slots draw nothing.
    FunctionItemCardWithTitleLayout(
        modifier = Modifier
            .padding(commonPadding, 0.dp, commonPadding, 0.dp),
        items = listOf(uiState.tag.text),
        dividerContent = {},
        titleContent = {}
    ) { _, item ->
        SimpleItem(
            modifier = Modifier.composed {
                // composed lets remember run inside the modifier, so the interaction source
                // survives recomposition. Color.Unspecified leaves the ripple at its default
                // colour.
                Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = Color.Unspecified)
                ) {
                    // Reads the tag text at click time; this is the same value shown as the item's
                    // title.
                    onItemClick(BananaBillClickEvent(10, uiState.tag.text))
                }
            },
            title = item,
            imgData = R.drawable.icon_exchange_new
        )
    }
}


/**
 * Two equal-width columns. Each sends its own click type along with the text it displays.
 */
@Composable
private fun OwnerOrMasterFunctionPart(
    cardUiState: BillAmountCardUiState,
    onItemClick: (BananaBillClickEvent) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(1F)
                .noRippleClickable {
                    // Type 5 carries the latest payment record text.
                    onItemClick(BananaBillClickEvent(5, cardUiState.latestPaymentRecord.text))
                },
            verticalArrangement =Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            body(
                text = "交易记录",
                textStyle = TextStyle(color = ColorSlot11)
            )
            caption1(
                text = cardUiState.latestPaymentRecord.text,
                textStyle = TextStyle(color = ColorSlot14)
            )
        }

        Column(
            modifier = Modifier
                .weight(1F)
                .noRippleClickable {
                    // Type 6 carries the raw subscription text, without the unit suffix added
                    // below.
                    onItemClick(BananaBillClickEvent(6, cardUiState.mineSubscription.text))
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            body(
                text = "我的订阅",
                textStyle = TextStyle(color = ColorSlot11)
            )
            // For example, a subscription text of "2" is shown as "2贝/天".
            caption1(
                text = cardUiState.mineSubscription.text + "贝/天",
                textStyle = TextStyle(color = ColorSlot14)
            )
        }
    }
}


/**
 * Ad card block. It renders nothing when the config says the ad is hidden.
 */
@Composable
internal fun AdCardPart(adCardConfig: ConfigBean, onItemClick: (BananaBillClickEvent) -> Unit) {
    // The early return also skips the 50 dp bottom spacer, so without an ad the list ends directly
    // after the recommendations.
    if(!adCardConfig.isShowing){
        return
    }
    // A click sends type 12 with the config's positionId and gotoUrl.
    val onAdClick: () -> Unit = {
        onItemClick(BananaBillClickEvent(12, adCardConfig.positionId, adCardConfig.gotoUrl))
    }
  // The card gets a fixed 133 dp height and the same 10 dp side padding used by the balance card
  // and the other list parts.
  AdCard(
        adCardConfig, onClick = onAdClick, modifier = Modifier
            .fillMaxWidth()
            .height(133.dp)
            .padding(10.dp, 0.dp, 10.dp,0.dp), )
     Spacer(modifier = Modifier.height(50.dp))
}

/**
 * Grid of recommended features in two columns, under a fixed heading.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun RecommendPremiumFeaturesPart(
    uiState: DefaultItem,
    onItemClick: (BananaBillClickEvent) -> Unit
) {
    val topMargin = 20.dp
    val commonPadding = 10.dp
    // An empty list returns before the top spacer, so no gap is left where the grid would be.
    if (uiState.recommendList.isEmpty()) {
        return
    }
    Spacer(modifier = Modifier.height(topMargin))
    // run only groups the grid call; it adds no scope or behaviour of its own.
    run {
        // reportDownloadUrls runs in an effect keyed on the show URL, so it runs when a feature item
        // enters composition, not on every recomposition.
        SimpleGridLayout(modifier = Modifier
            .padding(commonPadding, 0.dp, commonPadding, 0.dp),
            list = uiState.recommendList,
            columns = 2,
            title = "为您推荐",
            horizontalSpaced = 6.dp,
            verticalSpaced = 8.dp,
            textStyle = TextStyle(
                color = ColorSlot14,
                fontSize = 12.sp
            ),
            content = { _, feature ->
                PremiumFeaturesCard(
                    onClick = { onItemClick(BananaBillClickEvent(11, feature.name)) },
                    mainTitle = feature.name,
                    subTitle = feature.desc,
                    imgData = feature.iconUrl
                )

                LaunchedEffect(feature.showUrl) {
                    AdMasterHelper.getInstance().reportDownloadUrls(feature.showUrl)
                }
            })
    }
}
