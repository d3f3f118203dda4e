/*
 * Converts account, category, lender, member, project and tag data into ItemData nodes for a
 * transfer-panel widget, each node keeping its source object as info. Group and parent types build
 * their children by mapping their lists through the matching leaf converter. Category and Project
 * recurse into their own sub-lists, so those trees are as deep as the data. The list helpers at
 * the end only map each element.
 */
package com.beltezo.cloud.ext

import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.MemberGroup
import com.beltezo.cloud.data.MergeMember
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagGroup
import com.beltezo.cloud.ui.widget.transpanel.data.ItemData
import unnamed.MoneyFormatUtil

/**
 * desc shows the balance formatted with the account's own currency code; formatTag becomes the
 * currency's displayName in parentheses, or an empty string when currencyInfo is null.
 */
fun Account.toAccountItem(): ItemData {
    return ItemData(
        id = id,
        name = name,
        icon = iconUrl,
        desc = MoneyFormatUtil.formatWithCurrency(balance, currencyCode),
        info = this,
        formatTag = currencyInfo?.let { "(${it.displayName})" } ?: ""
    )
}

fun AccountGroup.toAccountGroupItem(): ItemData {
    return ItemData(
        id = id,
        name = name,
        info = this,
        children = accountList.map { it.toAccountItem() }
    )
}

fun Category.toCategoryItem(): ItemData {
    return ItemData(
        id = id,
        name = name,
        icon = iconUrl,
        info = this,
        children = subCategoryList.map { it.toCategoryItem() }
    )
}

/**
 * isDebt picks both the amount that is shown and the hidden flag that masks it: with isDebt false
 * and isLoanHidden true, desc is "****" whatever isDebtHidden says.
 */
fun Lender.toLenderItem(isDebt: Boolean): ItemData {
    return ItemData(
        id = id,
        name = name,
        desc = if (isDebt) if (isDebtHidden) "****" else MoneyFormatUtil.formatMoney(debtAmount) else if (isLoanHidden) "****" else MoneyFormatUtil.formatMoney(loanAmount),
        info = this
    )
}


// 成员分组
fun MemberGroup.toMemberGroupItem(): ItemData {
    // MemberGroup nodes take groupId and groupName rather than id and name.
    return ItemData(
        id = groupId,
        name = groupName,
        info = this,
        children = memberList.map { it.toMergeMemberItem() }
    )
}

fun MergeMember.toMergeMemberItem(): ItemData {
    return ItemData(
        id = id,
        name = name,
        icon = iconUrl,
        info = this
    )
}

fun Project.toProjectItem(): ItemData {
    return ItemData(
        id = id,
        name = name,
        icon = iconUrl,
        info = this,
        children = subProjectList.map { it.toProjectItem() }
    )
}

fun Tag.toTagItem(): ItemData {
    return ItemData(
        id = id,
        name = name,
        icon = iconUrl,
        info = this
    )
}

fun TagGroup.toTagGroupItem(): ItemData {
    return ItemData(
        id = id,
        name = name,
        icon = iconUrl,
        info = this,
        children = subTagList.map { it.toTagItem() }
    )
}

fun List<Category>.toCategoryItemList(): List<ItemData> {
    return this.map { it.toCategoryItem() }
}

fun List<MemberGroup>.toMemberGroupItemList(): List<ItemData> {
    return this.map { it.toMemberGroupItem() }
}

fun List<Project>.toProjectItemList(): List<ItemData> {
    return this.map { it.toProjectItem() }
}
