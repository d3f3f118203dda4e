/*
 * Computes the ordered entry ids for the home screen's bottom bar (three slots) and top bar (four
 * slots), and turns id lists into NavEntranceItem display items. loadBottomChoices and
 * loadTopChoices each parse both comma-separated preference strings, run one-time migrations,
 * repair unknown or deprecated ids, fit the list to its slot count, pass it through
 * adjustBottomChoices or adjustTopChoices to clear ids claimed by remote navigation config, and
 * then apply book-type and channel overrides. Each replacement picks the first entry in
 * FunctionEntranceConfig.entriesById that is not deprecated, has sync set, and is in neither list,
 * so a substitute never repeats an id already shown. buildBottomNavItems and buildTopNavItems then
 * map ids to items and overlay remote items at their pageSize positions. Several steps write
 * corrected lists back to preferences, so later loads start from the migrated values.
 */
package unnamed

import android.text.TextUtils
import com.zenlanix.lib.base.R
import com.beltezo.book.preference.FunctionEntranceConfig
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.repo.CloudBookConfigRepository
import com.beltezo.cloud.ui.report.bean.ReportChartSetting
import com.beltezo.data.kv.AccountKv
import com.beltezo.helper.BizBookHelper
import com.beltezo.model.AccountBookVo
import org.json.JSONObject

object MainNavigationConfigHelper {

    /**
     * Returns a layout code: 2 when the current book hasSpecialOccasion, otherwise 4 when
     * isCurrentBookFlag, otherwise 0. The special-occasion check comes first, so a book matching
     * both gets 2.
     */
    @JvmStatic
    fun getNavLayoutType(): Int {
        val currentBook = AccountBookManager.getInstance().getCurrentBook()
        return when {
            currentBook.hasSpecialOccasion() -> 2
            AccountBookUtils.isCurrentBookFlag() -> 4
            else -> 0
        }
    }

    /**
     * Builds the bottom bar's id list. Books with isCurrentBookFlag skip stored preferences and
     * take the first three default ids from the remote nav config. For other books the top config
     * is parsed too, so migrations and replacements can avoid ids already in the top bar. The
     * result usually holds three ids, but the book overrides near the end replace it with four.
     */
    @JvmStatic
    fun loadBottomChoices(): ArrayList<Int> {
        if (AccountBookUtils.isCurrentBookFlag()) {
            return getDefaultBottomIds()
        }

        val bottomChoiceList: ArrayList<Int> = ArrayList()
        val bottomConfig: String? = AccountBookPreferences.getDefault().getHomeBottomNavigationConfig()
        val topConfig: String? = AccountBookPreferences.getDefault().getHomeTopNavigationConfig()
        val topChoiceList: ArrayList<Int> = ArrayList()
        // Each token goes through toInt separately. A bad token is logged and skipped, so "3,,5"
        // yields [3, 5] rather than aborting the load.
        if (topConfig != null && topConfig.isNotEmpty()) {
            for (str in topConfig.split(",")) {
                try {
                    topChoiceList.add(str.toInt())
                } catch (e: Exception) {
                    LogHelper.logCaught("", "MyMoney", "MainNavigationConfigHelper", e)
                }
            }
        }
        if (bottomConfig != null && bottomConfig.isNotEmpty()) {
            for (str2 in bottomConfig.split(",")) {
                try {
                    bottomChoiceList.add(str2.toInt())
                } catch (e2: Exception) {
                    LogHelper.logCaught("", "MyMoney", "MainNavigationConfigHelper", e2)
                }
            }

            // This is a one-time migration guarded by a preference flag. The first reportEntry in
            // the bottom list is swapped for myCashNowEntry unless that entry already sits in
            // either bar. loadTopChoices reads and sets the same flag, so whichever method runs
            // first performs the migration and the other skips it.
            if (!AccountBookPreferences.getDefault().isMyCashNowNavBtnAuto()) {
                var reportEntryIndex = -1
                val bottomIdsSize = bottomChoiceList.size
                for (i in 0 until bottomIdsSize) {
                    if (bottomChoiceList[i] == FunctionEntranceConfig.reportEntry.id) {
                        reportEntryIndex = i
                        break
                    }
                }
                // When reportEntry is absent nothing is swapped, but the flag below is still set,
                // so the migration is not retried later.
                if (reportEntryIndex != -1) {
                    val myCashNowEntry: FunctionEntranceItem =
                        FunctionEntranceConfig.myCashNowEntry
                    if (!bottomChoiceList.contains(myCashNowEntry.id) && !topChoiceList.contains(
                            myCashNowEntry.id
                        )
                    ) {
                        bottomChoiceList[reportEntryIndex] = myCashNowEntry.id
                        // The swap is saved right away, so later loads read the migrated list and
                        // do not depend on the flag.
                        AccountBookPreferences.getDefault().setHomeBottomNavigationConfig(
                            bottomChoiceList
                        )
                    }
                }
                AccountBookPreferences.getDefault().setMyCashNowNavBtnAuto(true)
            }

            // While the finance entrance check flag is unset, the last financeMarketEntry in the
            // list is replaced. Scanning from the end finds the last occurrence, and the loop ends
            // with -1 when there is none. This substitution is only in memory and is not saved.
            if (!FinanceEntranceHelper.getInstance().isEntranceOpenChecked) {
                var lastIndex = bottomChoiceList.size - 1
                while (true) {
                    if (lastIndex <= -1) {
                        lastIndex = -1
                        break
                    }
                    if (bottomChoiceList[lastIndex] == FunctionEntranceConfig.financeMarketEntry.id) {
                        break
                    }
                    lastIndex--
                }
                if (lastIndex != -1) {
                    // The iteration order of entriesById decides which entry fills the slot. If no
                    // entry qualifies, financeMarketEntry stays in place.
                    for (item in FunctionEntranceConfig.entriesById.values) {
                        if ((bottomChoiceList.contains(item.id)
                                    || topChoiceList.contains(item.id)) || item.deprecated || !item.sync
                        ) {
                            continue
                        } else {
                            bottomChoiceList[lastIndex] = item.id
                            break
                        }
                    }
                }
            }
        } else {
            // With no stored bottom config, the list is seeded with the account, super-trans and
            // report entries and saved, so this default is written only once.
            bottomChoiceList.add(FunctionEntranceConfig.accountEntry.id)
            bottomChoiceList.add(FunctionEntranceConfig.superTransEntry.id)
            bottomChoiceList.add(FunctionEntranceConfig.reportEntry.id)
            AccountBookPreferences.getDefault()
                .setHomeBottomNavigationConfig(bottomChoiceList)
        }
        // Ids with no entriesById entry, or whose entry is deprecated, are removed in place
        // through the iterator. For example, [1, 99, 2] with 99 unknown becomes [1, 2].
        val it = bottomChoiceList.iterator()
        while (it.hasNext()) {
            val itemId = it.next()
            if ((!FunctionEntranceConfig.entriesById
                    .containsKey(itemId)) || FunctionEntranceConfig.entriesById
                    .get(itemId)?.deprecated == true
            ) {
                it.remove()
            }
        }
        // The list is cut to its first three ids. A shorter list is padded below.
        if (bottomChoiceList.size > 3) {
            val subList2 = arrayListOf(
                bottomChoiceList.get(0),
                bottomChoiceList.get(1), bottomChoiceList.get(2)
            )
            bottomChoiceList.clear()
            bottomChoiceList.addAll(subList2)
        } else if (bottomChoiceList.size < 3) {
            while (bottomChoiceList.size < 3) {
                // Each pass of the outer loop appends one eligible entry and restarts the scan.
                // Gaps are therefore filled with the earliest eligible ids in entriesById order,
                // e.g. [a] becomes [a, x, y].
                for (item2 in FunctionEntranceConfig.entriesById.values) {
                    if (!bottomChoiceList.contains(item2.id)
                        && !topChoiceList.contains(item2.id)
                        && !item2.deprecated && item2.sync
                    ) {
                        bottomChoiceList.add(item2.id)
                        break
                    }
                }
            }
        }
        // adjustBottomChoices mutates its argument and returns it, so bottomChoiceList2 is the
        // same list object as bottomChoiceList.
        val bottomChoiceList2 = adjustBottomChoices(bottomChoiceList, topChoiceList)
        val currentBook2: AccountBookVo = AccountBookManager.getInstance().getCurrentBook()
        // Book overrides discard everything computed above. isOccasionEight is checked first and
        // yields four fixed ids. hasSpecialOccasion also yields four ids, whose first two depend
        // on isOccasionFive.
        if (currentBook2.isOccasionEight()) {
            bottomChoiceList2.clear()
            bottomChoiceList2.addAll(
                listOf(
                    FunctionEntranceConfig.retailOrderEntry.id,
                    FunctionEntranceConfig.warehouseEntry.id,
                    FunctionEntranceConfig.reportListEntry.id,
                    FunctionEntranceConfig.shopEntry.id
                )
            )
        } else if (currentBook2.hasSpecialOccasion()) {
            bottomChoiceList2.clear()
            bottomChoiceList2.addAll(
                listOf(
                    if (currentBook2.isOccasionFive()) FunctionEntranceConfig.orderEntry
                        .id else FunctionEntranceConfig.superTransEntry.id,
                    if (currentBook2.isOccasionFive()) FunctionEntranceConfig.memberManageEntry2
                        .id else FunctionEntranceConfig.accountEntry.id,
                    FunctionEntranceConfig.reportListEntry.id,
                    FunctionEntranceConfig.shopEntry.id
                )
            )
        }
        // On the loan channel, myCashNowEntry is replaced by the first eligible entry, and the
        // default needSave of true writes the result to preferences.
        if (ChannelManager.isLoanChannel() && bottomChoiceList2.contains(
                FunctionEntranceConfig.myCashNowEntry
                    .id
            )
        ) {
            replaceBottomEntry(
                bottomChoiceList2,
                topChoiceList,
                FunctionEntranceConfig.myCashNowEntry
            )
        }
        // When myCashNowEntry is still present, checkBottomMoreEntry may remove it depending on
        // flavor and the stored loan state.
        if (bottomChoiceList2.contains(FunctionEntranceConfig.myCashNowEntry.id)) {
            checkBottomMoreEntry(bottomChoiceList2, topChoiceList)
        }
        return bottomChoiceList2
    }

    /**
     * Top-bar counterpart of loadBottomChoices, with four slots. Books with isCurrentBookFlag take
     * the first four remote default ids. Otherwise the method runs the shared myCashNow migration,
     * a theme-to-college migration, an in-place repair of bad ids, a trim to four, the remote
     * adjustment, and then book and channel overrides. Unlike the bottom path it never pads a
     * short list.
     */
    @JvmStatic
    fun loadTopChoices(): ArrayList<Int> {
        if (AccountBookUtils.isCurrentBookFlag()) {
            return getDefaultTopIds()
        }

        val topChoiceList: ArrayList<Int> = ArrayList<Int>()
        val topConfig: String? = AccountBookPreferences.getDefault().getHomeTopNavigationConfig()
        val bottomConfig: String? =
            AccountBookPreferences.getDefault().getHomeBottomNavigationConfig()
        val bottomChoiceList: ArrayList<Int> = ArrayList()
        if (bottomConfig != null && bottomConfig.isNotEmpty()) {
            for (str in bottomConfig.split(",")) {
                try {
                    bottomChoiceList.add(str.toInt())
                } catch (e: Exception) {
                    LogHelper.logCaught("", "MyMoney", "MainNavigationConfigHelper", e)
                }
            }
        }
        if (topConfig != null && topConfig.isNotEmpty()) {
            for (str2 in topConfig.split(",")) {
                try {
                    topChoiceList.add(str2.toInt())
                } catch (e2: Exception) {
                    LogHelper.logCaught("", "MyMoney", "MainNavigationConfigHelper", e2)
                }
            }
            // This uses the same flag as the bottom bar's migration. If loadBottomChoices ran
            // first and set it, this block is skipped.
            if (!AccountBookPreferences.getDefault().isMyCashNowNavBtnAuto()) {
                var reportEntryIndex = -1
                val topIdsSize = topChoiceList.size
                for (i in 0 until topIdsSize) {
                    if (topChoiceList[i] == FunctionEntranceConfig.reportEntry.id) {
                        reportEntryIndex = i
                        break
                    }
                }
                if (reportEntryIndex != -1) {
                    val myCashNowEntry: FunctionEntranceItem =
                        FunctionEntranceConfig.myCashNowEntry
                    if (!topChoiceList.contains(myCashNowEntry.id) && !bottomChoiceList.contains(
                            myCashNowEntry.id
                        )
                    ) {
                        topChoiceList[reportEntryIndex] = myCashNowEntry.id
                        AccountBookPreferences.getDefault().setHomeTopNavigationConfig(
                            topChoiceList
                        )
                    }
                }
                AccountBookPreferences.getDefault().setMyCashNowNavBtnAuto(true)
            }
            // This is a second one-time migration with its own flag. themeEntry becomes
            // collegeEntry only when the first themeEntry is the last element and collegeEntry is
            // in neither bar. For example, [a, b, c, theme] becomes [a, b, c, college], while
            // [theme, a, b, c] is left alone. The flag is set either way.
            if (!AccountBookPreferences.getDefault().isThemeReplacedWithCollege()) {
                var themeEntryIndex = -1
                val topIdsSize = topChoiceList.size
                for (i in 0 until topIdsSize) {
                    if (topChoiceList[i] == FunctionEntranceConfig.themeEntry.id) {
                        themeEntryIndex = i
                        break
                    }
                }
                // The size check matters for an empty list, where themeEntryIndex and topIdsSize -
                // 1 would both be -1 and would wrongly match.
                if (topIdsSize != 0 && themeEntryIndex == topIdsSize - 1) {
                    val collegeEntry: FunctionEntranceItem =
                        FunctionEntranceConfig.collegeEntry
                    if (!topChoiceList.contains(collegeEntry.id) && !bottomChoiceList.contains(
                            collegeEntry.id
                        )
                    ) {
                        topChoiceList[themeEntryIndex] = collegeEntry.id
                        AccountBookPreferences.getDefault().setHomeTopNavigationConfig(
                            topChoiceList
                        )
                    }
                }
                AccountBookPreferences.getDefault().setThemeReplacedWithCollege(true)
            }
        } else {
            // With no stored top config, four default ids are seeded and saved.
            topChoiceList.add(FunctionEntranceConfig.myCashNowEntry.id)
            topChoiceList.add(FunctionEntranceConfig.financeMarketEntry.id)
            topChoiceList.add(FunctionEntranceConfig.accountBookMarketSceneEntry.id)
            topChoiceList.add(FunctionEntranceConfig.themeEntry.id)
            AccountBookPreferences.getDefault().setHomeTopNavigationConfig(topChoiceList)
        }
        // This walks backwards and replaces each unknown or deprecated id in place instead of
        // removing it, so the slot count is kept. The list is saved each time a bad id is met,
        // even if no eligible substitute was found and the bad id stays.
        var i2 = topChoiceList.size - 1
        while (i2 >= 0) {
            val entryId2 = topChoiceList.get(i2)
            if ((!FunctionEntranceConfig.entriesById.containsKey(entryId2)) || FunctionEntranceConfig.entriesById
                    .get(entryId2)?.deprecated == true
            ) {
                for (item in FunctionEntranceConfig.entriesById.values) {
                    if (!topChoiceList.contains(item.id) && !bottomChoiceList.contains(item.id) && !item.deprecated && item.sync) {
                        topChoiceList.set(i2, (item.id))
                        break
                    }
                }
                AccountBookPreferences.getDefault().setHomeTopNavigationConfig(topChoiceList)
            }
            i2--
        }
        // Only the first four ids are kept. Unlike the bottom bar, a shorter list is not padded.
        if (topChoiceList.size > 4) {
            val subList2 = arrayListOf(
                topChoiceList.get(0),
                topChoiceList.get(1),
                topChoiceList.get(2),
                topChoiceList.get(3)
            )
            topChoiceList.clear()
            topChoiceList.addAll(subList2)
        }
        // adjustTopChoices mutates and returns the same list object, so topChoiceList2 and
        // topChoiceList are one list.
        val topChoiceList2: ArrayList<Int> = adjustTopChoices(topChoiceList, bottomChoiceList)
        // Special-occasion books get a fixed four-id top bar regardless of stored choices.
        if (AccountBookManager.getInstance().getCurrentBook().hasSpecialOccasion()) {
            topChoiceList2.clear()
            topChoiceList2.add(Integer.valueOf(FunctionEntranceConfig.collegeEntry.id))
            topChoiceList2.add(FunctionEntranceConfig.financeMarketEntry.id)
            topChoiceList2.add(FunctionEntranceConfig.accountBookMarketSceneEntry.id)
            topChoiceList2.add(FunctionEntranceConfig.themeEntry.id)
        }
        // On the TgKs channel, financeMarketEntry gives way to the first eligible entry and the
        // list is saved. indexOf locates the slot, so only the first occurrence is replaced.
        if (ChannelManager.isTgKsChannel() && topChoiceList2.contains(
                FunctionEntranceConfig.financeMarketEntry
                    .id
            )
        ) {
            for (item2 in FunctionEntranceConfig.entriesById.values) {
                if (!topChoiceList2.contains(item2.id) && !bottomChoiceList.contains(
                        item2.id
                    ) && !item2.deprecated && item2.sync
                ) {
                    topChoiceList2.set(
                        topChoiceList2.indexOf(
                            Integer.valueOf(
                                FunctionEntranceConfig.financeMarketEntry.id
                            )
                        ), item2.id
                    )
                    AccountBookPreferences.getDefault().setHomeTopNavigationConfig(topChoiceList2)
                    break
                }
            }
        }
        // This applies the same finance-entrance rule as the bottom bar, replacing the last
        // financeMarketEntry. The result is not saved here.
        if (!FinanceEntranceHelper.getInstance().isEntranceOpenChecked) {
            var lastIndex2 = topChoiceList2.size - 1
            while (true) {
                if (lastIndex2 <= -1) {
                    lastIndex2 = -1
                    break
                } else if (topChoiceList2.get(lastIndex2) == (FunctionEntranceConfig.financeMarketEntry.id)) {
                    break
                } else {
                    lastIndex2--
                }
            }
            if (lastIndex2 != -1) {
                // Business books get shopSettingEntry directly, without the eligibility check used
                // for other books.
                if (BizBookHelper.isBizBook()) {
                    topChoiceList2.set(
                        lastIndex2,
                        (FunctionEntranceConfig.shopSettingEntry.id)
                    )
                } else {
                    for (item3 in FunctionEntranceConfig.entriesById.values) {
                        if ((!topChoiceList2.contains(item3.id)
                                    && !bottomChoiceList.contains(item3.id))
                            && !item3.deprecated && item3.sync
                        ) {
                            topChoiceList2.set(lastIndex2, item3.id)
                            break
                        }
                    }
                }
            }
        }
        // As in the bottom bar, the loan channel replaces myCashNowEntry and saves the list.
        if (ChannelManager.isLoanChannel() && topChoiceList2.contains(
                FunctionEntranceConfig.myCashNowEntry
                    .id
            )
        ) {
            replaceTopEntry(
                topChoiceList2,
                bottomChoiceList,
                FunctionEntranceConfig.myCashNowEntry
            )
        }
        // Only lists that still contain myCashNowEntry reach checkTopMoreEntry, which depends on
        // that id being present.
        if (topChoiceList2.contains(
                Integer.valueOf(
                    FunctionEntranceConfig.myCashNowEntry
                        .id
                )
            )
        ) {
            checkTopMoreEntry(topChoiceList2, bottomChoiceList)
        }
        return topChoiceList2
    }

    /**
     * Decides whether myCashNowEntry leaves the bottom bar, and acts only in the loan-close
     * flavor. A null or blank account name means the entry is replaced and the list saved.
     * Otherwise the account's stored loanState is compared. Equal to LoanQueryApi.retryCount means
     * replace without saving; equal to LoanQueryApi.invalidId means replace and save. Any other
     * value keeps the entry. The caller must ensure the list contains myCashNowEntry, because
     * replaceBottomEntry looks up its slot by index.
     */
    fun checkBottomMoreEntry(
        bottomChoiceList: ArrayList<Int>,
        topChoiceList: ArrayList<Int>
    ) {
        if (!ChannelManager.isLoanCloseFlavor()) {
            return
        }
        val accountName = AccountManager.getAccountName()
        if (accountName.isNullOrBlank()) {
            replaceBottomEntry(
                bottomChoiceList,
                topChoiceList,
                FunctionEntranceConfig.myCashNowEntry
            )
            return
        }
        val balance2 = AccountKv.getOrCreate(accountName).loanState
        if (balance2 == LoanQueryApi.retryCount) {
            replaceBottomEntry(
                bottomChoiceList,
                topChoiceList,
                FunctionEntranceConfig.myCashNowEntry,
                false
            )
        } else if (balance2 == LoanQueryApi.invalidId) {
            replaceBottomEntry(
                bottomChoiceList,
                topChoiceList,
                FunctionEntranceConfig.myCashNowEntry,
                true
            )
        }
    }

    /**
     * Top-bar mirror of checkBottomMoreEntry, with the same flavor check, account-name check and
     * loanState branches.
     */
    fun checkTopMoreEntry(
        topChoiceList: ArrayList<Int>,
        bottomChoiceList: ArrayList<Int>
    ) {
        if (!ChannelManager.isLoanCloseFlavor()) {
            return
        }
        val accountName = AccountManager.getAccountName()
        if (accountName.isNullOrBlank()) {
            replaceTopEntry(topChoiceList, bottomChoiceList, FunctionEntranceConfig.myCashNowEntry)
        } else {
            val balance2 = AccountKv.getOrCreate(accountName).loanState
            if (balance2 == LoanQueryApi.retryCount) {
                replaceTopEntry(topChoiceList, bottomChoiceList, FunctionEntranceConfig.myCashNowEntry, false)
            } else if (balance2 == LoanQueryApi.invalidId) {
                replaceTopEntry(topChoiceList, bottomChoiceList, FunctionEntranceConfig.myCashNowEntry, true)
            }
        }
    }

    /**
     * Clears bottom ids that conflict with remote navigation config and returns the same mutated
     * list. It runs three remote-driven passes, then a final pass that removes ids shared with the
     * top list. Each replacement keeps the slot position and fills it with the first eligible
     * entry.
     */
    fun adjustBottomChoices(
        bottomChoiceList: ArrayList<Int>,
        topChoiceList: ArrayList<Int>
    ): ArrayList<Int> {
        var cIndex: Int
        // First pass: every id from getBottomNavConfig().values that appears in the list is
        // swapped out. The values may be null, in which case this pass is skipped and later passes
        // use the shorter eligibility test.
        val bottomIds = NavigationConfigLoader.getBottomNavConfig().values

        if (bottomIds != null) {
            for (id in bottomIds) {
                cIndex = bottomChoiceList.indexOf(id)
                if (cIndex != -1) {
                    for (item in FunctionEntranceConfig.entriesById.values) {
                        if (!bottomChoiceList.contains(item.id)
                            && !topChoiceList.contains(item.id)
                            && !item.deprecated
                            && item.sync
                        ) {
                            bottomChoiceList[cIndex] = item.id
                            break
                        }
                    }
                }
            }
        }

        // Second pass: a remote bottom item's sortMode found in the list stays only when it
        // already sits at index pageSize. For example, sortMode 7 at index 0 with pageSize 2 is
        // replaced, but at index 2 it stays. The substitute must also be outside bottomIds when
        // that is non-null.
        for (bannerItem in NavigationConfigLoader.getBottomNavItems()) {
            cIndex = bottomChoiceList.indexOf(bannerItem.sortMode)
            if (cIndex == -1 || cIndex == bannerItem.pageSize) {
                continue
            }
            for (item in FunctionEntranceConfig.entriesById.values) {
                if (if (bottomIds != null) !bottomChoiceList.contains(item.id) && !topChoiceList.contains(
                         item.id
                     ) && !item.deprecated && item.sync && !bottomIds.contains(
                         item.id
                     ) else !bottomChoiceList.contains(
                     item.id
                 ) && !topChoiceList.contains(item.id) && !item.deprecated && item.sync
                ) {
                    bottomChoiceList[cIndex] = item.id
                    break
                }
            }
        }

        // Third pass: the sortModes of remote top items are collected first, so that any bottom id
        // equal to one of them is replaced by an entry that is also outside that set.
        val topNavItems = NavigationConfigLoader.getTopNavItems()
        val topIds = ArrayList<Int>()
        for (bannerItem in topNavItems) {
            topIds.add(bannerItem.sortMode)
        }
        for (bannerItem in topNavItems) {
            cIndex = bottomChoiceList.indexOf(bannerItem.sortMode)
            if (cIndex != -1) {
                for (item in FunctionEntranceConfig.entriesById.values) {
                    if (if (bottomIds != null) !bottomChoiceList.contains(item.id) && !topChoiceList.contains(
                            item.id
                        ) && !item.deprecated && item.sync && !bottomIds.contains(
                            item.id
                        ) && !topIds.contains(item.id) else !bottomChoiceList.contains(
                            item.id
                        ) && !topChoiceList.contains(item.id) && !item.deprecated && item.sync && !topIds.contains(
                            item.id
                        )
                    ) {
                        bottomChoiceList[cIndex] = item.id
                        break
                    }
                }
            }
        }

        // Final pass: an id present in the top list is replaced. The slot comes from indexOf, i.e.
        // the first occurrence of that id. This pass does not exclude remote top sortModes.
        for (i in bottomChoiceList.indices) {
            if (topChoiceList.indexOf(bottomChoiceList[i]) != -1) {
                cIndex = bottomChoiceList.indexOf(bottomChoiceList[i])
                for (item in FunctionEntranceConfig.entriesById.values) {
                    if (if (bottomIds != null) !bottomChoiceList.contains(item.id) && !topChoiceList.contains(
                            item.id
                        ) && !item.deprecated && item.sync && !bottomIds.contains(
                            item.id
                        ) else !bottomChoiceList.contains(
                            item.id
                        ) && !topChoiceList.contains(item.id) && !item.deprecated && item.sync
                    ) {
                        bottomChoiceList[cIndex] = item.id
                        break
                    }
                }
            }
        }

        return bottomChoiceList
    }

    /**
     * Mirror of adjustBottomChoices for the top list with the roles swapped, returning the same
     * mutated list. It has the first three passes but no final pass removing ids shared with the
     * bottom list.
     */
    fun adjustTopChoices(
        topChoiceList: ArrayList<Int>,
        bottomChoiceList: ArrayList<Int>
    ): ArrayList<Int> {
        val topIds = NavigationConfigLoader.getTopNavConfig().values
        var cIndex: Int
        if (topIds != null) {
            // Every id from getTopNavConfig().values found in the top list is swapped for the
            // first eligible entry. A null values collection skips this pass.
            for (id in topIds) {
                cIndex = topChoiceList.indexOf(id)
                if (cIndex != -1) {
                    for (item in FunctionEntranceConfig.entriesById.values) {
                        if (!topChoiceList.contains(item.id)
                            && !bottomChoiceList.contains(item.id)
                            && !item.deprecated
                            && item.sync
                        ) {
                            topChoiceList.set(cIndex, item.id)
                            break
                        }
                    }
                }
            }
        }

        // A remote top item's sortMode stays only at index pageSize, and any other position is
        // replaced, as in the bottom bar's second pass.
        for (bannerItem in NavigationConfigLoader.getTopNavItems()) {
            cIndex = topChoiceList.indexOf(bannerItem.sortMode)
            if (cIndex == -1 || cIndex == bannerItem.pageSize) {
                continue
            }
            for (item in FunctionEntranceConfig.entriesById.values) {
                if (if (topIds != null) !topChoiceList.contains(item.id) && !bottomChoiceList.contains(
                        item.id
                    ) && !item.deprecated && item.sync && !topIds.contains(
                        item.id
                    ) else !topChoiceList.contains(
                        item.id
                    ) && !bottomChoiceList.contains(item.id) && !item.deprecated && item.sync
                ) {
                    topChoiceList.set(cIndex, item.id)
                    break
                }
            }
        }

        // The remote bottom items' sortModes are collected so that top ids matching them are
        // replaced by entries outside that set.
        val bottomIds = NavigationConfigLoader.getBottomNavItems()
        val bottomIdList = ArrayList<Int>()
        for (bannerItem in bottomIds) {
            bottomIdList.add(bannerItem.sortMode)
        }
        for (bannerItem in bottomIds) {
            cIndex = topChoiceList.indexOf(bannerItem.sortMode)
            if (cIndex != -1) {
                for (item in FunctionEntranceConfig.entriesById.values) {
                    if (if (topIds != null) !topChoiceList.contains(item.id) && !bottomChoiceList.contains(
                            item.id
                        ) && !item.deprecated && item.sync && !topIds.contains(
                            item.id
                        ) && !bottomIdList.contains(item.id) else !topChoiceList.contains(
                            item.id
                        ) && !bottomChoiceList.contains(item.id) && !item.deprecated && item.sync && !bottomIdList.contains(
                            item.id
                        )
                    ) {
                        topChoiceList.set(cIndex, item.id)
                        break
                    }
                }
            }
        }
        return topChoiceList
    }

    /**
     * Returns the ids of the first three entries of the nav config's bottomNavList. subList(0, 3)
     * needs at least three entries, or it throws IndexOutOfBoundsException.
     */
    fun getDefaultBottomIds(): ArrayList<Int> {
        val navConfig: HomePageNavConfig = loadNavConfig()

        val bottomIds = ArrayList<Int>()
        val entryList = navConfig.bottomNavList
            .subList(0, 3)

        for (entry in entryList) {
            bottomIds.add(entry.id)
        }
        return bottomIds
    }

    /**
     * Reads the cloud book config key main.nav_config. A null or empty value falls back to
     * CloudBookConfigRepository.createEntranceConfig(); otherwise the JSON is parsed into
     * HomePageNavConfig. Both default-id methods call this on every use.
     */
    fun loadNavConfig(): HomePageNavConfig {
        val configStr =
            CloudBookConfigManager.getConfigValue("main.nav_config")
        return if (TextUtils.isEmpty(configStr)) {
            CloudBookConfigRepository.createEntranceConfig()
        } else {
            JsonUtils3.fromJsonClass(
                HomePageNavConfig::class.java,
                configStr
            )
        }
    }

    /**
     * Returns the ids of the first four entries of topNavList, which therefore needs at least four
     * entries.
     */
    fun getDefaultTopIds(): ArrayList<Int> {
        val navConfig: HomePageNavConfig = loadNavConfig()

        val topIds = ArrayList<Int>()
        val entryList = navConfig.topNavList.subList(
            0, 4
        )

        for (entry in entryList) {
            topIds.add(entry.id)
        }
        return topIds
    }

    /**
     * Turns bottom ids into display items, with extra holding the id. Ids missing from entriesById
     * are skipped, so the result can be shorter than the input.
     */
    @JvmStatic
    fun buildBottomNavItems(bottomChoiceList: ArrayList<Int>): List<NavEntranceItem> {
        val bottomChoiceItemList = ArrayList<NavEntranceItem>()
        for (choice in bottomChoiceList) {
            val entry1 = FunctionEntranceConfig.entriesById[choice]
            if (entry1 != null) {
                val navItem = NavEntranceItem()
                navItem.extra = choice
                navItem.title = entry1.displayName
                navItem.iconRes = entry1.iconRes
                // The report entry's icon depends on a display setting. In flag books, a chart
                // setting with displayType 2 picks the list icon and anything else (including no
                // setting) picks the chart icon. In other books, report display type 1 picks the
                // chart icon and any other value the list icon.
                if (entry1.id == FunctionEntranceConfig.reportEntry.id) {
                    if (AccountBookUtils.isCurrentBookFlag()) {
                        val chartSetting = ReportChartSetting.loadSetting()
                        navItem.iconRes =
                            if (chartSetting != null && chartSetting.displayType == 2) R.drawable.icon_setting_report_list_v12 else R.drawable.icon_setting_report_v12
                    } else if (AccountBookPreferences.getDefault().getReportDisplayType() == 1) {
                        navItem.iconRes = R.drawable.icon_setting_report_v12
                    } else {
                        navItem.iconRes = R.drawable.icon_setting_report_list_v12
                    }
                }
                bottomChoiceItemList.add(navItem)
            }
        }
        // Remote overlay for books that are not special. The remote list is cut in place to three
        // items. Each remote item replaces the built item at index pageSize, and a pageSize at or
        // beyond the built size is ignored, e.g. pageSize 3 with three items is dropped.
        if (!isSpecialAccountBook()) {
            val navItemList: MutableList<ConfigState>? = NavigationConfigLoader.getBottomNavItems()
            if (navItemList != null) {
                val navSize = navItemList.size
                if (navSize > 3) {
                    val subNavItemList2 = arrayListOf(
                        navItemList[0],
                        navItemList[1], navItemList[2]
                    )
                    navItemList.clear()
                    navItemList.addAll(subNavItemList2)
                }
                for (i2 in 0 until navItemList.size) {
                    val bannerItem = navItemList[i2]
                    val navItem2 = NavEntranceItem()
                    navItem2.extra = bannerItem.sortMode
                    navItem2.title = bannerItem.endDate
                    navItem2.iconRes = getIconResId(bannerItem.sortMode)
                    navItem2.iconUrl = bannerItem.startDate
                    navItem2.targetUrl = bannerItem.searchText
                    if (bannerItem.pageSize < bottomChoiceItemList.size) {
                        bottomChoiceItemList[bannerItem.pageSize] = navItem2
                    }
                }
            }
        }
        return bottomChoiceItemList
    }

    /**
     * Top-bar version of buildBottomNavItems, with a four-item remote cut. needAddMore appends the
     * service item after the overlay, so the overlay can never replace it and the result grows by
     * one.
     */
    @JvmStatic
    fun buildTopNavItems(
        topChoiceList: ArrayList<Int>,
        needAddMore: Boolean
    ): List<NavEntranceItem> {
        val topChoiceItemList = ArrayList<NavEntranceItem>()
        for (choice in topChoiceList) {
            val entry1 = FunctionEntranceConfig.entriesById[choice]
            if (entry1 != null) {
                val navItem = NavEntranceItem()
                navItem.extra = choice
                navItem.title = entry1.displayName
                navItem.iconRes = entry1.iconRes
                if (entry1.id == FunctionEntranceConfig.reportEntry.id) {
                    if (AccountBookUtils.isCurrentBookFlag()) {
                        val chartSetting = ReportChartSetting.loadSetting()
                        navItem.iconRes =
                            if (chartSetting != null && chartSetting.displayType == 2) R.drawable.icon_setting_report_list_v12 else R.drawable.icon_setting_report_v12
                    } else if (AccountBookPreferences.getDefault().getReportDisplayType() == 1) {
                        navItem.iconRes = R.drawable.icon_setting_report_v12
                    } else {
                        navItem.iconRes = R.drawable.icon_setting_report_list_v12
                    }
                } else if (choice == 10016) {
                    val welfareConfig: WelfareConfigManager.WelfareConfig =
                        WelfareConfigManager.getInstance().getConfig()
                    navItem.title = welfareConfig.name
                    navItem.iconRes = R.drawable.icon_setting_report_list_v12
                }
                topChoiceItemList.add(navItem)
            }
        }
        // Remote top items are trimmed in place to four and replace the built item at index
        // pageSize when that index exists.
        if (!isSpecialAccountBook()) {
            val navItemList: MutableList<ConfigState>? = NavigationConfigLoader.getTopNavItems()
            if (navItemList != null) {
                val navSize = navItemList.size
                if (navSize > 4) {
                    val subNavItemList2 = arrayListOf(
                        navItemList[0],
                        navItemList[1], navItemList[2], navItemList[3]
                    )
                    navItemList.clear()
                    navItemList.addAll(subNavItemList2)
                }
                for (i2 in 0 until navItemList.size) {
                    val bannerItem = navItemList[i2]
                    val navItem2 = NavEntranceItem()
                    navItem2.extra = bannerItem.sortMode
                    navItem2.title = bannerItem.endDate
                    navItem2.iconUrl = bannerItem.startDate
                    navItem2.iconRes = getIconResId(bannerItem.sortMode)
                    navItem2.targetUrl = bannerItem.searchText
                    if (bannerItem.pageSize < topChoiceItemList.size) {
                        topChoiceItemList[bannerItem.pageSize] = navItem2
                    }
                }
            }
        }
        if (needAddMore) {
            topChoiceItemList.add(createServiceItem())
        }
        return topChoiceItemList
    }

    /**
     * Returns the entry's icon resource, or -1 for an unknown id. For the report entry only the
     * report display type is checked: 1 gives the chart icon, anything else the list icon. There
     * is no flag-book chart-setting branch, unlike the build methods.
     */
    fun getIconResId(id: Int): Int {
        var iconResId = -1
        val entry1 = FunctionEntranceConfig.entriesById[id]
        if (entry1 != null) {
            iconResId = entry1.iconRes
            if (entry1.id == FunctionEntranceConfig.reportEntry.id) {
                iconResId = if (AccountBookPreferences.getDefault()
                        .getReportDisplayType() == 1
                ) R.drawable.icon_setting_report_v12 else R.drawable.icon_setting_report_list_v12
            }
        }
        return iconResId
    }

    /**
     * Builds the trailing service item with extra set to -2 in both branches. It reads
     * main_service_config from the book config and falls back to the local config when that is
     * null or empty. With JSON present, url becomes targetUrl, a missing title falls back to the
     * action_service string, and a non-empty icon sets iconUrl instead of the default drawable. A
     * non-empty string that is not valid JSON makes the JSONObject constructor throw.
     */
    fun createServiceItem(): NavEntranceItem {
        val bannerItem = NavEntranceItem()
        var result: String? = WidgetManager.getInstance().getBookConfig("main_service_config")
        if (TextUtils.isEmpty(result)) {
            result = LocalConfigLoader.loadConfig("main_service_config")
        }
        if (!TextUtils.isEmpty(result)) {
            val jsonObject = JSONObject(result!!)
            val uri = jsonObject.optString("url")
            val icon = jsonObject.optString("icon")
            bannerItem.title =
                jsonObject.optString(
                    "title",
                    BaseApplication.context.getString(R.string.action_service)
                )
            bannerItem.extra = -2
            bannerItem.targetUrl = uri
            if (TextUtils.isEmpty(icon)) {
                bannerItem.iconRes = R.drawable.icon_top_nav_service
            } else {
                bannerItem.iconUrl = icon
            }
        } else {
            bannerItem.extra = -2
            bannerItem.iconRes = R.drawable.icon_top_nav_service
            bannerItem.title = BaseApplication.context.getString(R.string.action_service)
        }
        return bannerItem
    }

    /**
     * True when the current book is isOccasionEight, hasSpecialOccasion or isCloudBook. Both build
     * methods use it to skip the remote overlay for such books.
     */
    fun isSpecialAccountBook(): Boolean {
        val currentBook = AccountBookManager.getInstance().getCurrentBook()
        return currentBook.isOccasionEight() || currentBook.hasSpecialOccasion() || currentBook.isCloudBook()
    }

    /**
     * Puts the first eligible entry at the first occurrence of replacedItem's id and saves when
     * needSave is true. replacedItem must be non-null, and its id must be in the list so that
     * indexOf yields a valid slot. When no entry is eligible, the list is left untouched and
     * nothing is saved.
     */
    fun replaceBottomEntry(
        bottomChoiceList: ArrayList<Int>,
        topChoiceList: ArrayList<Int>,
        replacedItem: FunctionEntranceItem?,
        needSave: Boolean = true
    ) {
        for (item in FunctionEntranceConfig.entriesById.values) {
            if (!bottomChoiceList.contains(item.id) && !topChoiceList.contains(item.id) && !item.deprecated && item.sync) {
                bottomChoiceList.set(
                    bottomChoiceList.indexOf(Integer.valueOf(replacedItem!!.id)),
                    item.id
                )
                if (needSave) {
                    AccountBookPreferences.getDefault().setHomeBottomNavigationConfig(
                        bottomChoiceList
                    )
                }
                break
            }
        }
    }

    /**
     * Top-list mirror of replaceBottomEntry, with the same preconditions, the same first-eligible
     * choice and the same optional save.
     */
    fun replaceTopEntry(
        topChoiceList: ArrayList<Int>,
        bottomChoiceList: ArrayList<Int>,
        replacedItem: FunctionEntranceItem?,
        needSave: Boolean = true
    ) {
        for (item in FunctionEntranceConfig.entriesById.values) {
            if (!topChoiceList.contains(item.id) && !bottomChoiceList.contains(item.id) && !item.deprecated && item.sync) {
                topChoiceList.set(
                    topChoiceList.indexOf(Integer.valueOf(replacedItem!!.id)),
                    item.id
                )
                if (needSave) {
                    AccountBookPreferences.getDefault().setHomeTopNavigationConfig(
                        topChoiceList
                    )
                }
                break
            }
        }
    }
}
