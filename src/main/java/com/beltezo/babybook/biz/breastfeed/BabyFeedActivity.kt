/*
 * Shows four record tabs (breastFeed, aidFeed, excrement, sleep) in a ViewPager where swiping is
 * turned off. onCreate reads the requested type from the launch intent and finds the views. It
 * starts watching the view model's errorState, asks the view model to check access, then builds
 * one fragment per tab and selects the tab whose type matched. A tab's position in tabTypes is the
 * shared key for everything else: fragments, tab titles, add-record type codes and click tracking
 * all look up that same index, so their order must stay in step.
 */
package com.beltezo.babybook.biz.breastfeed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zenlanix.lib.base.R.drawable
import com.beltezo.babybook.R
import com.beltezo.babybook.biz.breastfeed.fragment.AidFeedFragment
import com.beltezo.babybook.biz.breastfeed.fragment.BreastFeedFragment
import com.beltezo.babybook.biz.breastfeed.fragment.ExcrementFragment
import com.beltezo.babybook.biz.breastfeed.fragment.SleepFragment
import com.beltezo.babybook.biz.breastfeed.viewmodel.BabyFeedVM
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.trans.R.string
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.InterceptViewPager
import com.beltezo.widget.toolbar.SuiToolbar
import com.ixterio.ui.tablayout.SuiTabLayout
import unnamed.BaseApplication
import unnamed.CollectionUtils
import unnamed.EventTracker
import unnamed.TextContentDialog
import unnamed.ToastParams

class BabyFeedActivity : BaseToolBarActivity() {

    private var pager: InterceptViewPager? = null
    private var tabLayout: SuiTabLayout? = null

    /**
     * This is the requested tab type. It stays "breastFeed" unless the launch intent carries
     * another, and a value not in tabTypes leaves selectedIndex at 0.
     */
    private var fragmentType: String = "breastFeed"
    private var selectedIndex: Int = 0
    private var pagerAdapter: AddTransPagerAdapter? = null
    /**
     * The order here fixes the page order, and every index-based lookup (fragments, titles, the
     * add action) relies on it.
     */
    private var tabTypes: List<String> = CollectionUtils.listOf(
        *arrayOf("breastFeed", "aidFeed", "excrement", "sleep")
    )

    private val fragments = ArrayList<Fragment>()
    private val viewModel: BabyFeedVM by ViewModelUtil.activityViewModel(this, BabyFeedVM::class)

    /**
     * 集中管理类型到 FragmentType 的映射
     */
    private fun getFragmentTypeCode(type: String): Int {
        // Turns a tab type into the integer passed as fragmentType to the add-record route. For
        // example, "excrement" gives 14, and an unknown type gives 0.
        return when (type) {
            "breastFeed" -> 12
            "aidFeed" -> 13
            "excrement" -> 14
            "sleep" -> 15
            else -> 0
        }
    }

    private fun createFragment(type: String): Fragment? {
        // Returns null for an unknown type, which initFragments drops. Because tabTypes holds only
        // the four known types, every tab gets a fragment and fragments stays index-aligned with
        // tabTypes.
        return when (type) {
            "breastFeed" -> BreastFeedFragment()
            "aidFeed" -> AidFeedFragment()
            "excrement" -> ExcrementFragment()
            "sleep" -> SleepFragment()
            else -> null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.baby_breast_feed_activity)

        setBackTitleRes(string.trans_common_res_id_777)

        // A missing extra falls back to the first tab's type.
        fragmentType = intent.getStringExtra("typeFragment") ?: "breastFeed"

        initViews()
        observeViewModel()
        // Runs after the observer is registered, so an error result from the check reaches
        // observeViewModel.
        viewModel.checkRequestAllowed()

        // Fragments must exist before setupViewPager, because the adapter reads the fragments list
        // for its count and pages.
        initFragments()
        setupViewPager()
    }

    /**
     * 初始化View控件
     */
    private fun initViews() {
        pager = findViewById(R.id.trans_pager)
        tabLayout = findViewById(R.id.trans_type_tsv)
    }

    /**
     * 监听ViewModel状态
     */
    private fun observeViewModel() {
        // Code 1 asks for login and closes the screen whichever button is pressed. Code 2 only
        // informs and keeps the screen open. Any other value, including the reset 0, does nothing.
        viewModel.errorState.observe(this) { error ->
            when (error) {
                1 -> { // 未登录
                    TextContentDialog.TextContentDialogBuilder(mContext)
                        .setTitle("提示")
                        .setContent("请先登录随手记")
                        .setCancelable(false)
                        .setPositiveButton("登录") { v, m ->
                            ActivityNavHelper.openLogin(mContext)
                            finish()
                        }
                        .setNegativeButton("取消"){v, m->
                            finish()
                        }
                        .show()
                    // Resetting to 0 keeps the same error from opening the dialog again if the
                    // last value is delivered to the observer once more.
                    viewModel.errorState.value = 0
                }

                2 -> { // 需要同步账本
                    TextContentDialog.TextContentDialogBuilder(mContext)
                        .setTitle("提示")
                        .setContent("请升级成同步账本")
                        .setCancelable(false)
                        .setPositiveButton("确定", null)
                        .show()

                    viewModel.errorState.value = 0 // 清除状态
                }
            }
        }
    }

    override fun onCustomMenuClick(toastParams: ToastParams) {
        super.onCustomMenuClick(toastParams)

        // With no pager, the first tab is assumed. For example, a pager on page 1 picks "aidFeed",
        // so the route gets code 13 and the aidFeed add event is logged.
        val currentIndex = pager?.currentItem ?: 0
        val selectedType = tabTypes[currentIndex]

        MRouter.get().build("/trans/v12_add_trans")
            .withInt("fragmentType", getFragmentTypeCode(selectedType))
            .navigation(BaseApplication.application)

        trackAddClick(selectedType)
    }

    private fun trackAddClick(type: String) {
        when (type) {
            "breastFeed" -> EventTracker.logClickEvent("喂养卡片_喂养记录_哺乳_添加")
            "aidFeed" -> EventTracker.logClickEvent("喂养卡片_喂养记录_辅食_添加")
            "excrement" -> EventTracker.logClickEvent("喂养卡片_喂养记录_便便_添加")
            "sleep" -> EventTracker.logClickEvent("喂养卡片_喂养记录_睡眠_添加")
        }
    }

    /**
     * 初始化 Fragment 列表
     */
    private fun initFragments() {
        tabTypes.forEachIndexed { index, type ->
            if (type == fragmentType) selectedIndex = index
            val fragment = createFragment(type)
            fragment?.let { fragments.add(it) }
        }
    }

    /**
     * 设置 ViewPager 与 TabLayout
     */
    private fun setupViewPager() {
        pagerAdapter = AddTransPagerAdapter(supportFragmentManager)
        pager?.adapter = pagerAdapter
        pager?.setPagingEnabled(false)
        // A limit of 4 covers every other page from any of the four, so no tab's fragment is torn
        // down while switching.
        pager?.offscreenPageLimit = 4
        tabLayout?.setupWithViewPager(pager!!)
        // Runs after setupWithViewPager, so the pager follows the selected tab and opens on the
        // requested type.
        tabLayout?.selectTab(selectedIndex)
    }

    override fun styleToolbar(toolbar: SuiToolbar) {
        super.styleToolbar(toolbar)

        // 显示右侧菜单
        setMenuVisible(true)
        setMenuIconRes(drawable.icon_add_v12)
    }

    private fun isValidPosition(position: Int): Boolean {
        return position >= 0 && position < tabTypes.size
    }

    private fun getTypeTitle(type: String): String {
        return when (type) {
            "breastFeed" -> "哺乳"
            "aidFeed" -> "辅食"
            "excrement" -> "便便"
            "sleep" -> "睡眠"
            else -> ""
        }
    }

    /**
     * An out-of-range position yields an empty title instead of throwing.
     */
    private fun getTabTitle(position: Int): CharSequence {
        if (!isValidPosition(position)) return ""
        return getTypeTitle(tabTypes[position])
    }

    /**
     * Reads the activity's fragments list directly, so getCount and getItem depend on
     * initFragments having run first.
     */
    inner class AddTransPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence {
            return getTabTitle(position)
        }
    }

    companion object {
        /**
         * type should be one of the tabTypes strings to open that tab; anything else opens the
         * first tab.
         */
        fun startActivity(context: Context, type: String) {
            val intent = Intent(context, BabyFeedActivity::class.java)
            intent.putExtra("typeFragment", type)
            context.startActivity(intent)
        }
    }
}
