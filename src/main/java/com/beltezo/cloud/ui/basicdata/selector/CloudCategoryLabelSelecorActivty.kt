package com.beltezo.cloud.ui.basicdata.selector

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.SuiCommonTopBar
import com.pritaro.ui.suiThemeImmersion
import unnamed.DrawableResources.CommonIcons
import unnamed.EventTracker6
import unnamed.SCThemeHolder

class CloudCategoryLabelSelecorActivty : BaseActivity() {

    /**
     * Every entry opens the same tag-list route. Only the "extra_tag_type" string, taken from the
     * picker type's value, tells that screen which list to show. Renaming the key or changing a
     * type's value breaks that lookup for every entry.
     */
    private fun navigateToTagList(type: TagTypeForPicker) {
        MRouter.get()
            .build("/cloudbook/cloud_category_tag_activity")
            .withString("extra_tag_type", type.value)
            .navigation(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The outer column fills the screen with the page background, while grouped rows sit in
        // columns with the card background. The 8dp spacers between groups therefore show the page
        // colour as a gap.
        setContent {
            suiThemeImmersion {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(SCThemeHolder.colors.background.page),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // The top bar has no actions. The back icon only finishes this activity.
                    SuiCommonTopBar(title = "分类标签", leftIconClick = { finish() }, rightIcon = null)
                    // Payout and income categories share one card group, split by a divider.
                    Column(
                        modifier = Modifier
                            .background(SCThemeHolder.colors.background.card),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Each click logs its tracking event first, then navigates with the
                        // matching picker type. The event label and the type must be kept in step
                        // when rows are reordered.
                        categoryLabelItem(
                            iconDrawable = CommonIcons.minusCircle,
                            label = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_0),
                            tips = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_1),
                            onClick = {
                                EventTracker6.logClickEvent("更多_支出分类管理")
                                navigateToTagList(TagTypeForPicker.PayoutCategory)
                            }
                        )
                        // Dividers only separate rows inside a group. They start 48dp in rather
                        // than at the left edge.
                        SuiDivider(startIndent = 48.dp)
                        categoryLabelItem(
                            iconDrawable = CommonIcons.plusCircle,
                            label = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_2),
                            tips = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_3),
                            onClick = {
                                EventTracker6.logClickEvent("更多_收入分类管理")
                                navigateToTagList(TagTypeForPicker.IncomeCategory)
                            }
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    categoryLabelItem(
                        iconDrawable = CommonIcons.creditCard,
                        label = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_4),
                        tips = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_5),
                        onClick = {
                            EventTracker6.logClickEvent("更多_账户管理")
                            navigateToTagList(TagTypeForPicker.Account)
                        }
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Member, merchant and project rows share the last card group.
                    Column(
                        modifier = Modifier
                            .background(SCThemeHolder.colors.background.card),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        categoryLabelItem(
                            iconDrawable = CommonIcons.customer,
                            label = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_6),
                            tips = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_7),
                            onClick = {
                                EventTracker6.logClickEvent("更多_成员管理")
                                navigateToTagList(TagTypeForPicker.Member)
                            }
                        )
                        SuiDivider(startIndent = 48.dp)
                        categoryLabelItem(
                            iconDrawable = CommonIcons.shop,
                            label = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_8),
                            tips = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_9),
                            onClick = {
                                EventTracker6.logClickEvent("更多_商家管理")
                                navigateToTagList(TagTypeForPicker.Merchant)
                            }
                        )
                        SuiDivider(startIndent = 48.dp)
                        categoryLabelItem(
                            iconDrawable = CommonIcons.starSquare,
                            label = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_10),
                            tips = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_11),
                            onClick = {
                                navigateToTagList(TagTypeForPicker.Project)
                            }
                        )
                    }

                }
            }
        }
    }
}
