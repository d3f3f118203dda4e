/*
 * Renders one account entry of a category-tag list as a composable lambda with a RowScope
 * receiver, so the caller runs it inside its own Row and the weight modifiers used here act on
 * that row. The constructor fixes the icon flag and the AccountItem, and each invoke reads the
 * item's fields again on every composition. The left side shows the name with optional tags or a
 * remark, the right side shows the amount with optional currency code and converted amount
 * followed by an arrow, and a divider closes the entry unless the item is marked last.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.cloud.ui.widget.galre.GlareProjectTitleText as showGlareTitleText
import com.pritaro.ui.controls.Tag
import com.pritaro.ui.controls.TagSize
import com.pritaro.ui.controls.TagStyle
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.caption2
import com.ixterio.compose.components.core.MoneyText

import unnamed.withDarken
import unnamed.DrawableResources
import unnamed.SCThemeHolder

internal class CloudCategoryTagAccountItemLambda(
    private val isShowIcon: Boolean,
    private val item: CategoryTagItem.AccountItem,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // apply makes rowScope the receiver, which is what lets RowScope-only modifiers such as
        // weight resolve on the outer Column below.
        rowScope.apply {
            // Inside AnimatedVisibility, this is the AnimatedVisibilityScope, and the icon
            // composable built from the item is invoked with it as receiver; the icon animates in
            // or out when isShowIcon differs between compositions.
            AnimatedVisibility(visible = isShowIcon) {
                CategoryTagAccountIcon(item)(this)
            }
            // weight(1F) gives this column all row width left after the icon, and fillMaxHeight
            // lets its inner weighted row push the divider to the bottom edge.
            Column(
                modifier = Modifier
                    .weight(1F)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // In the column, weight(1F) gives the content row every bit of height the divider
                // does not use.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1F),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1F, false) lets the name column shrink to leave room for the amount
                    // column, but not grow past its content, so SpaceBetween still pushes the
                    // amount to the end.
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1F, false)
                            .padding(end = 16.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f, false) makes a long name yield width first, so the group
                            // tag next to it is not squeezed out.
                            showGlareTitleText(
                                text = item.name,
                                modifier = Modifier.weight(1f, false),
                                style = TextStyle(color = SCThemeHolder.colors.text.primary)
                            )
                            // The orange "组" (group) tag appears only when parentId equals the
                            // string "-1".
                            if(item.parentId == "-1"){
                                Spacer(Modifier.width(4.dp))
                                Tag("组", TagSize.Small, TagStyle.Orange)
                            }
                        }
                        // The row is hidden only when isCountedOutAssets is true and the remark is
                        // null or empty; for example false with a null remark shows only the
                        // "不计入资产" chip, and true with remark "abc" shows only the remark.
                        val isDisplayTagAndRemarks = !(item.isCountedOutAssets && item.remark.isNullOrEmpty())
                        if (isDisplayTagAndRemarks) {
                            Row(
                                modifier = Modifier.padding(top = 2.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                //是否计入资产
                                if (!item.isCountedOutAssets) {
                                    // A fixed 18dp height with a 4dp rounded tag-colored
                                    // background turns the label into a chip.
                                    Box(
                                        modifier = Modifier
                                            .height(18.dp)
                                            .background(
                                                color = SCThemeHolder.colors.fill.tag,
                                                shape = RoundedCornerShape(4.dp)
                                            )
                                            .padding(horizontal = 4.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        caption2(
                                            text = "不计入资产",
                                            style = TextStyle(color = SCThemeHolder.colors.text.secondary)
                                        )
                                    }
                                }
                                //是否计入资产 和 是否存在备注 均存在的前提下才显示间隔
                                if (!item.isCountedOutAssets && !item.remark.isNullOrEmpty()) {
                                    Spacer(modifier = Modifier.width(4.dp))
                                }
                                //是否存在备注
                                if (!item.remark.isNullOrEmpty()) {
                                    // The isNullOrEmpty check above lets remark be passed here as
                                    // a non-null String.
                                    caption1(
                                        text = item.remark,
                                        style = TextStyle(color = SCThemeHolder.colors.text.secondary)
                                    )
                                }
                            }
                        }
                    }
                    // This row carries no weight, so it keeps its natural width and the weighted
                    // name column gives way instead.
                    Row(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(end = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.End
                    ) {
                        Column(
                            modifier = Modifier.fillMaxHeight(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.End
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.End,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The code is printed with a trailing space so it does not touch
                                // the amount; with a null code only the amount shows.
                                val currencyCode = item.curCurrencyCode
                                if (currencyCode != null) {
                                    caption1(
                                        text = "$currencyCode ",
                                        style = TextStyle(color = SCThemeHolder.colors.text.primary)
                                    )
                                }
                                MoneyText(
                                    item.money,
                                    color = SCThemeHolder.colors.text.primary,
                                    fontSize = 16.sp,
                                )
                            }
                            // The converted amount is copied to a local and shown with the "折算"
                            // (converted) prefix only when it is neither null nor empty.
                            val convertMoney = item.convertMoney
                            if (!convertMoney.isNullOrEmpty()) {
                                caption2(
                                    text = "折算 $convertMoney",
                                    style = TextStyle(color = SCThemeHolder.colors.text.secondary)
                                )
                            }
                            item.subAccount?.forEach {
                            }
                            //主账户是否存在子账户，不同币种
                            val currencyCode = item.accountData.currencyInfo?.currencyCode
                            item.subAccount!!.forEach {
                                if( currencyCode != it.curCurrencyCode && currencyCode != null ){
                                    it.curCurrencyCode
                                }
                            }
                            // "含不同币种子账户" (contains sub-accounts in different currencies) shows
                            // only when parentId is "-1" and isDifferentCurrencies is true; both
                            // come straight from the item.
                            if(item.parentId == "-1" && item.isDifferentCurrencies ){
                                caption2(
                                    text = "含不同币种子账户",
                                    style = TextStyle(color = SCThemeHolder.colors.text.secondary)
                                )
                            }
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        // A null contentDescription leaves the arrow out of accessibility reading,
                        // and the tint takes the theme's arrow color.
                        Image(
                            painter = painterResource(DrawableResources.AssistIcons.assistArrowRight),
                            contentDescription = null,
                            modifier = Modifier.size(12.dp),
                            colorFilter = ColorFilter.tint(SCThemeHolder.colors.icon.arrow)
                        )
                    }
                }
                // The last item of the list gets no divider, so the list does not end with a line;
                // the others get a 0.4dp line whose light gray is passed through withDarken.
                if (!item.isLast) {
                    Divider(
                        color = Color(0xFFEEEEEE).withDarken(),
                        thickness = 0.4f.dp
                    )
                }
            }
        }
    }
}
