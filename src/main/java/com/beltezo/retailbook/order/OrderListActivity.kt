/*
 * Shows sale and purchase order lists as two tabs. Each tab is an OrderListFragment in a
 * ViewPager, with a search action in the toolbar. onCreate inflates the binding, sets the title
 * and logs the initial sale-list view before wiring the pager to the tab layout. Page selection
 * logs a view event for the list now shown, and leaving a tab logs a click event keyed on that
 * tab's position. launch starts the screen from any Context.
 */
package com.beltezo.retailbook.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenlanix.lib.base.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.OrderListActivityBinding
import com.ixterio.ui.tablayout.SuiTabLayout
import unnamed.EventTracker
import unnamed.ToastParams

/**
 * 单据列表
 */
class OrderListActivity : BaseToolBarActivity() {
    lateinit var binding: OrderListActivityBinding

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams?>?): Boolean {
        // Adds one menu item with gravity 2 as the search action. onMenuItemSelect matches on the
        // same value, so the two must change together.
        val menuItem = ToastParams(this, 2, "")
        menuItem.iconRes = R.drawable.icon_action_bar_search
        menuItemList?.add(menuItem)
        return super.fillToolbarMenu(menuItemList)
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {
        if (suiMenuItem.gravity == 2) {
            SearchOrderActivity.start(this)
        }
        return super.onMenuItemSelect(suiMenuItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrderListActivityBinding.inflate(layoutInflater)
        // setupViewPager reads the pager and tab views from binding, so it must run after the
        // binding is inflated and set here.
        setContentView(binding.root)
        setBackTitle(getString(com.beltezo.bizbook.R.string.title_order_list))
        EventTracker.logViewWithExtra("零售_单据_浏览", "销售单")
        setupViewPager()
    }

    fun setupViewPager() {
        val orderPagerAdapter = OrderPagerAdapter(supportFragmentManager)
        binding.vp.adapter = orderPagerAdapter
        // Tab titles come from getPageTitle, so position 0 is the sale tab and position 1 is the
        // purchase tab.
        binding.orderTypeTab.setupWithViewPager(binding.vp)
        binding.orderTypeTab.addOnTabSelectedListener(object : SuiTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: SuiTabLayout.Tab) {
            }

            override fun onTabUnselected(tab: SuiTabLayout.Tab) {
                // This runs for the tab being left, so switching from sale to purchase logs the
                // sale click event.
                if (tab.position == 0) {
                    EventTracker.logClickEvent("零售_单据_销售单")
                } else {
                    EventTracker.logClickEvent("零售_单据_进货单")
                }
            }

            override fun onTabSelected(tab: SuiTabLayout.Tab) {
            }

        })
        binding.vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
            override fun onPageSelected(position: Int) {
                // Position 0 is the sale page. Any other position is treated as the purchase page.
                if (position == 0) {
                    EventTracker.logViewWithExtra("零售_单据_浏览", "销售单")
                } else {
                    EventTracker.logViewWithExtra("零售_单据_浏览", "进货单")
                }
            }

        })
    }

    class OrderPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {
        /**
         * The order must match getPageTitle: index 0 lists "sale" and index 1 lists "purchase",
         * which makes getCount 2.
         */
        private val fragments = mutableListOf(
            OrderListFragment.newInstance("sale"),
            OrderListFragment.newInstance("purchase")
        )
        override fun getItem(position: Int): OrderListFragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): String {
            return if (position == 0) "销售单" else "进货单"
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * FragmentPagerAdapter reuses a fragment the FragmentManager already holds, for example
         * after the activity is recreated, instead of calling getItem. Storing the returned
         * instance keeps fragments pointing at the fragment actually shown.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val obj = super.instantiateItem(container, position)
            fragments[position] = obj as OrderListFragment
            return obj
        }
    }



    companion object {
        @JvmStatic
        fun launch(context: Context) {
            // Uses the given context as it is, with no intent flags added.
            val intent = Intent(context, OrderListActivity::class.java)
            context.startActivity(intent)
        }
    }

}
