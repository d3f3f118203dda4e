package com.beltezo.cloud.ui.supertrans.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.ui.supertrans.model.SuperTransGroupItem
import com.beltezo.cloud.ui.supertrans.model.SuperTransItem
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.CheckBoxSize
import com.pritaro.ui.controls.StyledText
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.checkBoxStateless
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One group row of the transaction picker: its id and name, a second line (the group's date
 * range or parent name), the transactions loaded so far and the state of its paging.
 */
data class SuperTransPickerGroupItem(
    val id: String = "",
    val name: String = "",
    val desc: String? = null,
    val items: List<SuperTransItem> = emptyList(),
    val isExpanded: Boolean = false,
    val dataState: SuperTransGroupItem.DataState = SuperTransGroupItem.DataState.NONE,
)

/** The picker's bottom actions; the title names the action in the click log. */
enum class SuperTransPickerBottomItem(val title: String) {
    EDIT("编辑"),
    COPY("复制"),
    SHARE("分享"),
    DELETE("删除"),
}

/** Balance, liability and creditor changes: transactions that change a balance, not trade. */
val TradeType.isTypeChanged: Boolean
    get() = this == TradeType.BALANCE_CHANGED || this == TradeType.LIABILITY_CHANGED || this == TradeType.CREDITOR_CHANGED

/** The amount in the transaction's own currency (the from side of a two-sided trade). */
val Transaction.amount: Double
    get() = getPrimaryAmounts().second

/** The amount in the book's currency; 0.0 when the transaction has no exchanged amount. */
val Transaction.convertedAmount: Double
    get() = getPrimaryAmounts().third ?: 0.0

val Transaction.memberName: String? get() = member?.name

val Transaction.categoryName: String get() = category.name

val Transaction.accountName: String? get() = getPrimaryAmounts().first?.name

val Transaction.projectName: String? get() = project?.name

fun String.isIncome(): Boolean = this == TradeType.INCOME.value

/**
 * The picker's top bar: cancel, the title and pick-all; under it the search field and, once
 * something is picked, the total of the picked transactions.
 */
@Composable
fun SuperTransPickerTopBar(
    activity: SuperTransPickerActivity,
    title: String,
    deleteHint: String?,
    isPickAll: Boolean,
    keyword: String,
    onKeywordChange: (String) -> Unit,
    onPickAll: () -> Unit,
    onClose: () -> Unit,
) {
    val textStyle = TextStyle(color = SCTheme.colors.text.primary, fontSize = 16.sp)
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().height(48.dp).padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            StyledText("取消", modifier = Modifier.clickable(onClick = onClose), style = textStyle)
            StyledText(title, modifier = Modifier.weight(1f).padding(horizontal = 8.dp), style = textStyle)
            StyledText(if (isPickAll) "全不选" else "全选", modifier = Modifier.clickable(onClick = onPickAll), style = textStyle)
        }
        BasicTextField(
            value = keyword,
            onValueChange = onKeywordChange,
            singleLine = true,
            textStyle = textStyle,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .background(SCTheme.colors.background.normal)
                    .padding(8.dp),
        )
        if (deleteHint != null) {
            StyledText(
                deleteHint,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                style = TextStyle(color = SCTheme.colors.text.secondary, fontSize = 12.sp),
            )
        }
    }
}

/**
 * The groups with their check boxes; an expanded group lists its loaded transactions, each with
 * its own check box, and a "load more" row while the server has more. A picked group id stands
 * for all its items.
 */
@Composable
fun SuperTransPickerGroupList(
    activity: SuperTransPickerActivity,
    groupBy: SuperTransBottomGroup,
    items: List<SuperTransPickerGroupItem>,
    pickedIds: Set<String>,
    onGroupClick: (String, Int?) -> Unit,
    onLoadMore: (String, Int) -> Unit,
    onPickGroup: (String, Boolean) -> Unit,
    onPickItem: (String, String, Boolean) -> Unit,
) {
    val primary = TextStyle(color = SCTheme.colors.text.primary, fontSize = 15.sp)
    val secondary = TextStyle(color = SCTheme.colors.text.secondary, fontSize = 12.sp)
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        itemsIndexed(items, key = { _, group -> group.id }) { index, group ->
            val groupPicked = pickedIds.contains(group.id)
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onGroupClick(group.id, index) }.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                checkBoxStateless(CheckBoxSize.Normal, groupPicked, { onPickGroup(group.id, it) })
                Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                    StyledText(group.name, style = primary)
                    group.desc?.let { StyledText(it, style = secondary) }
                }
            }
            if (group.isExpanded) {
                group.items.forEach { item ->
                    val trans = item.transaction
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(start = 32.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        checkBoxStateless(
                            CheckBoxSize.Small,
                            groupPicked || pickedIds.contains(item.id),
                            { onPickItem(item.id, group.id, it) },
                        )
                        Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                            StyledText(trans?.categoryName.orEmpty(), style = primary)
                            trans?.memo?.takeIf { it.isNotEmpty() }?.let { StyledText(it, style = secondary) }
                        }
                        StyledText(trans?.formatAmount().orEmpty(), style = primary)
                    }
                }
                when (group.dataState) {
                    SuperTransGroupItem.DataState.LOADING -> StyledText("加载中...", modifier = Modifier.padding(16.dp), style = secondary)
                    SuperTransGroupItem.DataState.NONE, SuperTransGroupItem.DataState.HAS_MORE, SuperTransGroupItem.DataState.LOAD_FAIL ->
                        StyledText(
                            if (group.dataState == SuperTransGroupItem.DataState.LOAD_FAIL) "加载失败，点击重试" else "加载更多",
                            modifier = Modifier.clickable { onLoadMore(group.id, index) }.padding(16.dp),
                            style = secondary,
                        )
                    SuperTransGroupItem.DataState.NO_MORE -> Unit
                }
            }
            SuiDivider()
        }
    }
}

/**
 * The bottom actions. Edit, copy and share need picked transactions; delete needs a pick too.
 */
@Composable
fun SuperTransPickerBottomBar(
    activity: SuperTransPickerActivity,
    items: List<SuperTransPickerBottomItem>,
    hasPickedIds: Boolean,
    hasPickedTrans: Boolean,
    onItemClick: (SuperTransPickerBottomItem) -> Unit,
) {
    val enabled = hasPickedIds && hasPickedTrans
    Row(
        modifier = Modifier.fillMaxWidth().height(54.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        items.forEach { item ->
            StyledText(
                item.title,
                modifier = Modifier.clickable(enabled = enabled) { onItemClick(item) }.padding(12.dp),
                style =
                    TextStyle(
                        color = if (enabled) SCTheme.colors.text.primary else SCTheme.colors.text.hint,
                        fontSize = 14.sp,
                    ),
            )
        }
    }
}

/**
 * The picked transactions as the common share page shows and captures them: one row each with
 * its category, note, time and amount.
 */
@Composable
fun SuperTransShareContent(transactions: List<Transaction>) {
    val primary = TextStyle(color = SCTheme.colors.text.primary, fontSize = 15.sp)
    val secondary = TextStyle(color = SCTheme.colors.text.secondary, fontSize = 12.sp)
    Column(modifier = Modifier.fillMaxWidth().background(SCTheme.colors.background.primary).padding(16.dp)) {
        transactions.forEach { trans ->
            Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    StyledText(trans.categoryName, style = primary)
                    StyledText(
                        listOfNotNull(
                            SimpleDateFormat("yyyy.M.d HH:mm", Locale.CHINA).format(Date(trans.transTime)),
                            trans.memo?.takeIf { it.isNotEmpty() },
                        ).joinToString(" "),
                        style = secondary,
                    )
                }
                StyledText(trans.formatAmount(), style = primary)
            }
            SuiDivider()
        }
    }
}
