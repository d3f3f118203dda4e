/*
 * Routes into the template market in one of three ways. If the intent has a "url" extra, it
 * forwards that same intent to TemplateLocalActivity. If MarketUrlProvider supplies a market URL,
 * it opens "/forum/detail" with a dfrom parameter added. Otherwise it shows a non-swipeable
 * two-page pager holding the local and market fragments, with tabs in the toolbar. Every exit
 * through finish turns the sync flag on. The back key on the second page lets the market fragment
 * collapse before leaving.
 */
package com.beltezo.biz.main.templatemarket.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.beltezo.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.main.templatemarket.fragment.TemplateLocalFragmentV12
import com.beltezo.biz.main.templatemarket.fragment.TemplateMarketFragmentV12
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.NoScrollSupportViewPager
import com.beltezo.widget.toolbar.SuiToolbar
import com.ixterio.ui.tablayout.SuiTabLayout
import unnamed.MarketUrlProvider
import unnamed.PreferenceHelper

class TemplateMarketMainActivityV12 : BaseToolBarActivity() {

    private lateinit var tabLayout: SuiTabLayout
    private lateinit var viewPager: NoScrollSupportViewPager
    private var localFragment: TemplateLocalFragmentV12? = null
    private var marketFragment: TemplateMarketFragmentV12? = null
    private lateinit var fragmentList: MutableList<Fragment>

    companion object {}

    override fun finish() {
        super.finish()
        // This also runs on the two early-redirect paths in onCreate, since both call finish.
        if (!PreferenceHelper.isSyncFlagOn()) {
            PreferenceHelper.setSyncFlagOn(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val url = intent?.getStringExtra("url")
        // Defaults to "abmzd" and ends up as the dfrom value in the market URL.
        val source = intent?.getStringExtra("src")?:"abmzd"

        if (!TextUtils.isEmpty(url)) {
            // Reuses the incoming intent so every extra, including "url", reaches
            // TemplateLocalActivity.
            intent.setClass(this, TemplateLocalActivity::class.java)
            startActivity(intent)
            finish()
            return
        }

        val templateUrl = MarketUrlProvider.getAccountBookMarketUrl()
        if (templateUrl != null) {
            // If the URL already has a query, dfrom goes first: "index.html?a=1" becomes
            // "index.html?dfrom=abmzd&a=1"; otherwise "index.html" becomes
            // "index.html?dfrom=abmzd". Every occurrence in the string is replaced.
            if (templateUrl.contains("index.html?")) {
                MRouter.get().build("/forum/detail")
                    .withString("url", templateUrl.replace("index.html?", "index.html?dfrom=${source}&"))
                    .navigation(mContext)
            } else {
                MRouter.get().build("/forum/detail")
                    .withString("url", templateUrl.replace("index.html", "index.html?dfrom=${source}"))
                    .navigation(mContext)
            }
            finish()
            return
        }

        // Order matters: viewPager must be assigned before the adapter is set, fragmentList must
        // exist before getCount reads it, and restoreTabPosition returns early unless the adapter
        // is set.
        setContentView(R.layout.template_market_main_layout)
        initViewPager()
        initFragments()
        setupViewPager()
        restoreTabPosition()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only page 1 hosts marketFragment; a true result means it collapsed something and the
            // back press is consumed.
            if (viewPager.currentItem == 1) {
                if (marketFragment!!.collapseIfExpanded()) {
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar!!.setToolbarType(2)
        setBackTitleRes(R.string.choose_acc_book_template_action_bar_res_id_0)
        // tabLayout is assigned here and later linked to the pager in setupViewPager.
        tabLayout = toolbar.tabLayout
        tabLayout.addTabTitles(
            arrayListOf(
                getString(com.zenlanix.lib.base.R.string.dynamic_text),
                getString(R.string.news_following_activity_custom_action_bar_res_id_2)
            )
        )
    }

    private fun initViewPager() {
        viewPager = findViewById(R.id.vp_template_main)
        viewPager.setNoScroll(true)
    }

    private fun initFragments() {
        // These tags follow the names FragmentPagerAdapter gives its fragments, so after
        // recreation the existing instances are reused instead of new ones being added beside
        // them.
        localFragment = supportFragmentManager.findFragmentByTag("android:switcher:${R.id.vp_template_main}:0") as? TemplateLocalFragmentV12 ?: TemplateLocalFragmentV12()
        marketFragment = supportFragmentManager.findFragmentByTag("android:switcher:${R.id.vp_template_main}:1") as? TemplateMarketFragmentV12 ?: TemplateMarketFragmentV12()
        fragmentList = ArrayList()
        fragmentList.add(localFragment!!)
        fragmentList.add(marketFragment!!)
    }

    private fun restoreTabPosition() {
        if (viewPager.adapter == null) return
        var tabPosition = -1
        val intent = intent
        if (intent != null) {
            // Accepts the position as an int or as a digits-only string, so "1" and 1 both select
            // page 1.
            tabPosition = intent.getIntExtra("extra_tab_position", -1)
            if (tabPosition < 0) {
                val tabPositionStr = intent.getStringExtra("extra_tab_position")
                if (tabPositionStr != null && TextUtils.isDigitsOnly(tabPositionStr)) {
                    tabPosition = tabPositionStr.toIntOrNull() ?: -1
                }
            }
        }

        // Out-of-range values fall back to the current page: with two fragments, 5 or -1 leaves
        // the pager where it is.
        tabPosition = when {
            tabPosition < 0 -> viewPager.currentItem
            tabPosition >= fragmentList.size -> viewPager.currentItem
            else -> tabPosition
        }
        viewPager.currentItem = tabPosition
    }

    private fun setupViewPager() {
        viewPager.adapter = TemplateMarketPagerAdapter(supportFragmentManager)
        tabLayout.setupWithViewPager(viewPager)
        // Page 0 is the default; restoreTabPosition may override it right after.
        viewPager.setCurrentItem(0, true)
    }

    inner class TemplateMarketPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int = fragmentList.size
        override fun getItem(position: Int): Fragment = fragmentList[position]
        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> getString(R.string.MainDrawer_res_id_10)
                1 -> getString(R.string.mymoney_common_res_id_234)
                else -> ""
            }
        }
    }
}
