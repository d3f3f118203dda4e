/*
 * Converts cloud data models into ItemData for selection lists, always keeping the source object
 * in raw. Group and tree types recurse into subItems, so nested categories or projects become
 * nested ItemData of any depth.
 */
package unnamed

import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.MergeMember
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagGroup

/**
 * The currency code is appended in parentheses; with no currency info the name reads "Cash(null)",
 * because concatenating a null gives "null".
 */
fun Account.accountToItem(): ItemData {
    return ItemData(
        id = id,
        name = this.name + "(" + this.currencyInfo?.currencyCode + ")",
        iconUrl = iconUrl,
        balance = MoneyFormatUtil.formatMoneyMasked(this.balance, this.balanceMask),
        raw = this
    )
}

fun AccountGroup.accountGroupToItem(): ItemData {
    return ItemData(
        id = id,
        name = name,
        subItems = accountList.map {
            // Accounts inside a group use the same format as standalone accounts.
            it.accountToItem()
        },
        raw = this
    )
}

/**
 * Recursion through subCategoryList makes the item tree as deep as the category tree.
 */
fun Category.categoryToItem(): ItemData {
    return ItemData(
        id = id,
        name = name,
        iconUrl = iconUrl,
        raw = this,
        subItems = this.subCategoryList.map { it.categoryToItem() }
    )
}

fun Lender.lenderToItem(isDebt: Boolean): ItemData {
    // isDebt picks the pair: debtAmount with debtAmountMask, otherwise liabilityAmount with
    // liabilityAmountMask; a set mask shows four asterisks instead of the signed figure.
    val formatAmount = if (isDebt) {
        if (debtAmountMask) {
            "****"
        } else MoneyFormatUtil.formatMoneySigned(debtAmount)
    } else {
        if (this.liabilityAmountMask) {
            "****"
        } else MoneyFormatUtil.formatMoneySigned(liabilityAmount)
    }
    // Lender items carry no iconUrl.
    return ItemData(
        id = id,
        name = name,
        balance = formatAmount,
        raw = this
    )
}

fun MergeMember.mergeMemberToItem(): ItemData {
    return ItemData(
        id = id,
        name = name,
        iconUrl = iconUrl,
        raw = this
    )
}

fun Project.projectToItem(): ItemData {
    return ItemData(
        id = id,
        name = name,
        iconUrl = iconUrl,
        raw = this,
        subItems = subProjects.map { it.projectToItem() }
    )
}

fun Tag.tagToItem(): ItemData {
    return ItemData(
        id = id,
        name = name,
        iconUrl = iconUrl,
        raw = this
    )
}

/**
 * Tags become flat subItems; a tag item has no children.
 */
fun TagGroup.tagGroupToItem(): ItemData {
    return ItemData(
        id = id,
        name = name,
        iconUrl = iconUrl,
        raw = this,
        subItems = subTagList.map { it.tagToItem() }
    )
}

fun List<Category>.categoriesToItems(): List<ItemData> {
    return map { it.categoryToItem() }
}

fun List<Project>.projectsToItems(): List<ItemData> {
    return map { it.projectToItem() }
}
