/*
 * Shows the shop's member list screen. It inflates the binding, sets up the indexed list and its
 * divider, wires the tag, recharge-record and row clicks, then asks the view model to load
 * members. Loaded lists come back through the view model's members observer, which toggles the
 * empty view and the index bar and hands the list to the adapter. Toolbar taps are routed by menu
 * id either to a lazily built popup or to search. Popup choices are routed by item id to other
 * screens.
 */
package com.beltezo.beautybook.member

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.MemberListActivityBinding
import com.beltezo.helper.BizBookHelper
import unnamed.PopupMenuItem
import unnamed.CollectionUtils
import unnamed.DrawableUtils
import unnamed.EventTracker
import unnamed.PopupMenu
import unnamed.ToastParams
import unnamed.click
import unnamed.dipToPx

/**
 * 会员列表
 */
class MemberListActivity : BaseToolBarActivity() {
    /**
     * The view model is resolved lazily through viewModel, so it is first created when
     * observeMembers touches it during initViews.
     */
    private val viewModelLazy = ViewModelUtil.activityViewModel(this, MemberListViewModel::class)
    val viewModel get() = viewModelLazy.value
    private lateinit var adapter: MemberListIndexAdapter
    private lateinit var binding: MemberListActivityBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MemberListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("会员管理")
        setMenuIconRes(R.drawable.member_add)
        // initViews must run before setListeners because it assigns the lateinit adapter, and
        // setListeners sets that adapter's click listener; reading it earlier would throw.
        initViews()
        setListeners()
        // Loading is requested only after initViews has registered the members observer, so the
        // loaded list has a consumer.
        loadMembers()
        EventTracker.logView("美业账本_会员管理")
    }

    private fun initViews() {
        binding.tagLl.tagNameTv.text = "会员标签"
        binding.tagLl.tagIv.setImageResource(R.drawable.ic_member_tag_list)
        binding.chargeRecordLl.tagNameTv.text = "充值记录"
        binding.chargeRecordLl.tagIv.setImageResource(R.drawable.ic_recent_buy_member)
        adapter = MemberListIndexAdapter()
        binding.memberIndexRv.layoutManager = LinearLayoutManager(this)
        binding.memberIndexRv.addItemDecoration(adapter.createDividerDecoration(this))
        binding.memberIndexRv.adapter = adapter
        observeMembers()
    }

    // 观察会员数据
    private fun observeMembers() {
        // A null list is ignored and leaves the screen as it was. An empty list shows the empty
        // view, hides the index bar and is still passed to the adapter.
        viewModel.members.observe(this) { shopData ->
            shopData?.let {
                binding.emptyView.visibility = if (it.isEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                binding.memberIndexRv.setIndexBarVisibility(it.isNotEmpty())
                adapter.setItems(it)
            }
        }
    }

    private fun setListeners() {
        // Both shortcut rows log a different event name for beauty and retail books and log
        // nothing for any other book type, but they open their screen in every case.
        binding.tagLl.root.click {
            if (BizBookHelper.isBeautyBook()) {
                EventTracker.logClickEvent("美业账本_会员管理_会员标签")
            } else if (BizBookHelper.isRetailBook()) {
                EventTracker.logClickEvent("零售_会员管理_会员标签")
            }
            MemberTagListActivity.launch(this)
        }
        binding.chargeRecordLl.root.click {
            if (BizBookHelper.isBeautyBook()) {
                EventTracker.logClickEvent("美业账本_会员管理_充值记录")
            } else if (BizBookHelper.isRetailBook()) {
                EventTracker.logClickEvent("零售_会员管理_充值记录")
            }
            ChargeOrderListActivity.start(this)
        }
        // 会员详情
        adapter.onItemClickListener = { _, memberData ->
            EventTracker.logClickEvent("美业账本_会员管理_会员详情")
            MemberDetailsActivity.start(this, memberData)
        }
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        // The more button is added only for roles allowed to manage members. The search button is
        // always added, after it, so it follows the more button in the list whenever both are
        // present.
        if (BizBookHelper.refreshRoleConfig().canManageVip) {
            // The menu id goes in as the third constructor argument; onMenuItemSelect later
            // compares the selected item's gravity against MENU_ID_MORE and MENU_ID_SEARCH.
            val moreItem = ToastParams(applicationContext, 0, MENU_ID_MORE, 0, "").apply {
                iconRes = com.zenlanix.lib.base.R.drawable.icon_action_bar_more
            }
            menuItemList.add(moreItem)
        }

        val searchItem = ToastParams(applicationContext, 0, MENU_ID_SEARCH, 0, "搜索").apply {
            iconRes = com.zenlanix.lib.base.R.drawable.icon_search_v12
        }
        menuItemList.add(searchItem)
        applyMenuConfig(menuItemList)
        return true
    }

    /**
     * 菜单点击事件处理
     * [suiMenuItem] 菜单信息
     */
    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {
        // Any id other than the two handled ones falls through to the base class, and its result
        // is returned; handled ids return true.
        when (suiMenuItem.gravity) {
            MENU_ID_MORE -> {
                val decorView = window.decorView
                val visibleFrame = Rect()
                decorView.getWindowVisibleDisplayFrame(visibleFrame)
                // For example, a visible frame top of 60 px plus a dipToPx result of 135 gives a
                // yOffset of 195, so the popup sits below the window's visible top; the x offset
                // comes from dipToPx(this, 35f).
                val yOffset = visibleFrame.top + dipToPx(this, 45f)//图标下方一点距离
                morePopup.showAtBottomRight(decorView, dipToPx(this, 35f), yOffset)
            }
            MENU_ID_SEARCH -> {
                EventTracker.logClickEvent("美业账本_会员管理_搜索")
                SelectShopMemberActivity.startSearch(this)
            }
            else -> return super.onMenuItemSelect(suiMenuItem)
        }
        return true
    }

    // 加载会员
    private fun loadMembers() {
        viewModel.loadMemberList()
    }


    /**
     * 更多菜单弹窗
     */
    private val morePopup: PopupMenu by lazy {
        // Built once, on the first tap of the more button, and reused afterwards. The three items
        // carry ids MORE_ITEM_1 to MORE_ITEM_3, which onItemId switches on.
        val bannerManage = PopupMenuItem(MORE_ITEM_1, "会员设置").apply {
            this.setIcon(
                DrawableUtils.applyPressedEffect(
                    mContext, ContextCompat.getDrawable(
                        mContext,
                        com.zenlanix.lib.base.R.drawable.icon_popupwindow_setting
                    )
                )
            )
        }
        val addMember = PopupMenuItem(MORE_ITEM_2, "添加会员").apply {
            this.setIcon(
                DrawableUtils.applyPressedEffect(
                    mContext, ContextCompat.getDrawable(
                        mContext,
                        com.zenlanix.lib.base.R.drawable.icon_popupwindow_add_member
                    )
                )
            )
        }
        val chargingSetting = PopupMenuItem(MORE_ITEM_3, "充值设置").apply {
            this.setIcon(
                DrawableUtils.applyPressedEffect(
                    mContext, ContextCompat.getDrawable(
                        mContext,
                        com.zenlanix.lib.base.R.drawable.icon_popupwindow_transfer_in
                    )
                )
            )
        }
        PopupMenu(this, CollectionUtils.collectionsOf(bannerManage, addMember, chargingSetting), false).apply {
            setIdListener(object : PopupMenu.ItemIdListener {
                override fun onItemId(id: Long) {
                    // An id that matches none of the three items is ignored. The third branch
                    // builds its event name with prefixWithBookName, while the other two use fixed
                    // beauty-book names.
                    when (id) {
                        MORE_ITEM_1 -> {
                            EventTracker.logClickEvent("美业账本_会员管理_会员设置")
                            startActivity(Intent(this@MemberListActivity, ShopVipLevelListActivity::class.java))
                        }
                        MORE_ITEM_2 -> {
                            EventTracker.logClickEvent("美业账本_会员管理_添加会员")
                            AddMemberActivity.start(this@MemberListActivity)
                        }
                        MORE_ITEM_3 -> {
                            EventTracker.logClickEvent(EventTracker.prefixWithBookName( "_会员管理_充值设置"))
                            RechargeSettingListActivity.start(this@MemberListActivity)
                        }
                    }
                }
            })
        }
    }

    companion object {
        /**
         * [MENU_ID_MORE] 弹窗子项
         */
        private const val MORE_ITEM_1 = 0L
        private const val MORE_ITEM_2 = 1L
        private const val MORE_ITEM_3 = 2L

        /**
         * Toolbar menu ids compared in onMenuItemSelect. They form a separate set from the popup
         * item ids above, so the shared value 1 does not clash.
         */
        private const val MENU_ID_SEARCH = 1
        private const val MENU_ID_MORE = 2
    }
}
