/*
 * Lets the user arrange the home page's navigation entrances. There are four editable top slot
 * buttons and three editable bottom slot buttons, and a list below offers the entrances not
 * currently placed. onActivityCreated finds the views and loads the forced-slot and hidden-entry
 * configuration. initChoices then binds the saved choice lists to the buttons, picks a default
 * slot and fills the list through initNavItems. Tapping a button makes it mCurrentButton; tapping
 * a list row writes that entrance into the slot's position in topChoiceList or bottomChoiceList,
 * saves both lists to AccountBookPreferences and returns the displaced entrance to the list.
 * Forced slots are drawn disabled, and when no slot in either list is free isNoSelection blocks
 * every edit.
 */
package com.beltezo.biz.main.v12.bottomboard.setting

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.zenlanix.lib.base.R
import com.beltezo.R as AppR
import com.beltezo.cloud.R as CloudR
import com.beltezo.widget.R as WidgetR
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.main.v12.widget.MainBottomNavigationButton
import com.beltezo.biz.main.v12.widget.MainTopBoardBackgroundV12
import com.beltezo.biz.main.v12.widget.MainTopNavigationButton
import com.beltezo.book.preference.FunctionEntranceConfig
import com.beltezo.data.kv.AccountKv
import com.beltezo.databinding.FragmentHomeNavigationSettingBinding
import com.beltezo.widget.CommonButton
import com.beltezo.widget.RowItemAdapterV12
import com.beltezo.widget.v12.decoration.CardDecoration
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.AccountBookPreferences
import unnamed.AccountManager
import unnamed.LoanQueryApi
import unnamed.NavEntranceItem
import unnamed.BaseApplication
import unnamed.BitmapCallback
import unnamed.ImageUtils
import unnamed.BlurUtil
import unnamed.CashTitleHelper
import unnamed.ChannelManager
import com.beltezo.widget.BaseRowItem as ConfigProviderBase
import unnamed.ConfigState
import unnamed.FinanceBmsHelper
import unnamed.FinanceEntranceHelper
import unnamed.ImageLoaderProvider
import unnamed.IntArrayState
import com.beltezo.widget.RowItem as ListItem
import coil.target.Target
import unnamed.MainNavigationConfigHelper
import unnamed.NavigationConfigLoader
import unnamed.PointStatusListener
import unnamed.ToastUtil

/**
 * The fragment is its own View.OnClickListener, so one onClick serves all seven editable slot
 * buttons. onCreateView must run before onActivityCreated, which fills every view field; the list
 * and button callbacks only work after both have run.
 */
class HomePageNavigationSettingFragment : BaseFragment(), View.OnClickListener {

    /**
     * Entrances currently offered in the list, keyed by each item's id. The same SparseArray
     * instance is handed to RowItemAdapterV12 and re-sent with setItems after every pick. It is
     * created in initChoices just before initNavItems, which dereferences it with !!.
     */
    private var mNavItemsById: SparseArray<ListItem>? = null
    /**
     * Entrance ids that must stay out of the list for the bottom row; read once in
     * loadForceNavLists and applied at the end of updateHiddenItems.
     */
    private lateinit var bmsBottomHiddenItem: IntArrayState
    /**
     * Filled in onActivityCreated. The first to fourth top buttons are editable slots, while the
     * fifth is set disabled with a fixed icon in initChoices.
     */
    private var mTopButtonFirst: MainTopNavigationButton? = null
    private var mTopButtonSecond: MainTopNavigationButton? = null
    private var mTopButtonThird: MainTopNavigationButton? = null
    private var mTopButtonFourth: MainTopNavigationButton? = null
    private var mTopButtonFifth: MainTopNavigationButton? = null
    /**
     * The first to third bottom buttons are editable slots; the fourth never gets a click listener
     * and is drawn disabled with the more icon.
     */
    private var mBottomButtonFirst: MainBottomNavigationButton? = null
    private var mBottomButtonSecond: MainBottomNavigationButton? = null
    private var mBottomButtonThird: MainBottomNavigationButton? = null
    private var mBottomButtonFourth: MainBottomNavigationButton? = null
    /**
     * Slot button that the next list tap writes into. bindNavButton also overwrites it while
     * binding top buttons, so right after applyTopForceNav it holds the last top button bound.
     */
    private var mCurrentButton: PointStatusListener? = null
    /**
     * mTopLayout receives the blurred image that mTopBoardBackground reports through its bitmap
     * callback.
     */
    private var mTopLayout: LinearLayout? = null
    private var mTopBoardBackground: MainTopBoardBackgroundV12? = null
    /**
     * One row per entrance, built in initNavItems. getNavItemOf maps an entrance id back to the
     * matching field and falls back to navItemFirst for ids it does not list.
     */
    private var navItemFirst: ListItem? = null
    private var navItemSecond: ListItem? = null
    private var reportItem: ListItem? = null
    private var navItemFourth: ListItem? = null
    private var navItemFifth: ListItem? = null
    private var navItemSixth: ListItem? = null
    private var navItemSeventh: ListItem? = null
    private var navItemEighth: ListItem? = null
    private var navItemNinth: ListItem? = null
    private var navItemTenth: ListItem? = null
    private var navItemEleventh: ListItem? = null
    private var navItemTwelfth: ListItem? = null
    private var navItemThirteenth: ListItem? = null
    private var navItemFourteenth: ListItem? = null
    private var navItemFifteenth: ListItem? = null
    private var navItemSixteenth: ListItem? = null

    /**
     * Only created when overtime is enabled in AccountBookPreferences. Otherwise they stay null,
     * getNavItemOf returns null for the salary and statistic ids, and every ?.let lookup skips
     * them.
     */
    private var extraNavItemA: ListItem? = null
    private var extraNavItemB: ListItem? = null
    /**
     * Always assigned in initNavItems, so getNavItemOf can return them without null checks; any
     * read before initNavItems would throw because they are lateinit.
     */
    private lateinit var mBillSetItem: ListItem
    private lateinit var mBillReimbursementItem: ListItem
    private lateinit var collegeItem: ListItem
    private lateinit var mAlbumItem: ListItem
    private lateinit var mBabyLine: ListItem
    private lateinit var mBabyVaccine: ListItem
    private lateinit var mBreastFeed: ListItem

    /**
     * Entrance id per bottom slot: index 0 to 2 map to the first to third bottom buttons.
     * initChoices passes this same object to initNavItems, and onItemClick writes into it in
     * place.
     */
    private lateinit var bottomChoiceList: ArrayList<Int>
    /**
     * Entrance id per top slot: index 0 is shown on the fourth top button and index 3 on the
     * first. onItemClick can append to it, so it may be shorter than the four editable buttons.
     */
    private lateinit var topChoiceList: ArrayList<Int>
    /**
     * Top slots locked by configuration. pageSize is read as the slot index and sortMode as an
     * entrance id compared with the slot's current one, with -1 handled separately in
     * updateHiddenItems. loadForceNavLists caps it at four entries.
     */
    private lateinit var bmsTopForceNavList: MutableList<ConfigState>
    private var mRowAdapter: RowItemAdapterV12? = null
    private var mToolItemList: RecyclerView? = null
    /**
     * Entrance ids that must stay out of the list for the top row, removed at the end of
     * updateHiddenItems.
     */
    private lateinit var bmsTopHiddenItem: IntArrayState
    /**
     * Bottom-row counterpart of bmsTopForceNavList, capped at three entries by loadForceNavLists.
     */
    private lateinit var bmsBottomForceNavList: MutableList<ConfigState>
    /**
     * Gray used for disabled buttons, for the unselected bottom style and for resource icons bound
     * to bottom buttons.
     */
    private val unselectedColor = Color.parseColor("#A8A8AA")
    /**
     * Set by selectDefaultButton when every index of both choice lists is named by a forced slot;
     * onItemClick then only shows the not-supported toast.
     */
    private var isNoSelection = false
    private lateinit var binding: FragmentHomeNavigationSettingBinding

    companion object {
        /**
         * Values handed to the NavItem constructor in initNavItems, one per created row.
         */
        const val itemTypeOne = 1
        const val itemTypeTwo = 2
        const val itemTypeThree = 3
        const val itemTypeFour = 4
        const val itemTypeFive = 5
        const val itemTypeSix = 6
        const val itemTypeSeven = 7
        const val itemTypeEight = 8
        const val itemTypeNine = 9
        const val itemTypeTen = 10
        const val itemTypeEleven = 11
        const val itemTypeTwelve = 12
        const val itemTypeThirteen = 13
        const val itemTypeFourteen = 14
        const val itemTypeSixteen = 16
        const val itemTypeSeventeen = 17
        const val itemTypeEighteen = 18
        const val itemTypeNineteen = 19
        const val itemTypeTwenty = 20
        const val itemTypeTwentyOne = 21
        const val itemTypeTwentyTwo = 22
        const val itemTypeTwentyThree = 23
        const val itemTypeTwentyFour = 24
        const val itemTypeTwentyFive = 25
        const val itemTypeTwentySix = 26
        const val itemTypeTwentySeven = 27
        const val itemTypeTwentyEight = 28
        const val itemTypeTwentyNine = 29

        /**
         * Position and parent are ignored, so every row gets the same left-inset divider drawable,
         * loaded through the application context.
         */
        @JvmStatic
        fun getDividerDrawable(position: Int, parent: RecyclerView?): Drawable? {
            return ContextCompat.getDrawable(
                BaseApplication.application,
                R.drawable.recycler_line_divider_margin_left_18_v12
            )
        }
    }


    /**
     * 初始化导航项
     */
    private fun initNavItems(bottomChoiceList: List<Int>, topChoiceList: List<Int>) {
        // Each NavItem receives its entrance's icon, title and id. The id goes into the tag, which
        // onItemClick casts back to Int to learn which entrance was tapped.
        navItemFirst = NavItem(itemTypeOne).apply {
            setIconResource(mContext, FunctionEntranceConfig.accountEntry.iconRes)
            setTitle(FunctionEntranceConfig.accountEntry.displayName)
            setTag(FunctionEntranceConfig.accountEntry.id)
        }

        navItemSecond = NavItem(itemTypeTwo).apply {
            setIconResource(mContext, FunctionEntranceConfig.superTransEntry.iconRes)
            setTitle(FunctionEntranceConfig.superTransEntry.displayName)
            setTag(FunctionEntranceConfig.superTransEntry.id)
        }

        // The report entrance uses the list-style icon when the report display type is 2. This is
        // the same choice getIconResOf makes once the entrance is placed in a slot.
        reportItem = NavItem(itemTypeThree).apply {
            setIconResource(
                mContext,
                if (isReportListMode(FunctionEntranceConfig.reportEntry.id)) {
                    R.drawable.icon_setting_report_list_v12
                } else {
                    R.drawable.icon_setting_report_v12
                }
            )
            setTitle(FunctionEntranceConfig.reportEntry.displayName)
            setTag(FunctionEntranceConfig.reportEntry.id)
        }

        navItemFourth = NavItem(itemTypeFour).apply {
            setIconResource(mContext, FunctionEntranceConfig.financeMarketEntry.iconRes)
            // The title comes from FinanceBmsHelper, not from displayName, matching what
            // getItemTitleOf shows on a button for this entrance.
            setTitle(FinanceBmsHelper.getFinanceTitle())
            setTag(FunctionEntranceConfig.financeMarketEntry.id)
        }

        navItemFifth = NavItem(itemTypeFive).apply {
            setIconResource(mContext, FunctionEntranceConfig.budgetEntry.iconRes)
            setTitle(FunctionEntranceConfig.budgetEntry.displayName)
            setTag(FunctionEntranceConfig.budgetEntry.id)
        }

        navItemSixth = NavItem(itemTypeSeven).apply {
            setIconResource(mContext, FunctionEntranceConfig.addTransTemplateEntry.iconRes)
            setTitle(FunctionEntranceConfig.addTransTemplateEntry.displayName)
            setTag(FunctionEntranceConfig.addTransTemplateEntry.id)
        }

        navItemSeventh = NavItem(itemTypeEight).apply {
            setIconResource(mContext, FunctionEntranceConfig.projectEntry.iconRes)
            setTitle(FunctionEntranceConfig.projectEntry.displayName)
            setTag(FunctionEntranceConfig.projectEntry.id)
        }

        navItemEighth = NavItem(itemTypeNine).apply {
            setIconResource(mContext, FunctionEntranceConfig.corporationEntry.iconRes)
            setTitle(FunctionEntranceConfig.corporationEntry.displayName)
            setTag(FunctionEntranceConfig.corporationEntry.id)
        }

        navItemNinth = NavItem(itemTypeTen).apply {
            setIconResource(mContext, FunctionEntranceConfig.memberEntry.iconRes)
            setTitle(FunctionEntranceConfig.memberEntry.displayName)
            setTag(FunctionEntranceConfig.memberEntry.id)
        }
        navItemTenth = NavItem(itemTypeEleven).apply {
            setIconResource(mContext, FunctionEntranceConfig.loanCenterEntry.iconRes)
            setTitle(FunctionEntranceConfig.loanCenterEntry.displayName)
            setTag(FunctionEntranceConfig.loanCenterEntry.id)
        }
        navItemEleventh = NavItem(itemTypeTwelve).apply {
            setIconResource(mContext, FunctionEntranceConfig.investmentEntry.iconRes)
            setTitle(FunctionEntranceConfig.investmentEntry.displayName)
            setTag(FunctionEntranceConfig.investmentEntry.id)
        }
        navItemTwelfth = NavItem(itemTypeThirteen).apply {
            setIconResource(mContext, FunctionEntranceConfig.myCashNowEntry.iconRes)
            // The title comes from CashTitleHelper, matching getItemTitleOf, which applies !! to
            // the same call.
            setTitle(CashTitleHelper.getBottomBarTitle())
            setTag(FunctionEntranceConfig.myCashNowEntry.id)
        }
        navItemThirteenth = NavItem(itemTypeSixteen).apply {
            setIconResource(mContext, FunctionEntranceConfig.bbsEntry.iconRes)
            setTitle(FunctionEntranceConfig.bbsEntry.displayName)
            setTag(FunctionEntranceConfig.bbsEntry.id)
        }

        navItemFourteenth = NavItem(itemTypeEighteen).apply {
            setIconResource(mContext, FunctionEntranceConfig.themeEntry.iconRes)
            setTitle(FunctionEntranceConfig.themeEntry.displayName)
            setTag(FunctionEntranceConfig.themeEntry.id)
        }

        navItemFifteenth = NavItem(itemTypeNineteen).apply {
            setIconResource(mContext, FunctionEntranceConfig.messageEntry.iconRes)
            setTitle(FunctionEntranceConfig.messageEntry.displayName)
            setTag(FunctionEntranceConfig.messageEntry.id)
        }
        navItemSixteenth = NavItem(itemTypeTwentyOne).apply {
            setIconResource(mContext, FunctionEntranceConfig.syncAccountBookEntry.iconRes)
            setTitle(FunctionEntranceConfig.syncAccountBookEntry.displayName)
            setTag(FunctionEntranceConfig.syncAccountBookEntry.id)
        }


        mBillSetItem = NavItem(itemTypeTwentyFive).apply {
            setIconResource(mContext, FunctionEntranceConfig.ticketFolderEntry.iconRes)
            setTitle(FunctionEntranceConfig.ticketFolderEntry.displayName)
            setTag(FunctionEntranceConfig.ticketFolderEntry.id)
        }
        mBillReimbursementItem = NavItem(itemTypeTwentySix).apply {
            setIconResource(mContext, FunctionEntranceConfig.reimbursementEntry.iconRes)
            setTitle(FunctionEntranceConfig.reimbursementEntry.displayName)
            setTag(FunctionEntranceConfig.reimbursementEntry.id)
        }

        collegeItem = NavItem(itemTypeTwenty).apply {
            setIconResource(mContext, FunctionEntranceConfig.collegeEntry.iconRes)
            setTitle(FunctionEntranceConfig.collegeEntry.displayName)
            setTag(FunctionEntranceConfig.collegeEntry.id)
        }

        mAlbumItem = NavItem(itemTypeTwentyFour).apply {
            setIconResource(mContext, FunctionEntranceConfig.albumEntry.iconRes)
            setTitle(FunctionEntranceConfig.albumEntry.displayName)
            setTag(FunctionEntranceConfig.albumEntry.id)
        }

        mBabyLine = NavItem(itemTypeTwentySeven).apply {
            setIconResource(mContext, FunctionEntranceConfig.babyGrowLineEntry.iconRes)
            setTitle(FunctionEntranceConfig.babyGrowLineEntry.displayName)
            setTag(FunctionEntranceConfig.babyGrowLineEntry.id)
        }
        mBabyVaccine = NavItem(itemTypeTwentyNine).apply {
            setIconResource(mContext, FunctionEntranceConfig.babyVaccineEntry.iconRes)
            setTitle(FunctionEntranceConfig.babyVaccineEntry.displayName)
            setTag(FunctionEntranceConfig.babyVaccineEntry.id)
        }

        mBreastFeed = NavItem(itemTypeTwentyEight).apply {
            setIconResource(mContext, FunctionEntranceConfig.babyBreastFeedEntry.iconRes)
            setTitle(FunctionEntranceConfig.babyBreastFeedEntry.displayName)
            setTag(FunctionEntranceConfig.babyBreastFeedEntry.id)
        }

        // 构建导航项集合
        mNavItemsById!!.apply {
            // Every row is put first and filtered afterwards, in a fixed order. Placed entrances
            // are removed first. updateHiddenItems may then put forced-slot entrances back and
            // finally drops the hidden ids. The finance, cash and service checks run last, so
            // their removals also cover anything re-added before them.
            put(navItemFirst!!.id, navItemFirst)
            put(navItemSecond!!.id, navItemSecond)
            put(reportItem!!.id, reportItem)
            put(navItemFourth!!.id, navItemFourth)
            put(navItemFifth!!.id, navItemFifth)
            put(navItemSixth!!.id, navItemSixth)
            put(navItemSeventh!!.id, navItemSeventh)
            put(navItemEighth!!.id, navItemEighth)
            put(navItemNinth!!.id, navItemNinth)
            put(navItemTenth!!.id, navItemTenth)
            put(navItemEleventh!!.id, navItemEleventh)
            put(navItemTwelfth!!.id, navItemTwelfth)
            put(navItemThirteenth!!.id, navItemThirteenth)
            put(navItemFourteenth!!.id, navItemFourteenth)
            put(navItemFifteenth!!.id, navItemFifteenth)
            put(collegeItem.id, collegeItem)
            put(navItemSixteenth!!.id, navItemSixteenth)
            put(mAlbumItem.id, mAlbumItem)
            put(mBillSetItem.id, mBillSetItem)
            put(mBabyLine.id, mBabyLine)
            put(mBillReimbursementItem.id, mBillReimbursementItem)
            put(mBreastFeed.id, mBreastFeed)
            put(mBabyVaccine.id, mBabyVaccine)

            // 条件性添加项
            if (AccountBookPreferences.getDefault().isOvertimeEnabled()) {
                // Salary and statistic rows exist only in this branch, so with overtime off they
                // are never offered and getNavItemOf yields null for their ids.
                extraNavItemA = NavItem(itemTypeTwentyTwo).apply {
                    setIconResource(mContext, FunctionEntranceConfig.salaryEntry.iconRes)
                    setTitle(FunctionEntranceConfig.salaryEntry.displayName)
                    setTag(FunctionEntranceConfig.salaryEntry.id)
                }
                extraNavItemB = NavItem(itemTypeTwentyThree).apply {
                    setIconResource(mContext, FunctionEntranceConfig.statisticEntry.iconRes)
                    setTitle(FunctionEntranceConfig.statisticEntry.displayName)
                    setTag(FunctionEntranceConfig.statisticEntry.id)
                }
                put(extraNavItemA!!.id, extraNavItemA)
                put(extraNavItemB!!.id, extraNavItemB)
            }

            // 移除已选项
            bottomChoiceList.forEach {
                getNavItemOf(it)?.let { item ->
                    remove(item.id)
                }
            }
            topChoiceList.forEach {
                getNavItemOf(it)?.let { item ->
                    remove(item.id)
                }
            }

            // 处理隐藏项
            updateHiddenItems(bottomChoiceList)

            // 处理理财入口
            if (!FinanceEntranceHelper.getInstance().isEntranceOpenChecked() || ChannelManager.isTgKsChannel()) {
                remove(navItemFourth!!.id)
            }
            // On the loan channel the cash row is never offered, whatever its slot or forced
            // state.
            if (ChannelManager.isLoanChannel()) {
                remove(navItemTwelfth!!.id)
            }

            // Runs on the finished array and can remove the cash row again, depending on flavor
            // and account state.
            hideServiceItemIfNeeded(this)
        }
    }

    /**
     * Disables the top buttons of forced slots, then binds each built top entrance to its button.
     * Disabling comes first so bindButton sees isEnabled false and draws those buttons gray.
     * pageSize 0 to 3 disables the first to fourth button, while bindNavButton places list index 0
     * on the fourth; any other pageSize disables nothing.
     */
    private fun applyTopForceNav() {

        // 添加置灰按钮
        for (forceNav in bmsTopForceNavList) {
            when (forceNav.pageSize) {
                0 -> mTopButtonFirst!!.isEnabled = false
                1 -> mTopButtonSecond!!.isEnabled = false
                2 -> mTopButtonThird!!.isEnabled = false
                3 -> mTopButtonFourth!!.isEnabled = false
            }
        }

        // 刷新之前变更过得顶部导航btn

        for (i in MainNavigationConfigHelper.buildTopNavItems(topChoiceList, false).toList().toMutableList().withIndex()) {
            bindNavButton(i.index, i.value, true)
        }
    }

    /**
     * Only the report id can return true; for any other choice the preference is never read.
     */
    private fun isReportListMode(choice: Int): Boolean {
        return choice == FunctionEntranceConfig.reportEntry.id &&
                AccountBookPreferences.getDefault().getReportDisplayType() == 2
    }



    /**
     * Restores the unselected look on the current button; a null mCurrentButton or any other type
     * changes nothing. Bottom buttons go to gray at 9f and top buttons to v12_color_a_20 at 10f,
     * one size below the 10f and 11f of their selected styles.
     */
    private fun resetCurrentButton() {
        val currentButton = mCurrentButton
        if (currentButton is MainBottomNavigationButton) {
            currentButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
            currentButton.applyStyle(unselectedColor, 9f, false)
        } else if (currentButton is MainTopNavigationButton) {

            currentButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))

            currentButton.setTextStyle(
                ContextCompat.getColor(mContext, R.color.v12_color_a_20),
                10f,
                false
            )
        }
    }

    /**
     * Chooses the starting slot: the lowest topChoiceList index not named by any forced top
     * pageSize, else the lowest such bottomChoiceList index. Here index 0 selects the first
     * button, not the fourth. Example: a top list of three and forced pageSizes {0} give index 1,
     * so mTopButtonSecond is selected. An empty top list never enters the loop and falls through
     * to the bottom search.
     */
    private fun selectDefaultButton() {
        var firstAvailableSlot = -1
        for (j in topChoiceList.indices) {
            if (bmsTopForceNavList.map { it.pageSize }.all { j != it }) {
                firstAvailableSlot = j
                break
            }
        }
        if (firstAvailableSlot != -1) {
            when (firstAvailableSlot) {
                0 -> this.mTopButtonFirst?.let { selectTopButton(it) }
                1 -> this.mTopButtonSecond?.let { selectTopButton(it) }
                2 -> this.mTopButtonThird?.let { selectTopButton(it) }
                3 -> this.mTopButtonFourth?.let { selectTopButton(it) }
            }
            // This overrides the color that setTextStyle gave mTopButtonFirst if index 0 selected
            // it above. With a top list of one entry, index 0 starts at the first button, and
            // selectTopButton then moves on to the second and the third, showing two toasts.
            mTopButtonFirst?.setTextColor(unselectedColor)
        } else {
            // Reached only when every top index is forced, using the same search over
            // bottomChoiceList with bottom pageSizes. The final branch casts mCurrentButton to
            // MainTopNavigationButton, which holds because initChoices has just styled it as one.
            var firstAvailableSlot2 = -1
            for (j2 in bottomChoiceList.indices) {
                if (bmsBottomForceNavList.map { it.pageSize }.all { j2 != it }) {
                    firstAvailableSlot2 = j2
                    break
                }
            }
            if (firstAvailableSlot2 != -1) {
                when (firstAvailableSlot2) {
                    0 -> this.mBottomButtonFirst?.let { selectBottomButton(it) }
                    1 -> this.mBottomButtonSecond?.let { selectBottomButton(it) }
                    2 -> this.mBottomButtonThird?.let { selectBottomButton(it) }
                }
                mTopButtonFirst?.setTextColor(unselectedColor)
            } else {
                // Every slot is forced by configuration, so nothing can be customised
                resetCurrentButton()
                (mCurrentButton as MainTopNavigationButton).isEnabled = false
                (mCurrentButton as MainTopNavigationButton).setTextColor(unselectedColor)
                isNoSelection = true
            }
        }
    }


    /**
     * Draws one slot from a built NavEntranceItem. extra must hold an Int, and any value other
     * than -1 is turned into an icon through getIconResOf. A non-empty iconUrl takes priority over
     * that icon, and with extra -1 and no iconUrl the icon is left untouched. The title is always
     * set, and the text color follows isEnabled, which the force-nav loops set before binding.
     */
    private fun bindButton(button: CommonButton, gr: NavEntranceItem) {
        val configLoadedIconRes = gr.extra as Int
        if (configLoadedIconRes != -1) {
            val actualIconRes = getIconResOf(configLoadedIconRes)
            if (button is MainTopNavigationButton) {
                if (!TextUtils.isEmpty(gr.iconUrl)) {
                    loadButtonIcon(button, gr.iconUrl!!)
                } else if (!button.isEnabled) {
                    // Disabled top buttons get the gray-tinted icon; enabled ones get the untinted
                    // variant without a press state.
                    button.setBtnIconResource(actualIconRes, unselectedColor)
                } else {
                    button.setBtnIconResourceWithoutPress(actualIconRes)
                }
            } else if (button is MainBottomNavigationButton) {
                if (!TextUtils.isEmpty(gr.iconUrl)) {
                    loadButtonIcon(button, gr.iconUrl!!)
                } else {
                    // Bottom resource icons are always tinted gray here; onItemClick later tints a
                    // freshly picked entry with color_a instead.
                    button.setIconDrawableRes(actualIconRes, unselectedColor)
                }
            }
        } else if (!TextUtils.isEmpty(gr.iconUrl)) {
            loadButtonIcon(button, gr.iconUrl!!)
        }
        // The title comes from the built item, not from getItemTitleOf, so startup and pick-time
        // titles can come from different sources.
        button.text = gr.title
        if (!button.isEnabled) {
            button.setTextColor(unselectedColor)
        } else {
            button.setTextColor(ContextCompat.getColor(mContext, R.color.v12_color_a_20))
        }
    }

    /**
     * 刷新主页导航项中的 Icon
     */
    @SuppressLint("CheckResult")
    private fun loadButtonIcon(t: CommonButton, iconUrl: String) {

        // Loads a remote icon with Coil into a custom Target. The placeholder handed to onStart
        // and the downloaded image in onSuccess are both converted to a bitmap, grayscaled and set
        // with the setter without a press state, so the button shows a gray icon either way.
        // onError does nothing, leaving what onStart set, and drawables that toBitmapOrNull cannot
        // convert are skipped.
        val defaultIcon = if (t is MainTopNavigationButton) {
            AppR.drawable.icon_bms_top_default
        } else {
            AppR.drawable.icon_bms_bottom_default
        }

        val request = ImageRequest.Builder(mContext)
            .data(iconUrl)
            .placeholder(defaultIcon)
            .target(
                object : Target {
                    override fun onStart(drawable: Drawable?) {
                        if (drawable != null) {
                            val drawableBitmap = drawable.toBitmapOrNull()
                            if (drawableBitmap != null) {
                                val bitmap = ImageUtils.toGrayscale(drawableBitmap)
                                val newDrawable = BitmapDrawable(context?.resources, bitmap)
                                if (t is MainTopNavigationButton) {
                                    t.setBtnIconDrawableWithoutPress(newDrawable)
                                } else if (t is MainBottomNavigationButton) {
                                    t.setBtnIconDrawableWithoutPress(newDrawable)
                                }
                            }
                        }
                    }

                    override fun onSuccess(drawable: Drawable) {
                        val drawableBitmap = drawable.toBitmapOrNull()
                        if (drawableBitmap != null) {
                            val bitmap = ImageUtils.toGrayscale(drawableBitmap)
                            val newDrawable = BitmapDrawable(context?.resources, bitmap)
                            if (t is MainTopNavigationButton) {
                                t.setBtnIconDrawableWithoutPress(newDrawable)
                            } else if (t is MainBottomNavigationButton) {
                                t.setBtnIconDrawableWithoutPress(newDrawable)
                            }
                        }
                    }

                    override fun onError(drawable: Drawable?) {}
                }
            )
            .build()
        ImageLoaderProvider.get(mContext).enqueue(request)
    }

    /**
     * Fades the view in from fully transparent to opaque over 500 ms; onItemClick calls it on the
     * slot it just changed.
     */
    private fun fadeIn(view: View) {
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 500.toLong()
        view.startAnimation(anim)
    }

    /**
     * The cast means callers must pass a bottom button. Selecting the current button again does
     * nothing because of the identity check. Otherwise the previous button is reset first and this
     * one gets the highlight background and color_a at 10f.
     */
    private fun selectBottomButton(v: View) {
        val mainBottomButton: MainBottomNavigationButton =
                v as MainBottomNavigationButton
        if (mCurrentButton !== v) {
            resetCurrentButton()
            mainBottomButton.setBackgroundResource(CloudR.drawable.custom_toolbar_bottom_item_bg)
            mainBottomButton.applyStyle(
                ContextCompat.getColor(mContext, WidgetR.color.color_a),
                10f,
                true
            )
            mCurrentButton = mainBottomButton
        }
    }

    /**
     * Applies the same highlight as selectBottomButton at 11f, then the order rule below, which
     * may pass the selection to the next lower button by calling itself. Example: with
     * topChoiceList empty, tapping the first button goes on to the second, third and fourth,
     * showing three toasts. With two entries, tapping the first moves to the second, which passes
     * its check.
     */
    private fun selectTopButton(v: View) {
        val mainTopButton: MainTopNavigationButton =
                v as MainTopNavigationButton
        if (mCurrentButton !== v) {
            resetCurrentButton()
            mainTopButton.setBackgroundResource(CloudR.drawable.custom_toolbar_bottom_item_bg)
            mainTopButton.setTextStyle(
                ContextCompat.getColor(mContext, WidgetR.color.color_a),
                11f,
                true
            )
            mCurrentButton = mainTopButton
        }
        // A slot can only be chosen once the slot before it holds an entry
        when (v) {
            mTopButtonThird -> {
                if (topChoiceList.size < 1) {
                    selectTopButton(mTopButtonFourth!!)
                    ToastUtil.show("请先选择上一项")
                }
            }

            mTopButtonSecond -> {
                if (topChoiceList.size < 2) {
                    selectTopButton(mTopButtonThird!!)
                    ToastUtil.show("请先选择上一项")
                }
            }

            mTopButtonFirst -> {
                if (topChoiceList.size < 3) {
                    selectTopButton(mTopButtonSecond!!)
                    ToastUtil.show("请先选择上一项")
                }
            }
        }
    }

    /**
     * Before choice i is placed, any forced slot already holding i is given the first entrance, in
     * entranceMap order, that is in no slot, is not hidden, is available and is not i. If none
     * qualifies, the forced slot keeps i. pageSize is read as the slot index and must lie
     * inside the matching choice list.
     */
    private fun replaceForcedChoices(i: Int) {
        // Forced top slots are checked before forced bottom slots, each against the lists as
        // already changed, so a replacement put in a top slot already counts as placed when bottom
        // slots are checked. Example: forced top pageSize 1 holds 5 and the user picks 5, so slot
        // 1 gets the first qualifying entry and 5 ends up only in the slot being edited.
        // updateHiddenItems can offer a forced slot's own entrance in the list, which is how such
        // a pick arises.
        bmsTopForceNavList.forEach { cn ->
            val navigationType = topChoiceList[cn.pageSize]
            if (navigationType == i) {
                for (brs in FunctionEntranceConfig.entriesById.values) {
                    val f =
                            topChoiceList.contains(brs.id) ||
                                    bottomChoiceList.contains(brs.id) ||
                                    brs.deprecated || !brs.sync

                    if (!f && i != brs.id) {
                        topChoiceList[cn.pageSize] = brs.id
                        break
                    }
                }
            }
        }
        bmsBottomForceNavList.forEach { cn ->
            val navigationType = bottomChoiceList[cn.pageSize]
            if (navigationType == i) {
                for (brs in FunctionEntranceConfig.entriesById.values) {
                    val f =
                            topChoiceList.contains(brs.id) ||
                                    bottomChoiceList.contains(brs.id) ||
                                    brs.deprecated || !brs.sync

                    if (!f && i != brs.id) {
                        bottomChoiceList[cn.pageSize] = brs.id
                        break
                    }
                }
            }
        }
    }

    /**
     * For each forced slot, sortMode -1 puts the slot's current entry back in the list. A
     * sortMode that differs from the current entry removes the entry it names and offers the
     * current one instead. Equal values change nothing.
     */
    private fun updateHiddenItems(bottomChoiceList: List<Int>) {
        // The bottom pass reads the parameter, which initChoices passes as the bottomChoiceList
        // field itself; the top pass reads the topChoiceList field directly. Example: a forced
        // slot holding 4 with sortMode 9 removes the row for 9 and offers the row for 4. An index
        // outside the choice list throws.
        bmsBottomForceNavList.forEach { cn ->

            val original = bottomChoiceList[cn.pageSize]
            if (cn.sortMode == -1) {
                getNavItemOf(original)?.let { itemG ->
                    mNavItemsById!!.put(itemG.id, itemG)
                }
            } else if (cn.sortMode != original) {
                getNavItemOf(cn.sortMode)?.let { itemG ->
                    mNavItemsById!!.remove(itemG.id)
                }
                getNavItemOf(original)?.let { itemG ->
                    mNavItemsById!!.put(itemG.id, itemG)
                }
            }
        }
        bmsTopForceNavList.forEach { cn ->

            val original = topChoiceList[cn.pageSize]
            if (cn.sortMode == -1) {
                getNavItemOf(original)?.let { itemG ->
                    mNavItemsById!!.put(itemG.id, itemG)
                }
            } else if (cn.sortMode != original) {
                getNavItemOf(cn.sortMode)?.let { itemG ->
                    mNavItemsById!!.remove(itemG.id)
                }
                getNavItemOf(original)?.let { itemG ->
                    mNavItemsById!!.put(itemG.id, itemG)
                }
            }
        }
        // Hidden ids are removed after both forced passes, so they stay out of the list even when
        // those passes put them back; a null values array removes nothing.
        bmsTopHiddenItem.values?.forEach { i2 ->
            getNavItemOf(i2)?.let { itemG ->
                mNavItemsById!!.remove(itemG.id)
            }
        }
        bmsBottomHiddenItem.values?.forEach { i2 ->
            getNavItemOf(i2)?.let { itemG ->
                mNavItemsById!!.remove(itemG.id)
            }
        }
    }

    /**
     * Acts only in the loan-close flavor. There the cash row is removed when no account name is
     * available (null or blank), or when that account's stored loanState equals
     * LoanQueryApi.retryCount or LoanQueryApi.invalidId. Any other state keeps it.
     */
    private fun hideServiceItemIfNeeded(array: SparseArray<ListItem>) {
        if (!ChannelManager.isLoanCloseFlavor()) {
            return
        }

        val accountId = AccountManager.getAccountName()
        if (accountId.isNullOrBlank()) {
            array.remove(navItemTwelfth!!.id)
            return
        }

        val serviceState = AccountKv.getOrCreate(accountId).loanState
        if (
            serviceState == LoanQueryApi.retryCount ||
            serviceState == LoanQueryApi.invalidId
        ) {
            array.remove(navItemTwelfth!!.id)
        }
    }

    /**
     * z chooses the top row (true) or the bottom row (false). Only top binding updates
     * mCurrentButton, so after a top loop it points at the button for the highest index bound.
     * Indices outside 0 to 3 for the top row or 0 to 2 for the bottom row bind nothing.
     */
    private fun bindNavButton(i: Int, gr: NavEntranceItem, z: Boolean) {

        if (z) {
            // Top slots are numbered from the fourth button towards the first
            when (i) {
                0 -> {
                    mCurrentButton = mTopButtonFourth
                    bindButton(mTopButtonFourth!!, gr)
                }

                1 -> {
                    mCurrentButton = mTopButtonThird
                    bindButton(mTopButtonThird!!, gr)
                }

                2 -> {
                    mCurrentButton = mTopButtonSecond
                    bindButton(mTopButtonSecond!!, gr)
                }

                3 -> {
                    mCurrentButton = mTopButtonFirst
                    bindButton(mTopButtonFirst!!, gr)
                }
            }
        }else{
            // Bottom slots map in order, index 0 to the first button through index 2 to the third;
            // the fourth bottom button is never bound here.
            when (i) {
                0 -> bindButton(mBottomButtonFirst!!, gr)
                1 -> bindButton(mBottomButtonSecond!!, gr)
                2 -> bindButton(mBottomButtonThird!!, gr)
            }
        }
    }

    /**
     * Ids missing from entriesById fall back to the budget icon, the same fallback getItemTitleOf
     * uses for titles.
     */
    private fun getIconResOf(choice: Int): Int {
        return if (isReportListMode(choice)) {
            R.drawable.icon_setting_report_list_v12
        } else {
            (FunctionEntranceConfig.entriesById[choice] ?: FunctionEntranceConfig.budgetEntry).iconRes
        }
    }





    /**
     * Views are looked up and listeners attached before loadForceNavLists and initChoices, which
     * both write to the buttons. Only the first three bottom and first four top buttons get this
     * fragment as click listener, so the fourth bottom and fifth top buttons never react to taps.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        binding.addTransBtn.previewMode = true
        mToolItemList = findView(AppR.id.tool_item_lv) as RecyclerView
        mBottomButtonFirst = findView(AppR.id.nav_btn_first) as MainBottomNavigationButton
        mBottomButtonSecond = findView(AppR.id.nav_btn_second) as MainBottomNavigationButton
        mBottomButtonThird = findView(AppR.id.nav_btn_third) as MainBottomNavigationButton
        mBottomButtonFourth = findView(AppR.id.nav_btn_forth) as MainBottomNavigationButton
        mTopButtonFirst = findView(AppR.id.main_top_nav_button_first) as MainTopNavigationButton?
        mTopButtonSecond = findView(AppR.id.main_top_nav_button_second) as MainTopNavigationButton?
        mTopButtonThird = findView(AppR.id.main_top_nav_button_third) as MainTopNavigationButton?
        mTopButtonFourth = findView(AppR.id.main_top_nav_button_forth) as MainTopNavigationButton?
        mTopButtonFifth = findView(AppR.id.main_top_nav_button_fifth) as MainTopNavigationButton?
        mTopLayout = findView(AppR.id.ll_top_layout) as LinearLayout?
        mTopBoardBackground = findView(AppR.id.main_top_board_bg) as MainTopBoardBackgroundV12?
        mTopButtonFirst!!.setOnClickListener(this)
        mTopButtonSecond!!.setOnClickListener(this)
        mTopButtonThird!!.setOnClickListener(this)
        mTopButtonFourth!!.setOnClickListener(this)
        mBottomButtonFirst!!.setOnClickListener(this)
        mBottomButtonSecond!!.setOnClickListener(this)
        mBottomButtonThird!!.setOnClickListener(this)
        mTopBoardBackground!!.executeLoadAndRefreshTask()
        // Each bitmap the board reports is blurred with the application context and laid under a
        // black_65 color layer as mTopLayout's background. If BlurUtil returns null, the
        // background is left as it was.
        mTopBoardBackground!!.setOnBackgroundShowListener(object : BitmapCallback {
            override fun onBitmap(bitmap: Bitmap) {
                if (bitmap != null) {
                    BlurUtil.blur(
                        BaseApplication.application, bitmap, 20, true
                    )?.let {
                        mTopLayout!!.setBackground(
                            LayerDrawable(
                                arrayOf<Drawable?>(
                                    BitmapDrawable(
                                        resources, it
                                    ),
                                    ContextCompat.getDrawable(mContext, R.color.black_65)
                                )
                            )
                        )
                    }
                }
            }
        })
        loadForceNavLists()
        initChoices()
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        // Dispatches by view id: the three bottom ids go to selectBottomButton and the four top
        // ids to selectTopButton, and any other id is ignored.
        val id: Int = v.id
        if (id == AppR.id.nav_btn_first || id == AppR.id.nav_btn_second || id == AppR.id.nav_btn_third) {
            selectBottomButton(v)
        } else if (id == AppR.id.main_top_nav_button_first || id == AppR.id.main_top_nav_button_second || id == AppR.id.main_top_nav_button_third || id == AppR.id.main_top_nav_button_forth) {
            selectTopButton(v)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and assigned only here, so onActivityCreated's use of
        // binding.addTransBtn depends on this having run first.
        binding = FragmentHomeNavigationSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Cash and finance entrances take their titles from the same helpers as initNavItems, and !!
     * throws if either returns null. Any other id uses its entry's displayName, falling back to
     * the budget entrance's name when the id is missing.
     */
    private fun getItemTitleOf(choice: Int): String {
        return when (choice) {
            FunctionEntranceConfig.myCashNowEntry.id -> CashTitleHelper.getBottomBarTitle()!!
            FunctionEntranceConfig.financeMarketEntry.id -> FinanceBmsHelper.getFinanceTitle()!!
            else -> FunctionEntranceConfig.entriesById[choice]?.displayName ?: FunctionEntranceConfig.budgetEntry.displayName
        }
    }

    /**
     * Maps an entrance id to its row. It returns null only for salary and statistic while their
     * fields are unset, and any id not listed yields navItemFirst. The lateinit rows must already
     * be assigned, which initNavItems does before its first lookup.
     */
    private fun getNavItemOf(choice: Int): ListItem? {
        return when (choice) {
            FunctionEntranceConfig.accountEntry.id -> navItemFirst
            FunctionEntranceConfig.superTransEntry.id -> navItemSecond
            FunctionEntranceConfig.reportEntry.id -> reportItem
            FunctionEntranceConfig.financeMarketEntry.id -> navItemFourth
            FunctionEntranceConfig.budgetEntry.id -> navItemFifth
            FunctionEntranceConfig.addTransTemplateEntry.id -> navItemSixth
            FunctionEntranceConfig.projectEntry.id -> navItemSeventh
            FunctionEntranceConfig.corporationEntry.id -> navItemEighth
            FunctionEntranceConfig.memberEntry.id -> navItemNinth
            FunctionEntranceConfig.loanCenterEntry.id -> navItemTenth
            FunctionEntranceConfig.investmentEntry.id -> navItemEleventh
            FunctionEntranceConfig.myCashNowEntry.id -> navItemTwelfth
            FunctionEntranceConfig.bbsEntry.id -> navItemThirteenth
            FunctionEntranceConfig.themeEntry.id -> navItemFourteenth
            FunctionEntranceConfig.messageEntry.id -> navItemFifteenth
            FunctionEntranceConfig.syncAccountBookEntry.id -> navItemSixteenth
            FunctionEntranceConfig.collegeEntry.id -> collegeItem
            FunctionEntranceConfig.salaryEntry.id -> extraNavItemA
            FunctionEntranceConfig.statisticEntry.id -> extraNavItemB
            FunctionEntranceConfig.albumEntry.id -> mAlbumItem
            FunctionEntranceConfig.ticketFolderEntry.id -> mBillSetItem
            FunctionEntranceConfig.babyGrowLineEntry.id -> mBabyLine
            FunctionEntranceConfig.reimbursementEntry.id -> mBillReimbursementItem
            FunctionEntranceConfig.babyBreastFeedEntry.id -> mBreastFeed
            FunctionEntranceConfig.babyVaccineEntry.id -> mBabyVaccine
            else -> navItemFirst
        }
    }



    /**
     * Returns the choice-list index of a slot button: first maps to 0, second to 1 and third to 2
     * in either row, and mTopButtonFourth to 3. Anything else, null included, returns 0.
     * onItemClick calls it only while mCurrentButton is a bottom button, so only 0 to 2 occur
     * there.
     */
    private fun getBottomButtonIndexOf(mainToolBtn: PointStatusListener?): Int {
        var i = 0
        if (mainToolBtn !== mBottomButtonFirst && mainToolBtn !== mTopButtonFirst) {
            if (mainToolBtn !== mBottomButtonSecond && mainToolBtn !== mTopButtonSecond) {
                if (mainToolBtn !== mBottomButtonThird && mainToolBtn !== mTopButtonThird) {
                    if (mainToolBtn === mTopButtonFourth) {
                        i = 3
                    }
                } else {
                    i = 2
                }
            } else {
                i = 1
            }
        }
        return i
    }

    /**
     * Reverse order to the bottom row: fourth maps to 0, third to 1, second to 2 and first to 3,
     * matching where bindNavButton places each index. Any other value returns 0.
     */
    private fun getTopButtonIndexOf(mainToolBtn: PointStatusListener?): Int {
        var i = 0
        if (mainToolBtn != mTopButtonFourth) {
            if (mainToolBtn == mTopButtonThird) {
                i = 1
            } else if (mainToolBtn == mTopButtonSecond) {
                i = 2
            } else if (mainToolBtn == mTopButtonFirst) {
                i = 3
            }
        }
        return i
    }

    /**
     * Binds both rows, then styles mCurrentButton, the last top button bound, as selected, before
     * selectDefaultButton picks the default. The !! and the cast require at least one top entrance
     * to have been bound. Afterwards the fixed buttons are set up and the list is built.
     */
    private fun initChoices() {
        // Both lists are loaded fresh here and written back to AccountBookPreferences on every
        // pick.
        topChoiceList = MainNavigationConfigHelper.loadTopChoices()
        bottomChoiceList = MainNavigationConfigHelper.loadBottomChoices()
        applyTopForceNav()
        applyBottomForceNav()
        (mCurrentButton!! as MainTopNavigationButton).setBackgroundResource(CloudR.drawable.custom_toolbar_bottom_item_bg)

        (mCurrentButton!! as MainTopNavigationButton).setTextStyle(
            ContextCompat.getColor(mContext, WidgetR.color.color_a),
            11f,
            true
        )

        // Runs after the highlight above, so selecting a different button through selectTopButton
        // or selectBottomButton first clears it through resetCurrentButton.
        selectDefaultButton()

        // The fourth bottom button is disabled and drawn with the more icon and gray text.
        mBottomButtonFourth!!.apply {
            isEnabled = false
            setIconDrawableRes(R.drawable.icon_setting_more_v12, unselectedColor)
            setTextColor(unselectedColor)
        }

        // The fifth top button is disabled with the service icon but keeps the v12_color_a_20 text
        // color of enabled buttons.
        mTopButtonFifth!!.isEnabled = false
        mTopButtonFifth!!.setBtnIconResourceWithoutPress(R.drawable.icon_top_nav_service)
        mTopButtonFifth!!.setTextColor(ContextCompat.getColor(mContext, R.color.v12_color_a_20))

        // A fresh SparseArray must exist before initNavItems fills it through !!.
        mNavItemsById = SparseArray<ListItem>()

        // initNavItems gets a copy of the top list but the live bottom list; neither it nor
        // updateHiddenItems writes to them.
        val list1: MutableList<Int> = topChoiceList.toList().toMutableList()
        val list: MutableList<Int> = bottomChoiceList

        initNavItems(list, list1)
        initRecycleView()
    }

    /**
     * Keeps only the first four top and first three bottom forced entries, one per editable slot;
     * shorter lists stay as loaded. The truncation uses clear and addAll on the list
     * NavigationConfigLoader returned, so that list object itself is changed.
     */
    private fun loadForceNavLists() {
        bmsTopHiddenItem = NavigationConfigLoader.getTopNavConfig()
        bmsTopForceNavList = NavigationConfigLoader.getTopNavItems()
        if (bmsTopForceNavList.size > 4) {
            val subset = arrayListOf(bmsTopForceNavList[0], bmsTopForceNavList[1], bmsTopForceNavList[2], bmsTopForceNavList[3])
            bmsTopForceNavList.clear()
            bmsTopForceNavList.addAll(subset)
        }
        bmsBottomHiddenItem = NavigationConfigLoader.getBottomNavConfig()
        bmsBottomForceNavList = NavigationConfigLoader.getBottomNavItems()
        if (bmsBottomForceNavList.size > 3) {
            val subset = arrayListOf(bmsBottomForceNavList[0], bmsBottomForceNavList[1], bmsBottomForceNavList[2])
            bmsBottomForceNavList.clear()
            bmsBottomForceNavList.addAll(subset)
        }
    }

    /**
     * Bottom counterpart of applyTopForceNav: pageSize 0 to 2 disables the first to third button,
     * then each built bottom entrance is bound by position without touching mCurrentButton.
     */
    private fun applyBottomForceNav() {

        for (forceNav in bmsBottomForceNavList) {
            when (forceNav.pageSize) {
                0 -> mBottomButtonFirst!!.isEnabled = false
                1 -> mBottomButtonSecond!!.isEnabled = false
                2 -> mBottomButtonThird!!.isEnabled = false
            }
        }
        for (i in MainNavigationConfigHelper.buildBottomNavItems(bottomChoiceList).withIndex()) {
            bindNavButton(i.index, i.value, false)
        }
    }

    /**
     * The adapter reads mNavItemsById directly. After each pick the listener below rewrites the
     * slot, saves both lists, updates the button and re-sends the same SparseArray with setItems.
     */
    private fun initRecycleView() {
        mRowAdapter = RowItemAdapterV12(mNavItemsById!!)
        mRowAdapter!!.setOnItemClickListener(object : RowItemAdapterV12.OnItemClickListener2 {

            override fun onItemClick(item: ListItem, position: Int) {

                if (isNoSelection) {
                    ToastUtil.show(getText(AppR.string.is_not_support_custom_config))
                    return
                }

                // selectedChoice stays -1 when a top pick appends to the list, so in that case no
                // row is returned to the list.
                var selectedChoice = -1
                val originalChoice = item.tag as Int
                var originalItem: ListItem? = null
                // replaceForcedChoices runs before this slot is written, so its placed checks
                // still see the slot's old entry. Both lists are saved because the forced-slot
                // replacement may have changed either one.
                if (mCurrentButton is MainBottomNavigationButton) {
                    replaceForcedChoices(originalChoice)
                    val index = getBottomButtonIndexOf(mCurrentButton)
                    selectedChoice = bottomChoiceList[index]
                    originalItem = getNavItemOf(selectedChoice)
                    // Unlike the top branch this never appends, so the bottom list must already
                    // have an element at the slot's index.
                    bottomChoiceList[index] = originalChoice
                    AccountBookPreferences.getDefault().setHomeTopNavigationConfig(topChoiceList)
                    AccountBookPreferences.getDefault().setHomeBottomNavigationConfig(bottomChoiceList)
                    val title: String = getItemTitleOf(originalChoice)
                    // Icon and title come from getIconResOf and getItemTitleOf, and the icon is
                    // tinted with color_a rather than the gray used when binding at startup.
                    val iconRes: Int = getIconResOf(originalChoice)
                    (mCurrentButton as MainBottomNavigationButton).text = title
                    (mCurrentButton as MainBottomNavigationButton).setIconDrawableRes(iconRes, ContextCompat.getColor(mContext, WidgetR.color.color_a))
                    fadeIn(mCurrentButton as MainBottomNavigationButton)
                } else if (mCurrentButton is MainTopNavigationButton) {
                    replaceForcedChoices(originalChoice)
                    // Works on a copy, then clears and refills topChoiceList so the same list
                    // object is kept. selectTopButton only lets the slot for index k be chosen
                    // when the list already has at least k entries, so an append lands at k.
                    // Example: with two entries, the second button gives index 2, equal to the
                    // size, and the pick is appended at index 2.
                    val toList = topChoiceList.toList().toMutableList()
                    val index1 = getTopButtonIndexOf(mCurrentButton)
                    if (index1 < toList.size) {
                        selectedChoice = toList[index1]
                        originalItem = getNavItemOf(selectedChoice)
                    }
                    if (index1 >= toList.size) {
                        toList.add(originalChoice)
                    } else {
                        toList[index1] = originalChoice
                    }
                    topChoiceList.clear()
                    topChoiceList.addAll(toList.toList())
                    AccountBookPreferences.getDefault().setHomeTopNavigationConfig(topChoiceList)
                    AccountBookPreferences.getDefault().setHomeBottomNavigationConfig(bottomChoiceList)
                    val title2: String = getItemTitleOf(originalChoice)
                    val iconRes2: Int = getIconResOf(originalChoice)
                    (mCurrentButton as MainTopNavigationButton).text = title2
                    (mCurrentButton as MainTopNavigationButton).setBtnIconResourceWithoutPress(iconRes2)
                    fadeIn(mCurrentButton as MainTopNavigationButton)
                }
                // The picked row always leaves the list; its id is looked up again through
                // getNavItemOf from the tag value.
                mNavItemsById!!.remove(getNavItemOf(originalChoice)!!.id)

                // The replaced entry goes back to the list unless it is still placed elsewhere
                if (selectedChoice != -1) {
                    // Example: the slot held 7 and a forced slot also holds 7, so the row for 7
                    // stays out of the list.
                    if (!bottomChoiceList.contains(selectedChoice) && !topChoiceList.contains(selectedChoice)) {
                        mNavItemsById!!.put(originalItem!!.id, originalItem)
                    }
                }
                // Re-sends the same SparseArray so the adapter redraws the changed list.
                mRowAdapter!!.setItems(mNavItemsById!!)
            }
        })
        mToolItemList!!.adapter = mRowAdapter
        mToolItemList!!.layoutManager = LinearLayoutManager(mContext)
        val cardDecoration = CardDecoration()
        // The card's top edge goes on position 0. The bottom predicate recomputes the last
        // position from mNavItemsById on every call, so it follows rows added and removed by
        // picks.
        cardDecoration.setTopPredicate { it == 0 }
        cardDecoration.setBottomPredicate {
            val itemCount = mNavItemsById!!.size()
            it == itemCount - 1
        }
        mToolItemList!!.addItemDecoration(cardDecoration)
        // Every row gets its divider from getDividerDrawable, which returns the same drawable
        // resource for all positions.
        mToolItemList!!.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(mContext)
                .drawableProvider { position, parent -> getDividerDrawable(position, parent) }
                .build()
        )
    }

    /**
     * Row type used for every entrance. It forwards the constructor value to the base row and
     * calls setDetailed(false) and setLineType(0) at creation, before initNavItems applies icon,
     * title and tag.
     */
    class NavItem(tag: Int) : ConfigProviderBase(tag) {
        init {
            setDetailed(false)
            setLineType(0)
        }
    }
}
