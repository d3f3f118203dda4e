/*
 * Drives the home screen: an action bar with search, scan and message entries, a list of recent
 * account books, and a two-column feed of recommendations with selectable tags. The view is
 * inflated in onCreateView, and onActivityCreated then wires the views, attaches LiveData
 * observers and starts the first loads, in that order. homeVm supplies books, unread count, guide,
 * readiness and loading state, while mainVm turns those books into the recent list and loads tags,
 * user info and recommendations. Clicks go back to these view models or to navigation, and most of
 * them also log a tracking event. Onboarding guides are shown through homeGuideHelper, gated by
 * values stored in AppKv.
 */
package com.beltezo.biz.home.main

import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.bbs.R
import com.beltezo.biz.home.HomeVM
import com.beltezo.biz.home.search.SearchAccountBookActivity
import com.beltezo.cloud.helper.ServiceHealthHelper
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AccountKv
import com.beltezo.data.kv.AppKv
import com.beltezo.databinding.FragmentHomeBinding
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.model.AccountBookVo
import com.beltezo.vendor.router.MRouter
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import unnamed.AccountManager
import unnamed.AccountBookManager
import unnamed.MainActivityNavigator
import unnamed.BaseApplication
import unnamed.CloudPageUrls
import unnamed.CustomerServiceHelper
import unnamed.EventTracker2
import unnamed.EventTracker6
import unnamed.MainBookItem
import unnamed.NetworkUtils2
import unnamed.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import unnamed.ViewThemeHelper
import unnamed.WeakHandler
import unnamed.dipToPx

class HomeFragment : BaseFragment() {

    private lateinit var binding: FragmentHomeBinding
    /**
     * Pixel distance from 400dp at the application's density, computed once when the fragment is
     * constructed; the scroll listener loads more recommendations once the viewport bottom is
     * within this distance of the recommendation list's bottom.
     */
    private val thresholdPx = unnamed.dipToPx(BaseApplication.application, 400f)

    private val mainVm by ViewModelUtil.fragmentViewModel(this, MainVm::class)
    private val homeVm by ViewModelUtil.parentActivityViewModel(this, HomeVM::class)

    /**
     * Created on first use in initViews; a tapped item whose rawData is not an AccountBookVo is
     * ignored.
     */
    private val bookAdapter by lazy {
        MainBookAdapter().apply {
            onItemClick = onItemClick@{ item ->
                val vo = item.rawData as? AccountBookVo
                if (vo != null) {
                    val cloudBook = StoreManager.findBookById(vo.bookId)
                    when {
                        // A non-empty authStatus blocks opening the book: only the two listed
                        // statuses show a toast, so any other non-empty value makes the tap do
                        // nothing.
                        vo.authStatus.isNotEmpty() -> {
                            if (vo.authStatus == "待审核通过") {
                                ToastUtils.showToast(com.beltezo.cloud.R.string.not_approved_tip)
                            } else if (vo.authStatus == "待分配权限") {
                                ToastUtils.showToast(com.beltezo.cloud.R.string.not_audit_tip)
                            }
                        }

                        else -> {
                            if (vo.isCloudBook) {
                                // A cloud book with no StoreManager entry or no private zone
                                // counts as online and opens normally.
                                val offline = cloudBook?.userPrivateZone?.isOffline ?: false
                                if (offline) {
                                    // An offline cloud book opens a web page with its name
                                    // URL-encoded as UTF-8 appended, and returns before any book
                                    // switch, navigation or event logging.
                                    val url = CloudPageUrls.offlinePage +
                                            URLEncoder.encode(vo.accountBookName, "UTF-8")
                                    CustomerServiceHelper.openUrl(this@HomeFragment.mContext, url)
                                    return@onItemClick
                                }
                            }
                            // The switch is skipped when the tapped book already equals the
                            // current one, so re-tapping it only navigates; after a real switch
                            // mainVm's refresh flag is raised.
                            if (AccountBookManager.getInstance().currentBook != vo) {
                                AccountBookManager.getInstance()
                                    .switchSuite(vo, ServiceHealthHelper.isStatusOk)
                                mainVm.setRefreshFlag(true)
                            }
                            MainActivityNavigator.navigateToCloudMain(vo)
                            val json = JSONObject()
                            json.put("book_id", vo.syncAccountBookID)
                            json.put("issyncbook", if (vo.hasBindAccount()) "yes" else "no")
                            EventTracker6.logClickWithExtra(
                                "随手记新首页_最近使用_账本",
                                json.toString()
                            )
                        }
                    }
                }
            }
        }
    }

    private val recommendAdapter by lazy {
        MainRecommendAdapter(activity).apply {
            // Checks run in order: no network shows a toast, no account opens login, and only with
            // both does the tag toggle.
            tagClickListener = { tag ->
                val hostActivity = this@HomeFragment.mContext
                when {
                    !NetworkUtils2.isNetworkAvailable(hostActivity) -> {
                        ToastUtils.showToast("网络没有连接")
                    }

                    !AccountManager.hasUserAccount() -> {
                        ActivityNavHelper.openLogin(hostActivity)
                    }

                    else -> {
                        // The selection flips on the tag object first, the new state is passed to
                        // mainVm, then the adapter redraws its tag list.
                        tag.isSelected = !tag.isSelected
                        mainVm.updateTag(tag.id, tag.isSelected)
                        notifyTagListChanged()
                    }
                }
            }

            // A null item is ignored; otherwise its redirectUrl opens and a click event with
            // template id, item id and type label is logged.
            recommendClickListener = { item ->
                if (item != null) {
                    CustomerServiceHelper.openUrl(this@HomeFragment.mContext, item.redirectUrl)
                    val json = JSONObject()
                    json.put("book_market_id", item.templateId)
                    json.put("source_id", item.id)
                    json.put("source_type", item.typeLabel())
                    EventTracker6.logClickWithExtra(
                        "随手记新首页_账本推荐_信息流推荐",
                        json.toString()
                    )
                }
            }

            // The adapter reports a position and mainVm removes the recommendation there.
            positionCallback = {
                mainVm.removeRecommendItem(it)
            }
        }
    }

    /**
     * True until the first exposure scan, which then sizes visibleRect from the display.
     */
    private var isFirstMeasure = true
    /**
     * Index where reportVisibleRecommendItems starts scanning; reset to 0 whenever a new non-empty
     * recommendation list is shown.
     */
    private var lastExposedPosition = 0
    private val screenSize = Point()
    /**
     * Null until the first scan; afterwards the same Rect is passed to getLocalVisibleRect on
     * every check.
     */
    private var visibleRect: Rect? = null
    /**
     * Lets renderRecommendList nudge the scroll view only for the first non-empty list it shows.
     */
    private var needsInitialScroll = true

    private lateinit var homeGuideHelper: HomeGuideHelper

    /**
     * Mirrors homeVm.ready; the book list's attach listener checks the guide only while this is
     * true.
     */
    private var isForeground = false

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Logs a page view each time the fragment becomes visible; hiding it logs nothing.
        if (visible) {
            EventTracker6.logView("随手记新首页_浏览")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initViews must come first because the observers in subscribeUI call homeGuideHelper, a
        // lateinit assigned at the end of initViews; observers are attached before initData starts
        // loading.
        this.initViews()
        this.subscribeUI()
        this.initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = FragmentHomeBinding.inflate(inflater, container, false)
        return this.binding.root
    }

    override fun onResume() {
        super.onResume()
        // The guide is shown again on every resume while the stored guide type is one of these
        // five values.
        if (AppKv.newGuideType == 6 || AppKv.newGuideType == 7 ||
            AppKv.newGuideType == 4 || AppKv.newGuideType == 8 ||
            AppKv.newGuideType == 9
        ) {
            this.homeGuideHelper.showGuide()
        }
        // Triggers a fresh sign-in on resume once the last recorded sign-in is an hour old or
        // more.
        if (isBookCacheExpired()) {
            this.homeVm.signIn()
        }
    }

    private fun initViews() {
        this.binding.actionbarLy.tvSearch?.text = "搜索"
        this.binding.actionbarLy.llSearch?.visibility = View.VISIBLE
        this.binding.actionbarLy.ivMessage?.setImageDrawable(
            ViewThemeHelper.tintDrawable(
                mContext,
                ContextCompat.getDrawable(mContext, R.drawable.icon_home_message),
                ContextCompat.getColor(mContext, com.beltezo.widget.R.color.color_a)
            )
        )

        this.binding.actionbarLy.flMessage.setOnClickListener {
            MRouter.get().build("/message/message_center_v12").navigation()
            val json = JSONObject()
            json.put("search_from", "首页")
            EventTracker6.uploadClickEvent("随手记新首页_消息中心", json.toString())
        }
        this.binding.actionbarLy.ivQrScan.setOnClickListener {
            MRouter.get().build("/main/scan").navigation()
            EventTracker6.logClickEvent("个人中心_扫一扫")
        }

        // throttleFirst keeps only the first tap in each one-second window, so a double tap opens
        // the search screen once.
        this.binding.actionbarLy.llSearch?.let { layout ->
            RxView.clicks(layout)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe {
                    SearchAccountBookActivity.launch(mContext, 1, "账本管理首页")
                    val json = JSONObject()
                    json.put("search_from", "账本管理首页")
                    EventTracker6.logClickWithExtra("随手记新首页_全局搜索框", json.toString())
                    EventTracker2.trackClick(
                        String.format("%s_全局搜索框", "账本管理首页"),
                        "{\"search_from\":\"" + "账本管理首页" + "\"}"
                    )
                }
        }

        this.binding.llAdd.setOnClickListener {
            // Template loading goes through homeVm; no screen is opened here directly.
            this.homeVm.loadTemplates()
            EventTracker6.logClickEvent("随手记新首页_新建账本")
        }

        this.binding.rlRefresh.setOnRefreshListener {
            this.mainVm.refresh(true)
        }

        this.binding.rvBook.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = bookAdapter
        }

        this.binding.rvRecommend.apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = recommendAdapter
        }

        // Only downward scrolls (scrollY growing) can trigger a load, and every such event past
        // the threshold calls loadRecommendData again.
        this.binding.svHomeMain.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            if (scrollY - oldScrollY > 0) {
                // Load more recommendations when scrolling down near the end of the list
                if (scrollY + this.binding.svHomeMain.height > this.binding.rvRecommend.height - thresholdPx) {
                    this.mainVm.loadRecommendData()
                }
            }
            // Runs on every scroll change, up or down, so newly visible recommendations get
            // reported.
            this.reportVisibleRecommendItems()
        }

        this.binding.rvBook.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // The guide check waits until as many rows are attached as min(createBookCount,
                // 3); for example createBookCount 5 needs 3 rows, while 0 lets the first attached
                // row trigger it.
                if (this@HomeFragment.binding.rvBook.childCount >= AppKv.createBookCount
                        .coerceAtMost(3) && isForeground
                ) {
                    checkIfNeedShowGuide()
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })

        this.recommendAdapter.setChangeClickListener(object :
            MainRecommendAdapter.ChangeClickListener {
            override fun onChange() {
                val hostActivity = mContext
                when {
                    !NetworkUtils2.isNetworkAvailable(hostActivity) -> {
                        ToastUtils.showToast("网络没有连接")
                    }

                    !AccountManager.hasUserAccount() -> {
                        ActivityNavHelper.openLogin(hostActivity)
                    }

                    // A new tag set loads only while fewer than 8 tags are selected; at 8 or more
                    // the user is told to deselect some first.
                    mainVm.selectedTagCount < 8 -> {
                        mainVm.loadTagData(true)
                        EventTracker6.logClickEvent("随手记新首页_账本推荐_标签选择器_更换标签")
                    }

                    else -> {
                        ToastUtils.showToast("请取消不感兴趣的标签后再试吧")
                    }
                }
            }
        })

        this.binding.llAllBook.setOnClickListener {
            MRouter.get().build("/main/home")
                .withInt("fragmentType", 1)
                .withInt("book_from", 1)
                .navigation(context)
            EventTracker6.logClickEvent("随手记新首页_最近使用_查看更多")
        }

        // Built last in initViews; subscribeUI and onResume both use it, and reaching them before
        // this assignment would throw for the uninitialized lateinit.
        this.homeGuideHelper = HomeGuideHelper(
            requireActivity(),
            this.handler,
            this.binding.rvBook,
            this.binding.llAdd
        )
    }

    private fun initData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The health request runs each time the view reaches RESUMED; the block is cancelled
            // when the view leaves that state and starts again on the next resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                ServiceHealthHelper.getHealthStatus()
            }
        }
        // Any exception from these loads is caught and dropped, and the calls after the failing
        // one in this block are skipped.
        runCatching {
            this.mainVm.loadPlaceholdersAndCache()
            this.mainVm.loadTagData(false)
            this.mainVm.loadUserInfoData()
        }
    }

    private fun isBookCacheExpired(): Boolean {
        val lastSignTime = AccountKv.getCurrent().accountLastUpdateSignInTime
        // The threshold is 60 * 60 * 1000 = 3,600,000 ms, one hour: a sign-in recorded 3,599,999
        // ms ago is still fresh, one at 3,600,000 ms is expired.
        return System.currentTimeMillis() - lastSignTime >= 60 * 60 * 1000L
    }

    private fun subscribeUI() {
        // A null or zero count hides the badge; any other value is shown as its number.
        this.homeVm.unreadCount.observe(viewLifecycleOwner) { count ->
            if (count == null || count == 0) {
                this.binding.actionbarLy.tvMessageCount?.visibility = View.GONE
            } else {
                this.binding.actionbarLy.tvMessageCount?.text = count.toString()
                this.binding.actionbarLy.tvMessageCount?.visibility = View.VISIBLE
            }
        }
        this.mainVm.userInfoCard.observe(viewLifecycleOwner) { userInfo ->
            this.recommendAdapter.updateUserInfo(userInfo)
        }
        // Each new book list is handed to mainVm to build the recent list, which returns through
        // tagList to renderBookList.
        this.homeVm.accountBooks.observe(viewLifecycleOwner) { books ->
            this.mainVm.optRecentBooks(books)
            this.homeVm.checkCulUpdate()
        }
        this.homeVm.ready.observe(viewLifecycleOwner) { isReady ->
            isForeground = isReady
        }
        this.homeVm.newGuideType.observe(viewLifecycleOwner) { type ->
            AppKv.newGuideType = type
            this.homeGuideHelper.showGuide()
        }
        // true scrolls to the top and refreshes; false refreshes only when already at the top,
        // otherwise it just scrolls up without refreshing.
        this.homeVm.loading.observe(viewLifecycleOwner) { scrollToTop ->
            if (scrollToTop) {
                this.binding.svHomeMain?.smoothScrollTo(0, 0)
                this.binding.rlRefresh.autoRefresh()
            } else if (this.binding.svHomeMain.scrollY == 0) {
                this.binding.rlRefresh.autoRefresh()
            } else {
                this.binding.svHomeMain?.smoothScrollTo(0, 0)
            }
        }
        this.mainVm.tagList.observe(viewLifecycleOwner) { tags ->
            this.renderBookList(tags)
        }
        this.mainVm.recommendItems.observe(viewLifecycleOwner) { items ->
            this.renderRecommendList(items)
        }
        this.mainVm.emptyState.observe(viewLifecycleOwner) { isEmpty ->
            this.binding.tvRecommendTip.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }
        this.mainVm.errorLiveData.observe(viewLifecycleOwner) { error ->
            ToastUtils.showToast(error)
        }
        this.mainVm.tagUpdating.observe(viewLifecycleOwner) { shouldReload ->
            if (shouldReload) {
                this.mainVm.loadTagData(false)
            }
        }
        this.homeVm.vipEntranceVisible.observe(viewLifecycleOwner) { visible ->
            if (visible) {
                // The 400 ms delay runs before the book rows are rebound after the VIP entrance
                // becomes visible.
                this.handler.postDelayed({
                    this.bookAdapter.notifyDataSetChanged()
                }, 400L)
            }
        }
    }

    private fun renderBookList(tags: List<MainBookItem>?) {
        // Null and empty lists both take the empty branch, which hides the list, shows the empty
        // image and text, and gives the add button larger margins.
        if (tags.isNullOrEmpty()) {
            this.binding.ivEmpty.visibility = View.VISIBLE
            this.binding.tvEmpty.visibility = View.VISIBLE
            this.binding.rvBook.visibility = View.GONE
            val params =
                this.binding.llAdd.layoutParams as LinearLayout.LayoutParams
            params.topMargin = unnamed.dipToPx(mContext, 32f)
            params.bottomMargin = unnamed.dipToPx(mContext, 48f)
            this.binding.llAdd.setLayoutParams(params)

            // With no books the guide check runs directly, since no rows will attach to trigger
            // the listener in initViews.
            this.checkIfNeedShowGuide()

            if (homeVm.isTopTipsVisible) {
                // With the top tips visible, loading not dismissed and guide type 1 or 3, the
                // create-book state is set and the stored guide state and book count are reset.
                if (!AppKv.isLoadingDismiss && (AppKv.newGuideType == 1 || AppKv.newGuideType == 3)) {
                    this.homeVm.createBookState.setValue(1)
                    AppKv.homeGuideState = 2
                    AppKv.createBookCount = 0
                }
            }
        } else {
            this.binding.ivEmpty.visibility = View.GONE
            this.binding.tvEmpty.visibility = View.GONE
            this.binding.rvBook.visibility = View.VISIBLE
            val params =
                this.binding.llAdd.layoutParams as LinearLayout.LayoutParams
            params.topMargin = unnamed.dipToPx(mContext, 8f)
            params.bottomMargin = unnamed.dipToPx(mContext, 16f)
            this.binding.llAdd.setLayoutParams(params)
            // Margins shrink to 8dp above and 16dp below once books exist.
            this.bookAdapter.setBooks(tags)
            // tags[0] is safe here because this branch only runs for a non-empty list; the guide
            // is shown 300 ms later, after the adapter has the new rows.
            if (AppKv.homeGuideState == 3 && !tags[0].isPreview) {
                this.handler.postDelayed({
                    this.homeGuideHelper.showGuide(bookOnShow = {
                        this.homeVm.createBookState.setValue(1)
                        AppKv.createBookCount = 0
                        this.homeVm.vipEntranceVisible.setValue(true)
                    })
                }, 300)
            }
        }
    }

    private fun renderRecommendList(items: List<MainRecommendAdapter.RecommendItem>?) {
        // The pull-to-refresh indicator is finished on every emission, including an empty one, so
        // a refresh that returns nothing still stops spinning.
        this.binding.rlRefresh.finishRefresh(true)
        if (items.isNullOrEmpty()) {
            this.binding.llRecommend.visibility = View.GONE
            this.binding.rvRecommend.visibility = View.GONE
        } else {
            this.binding.llRecommend.visibility = View.VISIBLE
            this.binding.rvRecommend.visibility = View.VISIBLE
            // Exposure scanning restarts at position 0 for the new list; items already flagged by
            // hasEventUpload are still not logged again.
            this.lastExposedPosition = 0
            this.recommendAdapter.updateRecommends(items)

            if (this.needsInitialScroll) {
                this.needsInitialScroll = false
                // Nudge the scroll view once so the first visible items get reported
                WeakHandler(this).post {
                    // Scrolling by one pixel fires the scroll listener, which runs the first
                    // exposure scan without waiting for the user to scroll.
                    this.binding.svHomeMain?.smoothScrollTo(0, 1)
                }
            }
        }
    }

    private fun checkIfNeedShowGuide() {
        // Only guide state 1 shows a guide here; the first callback sets the create-book state,
        // resets the book count and rebinds rows after 200 ms, while the second sets the state
        // after 100 ms.
        if (AppKv.homeGuideState == 1) {
            this.homeGuideHelper.showGuide({
                this.homeVm.createBookState.setValue(1)
                AppKv.createBookCount = 0
                this.handler.postDelayed({
                    this.bookAdapter.notifyDataSetChanged()
                }, 200L)
            }) {
                this.handler.postDelayed({
                    this.homeVm.createBookState.setValue(1)
                }, 100L)
            }
        }
    }

    /**
     * Builds the same fields the recommendation click event logs, so click and view events carry
     * matching ids.
     */
    private fun buildRecommendItemJson(item: MainRecommendAdapter.RecommendItem): String {
        val json = JSONObject().apply {
            put("book_market_id", item.templateId)
            put("source_id", item.id)
            put("source_type", item.typeLabel())
        }
        return json.toString()
    }

    private fun reportVisibleRecommendItems() {
        if (this.isFirstMeasure) {
            this.isFirstMeasure = false
            // Without an attached activity screenSize stays 0 by 0, giving an empty starting
            // rectangle.
            activity?.windowManager?.defaultDisplay?.getSize(this.screenSize)
            this.visibleRect = Rect(0, 0, this.screenSize.x, this.screenSize.y)
        }
        // Scanning starts at the last reported position, so items above it are not checked again
        // until the list is updated. hasEventUpload stops an item from being reported twice.
        for (i in this.lastExposedPosition until this.recommendAdapter.itemCount) {
            // findViewByPosition returns null for positions with no laid-out view, so those items
            // are skipped on this pass.
            val holder = this.binding.rvRecommend.layoutManager?.findViewByPosition(i)
            // getLocalVisibleRect is true when any part of the row is visible on screen, and it
            // writes that visible part into visibleRect.
            if (holder != null && holder.getLocalVisibleRect(this.visibleRect)) {
                if (this.recommendAdapter.data[i] is MainRecommendAdapter.RecommendItem) {
                    var item = this.recommendAdapter.data[i] as MainRecommendAdapter.RecommendItem
                    // Preview items are never reported, and hasEventUpload marks an item so later
                    // scans skip it.
                    if (!item.isPreview && item.hasEventUpload == false) {
                        item.hasEventUpload = true
                        // Moving the start index to this item means the next scan begins here
                        // rather than at 0; for example after reporting positions 0 to 3 the next
                        // scan starts at 3.
                        this.lastExposedPosition = i
                        EventTracker6.logViewWithExtra(
                            "随手记新首页素材_浏览",
                            buildRecommendItemJson(item)
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Returns a new fragment with no arguments; all state is loaded in the lifecycle
         * callbacks.
         */
        fun createInstance() = HomeFragment()
    }
}
