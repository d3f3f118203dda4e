/*
 * Hosts a SuperTransListFragment, found by tag, that shows a cross-book transaction report, wraps
 * the content view in an order drawer, and routes toolbar and popup menu choices to the filter,
 * search, edit-top, order and view-setting screens. onCreate loads account books, settles
 * templateSourceType, and then gives arguments to the fragment that the layout already holds.
 * Screens started for a result come back through onActivityResult, which reloads or resets the
 * fragment depending on the request code. Saving in the order drawer goes through
 * OrderChangeListener back into applySortConfig. Filters held in CrossBookTransHelper are cleared
 * when the activity is destroyed.
 */
package com.beltezo.biz.crossbook

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.supertrans.v12.SuperTransMainAdapter
import com.beltezo.biz.supertrans.v12.activity.SuperEditTopActivityV12
import com.beltezo.biz.supertrans.v12.activity.SuperTransListFragment
import com.beltezo.biz.supertrans.v12.activity.SuperTransViewSettingActivityV12
import com.beltezo.biz.supertrans.v12.model.CrossBookModel
import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.book.db.model.TransactionListTemplateVo
import com.beltezo.model.OrderModel
import com.beltezo.trans.R
import com.beltezo.widget.orderdrawer.OrderDrawerLayout
import com.beltezo.widget.orderdrawer.OrderMenuLayout
import unnamed.DrawableUtils
import unnamed.EventTracker
import unnamed.PopupMenu
import unnamed.ToastParams
import unnamed.PopupMenuItem
import unnamed.TransSortOrderFactory
import unnamed.dimensionToPx

class CrossBookMainActivity : BaseToolBarActivity(), SuperTransListFragment.TemplateCallback, SuperTransMainAdapter.FilterClickListener {
    /**
     * Used both to find the fragment and as the "pre_activity" extra passed to the filter screen.
     */
    private val CROSSBOOK_FRAGMENT_TAG = "SuperTransListFragment"

    @JvmField
    var templateSourceType: Int = 0

    /**
     * Restored from "re_create_key" in the saved state; while true, the next onActivityResult is
     * ignored once and the flag is reset.
     */
    private var recreating: Boolean = false
    private lateinit var drawerLayout: OrderDrawerLayout
    private var popupMenu: PopupMenu? = null


    /**
     * Looked up on every access, so it is null until a fragment with the tag exists; every getter
     * and helper below reads it with a safe call.
     */
    private val fragment: SuperTransListFragment?
        get() = supportFragmentManager.findFragmentByTag(CROSSBOOK_FRAGMENT_TAG) as? SuperTransListFragment


    private val templateConfig: SuperTransTemplateConfig?
        get() = fragment?.templateConfig


    /**
     * Falls back to 7 when there is no fragment.
     */
    private val listViewType: Int
        get() = fragment?.sortType ?: 7


    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a fresh start, so recreating stays false.
        savedInstanceState?.let {
            recreating = it.getBoolean("re_create_key", false)
        }
        setContentView(R.layout.activity_cross_book_main)
        CrossBookTransHelper.loadAccountBooks()

        // A value already set by injection wins; the intent is read only when the field is still
        // 0, and a missing extra leaves it at 0.
        if (templateSourceType == 0) {
            templateSourceType = intent.getIntExtra("system_own_template", 0)
        }
        setBackTitle("跨账本报表")
        if (templateSourceType != 0) {
            toolbar?.setToolbarType(0)
        }
        // Each creation builds a new CrossBookModel and marks the fragment as cross-book.
        val crossBookModel = Bundle()
        crossBookModel.putSerializable("args_dao_model", CrossBookModel())
        crossBookModel.putBoolean("args_is_cross_book", true)
        val fragment = supportFragmentManager.findFragmentByTag(CROSSBOOK_FRAGMENT_TAG)
        // The !! throws if the layout did not produce a fragment under CROSSBOOK_FRAGMENT_TAG.
        fragment!!.arguments = crossBookModel
        EventTracker.logView("跨账本报表首页")
    }

    override fun onDestroy() {
        super.onDestroy()
        CrossBookTransHelper.clearFilters()
    }

    /**
     * Registers this activity so the fragment's showTemplateList and setPageTitle calls reach it.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is SuperTransListFragment) {
            fragment.setTemplateCallback(this)
        }
    }

    /**
     * Back closes an open drawer menu first and only leaves the screen when there is nothing to
     * close.
     */
    override fun onBackPressed() {
        if (drawerLayout.tryCloseMenu()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * This is the only place drawerLayout is assigned, and the lateinit field must be set before
     * onBackPressed or setupOrderDrawer run. A null view makes the !! throw.
     */
    override fun setContentView(view: View?) {
        val menuLayout = OrderMenuLayout(this)
        drawerLayout = OrderDrawerLayout(this, view!!, menuLayout)
        super.setContentView(drawerLayout)
    }

    /**
     * The ids 101, 102 and 103 are matched in onMenuItemSelect. For a nonzero templateSourceType
     * no items are added, yet the method still returns true.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>?): Boolean {
        if (templateSourceType == 0) {
            val filter = ToastParams(applicationContext, 0, 101, 0, getString(R.string.trans_common_res_id_416))
            filter.setIconRes(com.zenlanix.lib.base.R.drawable.icon_filter_v12)
            menuItemList?.add(filter)

            val search = ToastParams(applicationContext, 0, 102, 0, getString(R.string.BaseObserverNavTitleBarActivity_res_id_0))
            search.setIconRes(com.zenlanix.lib.base.R.drawable.icon_search_v12)
            menuItemList?.add(search)

            val more = ToastParams(applicationContext, 0, 103, 0, getString(R.string.trans_common_res_id_352))
            more.setIconRes(com.zenlanix.lib.base.R.drawable.icon_more_v12)
            menuItemList?.add(more)
        }
        return true
    }

    /**
     * The toolbar's right menu is hidden while the drop menu is expanded and shown again when it
     * collapses.
     */
    override fun onDropMenuToggle(expanded: Boolean) {
        if (expanded) {
            toolbar.setRightMenuVisible(false)
        } else {
            toolbar.setRightMenuVisible(true)
        }
    }

    /**
     * The item id is read from gravity. A null item or an unknown id does nothing here, and super
     * is called in every case.
     */
    override fun onMenuItemSelect(suiMenuItem: ToastParams?): Boolean {
        val menuId = suiMenuItem?.gravity
        if (menuId != null && menuId == 101) {
            onFilterClick()
            EventTracker.logClick("跨账本报表首页_筛选条件_顶部导航")
        } else if (menuId != null && menuId == 102) {
            openSearch()
            EventTracker.logClick("跨账本报表首页_搜索")
        } else if (menuId != null && menuId == 103) {
            showMorePopup()
            EventTracker.logClick("跨账本报表首页_更多")
        }
        return super.onMenuItemSelect(suiMenuItem)
    }

    /**
     * Item ids 4 to 7 match the branches in the listener, which receives Long ids, hence 4L to 7L.
     * isSystemTemplate is passed to PopupMenu.
     */
    private fun createMorePopup() {
        val isSystemTemplate = templateSourceType != 0

        val menuList = ArrayList<PopupMenuItem>()
        val edt = PopupMenuItem(title = getString(R.string.SuperTransactionMainActivity_res_id_134))
        edt.setItemId(4)
        edt.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.icon_popupwindow_edit_top_board)))
        menuList.add(edt)

        val filter = PopupMenuItem(title = getString(R.string.trans_common_res_id_416))
        filter.setItemId(5)
        filter.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.icon_popupwindow_trans_filter)))
        menuList.add(filter)

        val order = PopupMenuItem(title = getString(R.string.trans_common_res_id_order))
        order.setItemId(6)
        order.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.icon_popupwindow_view_order)))
        menuList.add(order)

        val view = PopupMenuItem(title = getString(R.string.trans_common_res_id_376))
        view.setIcon(DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, com.zenlanix.lib.base.R.drawable.icon_popupwindow_view_setting)))
        view.setItemId(7)
        menuList.add(view)

        popupMenu = PopupMenu(activity, menuList, isSystemTemplate)
        popupMenu!!.setIdListener { id ->
            if (id == 4L) {
                openEditTop()
            } else if (id == 5L) {
                onFilterClick()
                EventTracker.logClick("跨账本报表首页_更多_筛选")
            } else if (id == 6L) {
                setupOrderDrawer()
                EventTracker.logClick("跨账本报表首页_更多_排序")
            } else if (id == 7L) {
                openViewSettings()
                EventTracker.logClick("跨账本报表首页_更多_视图")
            }
        }
    }

    /**
     * The popup is built once and reused, except that type 9 rebuilds it on every show. yOffset is
     * the top of the visible frame plus dimensionToPx(30f); for example, a top of 72 with a
     * conversion of 90 gives 162.
     */
    private fun showMorePopup() {
        if (popupMenu == null || templateSourceType == 9) {
            createMorePopup()
        }
        val rootView = window.decorView
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val yOffset = rect.top + activity.dimensionToPx(30f)
        var xOffset: Int
        if (templateSourceType == 0) {
            xOffset = activity.dimensionToPx(3f)
        } else {
            xOffset = activity.dimensionToPx(20.5f)
        }
        popupMenu?.showAtBottomRight(rootView, xOffset, yOffset)
    }

    /**
     * Returns without showing anything when there is no fragment or no template config. The
     * listener captures the config and view type as they are when the drawer opens.
     */
    private fun setupOrderDrawer() {
        val config = templateConfig ?: return
        val transSort = config.transSort
        val viewType = listViewType
        drawerLayout.setOnOrderDrawerListener(
                OrderChangeListener(config, viewType, this))
        drawerLayout.showOrder(TransSortOrderFactory.createOrderModel(transSort, viewType))
    }

    /**
     * Public so that OrderChangeListener can forward a saved sort to the fragment.
     */
    fun applySortConfig(newSortConfig: SuperTransTemplateConfig.SectionConfig) {
        fragment?.applySortConfig(newSortConfig)
    }

    private fun openEditTop() {
        val editTopAction = Intent(activity, SuperEditTopActivityV12::class.java)
        editTopAction.putExtra("is_cross_book", true)
        // Request code 1 leads to reloadListFragment on RESULT_OK.
        startActivityForResult(editTopAction, 1)
    }

    private fun openViewSettings() {
        val settingsIntent = Intent(activity, SuperTransViewSettingActivityV12::class.java)
        settingsIntent.putExtra("trans_from", 9)
        // The bottom-toolbar flag comes from fragment.hasMoreData, and trans_view_type comes from
        // isPresenterReady. Both are false when there is no fragment.
        settingsIntent.putExtra("show_bottom_toolbar", this.isBottomToolbarShown)
        settingsIntent.putExtra("trans_view_type", isTransViewType())
        settingsIntent.putExtra("is_cross_book", true)
        settingsIntent.putExtra("template_source_type", templateSourceType)
        // Request code 2 leads to refreshListFragment, which resets the filter, on RESULT_OK.
        startActivityForResult(settingsIntent, 2)
    }

    private fun reloadListFragment() {
        fragment?.reloadData()
    }

    private fun refreshListFragment() {
        fragment?.resetFilter()
    }

    override fun onFilterClick() {
        // The filter screen is started without a result, so returning from it never passes through
        // onActivityResult.
        val intent = Intent(activity, CrossBookTransFilterActivity::class.java)
        intent.putExtra("pre_activity", CROSSBOOK_FRAGMENT_TAG)
        startActivity(intent)
    }

    private fun isTransViewType(): Boolean {
        return fragment?.isPresenterReady() ?: false
    }

    private fun openSearch() {
        launch2(CrossBookSearchActivity::class.java)
    }

    private val isBottomToolbarShown: Boolean
        get() = fragment?.hasMoreData() ?: false

    override fun showTemplateList(templateVoList: List<TransactionListTemplateVo?>, viewType: Long) {

    }

    /**
     * A centered title replaces the back title style when the fragment asks for it.
     */
    override fun setPageTitle(title: String, isCenterTitle: Boolean) {
        if (isCenterTitle) {
            setCenterTitle2(title)
        } else {
            setBackTitle(title)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This check comes first, so after a recreation the first result is dropped whatever its
        // code.
        if (recreating) {
            recreating = false
            return
        }
        // With RESULT_OK, request 3 finishes the activity; it matches neither branch below.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            finish()
        }
        if (resultCode == Activity.RESULT_OK) {
            if (2 == requestCode) {
                refreshListFragment()
            } else if (requestCode == 1) {
                reloadListFragment()
            }
        }
    }

    /**
     * A null config from the factory is ignored, so the fragment keeps its current sort.
     */
    class OrderChangeListener(private val config: SuperTransTemplateConfig, private val viewType: Int, private val owner: CrossBookMainActivity) : OrderDrawerLayout.OrderListener {

        override fun onOrderSaved(model: OrderModel) {
            val orderConfig = TransSortOrderFactory.createTemplateConfig(config.templateId, config.sourceType, model, viewType)
            if (orderConfig != null) {
                owner.applySortConfig(orderConfig)
            }
        }
    }

    companion object
}
