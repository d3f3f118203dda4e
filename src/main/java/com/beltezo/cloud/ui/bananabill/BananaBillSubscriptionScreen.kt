/*
 * Builds a Compose subscription screen: a scaffold whose top bar routes its back icon through
 * ZeroTypeClickAction, a list filled by LazyColumnContent from three collected view-model states,
 * and an add-subscription button pinned below the list. Every user action leaves the screen as a
 * BananaItemClickData passed to the single onItemClick callback. ComboItem draws one clickable
 * list row, and DividerContent draws the rule between rows. DefaultEmptySubscription draws the
 * empty-state picture and hints. The two label helpers build member and price text from an item's
 * scope, userCount and price, where scope 1 gets its own wording.
 */
package com.beltezo.cloud.ui.bananabill

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.bananabill.viewmodel.BananaSubscriptionViewModel
import com.pritaro.ui.controls.SuiCommonTopBar
import com.pritaro.ui.controls.title2
import com.ixterio.compose.ext.noRippleClickable
import com.ixterio.compose.util.ImageLoader
import com.ixterio.library.advance.button.SingleButton
import unnamed.BananaItemClickData
import unnamed.SCThemeHolder
import unnamed.SubscriptionItem

/**
 * The content lambda never applies the inner padding that Scaffold supplies, and this annotation
 * stops lint from flagging that.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun BananaBillSubscriptionScreen(onItemClick: (BananaItemClickData) -> Unit, viewModel: BananaSubscriptionViewModel) {
    val rechargeTips = viewModel.operationText

    // The State holders themselves, not their current values, are handed to LazyColumnContent, so
    // each emission from the view model is read where the list content builds its items.
    val roleInfoUiState = viewModel.basicState.collectAsState()
    val featuresUiState = viewModel.valueAddedState.collectAsState()
    val comboUiState = viewModel.comboState.collectAsState()

    Scaffold(topBar = {
        SuiCommonTopBar(title = "我的订阅",
            leftIcon = com.pritaro.ui.R.drawable.back,
            leftIconClick = remember(onItemClick) { ZeroTypeClickAction(onItemClick) },
            rightIcon = null)
    },
        backgroundColor = SCThemeHolder.colors.bg().main(),
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start) {


                // Weight 1F gives the list all the height the button column leaves over, so the
                // list scrolls while the button stays at the bottom of the screen.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(weight = 1F),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    content =  LazyColumnContent(
                        onItemClick = onItemClick,
                        rechargeTips = rechargeTips,
                        roleInfoUiState = roleInfoUiState,
                        featuresUiState = featuresUiState,
                        comboUiState = comboUiState,
                        viewModel = viewModel
                    )
                )

                Column(verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    // Uses the same remember-by-callback pattern as the back icon, so the button's
                    // handler is only replaced when onItemClick changes.
                    SingleButton(
                        text = "新增订阅功能",
                        onClick = remember(onItemClick) { AddSubscriptionAction(onItemClick = onItemClick) }
                    )

                    // Leaves 34dp of empty space under the button.
                    Spacer(modifier = Modifier.height(34.dp))
                }

            }
        }
    )
}


@Composable
internal fun ComboItem(
    modifier: Modifier = Modifier,
    item: SubscriptionItem,
    onItemClick: (BananaItemClickData) -> Unit
) {
    Row(
        modifier = modifier
            .height(64.dp)
            .padding(start = 16.dp, end = 12.dp)
            .noRippleClickable { onItemClick(BananaItemClickData(6, text = item.name, url = item.detailUrl.orEmpty(), primaryId = item.id)) },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1F lets the icon and name take the row's spare width, so the 12dp arrow always
        // sits at the right edge.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .weight(weight = 1F)
                .padding(end = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With no icon URL, a 24dp spacer takes the icon's place, so names line up in rows
            // with and without icons.
            if(item.iconUrl != null) {
                Image(
                    modifier = Modifier.size(24.dp),
                    painter = ImageLoader.loadImagePaint(item.iconUrl),
                    contentDescription = null
                )
            } else {
                Spacer(modifier = Modifier.width(width = 24.dp))
            }

            title2(
                text = item.name,
                modifier = Modifier.padding(start = 8.dp),
                textStyle = TextStyle(SCThemeHolder.colors.text().primary())
            )
        }

        Image(
            modifier = Modifier.size(12.dp),
            painter = ImageLoader.loadImagePaint(R.drawable.icon_right_arrow),
            contentDescription = null
        )
    }
}

@Composable
fun DefaultEmptySubscription(isPersonalBananaBill: Boolean) {
    // The 82dp top padding puts the empty-state content well below whatever sits above it in the
    // list.
    Column(
        modifier = Modifier.padding(top = 82.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Image(
            painter = painterResource(R.drawable.default_banana_no_subscroption),
            contentDescription = "",
            modifier = Modifier.size(165.dp)
        )

        Text(
            text = "暂未订阅功能",
            color = SCThemeHolder.colors.text().primary(),
            fontSize = 16.sp
        )

        Text(
            text = "可以点击下方按钮添加哦",
            modifier = Modifier.padding(top = 8.dp),
            color = SCThemeHolder.colors.text()
                .secondary(),
            fontSize = 12.sp
        )
    }
}

@Composable
private fun DividerContent() {
    // The 48dp start inset equals ComboItem's 16dp start padding plus the 24dp icon plus the 8dp
    // gap before the title, so the divider starts under the item name.
    Spacer(
        modifier = Modifier
            .padding(start = 48.dp)
            .fillMaxWidth()
            .height(0.5.dp)
            .background(SCThemeHolder.colors.bg().divider())
    )
}

/**
 * Personal bills get an empty label. Otherwise scope 1 shows "全部", and any other type shows
 * the member count, e.g. userCount 3 gives "3人".
 */
internal fun getMemberLabel(
    isPersonalBananaBill: Boolean,
    item: SubscriptionItem
): String {
    return if (isPersonalBananaBill) {
        ""
    } else {
        when (item.scope) {
            1 -> "全部"
            else -> "${item.userCount}人"
        }
    }
}

/**
 * Price label, always per day. Personal bills show "X贝/天". Otherwise scope 1 (all members)
 * drops the per-person part, so price 2 gives "2贝/天", and any other type gives "2贝/人/天".
 */
internal fun getPriceLabel(isPersonalBananaBill: Boolean, item: SubscriptionItem): String {
    return if (isPersonalBananaBill) {
        // This inner return exits the function directly, which gives the same result as the
        // if-expression's value would.
        return "${item.price}贝/天"
    } else {
        // Any scope other than 1 is treated as a per-person price, so unknown scope values also
        // get "/人".
        val isAll = item.scope == 1
        "${item.price}贝" + (if (isAll) "" else "/人") + "/天"
    }

}
