/*
 * Shows a group account and its non-hidden sub-accounts as tabs over a ViewPager, with one
 * transaction-list fragment per account and toolbar menus to edit the account, add transactions,
 * filter, search, change view settings and bulk-edit. onCreate checks the intent extras, loads the
 * parent account, fills subAccounts (parent first, then visible children), builds matching tabs
 * and then the pager. Every menu action reads the shared state in subAccounts, selectedIndex,
 * currentAccount and subAccountId, and the page listener keeps that state in step with the visible
 * page. The pager adapter remembers the fragment shown on screen, and actions that need its
 * filter, sort or template do nothing until one exists. Account and transaction events rebuild the
 * list and tabs, reload every loaded fragment, or refresh tab titles and amounts.
 */
package com.beltezo.biz.account.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.supertrans.v12.SuperTransMainAdapter
import com.beltezo.biz.supertrans.v12.activity.SearchNavTransactionActivityV12
import com.beltezo.biz.supertrans.v12.activity.SuperTransListFragment
import com.beltezo.biz.supertrans.v12.activity.SuperTransViewSettingActivityV12
import com.beltezo.biz.supertrans.v12.activity.TransMultiEditActivityV12
import com.beltezo.biz.supertrans.v12.filter.SystemOwnTemplateEditActivityV12
import com.beltezo.biz.supertrans.v12.model.AccountModel
import com.beltezo.book.db.model.AccountVo
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.model.invest.TransFilterVo
import com.beltezo.trans.R
import unnamed.PopupMenuItem
import unnamed.AppContextHolder3
import unnamed.BaseApplication
import unnamed.CommonPreferences
import unnamed.DrawableUtils
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.MoneyFormatUtil
import unnamed.PopupMenu
import unnamed.ServiceRegistry
import unnamed.TextLinkifier
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.TransFilterHolder
import unnamed.dimensionToPx

/**
 * Through the two callback interfaces, page fragments call back into this activity; for example
 * onFilterClick leads to the same filter page as the More menu.
 */
class SubTransAccountActivityV12 : BaseToolBarActivity(), SuperTransListFragment.TemplateCallback, SuperTransMainAdapter.FilterClickListener {
    companion object {
        /**
         * Builds the page fragment for one account. The arguments flag the fragment as coming from
         * a group account and carry AccountModel(id, name, parentId).
         * AccountTabPageAdapter.getItem calls it for each page.
         */
        fun newInstance(
            accountId: Long,
            name: String,
            parentId: Long
        ): SuperTransListFragment {
            val fragment = SuperTransListFragment()
            val bundle = Bundle()
            bundle.putBoolean("args_from_group_account", true)
            bundle.putSerializable(
                "args_dao_model",
                AccountModel(
                    accountId,
                    name,
                    parentId
                )
            )
            bundle.putBoolean(
                "args_show_tender_page",
                true
            )
            fragment.setArguments(bundle)
            return fragment
        }
    }

    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout

    /**
     * The group account this screen was opened for. It is set once from the intent.
     */
    private var accountId: Long = 0
    /**
     * Id of the account on the visible page. It starts from the intent and changes on every page
     * selection. It picks the first tab, sets the More menu style and keeps the same account
     * selected when the list is rebuilt.
     */
    private var subAccountId: Long = 0
    private var parentAccount: AccountVo? = null
    /**
     * Index into subAccounts. It is also the tab and page position, because the tabs and the pages
     * both begin with the parent account.
     */
    private var selectedIndex: Int = 0

    /**
     * Rebuilt on every showMoreMenu call.
     */
    private var moreMenuPopup: PopupMenu? = null
    /**
     * Built lazily on the first showAddMenu call and reused after that.
     */
    private var addMenuPopup: PopupMenu? = null

    private lateinit var accountAdapter: AccountTabPageAdapter

    /**
     * Account of the visible page. It stays null until setupViewPager runs.
     */
    private var currentAccount: AccountVo? = null
    private var accountName: String = ""
    /**
     * Index 0 always holds the parent account. The adapter is handed this same list object, so it
     * is cleared and refilled in place.
     */
    private var subAccounts: ArrayList<AccountVo> = arrayListOf()
    /**
     * Copy of the visible fragment's filter. It is refreshed before the multi-edit and filter
     * pages open.
     */
    private var transFilter: TransFilterVo = TransFilterVo()

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_v12_sub_trans_account)

        // A missing extra reads as 0 for the ids and as an empty string for the name.
        accountId = intent.getLongExtra("accountId", 0)
        accountName = intent.getStringExtra("accountName") ?: ""
        subAccountId = intent.getLongExtra("subAccountId", 0)

        // If the screen is opened with accountId 0 or no name, it shows a toast and finishes. The
        // return stops the rest of setup from running after finish().
        if (accountId == 0L || TextUtils.isEmpty(accountName)) {
            LogHelper.logTag("账户", "SubTransAccountActivityV12", "onCreate：账户参数无效，$accountId, $accountName")
            ToastUtils.show(getString(R.string.trans_common_res_id_225))
            finish()
            return
        }
        // 0 or -1 means no sub-account was asked for. The screen then opens on the parent page, so
        // subAccountId becomes accountId (for example 5 and 5).
        if (subAccountId == 0L || subAccountId == -1L) {
            subAccountId = accountId
        }
        setBackTitle2(accountName)

        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)
        tabLayout.setBackgroundColor(resources.getColor(com.zenlanix.lib.base.R.color.white))

        // On failure loadParentAccount has already called finish(), so tab and pager setup is
        // skipped.
        if (!loadParentAccount()) {
            return
        }
        // subAccounts must be filled before the tabs and the adapter are built. Both read it, and
        // setupViewPager indexes subAccounts[selectedIndex].
        loadSubAccounts()
        refreshTabs()

        setupViewPager()
    }

    /**
     * The menu is built fresh each time because isRichButton depends on the current subAccountId.
     * The order of the add calls below sets indices 0 to 4 in the listener, so reordering the
     * items means updating the when branches to match.
     */
    private fun initMoreMenu() {
        val actionItems = ArrayList<PopupMenuItem>()
        val searchTrans = PopupMenuItem(title = getString(R.string.trans_common_res_id_375))
        searchTrans.setIcon(
            DrawableUtils.applyPressedEffect(
                BaseApplication.application,
                ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.icon_popupwindow_multi_management)
            )
        )

        val searchCompare: PopupMenuItem
        // Only the title of the second item depends on the preference. In either case index 1
        // reloads the current fragment.
        if (CommonPreferences.isAccountBookShowRemainCost()) {
            searchCompare = PopupMenuItem(title = getString(R.string.AccountTransactionListActivity_res_id_2))
        } else {
            searchCompare = PopupMenuItem(title = getString(R.string.AccountTransactionListActivity_res_id_1))
        }
        searchCompare.setIcon(
            DrawableUtils.applyPressedEffect(
                BaseApplication.application,
                ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.icon_popupwindow_duizhang)
            )
        )

        // This local transFilter is a menu item. Inside this method it hides the field of the same
        // name.
        val transFilter = PopupMenuItem(title = getString(R.string.trans_common_res_id_416))
        transFilter.setIcon(
            DrawableUtils.applyPressedEffect(
                BaseApplication.application,
                ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.icon_popupwindow_trans_filter)
            )
        )

        val viewConfig = PopupMenuItem(title = getString(R.string.trans_common_res_id_376))
        viewConfig.setIcon(
            DrawableUtils.applyPressedEffect(
                BaseApplication.application,
                ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.icon_popupwindow_view_setting)
            )
        )

        val searchItem = PopupMenuItem(title = getString(R.string.trans_common_res_id_224))
        searchItem.setIcon(
            DrawableUtils.applyPressedEffect(
                BaseApplication.application,
                ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.icon_popupwindow_search)
            )
        )
        actionItems.add(searchTrans)
        actionItems.add(searchCompare)
        actionItems.add(transFilter)
        actionItems.add(viewConfig)
        actionItems.add(searchItem)
        // True when the visible page is not the account given in the intent. For example, opened
        // for group 5 and swiped to sub-account 8, subAccountId 8 differs from 5, so this is true.
        val isRichButton = subAccountId != accountId
        moreMenuPopup =
            PopupMenu(mContext, actionItems, isRichButton).apply {
                setSelectionListener(
                    object : PopupMenu.ItemIndexListener {
                        override fun onItemIndex(itemIndex: Int) {
                            // Index mapping: 0 bulk edit, 1 reload the list, 2 filter template, 3
                            // view settings, 4 search.
                            when (itemIndex) {
                                0 -> {
                                    openMultiEditPage()
                                }

                                1 -> {
                                    reloadCurrentFragment()
                                }

                                2 -> {
                                    openFilter()
                                }

                                3 -> {
                                    openViewSettingPage()
                                }

                                4 -> {
                                    this@SubTransAccountActivityV12.openSearchPage()
                                }
                            }
                        }
                    })
            }
    }

    /**
     * Each item gets an id (16, 17, 19, 20, 21), and the listener below turns that id into a
     * transaction-type code.
     */
    private fun initAddMenu() {
        val list = ArrayList<PopupMenuItem>()
        var menuItem: PopupMenuItem
        menuItem = PopupMenuItem(title = getString(com.zenlanix.lib.base.R.string.Transaction_res_id_0))
        menuItem.setIcon(
            DrawableUtils.applyPressedEffect(
                BaseApplication.application,
                ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.icon_popupwindow_payout)
            )
        )
        menuItem.id = 16L
        list.add(menuItem)
        menuItem = PopupMenuItem(title = getString(com.zenlanix.lib.base.R.string.Transaction_res_id_1))
        menuItem.setIcon(
            DrawableUtils.applyPressedEffect(
                BaseApplication.application,
                ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.icon_popupwindow_income)
            )
        )
        menuItem.id = 17L
        list.add(menuItem)
        menuItem = PopupMenuItem(title = getString(R.string.BaseAccountTransactionListActivity_res_id_4))
        menuItem.setIcon(
            DrawableUtils.applyPressedEffect(
                BaseApplication.application,
                ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.icon_popupwindow_transfer_out)
            )
        )
        menuItem.id = 19L
        list.add(menuItem)
        menuItem = PopupMenuItem(title = getString(R.string.BaseAccountTransactionListActivity_res_id_5))
        menuItem.setIcon(
            DrawableUtils.applyPressedEffect(
                BaseApplication.application,
                ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.icon_popupwindow_transfer_in)
            )
        )
        menuItem.id = 20L
        list.add(menuItem)
        menuItem = PopupMenuItem(title = getString(R.string.BaseAccountTransactionListActivity_res_id_6))
        menuItem.setIcon(
            DrawableUtils.applyPressedEffect(
                BaseApplication.application,
                ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.icon_popupwindow_balance)
            )
        )
        menuItem.id = 21L
        list.add(menuItem)
        addMenuPopup =
            PopupMenu(mContext, list).apply {
                setIdListener(
                    object : PopupMenu.ItemIdListener {
                        override fun onItemId(id: Long) {
                            // currentAccount is read at click time. The menu is built only once,
                            // but it still targets whichever page is visible; if no account is
                            // set, the click does nothing.
                            currentAccount?.let { account ->
                                if (id == 16L) {
                                    TransActivityNavHelper.startAddTransForAccount(
                                        mContext,
                                        0,
                                        account.id
                                    )
                                } else if (id == 17L) {
                                    TransActivityNavHelper.startAddTransForAccount(
                                        mContext,
                                        1,
                                        account.id
                                    )
                                } else if (id == 19L) {
                                    TransActivityNavHelper.startAddTransForAccount(
                                        mContext,
                                        2,
                                        account.id
                                    )
                                } else if (id == 20L) {
                                    TransActivityNavHelper.startAddTransForAccount(
                                        mContext,
                                        3,
                                        account.id
                                    )
                                } else if (id == 21L) {
                                    TransActivityNavHelper.startAddTransForAccount(
                                        mContext,
                                        1001,
                                        account.id
                                    )
                                }
                            }
                        }
                    })
            }
    }

    /**
     * Returns false, after calling finish(), when the account is missing or hidden. parentAccount
     * is stored before the hidden check. The method also runs on account events, so hiding the
     * group while this screen is open closes it.
     */
    private fun loadParentAccount(): Boolean {
        val parentAccount = ServiceRegistry.getInstance().getAccountService().getAccountById(
            accountId,
            TextLinkifier.isSimplifiedChinese(),
            false
        )
        if (parentAccount == null) {
            LogHelper.logTag(
                "账户",
                "SubTransAccountActivityV12",
                "初始化组合账户失败：parentAccount == null"
            )
            ToastUtils.show(getString(R.string.SubTransAccountActivity_res_id_4))
            finish()
            return false
        }
        this.parentAccount = parentAccount
        if (parentAccount.isHidden) {
            ToastUtils.show(
                getString(R.string.SubTransAccountActivity_hide_account_tip)
            )
            finish()
            return false
        }

        return true
    }

    /**
     * Example: children [A hidden, B, C] with subAccountId equal to C's id give the list [parent,
     * B, C] and selectedIndex 2. If the id is not in the list, for instance because the account
     * was hidden, selectedIndex stays 0.
     */
    private fun loadSubAccounts() {
        subAccounts.clear()
        val subAccountList = parentAccount!!.subAccountList
        subAccounts.add(parentAccount!!)
        // 过滤隐藏
        for (account in subAccountList) {
            if (!account.isHidden) {
                subAccounts.add(account)
            }
        }
        val count = subAccounts.size

        selectedIndex = 0
        // onCreate has already replaced 0 and -1 with accountId, so in that case the loop below
        // matches the parent at index 0.
        if (subAccountId == 0L || subAccountId == -1L) {
            return
        }
        // 查找子账户默认下标
        for (i in 0 until count) {
            if (subAccounts[i].id == subAccountId) {
                selectedIndex = i
                break
            }
        }
    }

    /**
     * The first tab carries a fixed label and no amount, and it stands for the parent. Each
     * remaining account then gets a tab with its balance. Skipping the parent by id keeps tab
     * positions equal to subAccounts indices.
     */
    private fun refreshTabs() {
        tabLayout.removeAllTabs()
        val transText = AppContextHolder3.getContext().getString(
            R.string.SuperTransactionMainActivity_res_id_124
        )
        addTab(transText, "")
        for (account in subAccounts) {
            if (account.id != parentAccount!!.id) {
                addTab(
                    account.name,
                    formatBalance(account)
                )
            }
        }
    }

    private fun setupViewPager() {
        accountAdapter = AccountTabPageAdapter(supportFragmentManager)
        accountAdapter.setAccounts(subAccounts)

        viewPager.setAdapter(accountAdapter)
        // Keeps up to two pages on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(2)
        // Together with the tab listener below, this keeps the pager and the tabs in sync in both
        // directions.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))

        // 显示默认子账户
        viewPager.setCurrentItem(selectedIndex)
        // Set by hand because the listener that normally updates currentAccount is only added
        // below, after setCurrentItem, so it never sees this first selection.
        currentAccount = subAccounts[selectedIndex]

        viewPager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Updates all shared page state. Storing subAccountId lets later rebuilds keep
                // this account selected, and lets the More menu pick its style.
                override fun onPageSelected(position: Int) {
                    selectedIndex = position
                    currentAccount = subAccounts[position]
                    currentAccount?.let {
                        subAccountId = it.id
                    }
                    refreshToolbarMenu()
                    resetHeaderTranslation()
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
    }

    /**
     * The codes 101, 102 and 103 match the items made in fillToolbarMenu. Every selection is still
     * passed on to super.
     */
    override fun onMenuItemSelect(suiMenuItem: ToastParams?): Boolean {
        when (suiMenuItem?.gravity) {
            101 -> {
                openAccountTransactions()
            }

            102 -> {
                showMoreMenu()
            }

            103 -> {
                showAddMenu()
            }
        }
        return super.onMenuItemSelect(suiMenuItem)
    }

    private fun openAccountTransactions() {
        currentAccount?.let {
            // On the parent page the edit button opens startSubAccount with the parent's id, name
            // and system-group flag instead of an edit page.
            if (selectedIndex == 0) {
                TransActivityNavHelper.startSubAccount(
                    mContext,
                    it.id,
                    it.name,
                    it.accountGroupVo.isSystemGroup());
                return
            }
            // On a sub-account page, accounts in a system group only get a toast and cannot be
            // edited.
            if (it.accountGroupVo.isSystemGroup()) {
                ToastUtils.show(getString(R.string.trans_common_res_id_226))
                return
            }

            if (it.isRootAccount) {
                TransActivityNavHelper.startEditAccount(mContext, it.id, true, -1)
            }else{
                TransActivityNavHelper.startEditSubAccount(mContext, it.id)
            }
        }
    }

    private fun showAddMenu() {
        if (addMenuPopup == null) {
            initAddMenu()
        }
        val parent = window.decorView
        val rect = Rect()
        parent.getWindowVisibleDisplayFrame(rect)
        // The vertical position is the top of the visible window frame plus 30f converted by
        // dimensionToPx. The horizontal offset is 2f here, against 0.4f in showMoreMenu.
        val menuTopY = rect.top + dimensionToPx(mContext, 30f)
        val dimension = dimensionToPx(mContext, 2f)
        addMenuPopup?.showAtBottomRight(parent, dimension, menuTopY)
    }

    private fun showMoreMenu() {
        initMoreMenu()
        val parent = window.decorView
        val rect = Rect()
        parent.getWindowVisibleDisplayFrame(rect)
        val menuTopY = rect.top + dimensionToPx(mContext, 30f)
        val dimension = dimensionToPx(mContext, 0.4f)
        moreMenuPopup?.showAtBottomRight(parent, dimension, menuTopY)
    }

    /**
     * Needs a visible fragment. Its filter is copied into transFilter and published through the
     * TransFilterHolder singleton so the next activity can read it. Its sort type and the visible
     * account's id are passed as extras.
     */
    private fun openMultiEditPage() {
        accountAdapter.currentFragment?.let {
            val filterVo = it.filterVo
            val sortType = it.sortType
            transFilter.update(filterVo)
            TransFilterHolder.getInstance().setFilter(transFilter)
            val intent = Intent(mContext, TransMultiEditActivityV12::class.java)
            intent.putExtra("trans_filter_type", sortType)
            intent.putExtra("trans_filter_account_id", subAccounts[selectedIndex].id)
            startActivity(intent)
        }
    }

    /**
     * Unlike the multi-edit path, this publishes the fragment's own filter object rather than the
     * transFilter copy.
     */
    private fun openSearchPage() {
        EventTracker6.logClickEvent("账户详情页_更多_搜索")
        accountAdapter.currentFragment?.let {
            val filterVo = it.filterVo
            TransFilterHolder.getInstance().setFilter(filterVo)
            this@SubTransAccountActivityV12.launch2(SearchNavTransactionActivityV12::class.java)
        }
    }

    override fun onFilterClick() {
        openFilter()
    }

    /**
     * Reached from More index 2 and from onFilterClick. It refreshes the transFilter copy and
     * opens the template editor with the fragment's template id and 9, the same value sent as
     * trans_from to the view-settings page.
     */
    private fun openFilter() {
        EventTracker6.logClickEvent("账户详情页_更多_筛选")
        accountAdapter.currentFragment?.let {
            val filterVo = it.filterVo
            transFilter.update(filterVo)
            SystemOwnTemplateEditActivityV12.start(mContext,it.templateId,9)
        }
    }

    /**
     * Uses request code 2, which onActivityResult handles. Without a visible fragment, only
     * trans_from is sent.
     */
    private fun openViewSettingPage() {
        EventTracker6.logClickEvent("账户详情页_更多_视图")
        val intent = Intent(mContext, SuperTransViewSettingActivityV12::class.java)
        intent.putExtra("trans_from", 9)

        val currentFragment = accountAdapter.currentFragment
        if (currentFragment != null) {
            intent.putExtra("show_filter_toolbar", currentFragment.isDataEmpty)
            intent.putExtra("show_bottom_toolbar", currentFragment.hasMoreData())
            intent.putExtra("trans_view_type", currentFragment.isPresenterReady())
            intent.putExtra("template_id", currentFragment.templateId)
        }
        startActivityForResult(intent, 2)
    }

    /**
     * Edit (101) and More (102) are always added. Add (103) is added only when there is a current
     * account and it is not a root account. Returning true reports that the list was filled.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>?): Boolean {
        val editTrans =
            ToastParams(
                getApplicationContext(),
                0,
                101,
                0,
                getString(com.zenlanix.lib.base.R.string.action_edit)
            )
        editTrans.setIconRes(com.zenlanix.lib.base.R.drawable.icon_setting_v12)
        menuItemList?.add(
            editTrans
        )

        val moreTrans =
            ToastParams(
                getApplicationContext(),
                0,
                102,
                0,
                getString(R.string.trans_common_res_id_352)
            )
        moreTrans.setIconRes(com.zenlanix.lib.base.R.drawable.icon_more_v12)
        menuItemList?.add(
            moreTrans
        )

        // The local copy lets the null and root checks apply to a stable value.
        val currentAccount = currentAccount
        if (currentAccount != null && !currentAccount.isRootAccount) {
            val addTrans =
                ToastParams(
                    getApplicationContext(),
                    0,
                    103,
                    0,
                    getString(R.string.QuickSearchTransListActivity_res_id_1)
                )
            addTrans.setIconRes(com.zenlanix.lib.base.R.drawable.icon_add_v12)
            menuItemList?.add(
                addTrans
            )
        }
        return true
    }

    /**
     * The title is always set. The amount view is hidden when the amount is null or empty; for
     * example the parent tab passes "" and its amount is GONE.
     */
    private fun addTab(
        title: String,
        amount: String?
    ) {
        val tab = tabLayout.newTab()
        tab.setCustomView(R.layout.sub_account_tab_view)

        val tabView = tab.customView
        if (tabView != null) {
            val titleTv = tabView.findViewById<TextView>(R.id.tab_tv)
            val amountTv = tabView.findViewById<TextView>(R.id.tab_amount_tv)
            if (TextUtils.isEmpty(amount)) {
                amountTv.visibility = View.GONE
            } else {
                amountTv.visibility = View.VISIBLE
                amountTv.text = amount
                applyTabTextColor(amountTv)
            }
            titleTv.text = title
            applyTabTextColor(titleTv)
        }
        tabLayout.addTab(tab)
    }

    /**
     * Order matters here: a ColorStateList uses the first spec that matches, and the empty spec
     * matches any state, so it must come last. Selected tabs use color_h and all others use
     * color_b.
     */
    private fun applyTabTextColor(textView: TextView) {
        val colors =
            intArrayOf(
                getResources().getColor(com.zenlanix.lib.base.R.color.color_h),
                getResources().getColor(com.beltezo.widget.R.color.color_b)
            )
        val states =
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
            )

        textView.setTextColor(
            ColorStateList(
                states,
                colors
            )
        )
    }

    /**
     * Chooses the amount by group type: 0 gives balance, 1 gives amountOfLiability and 2 gives
     * amountOfCredit, each formatted with the account's currency. Any other type returns the
     * literal "0.00" with no currency formatting.
     */
    private fun formatBalance(account: AccountVo): String {
        val accountGroupVo = account.accountGroupVo
        when (accountGroupVo.type) {
            0 -> {
                return MoneyFormatUtil.formatCurrency(account.balance, account.currencyType)
            }

            1 -> {
                return MoneyFormatUtil.formatCurrency(account.amountOfLiability, account.currencyType)
            }

            2 -> {
                return MoneyFormatUtil.formatCurrency(account.amountOfCredit, account.currencyType)
            }

            else -> {
                return "0.00"
            }
        }
    }

    /**
     * Runs from More index 1 and clears the visible fragment's data. Nothing happens before a page
     * exists.
     */
    private fun reloadCurrentFragment() {
        val currentFragment = accountAdapter.currentFragment
        if (currentFragment != null) {
            currentFragment.clearData()
        }
    }

    /**
     * Runs after the view-settings page returns RESULT_OK and resets the visible fragment's
     * filter.
     */
    private fun refreshCurrentFragment() {
        val currentFragment = accountAdapter.currentFragment
        if (currentFragment != null) {
            currentFragment.resetFilter()
        }
    }

    /**
     * Reads the account again from the service to get a fresh name and balance, and skips null or
     * root accounts. Only the text changes; the amount view's visibility stays as addTab set it.
     */
    private fun refreshTabAmount(
        accountId: Long,
        position: Int
    ) {
        val account =
            ServiceRegistry.getInstance().getAccountService().getAccountById(accountId, TextLinkifier.isSimplifiedChinese(), false)
        if (account == null || account.isRootAccount) {
            return
        }
        val tab = tabLayout.getTabAt(position)
        if (tab != null) {
            val tabView = tab.customView
            if (tabView != null) {
                val titleTv = tabView.findViewById<TextView>(R.id.tab_tv)
                val amountTv = tabView.findViewById<TextView>(R.id.tab_amount_tv)
                titleTv.setText(account.name)
                amountTv.setText(formatBalance(account))
            }
        }
    }

    private fun refreshTabAmounts() {
        val count = subAccounts.size
        // Starts at 1 because index 0 is the parent tab with its fixed label. Positions line up
        // because tabs and subAccounts both put the parent first.
        for (i in 1 until count) {
            refreshTabAmount(
                subAccounts[i].id,
                i
            )
        }
    }

    /**
     * centerTitle chooses between a centered title and a title with a back button.
     */
    override fun setPageTitle(
        title: String,
        centerTitle: Boolean
    ) {
        if (centerTitle) {
            setCenterTitle2(title)
        } else {
            setBackTitle2(title)
        }
    }

    override fun showTemplateList(
        templateVoList: List<TransactionListTemplateVo?>,
        templateId: Long
    ) {
    }

    /**
     * Acts only on request code 2, the view-settings page, and only when the result is RESULT_OK.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                refreshCurrentFragment()
            }
        }
    }

    /**
     * Event names this screen handles. Each one has a branch in onReceive2.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "addAccount",
            "updateAccount",
            "deleteAccount",
            "hideOrShowAccount",
            "addTransaction",
            "updateTransaction",
            "deleteTransaction"
        )
    }

    override fun onReceive2(
        eventType: String,
        eventArgs: Bundle
    ) {
        when (eventType) {
            "addAccount", "deleteAccount", "hideOrShowAccount" -> {
                if (!loadParentAccount()) {
                    return
                }
                loadSubAccounts()
                // Captured after loadSubAccounts has recomputed it. The adapter is reset before
                // the tabs are rebuilt.
                val curIndex = selectedIndex
                accountAdapter.setAccounts(subAccounts)
                refreshTabs()
                viewPager.setCurrentItem(curIndex)
                return
            }

            "updateAccount" -> {
                // Only the tab names and amounts change, so the pages are left as they are.
                refreshTabAmounts()
                return
            }

            "addTransaction", "updateTransaction", "deleteTransaction" -> {}
            else -> return
        }
        // Reloads every list fragment the fragment manager holds, the offscreen ones included,
        // before refreshing the tab amounts.
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is SuperTransListFragment) {
                fragment.reloadFilteredData()
            }
        }
        refreshTabAmounts()
    }

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged drop and recreate all page
     * fragments, so a new account list produces fresh pages.
     */
    class AccountTabPageAdapter(private val fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager) {
        /**
         * Set in setPrimaryItem and null until the first page becomes primary. Every action that
         * needs a fragment checks it first.
         */
        var currentFragment: SuperTransListFragment? = null
            private set

        private var accounts: ArrayList<AccountVo> = arrayListOf()

        override fun getCount(): Int {
            return accounts.size
        }

        override fun getItem(position: Int): Fragment {
            val accountId = accounts[position].id
            val accountName = accounts[position].name
            return newInstance(
                accountId,
                accountName,
                accounts[position].parentId
            )
        }

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun setPrimaryItem(
            container: ViewGroup,
            position: Int,
            `object`: Any
        ) {
            super.setPrimaryItem(container, position, `object`)
            // The cast holds because getItem only ever creates SuperTransListFragment pages.
            currentFragment = `object` as SuperTransListFragment
        }

        fun setAccounts(accounts: ArrayList<AccountVo>) {
            // Stores the caller's list reference rather than a copy. The activity's subAccounts is
            // the same object, so refilling it changes the pages after the next notify.
            this.accounts = accounts
            notifyDataSetChanged()
        }
    }
}
