/*
 * Hosts the account book screen: a top bar, a pull-to-refresh layout that runs a background sync,
 * and a tabbed pager whose tabs come from pageTypes. onActivityCreated wires it in order:
 * initTopBar builds the first pager, observeViewModels reacts to unread counts and the book list,
 * and bindListeners attaches clicks, event subscriptions and refresh callbacks. The book list
 * observer edits pageTypes and rebuilds the pager whenever the tab count no longer matches it,
 * while currentPosition carries the selected tab across rebuilds and decides which tab title is
 * bold. Sync progress flows from BackgroundSyncTask through one shared callback into the refresh
 * header and homeVm.
 */
package com.beltezo.biz.home.books

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.sqlite.exception.SQLiteNotCloseException
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.crossbook.CrossBookMainActivity
import com.beltezo.biz.home.HomeActivity
import com.beltezo.biz.home.HomeVM
import com.beltezo.biz.home.books.accountbook.AccBookVM
import com.beltezo.biz.home.books.accountbook.AccountBookFragment
import com.beltezo.biz.home.books.accountbook.AccountBookPageType
import com.beltezo.biz.home.search.SearchAccountBookActivity
import com.beltezo.book.helper.RssAccountBookHelper
import com.beltezo.cloud.helper.ServiceHealthHelper
import com.beltezo.data.kv.AppKv
import com.beltezo.databinding.FragmentBooksBinding
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.sync.widget.BackgroundSyncTask
import com.beltezo.sync.widget.BackgroundSyncTaskStub
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.R
import com.ixterio.ui.tablayout.SuiTabLayout
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import unnamed.AccountBookManager
import unnamed.BookSharedPreferences
import unnamed.AccountBookService
import unnamed.AccountManager
import unnamed.AppContextHolder3
import unnamed.EventTracker2
import unnamed.EventTracker6
import unnamed.GuestIdManager
import unnamed.NetworkUtils2
import com.scwang.smartrefresh.layout.api.RefreshHeader
import unnamed.RefreshListenerAdapter
import unnamed.ToastUtils
import unnamed.ViewThemeHelper
import com.jakewharton.rxbinding2.view.RxView
import unnamed.observeEvents

class BooksFragment : BaseFragment() {
    /**
     * Replaced by a fresh instance on every setupPager call, so it only reflects pageTypes as they
     * were at the last rebuild.
     */
    lateinit var adapter: AccountBookFragmentAdapter

    lateinit var binding: FragmentBooksBinding

    /**
     * Tab order is the page order: index 0 is ALL and index 2 is I_INVOLVE, which onResume relies
     * on. I_SUBSCRIBE is appended or removed at runtime by the book list observer.
     */
    val pageTypes = arrayListOf(
        AccountBookPageType.ALL,
        AccountBookPageType.I_CREATE,
        AccountBookPageType.I_INVOLVE,
        AccountBookPageType.I_SUBSCRIBE,
    )

    /**
     * Selected tab index, written by the page listener and restored into the pager after each
     * rebuild.
     */
    var currentPosition = 0

    private val homeVm by ViewModelUtil.parentActivityViewModel(this, HomeVM::class)

    private val accBookVm by ViewModelUtil.parentActivityViewModel(this, AccBookVM::class)

    private fun observeViewModels() {
        homeVm.unreadCount.observe(viewLifecycleOwner) {
            binding.actionBarLy.tvMessageCount?.run {
                // Null and zero both hide the badge, so a count of 0 never shows as "0".
                if (it != null && it != 0) {
                    text = it.toString()
                    binding.actionBarLy.tvMessageCount?.visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }

        // Runs on every book list change. I_SUBSCRIBE is first re-added at the end if missing,
        // then removed again unless some book needs share records, so the list ends with it only
        // when such a book exists.
        homeVm.accountBooks.observe(viewLifecycleOwner) { books ->
            // 仅在有订阅账本时展示订阅Tab
            if (!pageTypes.contains(AccountBookPageType.I_SUBSCRIBE)) {
                pageTypes.add(AccountBookPageType.I_SUBSCRIBE)
            }

            // 有可用的跨账本时显示跨账本入口
            var hasCrossBook = false
            var hasCommonBook = false
            // A book counted as a shared-record book is never also counted as a cross book,
            // because of the else branch.
            for (book in books) {
                if (RssAccountBookHelper.needsShareRecord(book)) {
                    hasCommonBook = true
                } else if (book.isNormalOccasion || book.hasSpecialOccasion()) {
                    hasCrossBook = true
                }
            }

            binding.crossBookReportTv.visibility = if (hasCrossBook) View.VISIBLE else View.GONE

            if (!hasCommonBook) {
                pageTypes.remove(AccountBookPageType.I_SUBSCRIBE)
            }

            // Rebuilds only on a count mismatch. Example: four tabs showing and no shared-record
            // book leaves pageTypes at three, 3 != 4, so the pager is rebuilt.
            if (binding.tabLayout.tabCount != pageTypes.size) {
                setupPager()
            }
        }
    }

    /**
     * Opens the cross book screen, first making sure some book is current.
     */
    private fun openCrossBook() {
        if (AccountBookManager.getInstance().getCurrentBook() == null) {
            val books = AccountBookService.getAccountBookList()
            val sycedBooks = AccountBookService.getLocalAccountBookList()
            // Remote and local lists are merged and the first entry becomes the current book.
            books.addAll(sycedBooks)

            if (books.isEmpty()) {
                ToastUtils.show("没有支持的账本类型")
                return
            }

            try {
                AccountBookManager.getInstance().switchBook2(books[0])
            } catch (exception: SQLiteNotCloseException) {
                ToastUtils.show("没有支持的账本类型")
                return
            }
        }

        val lastShowTemplateId = BookSharedPreferences.getDefault().superTransTemplateLastShow
        val intent = Intent(mContext, CrossBookMainActivity::class.java).apply {
            putExtra("system_own_template", 0)
            putExtra("template_id", lastShowTemplateId)

            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (mContext !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        mContext.startActivity(intent)
    }

    private fun setupPager() {
        // Does nothing while the fragment is detached from its activity.
        activity?.let {
            adapter = AccountBookFragmentAdapter()
            binding.viewPager.adapter = adapter
            binding.tabLayout.setupWithViewPager(binding.viewPager)
            // Keeps two pages on each side of the current one alive.
            binding.viewPager.offscreenPageLimit = 2
            binding.viewPager.currentItem = currentPosition

            // Each call adds another listener to the same ViewPager.
            binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    currentPosition = position
                    updateTabTypefaces()
                }
            })

            updateTabTypefaces()
        }
    }

    /**
     * Bolds the title of the tab at currentPosition and resets every other tab to the default
     * typeface.
     */
    private fun updateTabTypefaces() {
        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(i)
            val textView = tab?.tabView?.findViewById<TextView>(SuiTabLayout.getTextViewId())
            textView?.typeface = if (currentPosition == i) {
                Typeface.DEFAULT_BOLD
            } else {
                Typeface.DEFAULT
            }
        }
    }

    private fun bindListeners() {
        binding.actionBarLy.flMessage.setOnClickListener {
            MRouter.get().build("/message/message_center_v12").navigation()
            val jsonObject = JSONObject().apply {
                put("search_from", "首页")
            }
            EventTracker6.uploadClickEvent("随手记新首页_消息中心", jsonObject.toString())
        }

        binding.actionBarLy.ivQrScan.setOnClickListener {
            MRouter.get().build("/main/scan").navigation()
            EventTracker6.logClickEvent("个人中心_扫一扫")
        }

        binding.actionBarLy.llSearch?.let {
            // throttleFirst lets only the first click in each one-second window through, so fast
            // taps open one search screen.
            RxView.clicks(it).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                val fromBlock = "我的账本页"
                SearchAccountBookActivity.launch(mContext, 3, fromBlock)
                val json = JSONObject().apply {
                    put("search_from", fromBlock)
                }
                EventTracker6.logClickWithExtra("随手记新首页_全局搜索框", json.toString())
                EventTracker2.trackClick(String.format("%s_全局搜索框", fromBlock), "{\"search_from\":\"${fromBlock}\"}")
            }
        }

        // Shared by the "biz_member_review" event and the pull-to-refresh handler so both drive
        // the same header.
        val syncTaskProgressCallback = object : BackgroundSyncTaskStub() {
            override fun onProgress(progress: Float) {
                binding.mainLoadHeader.showSyncPercent(progress)
            }

            override fun onStart() {
                homeVm.setNeedRefresh(true)
                binding.mainLoadHeader.setLoadStatus(true)
            }

            // A failed sync triggers homeVm.reload. Either way the refresh flag and loading header
            // are cleared and the pull-to-refresh spinner is ended.
            override fun onFinish(success: Boolean, action: Int) {
                if (!success) {
                    homeVm.reload()
                }
                homeVm.setNeedRefresh(false)
                binding.mainLoadHeader.setLoadStatus(false)
                binding.refreshLayout.finishRefresh()
            }
        }
        observeEvents("biz_member_review") {
            BackgroundSyncTask(mContext, syncTaskProgressCallback, true).setPriority(Int.MAX_VALUE).execute()
        }
        observeEvents("restoreSuite") {
            binding.refreshLayout.u()
        }

        binding.crossBookReportTv.setOnClickListener {
            openCrossBook()
        }

        binding.refreshLayout.setOnMultiPurposeListener(object : RefreshListenerAdapter() {
            // Once the drag has faded the tip fully, it is hidden and AppKv.hasShowSyncTipsGuide
            // is saved, so initTopBar no longer shows it.
            override fun onHeaderReleased(header: RefreshHeader, isDragging: Int, stateChangedFromPrevious: Int) {
                if (binding.syncGuideTipLl.visibility == View.VISIBLE) {
                    if (binding.syncGuideTipLl.alpha <= 0) {
                        binding.syncGuideTipLl.visibility = View.GONE
                        AppKv.hasShowSyncTipsGuide = true
                    }
                }
            }

            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                extendHeight: Int
            ) {
                if (binding.syncGuideTipLl.visibility == View.VISIBLE) {
                    // Fades the tip as the header is pulled: percent 0.2 gives alpha 0.3, and
                    // percent 0.5 or more gives 0 or below, which onHeaderReleased treats as
                    // dismissed.
                    val alpha = 0.5f - percent
                    binding.syncGuideTipLl.alpha = alpha
                }
            }
        })

        binding.refreshLayout.i {
            // Syncing needs a user account or a local guest id.
            if (AccountManager.hasUserAccount() || GuestIdManager.hasLocalGuestId()) {
                BackgroundSyncTask(mContext, syncTaskProgressCallback, true).setPriority(Int.MAX_VALUE).execute()
            } else {
                ActivityNavHelper.openLogin(mContext)
                // No sync runs on this path, so the refresh is ended here instead of in onFinish.
                binding.refreshLayout.finishRefresh()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initTopBar runs first so the pager and tabs exist before the book list observer compares
        // tab counts.
        initTopBar()
        observeViewModels()
        bindListeners()
        lifecycleScope.launch {
            // getHealthStatus runs each time the view lifecycle reaches RESUMED and is cancelled
            // when it drops below that state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                ServiceHealthHelper.getHealthStatus()
            }
        }
        // Operation info is only requested while a network is available.
        if (NetworkUtils2.isNetworkAvailable(AppContextHolder3.context)) {
            accBookVm.queryOperationInfo()
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            EventTracker6.logView("账本管理页")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before onActivityCreated, because every other method reads the lateinit
        // binding.
        binding = FragmentBooksBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        (activity as? HomeActivity)?.run {
            // bookFrom 1 selects the ALL tab and 2 selects the I_INVOLVE tab. Any other value
            // keeps the current page.
            when (bookFrom) {
                1 -> binding.viewPager.currentItem = 0
                2 -> binding.viewPager.currentItem = 2
            }
        }
    }

    private fun initTopBar() {
        val ctx = mContext

        binding.actionBarLy.tvSearch?.text = "搜索我的账本"
        binding.actionBarLy.llSearch?.visibility = View.VISIBLE
        binding.actionBarLy.ivMessage?.run {
            val drawable = ContextCompat.getDrawable(ctx, com.beltezo.bbs.R.drawable.icon_home_message)
            setImageDrawable(ViewThemeHelper.tintDrawable(ctx, drawable, ContextCompat.getColor(ctx, R.color.color_a)))
        }

        // 下拉刷新配置
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setReboundInterpolator(DecelerateInterpolator())
        binding.refreshLayout.setReboundDuration(450)
        binding.refreshLayout.setDragRate(1.5f)
        binding.refreshLayout.setReboundDuration(500)

        setupPager()

        // The sync tip shows until the user dismisses it once by pulling down.
        if (!AppKv.hasShowSyncTipsGuide) {
            binding.syncGuideTipLl.visibility = View.VISIBLE
        }
    }

    /**
     * Uses childFragmentManager so the pages are nested in this fragment. Count and titles read
     * pageTypes live, which is why a change in its size is paired with a pager rebuild.
     */
    inner class AccountBookFragmentAdapter : FragmentStatePagerAdapter(childFragmentManager) {
        override fun getCount(): Int {
            return pageTypes.size
        }

        override fun getItem(position: Int): Fragment {
            // Builds a new page fragment from the page type's value for the requested position.
            return AccountBookFragment.newInstance(pageTypes[position].value)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return pageTypes[position].title
        }
    }

    companion object {

        fun newInstance() = BooksFragment()
    }
}
