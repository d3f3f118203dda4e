/*
 * Comparator bodies for sorting transaction groups, category items and transactions. Each takes an
 * order factor that multiplies the result, and parseSortOrder gives 1 for "asc" and -1 for
 * anything else. Numeric and pinyin comparisons reverse with that factor. Fixed placements, such
 * as special-key groups and payout or type buckets, return -1 or 1 directly and keep their
 * position in both directions. The one-line functions at the end forward to these bodies under the
 * names their callers use.
 */
package unnamed

import com.beltezo.book.db.model.TransactionVo
import com.beltezo.model.invest.SuperTransGroupVo
import com.beltezo.trans.R

/**
 * Sorts by income minus payout. With order -1, nets of 100 and 50 give 1 * -1 = -1, so the larger
 * net comes first.
 */
fun compareGroupNetBalance(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int {
    val net1 = o1.incomeSum - o1.payoutSum
    val net2 = o2.incomeSum - o2.payoutSum
    return net1.compareTo(net2) * order
}

/**
 * Same ordering as compareGroupIncomeAmount; both compare income sums.
 */
fun compareGroupIncomeSum(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int {
    return o1.incomeSum.compareTo(o2.incomeSum) * order
}

/**
 * Same ordering as compareGroupPayoutSum; both compare payout sums.
 */
fun compareGroupPayoutAmount(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int {
    return o1.payoutSum.compareTo(o2.payoutSum) * order
}

fun compareGroupIncomeAmount(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int {
    return o1.incomeSum.compareTo(o2.incomeSum) * order
}

/**
 * Compares the pinyin of each suffix, ignoring case; a null conversion throws at the !!.
 */
fun compareItemsByName(o1: CategoryGroupItem, o2: CategoryGroupItem, order: Int): Int {
    val t1 = PinyinConverter.getInstance().toPinyin(o1.suffix)
    val t2 = PinyinConverter.getInstance().toPinyin(o2.suffix)
    return t1!!.compareTo(t2!!, true) * order
}

/**
 * The same pinyin comparison, applied to group titles instead of item suffixes.
 */
fun compareGroupByTitleValue(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int {
    val key1 = PinyinConverter.getInstance().toPinyin(o1.title)
    val key2 = PinyinConverter.getInstance().toPinyin(o2.title)
    return key1!!.compareTo(key2!!, true) * order
}

fun compareGroupPayoutSum(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int {
    return o1.payoutSum.compareTo(o2.payoutSum) * order
}

/**
 * Both sides read the same sort time property, one of them through its getter.
 */
fun compareGroupSortTime(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int {
    return o1.getSortTime().compareTo(o2.sortTime) * order
}

/**
 * Types 1, 2, 8 and 10 always come before all other types, whatever the order; inside either
 * bucket, transactions sort by cost. For example, type 2 against type 0 gives -1 even when order
 * is -1.
 */
fun compareTransTypeGroupA(o1: TransactionVo, o2: TransactionVo, order: Int): Int {
    val it1 = o1.type
    val it2 = o2.type
    val isA1 = it1 == 1 || it1 == 2 || it1 == 8 || it1 == 10
    val isA2 = it2 == 1 || it2 == 2 || it2 == 8 || it2 == 10
    return when {
        isA1 -> {
            when {
                !isA2 -> -1
                else -> o1.cost.compareTo(o2.cost) * order
            }
        }
        isA2 -> 1
        else -> o1.cost.compareTo(o2.cost) * order
    }
}

/**
 * Same scheme, with types 0, 3 and 9 as the leading bucket.
 */
fun compareTransTypeGroupB(o1: TransactionVo, o2: TransactionVo, order: Int): Int {
    val g1 = o1.type == 0 || o1.type == 3 || o1.type == 9
    val g2 = o2.type == 0 || o2.type == 3 || o2.type == 9
    return when {
        g1 -> {
            when {
                !g2 -> -1
                else -> o1.cost.compareTo(o2.cost) * order
            }
        }
        g2 -> 1
        else -> o1.cost.compareTo(o2.cost) * order
    }
}

/**
 * Type 1 leads. Other unequal types sort by ascending type number, which order does not flip, and
 * equal types sort by cost. For example, types 3 and 5 give 3 - 5 = -2.
 */
fun compareTransTypeOneFirst(o1: TransactionVo, o2: TransactionVo, order: Int): Int {
    val t1 = o1.type
    val t2 = o2.type
    return when {
        t1 == 1 -> {
            if (t2 == 1) o1.cost.compareTo(o2.cost) * order else -1
        }
        t2 == 1 -> 1
        t1 == t2 -> o1.cost.compareTo(o2.cost) * order
        else -> t1 - t2
    }
}

/**
 * Same scheme, with type 0 leading instead of type 1.
 */
fun compareTransTypeZeroFirst(o1: TransactionVo, o2: TransactionVo, order: Int): Int {
    val t1 = o1.type
    val t2 = o2.type
    return when {
        t1 == 0 -> {
            if (t2 == 0) o1.cost.compareTo(o2.cost) * order else -1
        }
        t2 == 0 -> 1
        t1 == t2 -> o1.cost.compareTo(o2.cost) * order
        else -> t1 - t2
    }
}

/**
 * Orders by trade time, with order flipping the direction.
 */
fun compareTransOrderKey(o1: TransactionVo, o2: TransactionVo, order: Int): Int {
    return o1.tradeTime.compareTo(o2.tradeTime) * order
}

/**
 * Only the exact lower-case "asc" means ascending; "ASC" yields -1.
 */
fun parseSortOrder(order: String): Int {
    return if ("asc" == order) 1 else -1
}

/**
 * Groups whose key equals the localized resource string always sort last, and two such groups
 * compare equal. Among the rest, non-payout groups come before payout groups. Payout groups
 * compare by payout sum and the others by income sum.
 */
fun compareGroupsPayoutFirstKeyed(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int {
    val sub1 = BaseApplication.context.getString(R.string.trans_common_res_id_411)
    val o1IsSub = sub1 == o1.key
    val o2IsSub = sub1 == o2.key
    if (o1IsSub) return if (o2IsSub) 0 else 1
    if (o2IsSub) return -1
    return when {
        o1.isPayout -> {
            if (!o2.isPayout) 1 else o1.payoutSum.compareTo(o2.payoutSum) * order
        }
        o2.isPayout -> -1
        else -> o1.incomeSum.compareTo(o2.incomeSum) * order
    }
}

/**
 * Same special-key handling as above, but payout groups come before non-payout ones.
 */
fun compareGroupsIncomeFirstKeyed(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int {
    val sub1 = BaseApplication.context.getString(R.string.trans_common_res_id_411)
    val o1IsSub = sub1 == o1.key
    val o2IsSub = sub1 == o2.key
    if (o1IsSub) return if (o2IsSub) 0 else 1
    if (o2IsSub) return -1
    return when {
        o1.isPayout -> {
            if (!o2.isPayout) -1 else o1.payoutSum.compareTo(o2.payoutSum) * order
        }
        o2.isPayout -> 1
        else -> o1.incomeSum.compareTo(o2.incomeSum) * order
    }
}

/**
 * Chooses pinyin name order or percent order, and applies order either way.
 */
fun compareItemsWithOptions(o1: CategoryGroupItem, o2: CategoryGroupItem, order: Int, isOrderSortByName: Boolean): Int {
    return if (isOrderSortByName) {
        compareItemsByName(o1, o2, order)
    } else {
        o1.percent.compareTo(o2.percent) * order
    }
}

// The names the super-trans sort comparators call the functions above by.
fun compareGroupByIncomeAmount(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int = compareGroupIncomeAmount(o1, o2, order)

fun compareGroupByIncomeSum(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int = compareGroupIncomeSum(o1, o2, order)

fun compareGroupByPayoutAmount(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int = compareGroupPayoutAmount(o1, o2, order)

fun compareGroupByPayoutSum(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int = compareGroupPayoutSum(o1, o2, order)

fun compareGroupByNetBalance(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int = compareGroupNetBalance(o1, o2, order)

fun compareGroupBySortTime(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int = compareGroupSortTime(o1, o2, order)

fun compareGroupByTitle(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int = compareGroupByTitleValue(o1, o2, order)

/**
 * Forwards to the keyed version, which places payout groups ahead of the other groups.
 */
fun compareGroupsIncomeFirst(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int = compareGroupsIncomeFirstKeyed(o1, o2, order)

/**
 * Forwards to the keyed version, which places non-payout groups ahead of payout groups.
 */
fun compareGroupsPayoutFirst(o1: SuperTransGroupVo, o2: SuperTransGroupVo, order: Int): Int = compareGroupsPayoutFirstKeyed(o1, o2, order)

fun compareTransByOrderKey(o1: TransactionVo, o2: TransactionVo, order: Int): Int = compareTransOrderKey(o1, o2, order)

fun compareTransByTypeGroupA(o1: TransactionVo, o2: TransactionVo, order: Int): Int = compareTransTypeGroupA(o1, o2, order)

fun compareTransByTypeGroupB(o1: TransactionVo, o2: TransactionVo, order: Int): Int = compareTransTypeGroupB(o1, o2, order)

fun compareTransByTypeOne(o1: TransactionVo, o2: TransactionVo, order: Int): Int = compareTransTypeOneFirst(o1, o2, order)

fun compareTransByTypeZero(o1: TransactionVo, o2: TransactionVo, order: Int): Int = compareTransTypeZeroFirst(o1, o2, order)
